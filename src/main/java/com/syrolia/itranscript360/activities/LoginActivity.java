/*
 * Runs sign-in as a chain. The button calls validationForLogin, which checks the fields in turn
 * and, only when all pass, saves the country and calls callLoginApi. That method posts the trimmed
 * email and password to the host cc.apiBaseURLFind derives and handles the reply in its callback.
 * The CommonClass instance cc owns the progress dialog, which every reply path cancels before
 * acting. Error paths end in one of three dialogs, and only the no-network one can restart the
 * chain.
 */
package com.syrolia.itranscript360.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.fragment.CreateAccountFragment;
import com.syrolia.itranscript360.fragment.ForgetPasswordFragment;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.Login_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.CustomEditText;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.hbb20.CCPCountry;
import com.hbb20.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen: email, password and country. A successful sign-in stores the session in Memory
 * and opens HomeActivity on a cleared task. The create-account and forgot-password forms open over
 * it and close through onBackPressed (or finish, when the screen was opened on the create form).
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the activity itself in onCreate and used wherever a Context is needed, so it must not
     * be read before onCreate runs.
     */
    private Context context;
    private CommonClass cc;
    private Memory memory;
    private CustomEditText et_login_email, et_login_password;
    private CountryCodePicker countryCodePicker;
    private Button btn_login;
    private TextView tv_forgot_password, tv_create_account;
    /**
     * Holds the create-account and forgot-password forms; its clickability follows the back stack
     * through the listener set in onCreate.
     */
    private FrameLayout fl_login_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        cc = new CommonClass(context);
        memory = new Memory(context);

        et_login_email = findViewById(R.id.et_login_email);
        et_login_password = findViewById(R.id.et_login_password);
        countryCodePicker = findViewById(R.id.ccp_login);
        // The form starts on the country last used, as that country picks the service's host.
        String countryName = memory.getStringKeyValue(CommonClass.Parameters.SET_DEFAULT_COUNTRY_NAME, "");
        // The loop does not stop at the first match. Names are compared ignoring case, so a stored
        // "india" would still select India. With no match the picker keeps its own default
        // country.
        for (CCPCountry country : CCPCountry.getLibraryMasterCountryList(context, countryCodePicker.getLanguageToApply())) {
            if (country.getName().equalsIgnoreCase(countryName)) {
                countryCodePicker.setCountryForNameCode(country.getNameCode());
            }
        }
        btn_login = findViewById(R.id.btn_login); btn_login.setOnClickListener(this);
        tv_forgot_password = findViewById(R.id.tv_forgot_password); tv_forgot_password.setOnClickListener(this);
        tv_create_account = findViewById(R.id.tv_create_account); tv_create_account.setOnClickListener(this);
        fl_login_container = findViewById(R.id.fl_login_container);

        // Registered before the create form may be opened below, so that first transaction already
        // makes the container clickable.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // While a form lies over the sign-in form, its container takes the touches the
                // form leaves, so they do not reach the sign-in form below.
                fl_login_container.setClickable(getSupportFragmentManager().getBackStackEntryCount() != 0);
            }
        });

        // Runs only on a fresh start. After a rebuild the fragment manager restores the form and
        // its back stack entry itself, so adding it again would stack a second copy.
        if (savedInstanceState == null && getIntent().getBooleanExtra("isOpenCreate", false)) {
            // True marks the form as the screen's starting page, which makes it close by finishing
            // the activity.
            openForm(new CreateAccountFragment(), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                validationForLogin();
                break;
            case R.id.tv_forgot_password:
                openForm(new ForgetPasswordFragment(), false);
                break;
            case R.id.tv_create_account:
                openForm(new CreateAccountFragment(), false);
                break;
        }
    }

    /**
     * Adds the form over the sign-in form on the back stack, so the form's close and its success
     * path (both onBackPressed) bring the sign-in form back.
     */
    private void openForm(Fragment fragment, boolean isOpenCreate) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOpenCreate", isOpenCreate);
        fragment.setArguments(bundle);
        // add, rather than replace, keeps the sign-in form's views alive beneath.
        // addToBackStack(null) lets one back press pop exactly this form.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_login_container, fragment).addToBackStack(null).commit();
    }

    private void validationForLogin() {
        cc.hideSoftKeyboard(context, et_login_email);
        cc.hideSoftKeyboard(context, et_login_password);
        String selected_country_name = countryCodePicker.getSelectedCountryName();
        // Checks run in the order email, password, country and stop at the first failure, so each
        // tap reports only one problem. Because of trim, a field of spaces counts as empty.
        if (et_login_email.getText().toString().trim().isEmpty()) {
            et_login_email.setError("Enter email address");
            // Writing the trimmed text back clears a field that held only spaces.
            et_login_email.setText(et_login_email.getText().toString().trim());
            CommonClass.shakeAnimation(context, et_login_email);
        } else if (et_login_password.getText().toString().trim().isEmpty()) {
            et_login_password.setError("Enter password");
            et_login_password.setText(et_login_password.getText().toString().trim());
            CommonClass.shakeAnimation(context, et_login_password);
        } else if (selected_country_name == null || selected_country_name.isEmpty()) {
            Toast.makeText(context, "Please select your country", Toast.LENGTH_SHORT).show();
        } else {
            // Stored before the request, as the other forms do: it picks the service's host.
            memory.setStringKeyValue(CommonClass.Parameters.SET_DEFAULT_COUNTRY_NAME, selected_country_name);
            callLoginApi();
        }
    }

    private void callLoginApi() {
        // Without a network no request is built, and the no-internet dialog offers a retry
        // instead.
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", LoginActivity.this);
            // Kept final so the callback stores the exact address that was sent.
            final String email = et_login_email.getText().toString().trim();
            // The password is trimmed as well, so leading or trailing spaces are never sent.
            Login_Request login_request = new Login_Request(email, et_login_password.getText().toString().trim());
            // The endpoint path is appended to the base URL cc derives from the stored country.
            // onResponse handles every HTTP status, while onFailure covers network and parsing
            // failures.
            RetrofitAdapter.getItranscript360Services(context).verifyEmailAccount(cc.apiBaseURLFind(context) + "Login/loginchecking", login_request).enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                    // Cancelled first on every path, including the null-body one, so the progress
                    // dialog never outlives the request.
                    cc.cancelProgressDialog(LoginActivity.this);
                    int statusCode = response.code();
                    Common_Response entity = response.body();
                    // A missing body, as Retrofit gives for a non-2xx status, is handled like a
                    // network failure.
                    if (entity == null) {
                        showServerError();
                        return;
                    }
                    // Null fields get defaults so the length check and the dialog subtitle never
                    // see null. For example, a 200 reply with no Message becomes "" and takes the
                    // error branch, showing "Response failed" unless Errormessage was sent.
                    if (entity.getMessage() == null) {
                        entity.setMessage("");
                    }
                    if (entity.getErrormessage() == null) {
                        entity.setErrormessage("Response failed");
                    }
                    // Success needs both HTTP 200 and a non-empty Message, as on the other screens.
                    if (entity.getMessage().length() != 0 && statusCode == 200) {
                        // The session is written before the new task starts, so HomeActivity and
                        // later requests can read it. The sign-in time is stored in epoch
                        // milliseconds.
                        memory.setBooleanKeyValue(CommonClass.Parameters.IS_LOGIN_KEY, true);
                        memory.setStringKeyValue(CommonClass.Parameters.ACCESS_TOKEN_KEY, entity.getToken());
                        memory.setStringKeyValue(CommonClass.Parameters.USER_TYPE_KEY, entity.getUserType());
                        memory.setStringKeyValue(CommonClass.Parameters.EMAIL_KEY, email);
                        memory.saveProfileData(entity.getFirstName(), entity.getLastName(), entity.getDefaultTAT());
                        memory.setBooleanKeyValue(CommonClass.Parameters.IS_EDIT_DOC_KEY, entity.isEditDoc());
                        memory.setLongKeyValue(CommonClass.Parameters.LAST_LOGIN_DATE_TIME_KEY, System.currentTimeMillis());

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        // CLEAR_TASK with NEW_TASK drops this screen and anything beneath it, so
                        // Back from home leaves the app instead of returning here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        // Called right after finish to switch off the closing animation.
                        overridePendingTransition(0, 0);
                    } else {
                        // The HTTP status goes to the dialog. Its only button just dismisses,
                        // leaving the filled form for another try.
                        final ApiErrorDialog errorDialog = new ApiErrorDialog(LoginActivity.this, statusCode);
                        errorDialog.setButtonLabel("OK");
                        errorDialog.setSubtitle(entity.getErrormessage());
                        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        });
                        errorDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    cc.cancelProgressDialog(LoginActivity.this);
                    // Network errors and unreadable replies share the server-error dialog, whose
                    // button only dismisses it.
                    showServerError();
                }
            });
        } else {
            showNoInternetDialog(LoginActivity.this);
        }
    }

    private void showServerError() {
        final ServerErrorDialog errorDialog = new ServerErrorDialog(LoginActivity.this);
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Takes the activity as a parameter, but the retry runs through this activity's own
     * validationForLogin.
     */
    public void showNoInternetDialog(final Activity activity) {
        final NoInternetConnectionDialog dialog = new NoInternetConnectionDialog(activity);
        dialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only once the network is back, then runs the checks and the request again.
                if (CommonClass.isNetAvailable(activity)) {
                    dialog.dismiss();
                    validationForLogin();
                } else {
                    // The dialog stays open and shakes while the network is still down.
                    dialog.setShakeAnimation();
                }
            }
        });
        dialog.show();
    }
}
