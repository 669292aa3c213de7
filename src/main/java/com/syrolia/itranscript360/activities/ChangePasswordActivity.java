/*
 * Runs a change-password screen with three password fields, a show/hide toggle beside each, and a
 * button that validates the input and then sends the old and new passwords to the server. onCreate
 * reads the access token from Memory and then wires every view in initUiResources, so all clicks
 * reach the single onClick switch. The button's path is validationForField, then
 * callChangePasswordApi, then an asynchronous Retrofit callback. The callback turns the response
 * body into JSON to read Message, ErrorMessage and Supress, then shows either a toast or an error
 * dialog. Touching any view other than a text field hides the soft keyboard.
 */
package com.syrolia.itranscript360.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.retrofit.Itranscript360Services;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.ChangePassword_Request;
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

/**
 * Implementing View.OnClickListener lets every clickable view registered in initUiResources share
 * the one onClick switch.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{

    private Context context;
    private CommonClass cc;
    private FrameLayout fl_change_password;
    private LinearLayout ll_back;
    private ImageView iv_back, imgv_feedback;
    private Memory memory;
    private TextView txt_action_bar_title;
    private EditText et_old_password,et_new_password,et_conf_password;
    private ImageView iv_old_password_hide_show,iv_new_password_hide_show,iv_conf_password_hide_show;
    private Button btn_change_password;

    /**
     * isLogin and userType are filled in onCreate but never read again in this class; access_token
     * is what callChangePasswordApi sends with the request.
     */
    private boolean isLogin = false;
    private String access_token = "";
    private String  userType = "";

    /**
     * Each flag records whether its field currently shows plain text; false means masked, and each
     * tap on the matching icon flips it.
     */
    private boolean isShowOldPass = false;
    private boolean isShowNewPass = false;
    private boolean isShowConfiPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        cc = new CommonClass(context);
        memory = new Memory(context);
        // Session values are loaded before the UI is wired, so access_token is ready before any
        // click can start a request.
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        userType = memory.getStringKeyValue("userType", "Individual");

        // Runs after setContentView because every findViewById inside it needs the inflated
        // layout.
        initUiResources();
    }

    private void initUiResources() {

        fl_change_password = findViewById(R.id.fl_change_password);

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        txt_action_bar_title = findViewById(R.id.txt_action_bar_title);

        imgv_feedback = findViewById(R.id.imgv_feedback);
        imgv_feedback.setOnClickListener(this);

        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_conf_password = findViewById(R.id.et_conf_password);

        iv_old_password_hide_show = findViewById(R.id.iv_old_password_hide_show);
        iv_old_password_hide_show.setOnClickListener(this);
        iv_new_password_hide_show = findViewById(R.id.iv_new_password_hide_show);
        iv_new_password_hide_show.setOnClickListener(this);
        iv_conf_password_hide_show = findViewById(R.id.iv_conf_password_hide_show);
        iv_conf_password_hide_show.setOnClickListener(this);

        btn_change_password = findViewById(R.id.btn_change_password);
        btn_change_password.setOnClickListener(this);


        // Called only after all listeners are set, on the root layout, so the keyboard-hiding
        // touch listener reaches every non-EditText view in the tree.
        setupUI(fl_change_password);
    }

    /**
     * Walks the view tree depth first, giving each non-EditText view a touch listener and
     * recursing into each ViewGroup's children; a ViewGroup gets both treatments.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    ChangePasswordActivity.hideSoftKeyboard(ChangePasswordActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and back views still
                    // receive their clicks after the keyboard is hidden.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // The child count is read on every pass; the tree is not changed during the walk, so
            // each child is visited once.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public static void hideSoftKeyboard(Activity activity) {

        try {
            // Uses the window token of whichever view has focus; getCurrentFocus returns null when
            // none does, and the catch below absorbs the resulting exception.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception exception) {
            // No focused view; nothing to hide.
        }
    }

    @Override
    public void onClick(View v) {

        // Only the views given this listener in initUiResources can reach this switch; any other
        // id falls through without effect.
        switch (v.getId()){

            // Both back views fall through to the same finish call.
            case R.id.iv_back:
            case R.id.ll_back:
                finish();
                break;
            case R.id.imgv_feedback:
                // A new CommonClass is built here instead of reusing cc; it receives the root
                // layout and the feedback icon.
                new CommonClass(context).ScreenShotOperationFinalFrameLayout(ChangePasswordActivity.this, fl_change_password, imgv_feedback);
                break;
            // A null transformation shows plain text and PasswordTransformationMethod masks it.
            // Swapping the transformation can move the cursor, so setSelection puts it back at the
            // end: with "abc123" it goes to index 6. The icon is changed to match the new state.
            case R.id.iv_old_password_hide_show:{
                if(isShowOldPass){
                    isShowOldPass = false;

                    et_old_password.setTransformationMethod(new PasswordTransformationMethod());
                    et_old_password.setSelection(et_old_password.length());
                    iv_old_password_hide_show.setImageResource(R.drawable.hide_password);

                }else{
                    isShowOldPass = true;

                    et_old_password.setTransformationMethod(null);
                    et_old_password.setSelection(et_old_password.length());
                    iv_old_password_hide_show.setImageResource(R.drawable.show_password);
                }

                break;
            }
            // Same toggle as the old-password field, applied to the new-password field and its own
            // flag.
            case R.id.iv_new_password_hide_show:{
                if(isShowNewPass){
                    isShowNewPass = false;

                    et_new_password.setTransformationMethod(new PasswordTransformationMethod());
                    et_new_password.setSelection(et_new_password.length());
                    iv_new_password_hide_show.setImageResource(R.drawable.hide_password);

                }else{
                    isShowNewPass = true;

                    et_new_password.setTransformationMethod(null);
                    et_new_password.setSelection(et_new_password.length());
                    iv_new_password_hide_show.setImageResource(R.drawable.show_password);
                }

                break;
            }
            // Same toggle again, for the confirm field and isShowConfiPass.
            case R.id.iv_conf_password_hide_show:{
                if(isShowConfiPass){
                    isShowConfiPass = false;

                    et_conf_password.setTransformationMethod(new PasswordTransformationMethod());
                    et_conf_password.setSelection(et_conf_password.length());
                    iv_conf_password_hide_show.setImageResource(R.drawable.hide_password);

                }else{
                    isShowConfiPass = true;

                    et_conf_password.setTransformationMethod(null);
                    et_conf_password.setSelection(et_conf_password.length());
                    iv_conf_password_hide_show.setImageResource(R.drawable.show_password);
                }

                break;
            }

            case R.id.btn_change_password:
                validationForField();
                break;
        }
    }

    /**
     * Unlike the static overload, this uses the given field's own window token and has no try
     * block, so it does not depend on which view has focus.
     */
    public void hideSoftKeyboard(Context currentContext, EditText currentEditText) {
        InputMethodManager imm = (InputMethodManager)
                currentContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
    }

    private void validationForField() {

        // All three fields share the activity window, so the three calls hide one keyboard
        // whichever field was being edited.
        hideSoftKeyboard(ChangePasswordActivity.this, et_old_password);
        hideSoftKeyboard(ChangePasswordActivity.this, et_new_password);
        hideSoftKeyboard(ChangePasswordActivity.this, et_conf_password);

        // Both bounds are inclusive and apply to the trimmed new password: 8 and 15 characters
        // pass, 7 or 16 fail. "  abcdefg  " trims to 7 and is rejected.
        int min = 8;
        int max = 15;
        int newPasswordLength = et_new_password.getText().toString().trim().length();

        // Checks run in order and only the first failure is reported. Writing the trimmed text
        // back turns whitespace-only input into an empty field.
        if (et_old_password.getText().toString().trim().isEmpty()) {

            et_old_password.setError("Enter old password");
            et_old_password.setText(et_old_password.getText().toString().trim());

        } else if (et_new_password.getText().toString().trim().isEmpty()) {

            et_new_password.setError("Enter new password");
            et_new_password.setText(et_new_password.getText().toString().trim());

        } else if (et_conf_password.getText().toString().trim().isEmpty()) {

            et_conf_password.setError("Enter confirm password");
            et_conf_password.setText(et_conf_password.getText().toString().trim());

        } else if (!et_new_password.getText().toString().trim().equals(et_conf_password.getText().toString().trim())) {

            Toast.makeText(ChangePasswordActivity.this, "New password not match!", Toast.LENGTH_SHORT).show();

        }  else if (newPasswordLength >= min && newPasswordLength <= max) {

            callChangePasswordApi();

        } else {
            Toast.makeText(ChangePasswordActivity.this, "Password length should be between 8 to 15 characters", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onResume, onPause and onBackPressed only call through to super.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void callChangePasswordApi(){

        // Without a network, no request is built and only the no-internet dialog is shown.
        if (CommonClass.isNetAvailable(context)) {


            // The progress dialog opens before enqueue, and both onResponse and onFailure close it
            // before doing anything else.
            cc.showProgressDialog("Please wait...", this);

            Itranscript360Services itranscript360Services = RetrofitAdapter.getItranscript360Services(context);
            ChangePassword_Request changePassword_request = new ChangePassword_Request();

            // The trimmed values are sent, the same ones that passed validation; the confirm field
            // is checked locally and never sent.
            changePassword_request.setOldPassword(et_old_password.getText().toString().trim());
            changePassword_request.setNewPassword(et_new_password.getText().toString().trim());

            // The full endpoint URL is built at call time from the base URL that cc returns plus a
            // fixed path, and is passed straight to the service method.
            String currentURL = cc.apiBaseURLFind(context)+"CPassword/loginchecking";

            Call<Common_Response> changePassword = itranscript360Services.changePassword(currentURL, access_token, changePassword_request);

            // enqueue returns at once; on Android, Retrofit runs these callbacks on the main
            // thread, which lets them show toasts and dialogs.
            changePassword.enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {

                    cc.cancelProgressDialog(ChangePasswordActivity.this);

                    // Retrofit gives a null body for non-2xx statuses, so those go to the
                    // ServerErrorDialog branch and not to ApiErrorDialog.
                    int code = response.code();

                    Common_Response common_Response = response.body();

                    if(common_Response != null) {

                        // Gson leaves null fields out, and isNull is true for missing keys. As a
                        // result, any absent or null key gets a default: an empty Message,
                        // "Response failed" for ErrorMessage, and false for Supress.
                        String expectedJson = new Gson().toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(expectedJson);
                            if (!jsonObject.isNull("Message")) {
                                common_Response.setMessage(jsonObject.getString("Message"));
                            } else {
                                common_Response.setMessage("");
                            }
                            if (!jsonObject.isNull("ErrorMessage")) {
                                common_Response.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                common_Response.setErrormessage("Response failed");
                            }
                            if (!jsonObject.isNull("Supress")) {
                                common_Response.setSupress(jsonObject.getBoolean("Supress"));
                            } else {
                                common_Response.setSupress(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            common_Response.setMessage("");
                            common_Response.setErrormessage("Response failed");
                            common_Response.setSupress(false);
                        }

                        // Success needs both HTTP 200 and a non-empty Message. A 200 response with
                        // an empty Message goes to the error dialog and shows its ErrorMessage,
                        // which is "Response failed" when the server sent none.
                        if(common_Response.getMessage().length() != 0 && code == 200){

                            Toast.makeText(ChangePasswordActivity.this, common_Response.getMessage(), Toast.LENGTH_SHORT).show();

                            // Supress set to true closes the screen after the toast; when it is
                            // false the user stays on the form.
                            if(common_Response.isSupress()){
                                onBackPressed();
                            }

                        }else{

                            // The dialog gets the HTTP code, and its only button just dismisses
                            // it, so the form stays as entered.
                            final ApiErrorDialog errorDialog = new ApiErrorDialog(ChangePasswordActivity.this, code);
                            errorDialog.setButtonLabel("OK");
                            errorDialog.setSubtitle(common_Response.getErrormessage());
                            errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    errorDialog.dismiss();
                                }
                            });
                            errorDialog.show();
                        }

                    }else{

                        // A null body, which includes every non-2xx status, shows the generic
                        // server error dialog.
                        final ServerErrorDialog errorDialog = new ServerErrorDialog(ChangePasswordActivity.this);
                        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    cc.cancelProgressDialog(ChangePasswordActivity.this);
                    final ServerErrorDialog errorDialog = new ServerErrorDialog(ChangePasswordActivity.this);
                    errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            errorDialog.dismiss();
                        }
                    });
                    errorDialog.show();
                }
            });


        }else{
            showNoInternetDialog(this, 100);
        }
    }

    /**
     * The dialog's button only dismisses it. requestCode is not read here, and no retry is made.
     */
    public void showNoInternetDialog(Activity activity, final int requestCode){

        final NoInternetConnectionDialog errorDialog = new NoInternetConnectionDialog(activity);
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();

    }
}
