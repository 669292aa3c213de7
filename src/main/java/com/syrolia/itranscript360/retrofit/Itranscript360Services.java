package com.syrolia.itranscript360.retrofit;

import com.syrolia.itranscript360.retrofit.request_pojos.ChangePassword_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.DownloadFile_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.EmailNotificationRequest;
import com.syrolia.itranscript360.retrofit.request_pojos.Forgot_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.Login_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.Profile_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.SignUp_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.VoiceFileListForCalc_Request;
import com.syrolia.itranscript360.retrofit.request_pojos.VoiceFileListUpload_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.Contractual_Document_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.DocumentFileListHistory_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.Document_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.Notification_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.VoiceFileListCharges_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.VoiceFileListHistory_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.VoiceFileUpload_Response;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface Itranscript360Services
{
    /**
     * Change Password
     * api/CPassword/loginchecking
     *
     * @param url
     * @param authorization
     * @param bodyData
     * @return Call<>
     */
    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> changePassword(@Url String url, @Header("authorization") String authorization, @Body ChangePassword_Request bodyData);

    /**
     * Forgot Password
     * api/FPassword/loginchecking
     *
     * @param url
     * @param bodyData
     * @return Call<>
     */
    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> forgotPassword(@Url String url, @Body Forgot_Request bodyData);

    /**
     * Create Account
     * api/SingUp/AddUser
     *
     * @param url
     * @param bodyData
     * @return Call<>
     */

    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> createAccount(@Url String url, @Body SignUp_Request bodyData);


    /**
     * Voice File List History
     * api/History/VoiceFileHistory
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<VoiceFileListHistory_Response> voiceFileHistoryList(@Url String url, @Header("authorization") String authorization);


    /**
     * Contractual File List History
     * api/ClientFiles/VoiceFileHistory
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Contractual_Document_Response> contractualdocumentList(@Url String url, @Header("authorization") String authorization);

    /**
     * Document File List History
     * api/History/DocumentFileHistory
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<DocumentFileListHistory_Response> documentFileHistoryList(@Url String url, @Header("authorization") String authorization);

    /**
     * Download File List
     * api/Document/DocumentList
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Document_Response> documentList(@Url String url, @Header("authorization") String authorization);


    /**
     * Voice File List Charges
     * Upload/VoiceFileCalc
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<VoiceFileListCharges_Response> voiceFileListCharges(@Url String url, @Header("authorization") String authorization, @Body VoiceFileListForCalc_Request bodyData);


    /**
     * Voice File List upload
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<VoiceFileUpload_Response> voiceFileListUpload(@Url String url, @Header("authorization") String authorization, @Body VoiceFileListUpload_Request bodyData);


    /**
     * Check Email account Exist
     * Login/loginchecking
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> verifyEmailAccount(@Url String url, @Body Login_Request bodyData);


    /**
     * Logout
     * api/Login/Logout
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> userLogout(@Url String url, @Header("authorization") String authorization);

    /**
     * Get user Profile
     * api/Login/GetUserProfile
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> getUserProfile(@Url String url, @Header("authorization") String authorization);

    /**
     * Update User Profile
     * Login/UpdateUser
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Common_Response> updateUserProfile(@Url String url,@Header("authorization") String authorization, @Body Profile_Request bodyData);


    /**
     * Upload Voice File
     * Upload/VoiceFileUpload
     *
     * @param url
     * @return Call<>
     */

    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> fileCollection, @Header("authorization") String authorization, @Url String url);


    /**
     * Download File
     * Download/GetFile
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers("Content-Type:application/json")
    Call<ResponseBody> downloadFile(@Url String url,@Header("authorization") String authorization, @Body DownloadFile_Request bodyData);

    /**
     * Notification list
     * EmailNotification
     *
     * @param url
     * @return Call<>
     */

    @GET
    @Headers({"Accept:application/json", "Content-Type:application/json"})
    Call<Notification_Response> notificationList(@Url String url, @Header("authorization") String authorization);

    /**
     * Update Notification
     * EmailNotification
     *
     * @param url
     * @return Call<>
     */

    @POST
    @Headers("Content-Type:application/json")
    Call<Common_Response> updateNotification(@Url String url,  @Header("authorization") String authorization, @Body EmailNotificationRequest emailNotificationRequest);
}
