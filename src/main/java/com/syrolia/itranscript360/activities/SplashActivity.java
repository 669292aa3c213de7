/*
 * Shows a full-screen splash for three seconds and then picks the first real screen. A logged-in
 * flag and access token are read from Memory once in onCreate. A delayed runnable, posted in
 * onResume and removed in onPause or onDestroy, either goes to LoginActivity or asks the server
 * for the user profile. A profile that carries both a first and a last name is saved to Memory and
 * opens HomeActivity. A failed or incomplete profile shows a dialog that leads to LoginActivity,
 * or closes the activity when the request itself fails or there is no network.
 */
package com.syrolia.itranscript360.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {


    private Context context;
    private CommonClass cc;
    private Memory memory;
    /**
     * Only the value read in onCreate is used: both this flag and a non-empty token are needed
     * before the runnable calls the profile API.
     */
    private boolean isLogin = false;
    /**
     * Starts empty and is replaced from Memory in onCreate, where an absent key also gives an
     * empty string, which the runnable treats as logged out.
     */
    private String access_token = "";

    /**
     * The handler and runnable are kept as fields so onPause and onDestroy can remove exactly the
     * runnable that onResume posted.
     */
    private Handler handler;
    private Runnable runnable;
    /** Set once the runnable has run, so a return to the screen doesn't decide a second time. */
    private boolean decided = false;
    /** The profile request, cancelled if the activity is destroyed before it answers. */
    private Call<Common_Response> profileCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, because the window rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        context = this;
        cc = new CommonClass(SplashActivity.this);


        memory = new Memory(context);
        // Both keys default to logged out, so a fresh install with nothing stored goes straight to
        // LoginActivity.
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");


        handler = new Handler();

        // Built once here but run only after the delay posted in onResume, so it sees the isLogin
        // and access_token values loaded just above.
        runnable = new Runnable() {
            @Override
            public void run() {
                decided = true;

                // For example, isLogin true with an empty token still takes the else branch to
                // LoginActivity.
                if (isLogin && access_token.length() != 0) {

                    callGetUserProfileApi();

                } else {

                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the
                    // next screen cannot return to the splash; the same flags are used on every
                    // exit below.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    // Passing zero for both animations makes the switch to the next screen
                    // instant.
                    overridePendingTransition(0, 0);


                }

            }
        };

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Posts the decision 3000 ms later. Because onPause removes it, leaving and returning to
        // the splash before it ran starts the full three-second wait again, and nothing navigates
        // while the screen is in the background; once it has run it is not posted again.
        if (!decided)
            handler.postDelayed(runnable, 3000);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Prevents the runnable from starting a new activity or an API call while this one is not
        // in the foreground.
        handler.removeCallbacks(runnable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(runnable);
        if (profileCall != null)
            profileCall.cancel();
        // The handler is cleared after its callbacks are removed; onResume would need a new one if
        // it ran after this.
        handler = null;

    }


    /**
     * The body is empty on purpose so that Back does nothing during the wait or while the profile
     * request is running.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Sends the saved token to the profile endpoint, built from the base URL that CommonClass
     * resolves, and routes the result. It shows a progress dialog while waiting and closes it
     * first on both the response path and the failure path. Without a network it never sends the
     * request and shows the no-internet dialog instead.
     */
    private void callGetUserProfileApi() {

        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", SplashActivity.this);

            Call<Common_Response> call = RetrofitAdapter.getItranscript360Services(context).getUserProfile(cc.apiBaseURLFind(context) + "Login/GetUserProfile", access_token);
            profileCall = call;
            //asynchronous call
            call.enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {

                    cc.cancelProgressDialog(SplashActivity.this);


                    int response_status = response.code();

                    // Retrofit returns a null body for non-2xx codes and for responses with no
                    // body, so those cases go to the ServerErrorDialog branch below. The non-200
                    // branch therefore sees only other 2xx codes that carry a body.
                    Common_Response common_response = response.body();

                    if (common_response != null) {

                        if (response_status == 200) {
                            Gson gson = new Gson();
                            // The parsed body is written back to JSON so that each field can be
                            // checked for absence or JSON null and given a default, instead of
                            // trusting the getters.
                            String strTempUser = gson.toJson(response.body());


                            try {

                                JSONObject jobject = new JSONObject(strTempUser);

                                if (!jobject.isNull("ErrorMessage")) {
                                    common_response.setErrormessage(jobject.getString("ErrorMessage"));
                                } else {
                                    // A missing ErrorMessage is replaced by a generic text, so the
                                    // dialog subtitle below is never null.
                                    common_response.setErrormessage("Get profile failed");
                                }

                                if (!jobject.isNull("Supress")) {
                                    common_response.setSupress(jobject.getBoolean("Supress"));
                                } else {
                                    common_response.setSupress(false);
                                }

                                if (!jobject.isNull("FirstName")) {
                                    common_response.setFirstName(jobject.getString("FirstName"));
                                } else {
                                    common_response.setFirstName("");
                                }

                                if (!jobject.isNull("LastName")) {
                                    common_response.setLastName(jobject.getString("LastName"));
                                } else {
                                    common_response.setLastName("");
                                }


                                if (!jobject.isNull("DefaultTAT")) {
                                    common_response.setDefaultTAT(jobject.getInt("DefaultTAT"));
                                } else {
                                    // A missing DefaultTAT becomes 48, which is what gets saved
                                    // with the profile.
                                    common_response.setDefaultTAT(48);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                                // If reading the JSON fails, every field is reset to the same
                                // defaults as the missing-key cases. With empty names, the flow
                                // then always ends in the verification-failed dialog.
                                common_response.setMessage("");
                                common_response.setErrormessage("Get profile failed");
                                common_response.setSupress(false);
                                common_response.setFirstName("");
                                common_response.setLastName("");
                                common_response.setDefaultTAT(48);

                            }


                            boolean isSupress = common_response.isSupress();
                            String strFirstName = common_response.getFirstName();
                            String strLastName = common_response.getLastName();
                            int defaultTAT = common_response.getDefaultTAT();


                            // Both names must be non-empty. For example, FirstName "Ann" with a
                            // missing LastName becomes "" and is treated as a failed verification,
                            // not a login.
                            if (strFirstName.length() != 0 && strLastName.length() != 0) {

                                //Save profile data
                                memory.saveProfileData(strFirstName, strLastName, defaultTAT);


                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                finish();

                            } else {

                                // The dialog takes the HTTP status and the server's error text,
                                // and its only button sends the user back to LoginActivity with a
                                // cleared task.
                                final ApiErrorDialog errorDialog = new ApiErrorDialog(SplashActivity.this, response_status);
                                errorDialog.setButtonLabel("OK");
                                errorDialog.setSubtitle(common_response.getErrormessage() + "\nAccount verification failed!.");
                                errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        errorDialog.dismiss();

                                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(0, 0);
                                    }
                                });
                                errorDialog.show();


                            }

                        } else {


                            // Reached only for a 2xx status other than 200 that still has a body;
                            // the fixed text is shown in place of the server's message.
                            final ApiErrorDialog errorDialog = new ApiErrorDialog(SplashActivity.this, response_status);
                            errorDialog.setButtonLabel("OK");
                            errorDialog.setSubtitle("Get profile failed.\n Account verification failed!");
                            errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    errorDialog.dismiss();

                                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            });
                            errorDialog.show();

                        }


                    } else {

                        // A null body gives a generic server error, whose button also returns to
                        // LoginActivity.
                        final ServerErrorDialog errorDialog = new ServerErrorDialog(SplashActivity.this);
                        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                errorDialog.dismiss();

                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(0, 0);

                            }
                        });
                        errorDialog.show();

                    }
                }

                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {

                    cc.cancelProgressDialog(SplashActivity.this);
                    // Cancelled by onDestroy: there is no screen left to show anything on.
                    if (call.isCanceled())
                        return;

                    // Unlike the response branches, a transport failure such as a timeout closes
                    // the activity from the dialog button instead of opening LoginActivity.
                    final ServerErrorDialog errorDialog = new ServerErrorDialog(SplashActivity.this);
                    errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorDialog.dismiss();
                            finish();

                        }
                    });
                    errorDialog.show();

                }
            });

        } else {

            showNoInternetDialog(SplashActivity.this);
        }

    }

    /**
     * Shows the no-internet dialog for the given activity. Its button only dismisses the dialog
     * and finishes this activity, so nothing retries the request.
     */
    public void showNoInternetDialog(Activity context) {

        final NoInternetConnectionDialog noInternetConnectionDialog = new NoInternetConnectionDialog(context);
        noInternetConnectionDialog.setTryAgainButtonListener(new View.OnClickListener() {
            public void onClick(View view) {

                noInternetConnectionDialog.dismiss();
                finish();
            }
        });
        noInternetConnectionDialog.show();
    }




}
