/*
 * Fetches the user's email notification settings and shows one row with a switch per entry, then
 * sends each switch change back to the server. onCreate reads the access token from Memory, and
 * initUiResources wires the buttons and pull-to-refresh before the first fetch.
 * callNotificationListApi replaces emailNotificationList on success, and setNotificationData
 * rebuilds every row from it. A switch change calls callUpdateNotificationApi, which writes the
 * new state into the list item only when the server confirms it. The list is the single source for
 * the rows, so a failed update restores the switches by rebuilding from it.
 */
package com.syrolia.itranscript360.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.model.EmailNotification;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.EmailNotificationRequest;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.retrofit.response_pojos.Notification_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's email notifications from the server; each row's switch sends its new state.
 */
public class NotificationListActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private CommonClass cc;
    private FrameLayout fl_notification;
    private LinearLayout ll_notification_list, ll_back;
    private TextView txt_action_bar_title, txt_secretary_emails;
    private ImageView iv_back, imgv_feedback;
    private Memory memory;
    /**
     * Read once in onCreate and sent with both requests; a stored value that changes while the
     * screen is open is not picked up.
     */
    private String access_token = "";
    private SwipeRefreshLayout swipe_notification_list;
    /**
     * Replaced, not appended to, by each successful fetch. After a rebuild the rows and switches
     * mirror it.
     */
    private List<EmailNotification> emailNotificationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        context = NotificationListActivity.this;
        cc = new CommonClass(context);
        memory = new Memory(context);
        // Reads the token under the literal key "access_token".
        access_token = memory.getStringKeyValue("access_token", "");
        initUiResources();
    }

    private void initUiResources() {
        fl_notification = findViewById(R.id.fl_notification);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        txt_action_bar_title = findViewById(R.id.txt_action_bar_title);
        imgv_feedback = findViewById(R.id.imgv_feedback);
        imgv_feedback.setOnClickListener(this);
        txt_secretary_emails = findViewById(R.id.txt_secretary_emails);
        txt_secretary_emails.setOnClickListener(this);

        swipe_notification_list = findViewById(R.id.swipe_notification_list);
        ll_notification_list = findViewById(R.id.ll_notification_list);
        swipe_notification_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; the request's own progress dialog shows the wait
                // instead.
                swipe_notification_list.setRefreshing(false);
                callNotificationListApi();
            }
        });
        // The first fetch runs as the views are set up, so the screen opens straight into loading.
        callNotificationListApi();
    }

    @Override
    public void onClick(View v) {
        // Both the arrow and the layout around it close the screen.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.ll_back:
                finish();
                break;
            case R.id.txt_secretary_emails:
                startActivity(new Intent(context, SecretaryEmailsListActivity.class));
                break;
            case R.id.imgv_feedback:
                // Hands the screen's root frame and the feedback icon to a new CommonClass
                // instance.
                new CommonClass(context).ScreenShotOperationFinalFrameLayout(this, fl_notification, imgv_feedback);
                break;
        }
    }

    // rebuild the notification rows from the list
    private void setNotificationData() {
        // All rows are dropped and inflated anew. Calling this after any change, including a
        // failed update, therefore resets every switch to the list's values.
        ll_notification_list.removeAllViews();
        for (int i = 0; i < emailNotificationList.size(); i++) {
            final EmailNotification emailNotification = emailNotificationList.get(i);
            // Inflated without a parent, so the row's root layout params are not applied until
            // addView gives it one.
            @SuppressLint("InflateParams") final View view = LayoutInflater.from(context).inflate(R.layout.item_email_notification, null);
            TextView txt_notification_title = view.findViewById(R.id.txt_notification_title);
            Switch switch_notification = view.findViewById(R.id.switch_notification);
            txt_notification_title.setText(emailNotification.getNotificationName());
            // Active may be null; a missing value shows as off.
            switch_notification.setChecked(Boolean.TRUE.equals(emailNotification.getActive()));
            // The listener is attached after setChecked, so filling the row does not send an
            // update; only a user toggle does.
            switch_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each row captures its own final list item, so the request and its success
                    // path change that exact entry.
                    callUpdateNotificationApi(emailNotification, isChecked);
                }
            });
            ll_notification_list.addView(view);
        }
    }

    private void callNotificationListApi() {
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", this);
            RetrofitAdapter.getItranscript360Services(context)
                    .notificationList(cc.apiBaseURLFind(context) + "EmailNotification/NotificationList", access_token)
                    .enqueue(new Callback<Notification_Response>() {
                        @Override
                        public void onResponse(Call<Notification_Response> call, Response<Notification_Response> response) {
                            cc.cancelProgressDialog(NotificationListActivity.this);
                            int code = response.code();
                            Notification_Response notification_response = response.body();
                            if (notification_response != null) {
                                // A 200 with a null list counts as an error, as does any other
                                // status that still carries a body.
                                if (notification_response.getNotificationList() != null && code == 200) {
                                    // The server's list object becomes the field, so later updates
                                    // change the items it holds.
                                    emailNotificationList = notification_response.getNotificationList();
                                    setNotificationData();
                                    // An empty list still clears the rows first; the toast then
                                    // explains the blank screen.
                                    if (emailNotificationList.size() == 0)
                                        Toast.makeText(context, "Notification List Not Found!", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Falls back to "Response failed" when the server sends no
                                    // error message.
                                    showApiErrorDialog(code, notification_response.getErrormessage() != null ? notification_response.getErrormessage() : "Response failed");
                                }
                            } else {
                                // A null body, as Retrofit gives for a non-2xx status, gets the
                                // generic server dialog.
                                showServerErrorDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<Notification_Response> call, Throwable t) {
                            cc.cancelProgressDialog(NotificationListActivity.this);
                            showServerErrorDialog();
                        }
                    });
        } else {
            showNoInternetDialog();
        }
    }

    private void callUpdateNotificationApi(final EmailNotification emailNotification, final boolean isActive) {
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", this);
            EmailNotificationRequest emailNotificationRequest = new EmailNotificationRequest();
            // Only the id and the new state are sent.
            emailNotificationRequest.setNotificationId(emailNotification.getNotificationId());
            emailNotificationRequest.setActive(isActive);
            RetrofitAdapter.getItranscript360Services(context)
                    .updateNotification(cc.apiBaseURLFind(context) + "EmailNotification/EmailNotification", access_token, emailNotificationRequest)
                    .enqueue(new Callback<Common_Response>() {
                        @Override
                        public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                            cc.cancelProgressDialog(NotificationListActivity.this);
                            int code = response.code();
                            Common_Response common_Response = response.body();
                            if (common_Response != null) {
                                String message = common_Response.getMessage();
                                // Success needs HTTP 200 and a non-empty Message. For example, a
                                // 200 with an empty Message still counts as failure and rolls the
                                // switch back.
                                if (message != null && message.length() != 0 && code == 200) {
                                    // The model changes only here, so a later rebuild or refresh
                                    // keeps the confirmed state.
                                    emailNotification.setActive(isActive);
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } else {
                                    // The rows are rebuilt from the unchanged list, so the switch
                                    // goes back to the state the server holds.
                                    setNotificationData();
                                    showApiErrorDialog(code, common_Response.getErrormessage() != null ? common_Response.getErrormessage() : "Response failed");
                                }
                            } else {
                                // A null body rolls the switch back the same way an error reply
                                // does.
                                setNotificationData();
                                showServerErrorDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<Common_Response> call, Throwable t) {
                            cc.cancelProgressDialog(NotificationListActivity.this);
                            // A network failure also restores the switch from the unchanged item.
                            setNotificationData();
                            showServerErrorDialog();
                        }
                    });
        } else {
            // Offline, no request is sent and the rebuild undoes the toggle at once.
            setNotificationData();
            showNoInternetDialog();
        }
    }

    /**
     * The dialog's single button only dismisses it; nothing is retried.
     */
    private void showApiErrorDialog(int code, String message) {
        final ApiErrorDialog errorDialog = new ApiErrorDialog(NotificationListActivity.this, code);
        errorDialog.setButtonLabel("OK");
        errorDialog.setSubtitle(message);
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    private void showServerErrorDialog() {
        final ServerErrorDialog errorDialog = new ServerErrorDialog(NotificationListActivity.this);
        errorDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Unlike the login screen's version, its try-again button only closes the dialog; pulling the
     * list down starts a new fetch.
     */
    private void showNoInternetDialog() {
        final NoInternetConnectionDialog cdd = new NoInternetConnectionDialog(NotificationListActivity.this);
        cdd.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
            }
        });
        cdd.show();
    }
}
