/*
 * Builds and runs the sign-up screen: it inflates the form, caps and filters each text field, and
 * lets touches outside text fields hide the keyboard. A click on the sign-in button runs the
 * checks in validationForCreateAccount, which stops at the first failing field and otherwise calls
 * callApiForCreateAccount. That method posts a SignUp_Request through Retrofit, and the callback
 * shows a toast or an error dialog depending on status and message. Without a network, a retry
 * dialog re-runs the whole validation once the connection returns, so the fields are read again
 * rather than reused.
 */
package com.syrolia.itranscript360.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.retrofit.Itranscript360Services;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.SignUp_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateAccountFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout rl_create_acc_main;
    private ImageView ibt_close_create, iv_first_password_hide_show, iv_confirm_password_hide_show;
    private EditText et_first_name, et_last_name, et_email_create_account, et_password_create_account, et_confirm_password, et_phone, et_company,
            et_project_name;
    private SegmentedGroup segmentedButton;
    private Button btn_sign_in;
    private Context context;
    private RadioButton rbIndividual, rbInstitute;
    private CommonClass cc;
    private Memory memory;
    /**
     * Filled from the segmented group on each validation attempt; it keeps its previous value if
     * neither option is checked.
     */
    private String type_of_customer="";
    private LinearLayout ll_close_create;
    /**
     * Track whether each password field currently shows plain text; each click on its eye icon
     * flips the flag, and the flag picks the transformation and icon.
     */
    private boolean isShowFirstPassword = false, isShowConfirmPassword = false;
    private CountryCodePicker countryCodePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        cc=new CommonClass(getActivity());
        memory=new Memory(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_create_account, container, false);
        rl_create_acc_main=view.findViewById(R.id.rl_create_acc_main);
        ibt_close_create=view.findViewById(R.id.ibt_close_create);
        ibt_close_create.setOnClickListener(this);

        et_first_name=view.findViewById(R.id.et_first_name);
        et_last_name=view.findViewById(R.id.et_last_name);
        et_email_create_account=view.findViewById(R.id.et_email_create_account);
        et_password_create_account=view.findViewById(R.id.et_password_create_account);
        et_confirm_password=view.findViewById(R.id.et_confirm_password);
        et_phone=view.findViewById(R.id.et_phone);
        et_company=view.findViewById(R.id.et_company);
        et_project_name=view.findViewById(R.id.et_project_name);
        countryCodePicker = view.findViewById(R.id.ccp_create);

        // Every field gets the emoji filter followed by a length cap, and setFilters replaces any
        // filters declared in the layout. The phone cap of 13, together with the minimum of 10
        // checked later, means only 10 to 13 characters pass.
        et_first_name.setFilters(new InputFilter[] { filter ,new InputFilter.LengthFilter(20) });
        et_last_name.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(20) });
        et_email_create_account.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(35) });
        et_password_create_account.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(20) });
        et_confirm_password.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(20) });
        et_phone.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(13) });
        et_company.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(20) });
        et_project_name.setFilters(new InputFilter[]  { filter,new InputFilter.LengthFilter(20) });

        iv_first_password_hide_show=view.findViewById(R.id.iv_first_password_hide_show);
        iv_first_password_hide_show.setOnClickListener(this);
        iv_confirm_password_hide_show=view.findViewById(R.id.iv_confirm_password_hide_show);
        iv_confirm_password_hide_show.setOnClickListener(this);
        segmentedButton=view.findViewById(R.id.segmentedButton);

        rbIndividual=view.findViewById(R.id.rbIndividual);
        rbInstitute=view.findViewById(R.id.rbInstitute);

        btn_sign_in=view.findViewById(R.id.btn_sign_in);
        btn_sign_in.setOnClickListener(this);

        ll_close_create=view.findViewById(R.id.ll_close_create);
        ll_close_create.setOnClickListener(this);

        // Runs on the root after all views are bound, so every view in the tree gets the
        // keyboard-hiding touch listener.
        setupUI(rl_create_acc_main);
        return view;
    }

    /**
     * Walks the view tree depth first. Each view that is not an EditText gets a listener that
     * hides the keyboard, and each ViewGroup then recurses into its children, so nested layouts
     * are covered too.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still get their normal clicks.
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }


    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception is caught, so
     * the call then does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_sign_in:
                validationForCreateAccount();
                break;
            case R.id.ibt_close_create:
            case R.id.ll_close_create:
                // The isOpenCreate argument decides between finishing the whole activity and
                // popping back a step; with no arguments bundle at all the click has no effect.
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                    boolean openCreate = bundle.getBoolean("isOpenCreate",false);
                    if (openCreate){
                       getActivity().finish();
                    }else {
                        getActivity().onBackPressed();
                    }
                }

                break;
            case R.id.iv_first_password_hide_show:
                if (isShowFirstPassword){
                    isShowFirstPassword = false;
                    // After the transformation changes, the cursor is placed at the end of the
                    // text so typing continues where it left off.
                    et_password_create_account.setTransformationMethod(new PasswordTransformationMethod());
                    et_password_create_account.setSelection(et_password_create_account.length());
                    iv_first_password_hide_show.setImageResource(R.drawable.hide_password);
                }else {
                    isShowFirstPassword = true;
                    et_password_create_account.setTransformationMethod(null);
                    et_password_create_account.setSelection(et_password_create_account.length());
                    iv_first_password_hide_show.setImageResource(R.drawable.show_password);
                }
                break;
            case R.id.iv_confirm_password_hide_show:
                if (isShowConfirmPassword){
                    isShowConfirmPassword = false;
                    et_confirm_password.setTransformationMethod(new PasswordTransformationMethod());
                    et_confirm_password.setSelection(et_confirm_password.length());
                    iv_confirm_password_hide_show.setImageResource(R.drawable.hide_password);
                }else {
                    isShowConfirmPassword = true;
                    et_confirm_password.setTransformationMethod(null);
                    et_confirm_password.setSelection(et_confirm_password.length());
                    iv_confirm_password_hide_show.setImageResource(R.drawable.show_password);
                }
                break;
        }
    }

    private void validationForCreateAccount() {
        // The checked id of the segmented group decides the customer type string.
        if (segmentedButton.getCheckedRadioButtonId() == R.id.rbIndividual) {
            type_of_customer = "Individual";
        } else if (segmentedButton.getCheckedRadioButtonId() == R.id.rbInstitute){
            type_of_customer = "Institute";
        }
        String selected_country_name = countryCodePicker.getSelectedCountryName();
        // The checks form one else-if chain in screen order, so each click marks only the first
        // failing field. Where a field is rewritten with its trimmed text, a field holding only
        // spaces (say "   ") is both flagged and cleared.
        if (et_first_name.getText().toString().trim().isEmpty()){
            et_first_name.setError("Enter first name");
            et_first_name.setText(et_first_name.getText().toString().trim());
        }else if (et_last_name.getText().toString().trim().isEmpty()){
            et_last_name.setError("Enter last name");
            et_last_name.setText(et_last_name.getText().toString().trim());
        }else if (et_email_create_account.getText().toString().trim().isEmpty()){
            et_email_create_account.setError("Enter email address");
            et_email_create_account.setText(et_email_create_account.getText().toString().trim());
        }else if (!isValidEmail(et_email_create_account.getText().toString().trim())){
            et_email_create_account.setError("Enter valid email address");
        }else if (et_password_create_account.getText().toString().trim().isEmpty()){
            et_password_create_account.setError("Enter password");
            et_password_create_account.setText(et_password_create_account.getText().toString().trim());
        }else if (et_confirm_password.getText().toString().trim().isEmpty()){
            et_confirm_password.setError("Enter confirm password");
            et_confirm_password.setText(et_confirm_password.getText().toString().trim());
        }else if (!et_password_create_account.getText().toString().trim().equals(et_confirm_password.getText().toString().trim())){
            et_confirm_password.setError("Password is miss match");
        }else if (et_phone.getText().toString().trim().isEmpty()){
            et_phone.setError("Enter phone");
            et_phone.setText(et_phone.getText().toString().trim());
        }else if (et_phone.getText().toString().trim().length()<10){
            et_phone.setError("Please enter valid phone number");
        }else if (selected_country_name==null || selected_country_name.isEmpty()){
            Toast.makeText(getActivity(),"Please select your country",Toast.LENGTH_SHORT).show();
        }else {
            // The country is stored before the request is made, so it stays saved even if the
            // sign-up later fails.
            memory.setStringKeyValue(CommonClass.Parameters.SET_DEFAULT_COUNTRY_NAME,selected_country_name);
            callApiForCreateAccount();
        }

    }

    private void callApiForCreateAccount() {
        // Offline, no request is built; the retry dialog is opened with request code 100, which
        // leads back into validation.
        if (CommonClass.isNetAvailable(context)){
            cc.showProgressDialog("Please wait...",getActivity());
            Itranscript360Services services= RetrofitAdapter.getItranscript360Services(getActivity());
            SignUp_Request signUp_request=new SignUp_Request();
            signUp_request.setFirstName(et_first_name.getText().toString().trim());
            signUp_request.setLastName(et_last_name.getText().toString());
            signUp_request.setEmailId(et_email_create_account.getText().toString().trim());
            // The password comes from the confirm field; validation has already made sure it
            // equals the first field once both are trimmed.
            signUp_request.setPassword(et_confirm_password.getText().toString().trim());
            signUp_request.setPhoneNo(et_phone.getText().toString().trim());
            signUp_request.setCompany(et_company.getText().toString().trim());
            signUp_request.setProjectName(et_project_name.getText().toString().trim());
            // The address is the configured base URL plus the sign-up path. enqueue runs the call
            // in the background, and Retrofit on Android delivers these callbacks on the main
            // thread.
            services.createAccount(cc.apiBaseURLFind(context)+"SingUp/AddUser",signUp_request).enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                    // The progress dialog is cancelled before the isAdded check, so it is closed
                    // however the callback ends; the check then stops all UI work once the
                    // fragment is detached.
                    cc.cancelProgressDialog(getActivity());
                    if (!isAdded()) return;
                    int statusCode = response.code();
                    final Common_Response entity= response.body();
                    // Retrofit gives a null body for unsuccessful responses or an empty payload,
                    // and both cases get the generic server error dialog.
                    if (entity == null){
                        final ServerErrorDialog dialog = new ServerErrorDialog(getActivity());
                        dialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else{
                        // The body is written back to JSON with Gson and read by the keys Message,
                        // ErrorMessage and Supress. A missing or null key gets a default: an empty
                        // message, the error "Response failed" and suppress false.
                        String incomingResponse = new Gson().toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(incomingResponse);
                            if (!jsonObject.isNull("Message")){
                                entity.setMessage(jsonObject.getString("Message"));
                            }else {
                                entity.setMessage("");
                            }

                            if (!jsonObject.isNull("ErrorMessage")){
                                entity.setErrormessage(jsonObject.getString("ErrorMessage"));
                            }else {
                                entity.setErrormessage("Response failed");
                            }

                            if (!jsonObject.isNull("Supress")){
                                entity.setSupress(jsonObject.getBoolean("Supress"));
                            }else {
                                entity.setSupress(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setMessage("");
                            entity.setErrormessage("Response failed");
                            entity.setSupress(false);
                        }

                        // Success needs both a non-empty message and status 200. The message is
                        // always shown; for the exact text "User already exists with same Email
                        // ID." the screen stays open so the address can be changed, and any other
                        // message pops back.
                        if (entity.getMessage().length()!=0 && statusCode==200){
                            Toast.makeText(getActivity(),entity.getMessage(),Toast.LENGTH_SHORT).show();
                            if (!entity.getMessage().equalsIgnoreCase("User already exists with same Email ID.")){
                                getActivity().onBackPressed();
                            }
                        }else {
                            // Every other outcome shows the status code and error text. For
                            // example, a 200 with an empty message shows "Response failed" unless
                            // the server sent its own ErrorMessage.
                            final ApiErrorDialog dialog = new ApiErrorDialog(getActivity(), statusCode);
                            dialog.setButtonLabel("OK");
                            dialog.setSubtitle(entity.getErrormessage());
                            dialog.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                    }

                }
                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    // A transport failure (no response at all) gets the same generic server dialog
                    // as a null body.
                    cc.cancelProgressDialog(getActivity());
                    if (!isAdded()) return;
                    final ServerErrorDialog dialog = new ServerErrorDialog(getActivity());
                    dialog.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }else {
            showNoInternetDialog(getActivity(),100);
        }
    }


    /**
     * On retry, connectivity is checked again. Still offline, the dialog shakes and stays open;
     * online, it closes, and request code 100 re-runs the full validation, which reads every field
     * afresh before any request is sent.
     */
    public void showNoInternetDialog(final Activity activity, final int requestCode) {
        final NoInternetConnectionDialog dialog = new NoInternetConnectionDialog(activity);
        dialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CommonClass.isNetAvailable(activity)){
                    dialog.dismiss();
                    if (requestCode==100){
                        validationForCreateAccount();
                    }

                }else {
                    dialog.setShakeAnimation();
                }
            }
        });
        dialog.show();
    }

    // Rejects input containing surrogate (e.g. emoji) or other symbol characters
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string drops the whole inserted chunk, not just the bad
            // character, so pasting a word followed by an emoji inserts nothing. Returning null
            // accepts the input unchanged.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL)
                    return "";
            }
            return null;
        }
    };

    /**
     * Null or empty input is rejected before the platform email pattern is tried, and the pattern
     * must match the whole text.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The lookaheads require at least one digit, one lowercase letter, one uppercase letter and
     * one of @#$%^&+=, with no whitespace and at least four characters. "Ab1@" matches; "ab1@"
     * fails for lack of an uppercase letter. The pattern is compiled again on every call.
     */
    public boolean isValidPassword(final String password) {
        Pattern pattern;
        final String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        return pattern.matcher(password).matches();
    }
}
