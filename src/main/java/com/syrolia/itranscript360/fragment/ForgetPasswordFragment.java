/*
 * Collects a registered email and a country, validates them, saves the country, then posts the
 * email to the password reset endpoint and reports the outcome with toasts or dialogs. A tap on
 * either submit view runs verifyEmailAddress, which on success calls callForgotApi; its Retrofit
 * callback then chooses between a message toast and an error dialog. When there is no connection,
 * showNoInternetDialog is shown with request code 100, and its retry button runs
 * verifyEmailAddress again once the network is back. setupUI hides the keyboard whenever a
 * non-text view is touched. The context, helper and memory fields are set in onCreateView, so they
 * must exist before any click arrives.
 */
package com.syrolia.itranscript360.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.retrofit.Itranscript360Services;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.Forgot_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private CommonClass cc;
    private Memory memory;

    /**
     * Root of the layout, passed to setupUI so every view under it gets the keyboard-hiding touch
     * listener.
     */
    private LinearLayout ll_forgot_main;
    private ImageView ibt_close_forgot;
    private TextView tv_submit;
    private LinearLayout ll_submit;
    private CountryCodePicker countryCodePicker;
    private EditText et_forgot_email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        cc = new CommonClass(getActivity());
        memory = new Memory(getActivity());

        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        //*************************************** LinearLayout ***************************************//

        //This ll_forgot_main is declared for removing keyboard when clicked anywhere on the activity
        ll_forgot_main = view.findViewById(R.id.ll_forgot_main);

        //*************************************** ImageView ******************************************//

        ibt_close_forgot = view.findViewById(R.id.ibt_close_forgot);
        ibt_close_forgot.setOnClickListener(this);

        //*************************************** TextView *******************************************//

        tv_submit = view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        //*************************************** LinearLayout ****************************************//

        ll_submit = view.findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);

        //*************************************** EditTextView **************************************//

        et_forgot_email = view.findViewById(R.id.et_forgot_email);
        // The emoji filter runs first, then input is capped at 35 characters in total.
        et_forgot_email.setFilters(new InputFilter[] {filter, new InputFilter.LengthFilter(35)});

        //*************************************** CountryCodePicker **********************************//

        countryCodePicker = view.findViewById(R.id.ccp_forgot);


        // Called after all views are found, so the recursion covers the whole inflated tree.
        setupUI(ll_forgot_main);


        return view;
    }

    //Rejects surrogate and other-symbol characters such as emoji
    InputFilter filter = new InputFilter() {
        // Any inserted text with even one surrogate or other-symbol character is replaced by ""
        // and so dropped as a whole; for example, pasting "ab" followed by an emoji inserts
        // nothing. Returning null keeps the text as typed.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Walks the view tree depth-first. Every view that is not an EditText gets a touch listener,
     * which replaces any touch listener it already had.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so the view's own click
                    // handling, such as the submit listeners, still runs.
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Uses the window token of the focused view. If nothing has focus, getCurrentFocus returns
     * null and the exception is caught, so the call does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibt_close_forgot:
                // Clears any validation error on the email field before leaving the screen.
                et_forgot_email.setError(null);
                getActivity().onBackPressed();
                break;
            // Both the submit layout and its text view lead to the same validation.
            case R.id.ll_submit:
            case R.id.tv_submit:
                verifyEmailAddress();
                break;
        }
    }

    /**
     * Checks run in order and only the first failure is reported: empty email, then email format,
     * then a selected country. The API is called only when all three pass.
     */
    private void verifyEmailAddress() {
        hideSoftKeyboard(getActivity() , et_forgot_email);
        String selectedCountry = countryCodePicker.getSelectedCountryName();
        if(et_forgot_email.getText().toString().trim().length() == 0){
            et_forgot_email.setError("Enter registered email");

            // Writes the trimmed text back, so a field holding only spaces ends up empty.
            et_forgot_email.setText(et_forgot_email.getText().toString().trim());
        }else if(!isValidEmail(et_forgot_email.getText().toString().trim())){
            et_forgot_email.setError("Enter valid email address");
        }else if(selectedCountry == null || selectedCountry.isEmpty()){
            Toast.makeText(getActivity(), "Please select your country", Toast.LENGTH_SHORT).show();
        }else {
            // The country is saved before the request is sent, so it stays stored even if the
            // request later fails.
            memory.setStringKeyValue(CommonClass.Parameters.SET_DEFAULT_COUNTRY_NAME, selectedCountry);
            callForgotApi();
        }
    }

    /**
     * Shows a progress dialog, sends the trimmed email to the "FPassword/loginchecking" path under
     * the base URL from the helper, and handles the result asynchronously.
     */
    private void callForgotApi() {
        //Validate Internet connection
        if(CommonClass.isNetAvailable(context)){
            cc.showProgressDialog("Please wait...", getActivity());

            //Call Rest API
            Itranscript360Services itranscript360Services = RetrofitAdapter.getItranscript360Services(getActivity());
            Forgot_Request forgot_request = new Forgot_Request();
            forgot_request.setEmailId(et_forgot_email.getText().toString().trim());
            final Call<Common_Response> callBack = itranscript360Services.forgotPassword(cc.apiBaseURLFind(context) + "FPassword/loginchecking", forgot_request);
            callBack.enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {

                    //hide progress bar
                    cc.cancelProgressDialog(getActivity());
                    // The progress dialog is dismissed first, so it is not left showing. Nothing
                    // else runs once the fragment is detached, since getActivity would be null.
                    if (!isAdded()) return;
                    int code=response.code();
                    final Common_Response common_response  = response.body();
                    // A missing body, such as on a non-2xx response, shows the generic server
                    // error dialog.
                    if(common_response ==null){
                        //Show Server error dialog
                        final ServerErrorDialog dialog = new ServerErrorDialog(getActivity());
                        dialog.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }else{
                        // Turns the body into JSON with Gson and reads three keys back, filling
                        // defaults for any that are absent or null: Message becomes "",
                        // ErrorMessage becomes "Response failed" and Supress becomes false.
                        String jsonResponse = new Gson().toJson(response.body());

                        try {
                            JSONObject jObjectresponse = new JSONObject(jsonResponse);
                            if(!jObjectresponse.isNull("Message")) {
                                common_response.setMessage(jObjectresponse.getString("Message"));
                            }else{
                                common_response.setMessage("");
                            }
                            if(!jObjectresponse.isNull("ErrorMessage")) {
                                common_response.setErrormessage(jObjectresponse.getString("ErrorMessage"));
                            }else{
                                common_response.setErrormessage("Response failed");
                            }
                            if(!jObjectresponse.isNull("Supress")){
                                common_response.setSupress(jObjectresponse.getBoolean("Supress"));
                            }else{
                                common_response.setSupress(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            common_response.setMessage("");
                            common_response.setErrormessage("Response failed");
                            common_response.setSupress(false);
                        }

                        // Success needs both a non-empty message and HTTP 200. For example, 200
                        // with an empty message goes to the error dialog, which shows "Response
                        // failed" unless an ErrorMessage was sent.
                        if(common_response.getMessage().length() != 0 && code == 200) {
                            Toast.makeText(getActivity(), common_response.getMessage(), Toast.LENGTH_SHORT).show();
                            // Supress true closes this screen after the toast. Otherwise the user
                            // stays on the form.
                            if(common_response.isSupress()) {
                                getActivity().onBackPressed();
                            }
                        }else {
                            //Show Error dialog
                            final ApiErrorDialog dialog = new ApiErrorDialog(getActivity(), code);
                            dialog.setButtonLabel("OK");
                            dialog.setSubtitle(common_response.getErrormessage());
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
                    //hide progress bar
                    cc.cancelProgressDialog(getActivity());
                    // Runs when the request could not be completed at all. It handles this the
                    // same way as a missing body.
                    if (!isAdded()) return;

                    //Show Server error dialog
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
        }else{
            // Code 100 tells the retry handler to rerun verifyEmailAddress.
            showNoInternetDialog(getActivity(),100);
        }
    }

    /**
     * The retry button checks the network again. While still offline it shakes and stays open.
     * Once online it dismisses itself and, only for request code 100, starts validation again.
     */
    public void showNoInternetDialog(final Activity activity, final int requestCode){
        final NoInternetConnectionDialog dialog = new NoInternetConnectionDialog(activity);
        dialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonClass.isNetAvailable(activity)){
                    dialog.dismiss();
                    if(requestCode == 100){
                        verifyEmailAddress();
                    }
                }
                else
                    dialog.setShakeAnimation();
            }
        });
        dialog.show();
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty input returns false before the pattern is applied. Otherwise the whole
        // string must match Android's email address pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Overload that hides the keyboard using the given field's window token, so it does not depend
     * on which view has focus.
     */
    public void hideSoftKeyboard(Context con , EditText editText) {
        InputMethodManager imm = (InputMethodManager) con.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
