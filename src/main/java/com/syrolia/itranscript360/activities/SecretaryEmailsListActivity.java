/*
 * Shows an editable list of secretary email addresses as one inflated row per entry inside a
 * swipe-to-refresh container. The list is seeded with four fixed entries when the screen is built
 * and reseeded the same way on every refresh. The add and edit dialogs and the per-row delete
 * button all change the in-memory secretaryEmailList and then call setEmailData, which throws away
 * every row and rebuilds them from the list. Nothing is sent or saved outside the activity, so
 * every change is lost when the screen closes or is refreshed.
 */
package com.syrolia.itranscript360.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.model.SecretaryEmail;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Single activity that handles clicks for the back views, the feedback icon and the add icon
 * through the shared onClick switch.
 */
public class SecretaryEmailsListActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private CommonClass cc;
    private FrameLayout fl_notification;
    private LinearLayout ll_notification_list, ll_back;
    private TextView txt_action_bar_title;
    private ImageView iv_back, imgv_feedback, iv_add_email;
    private boolean isLogin = false;
    private Memory memory;
    private String access_token = "", userType = "";
    private SwipeRefreshLayout swipe_notification_list;
    /**
     * Source of truth for the rows. Each row's delete and edit handlers refer back into this list
     * by index, so it must only change through code paths that call setEmailData afterwards.
     */
    private List<SecretaryEmail> secretaryEmailList = new ArrayList<>();
    boolean isLoadTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_emails_list);
        context = SecretaryEmailsListActivity.this;
        cc = new CommonClass(context);
        memory = new Memory(context);
        // Session values come from Memory with fallbacks: not logged in, an empty token, and
        // "Individual" as the user type when nothing is stored.
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        userType = memory.getStringKeyValue("userType", "Individual");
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
        iv_add_email = findViewById(R.id.iv_add_email);
        iv_add_email.setOnClickListener(this);

        swipe_notification_list = findViewById(R.id.swipe_notification_list);
        ll_notification_list = findViewById(R.id.ll_notification_list);
        // A pull-to-refresh rebuilds the list from scratch rather than merging, so anything added,
        // edited or deleted since the last load disappears.
        swipe_notification_list.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the reload below is synchronous and
                // finishes before the next frame.
                swipe_notification_list.setRefreshing(false);
                secretaryEmailList.clear();
                secretaryEmailList.add(new SecretaryEmail(1L, "secretary1@mail.example", true));
                secretaryEmailList.add(new SecretaryEmail(2L, "secretary2@mail.example", true));
                secretaryEmailList.add(new SecretaryEmail(3L, "secretary3@mail.example", true));
                secretaryEmailList.add(new SecretaryEmail(4L, "secretary4@mail.example", true));

                if (secretaryEmailList.size() != 0) {
                    setEmailData();
                } else {
                    Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Initial load uses the same four seed entries as the refresh handler, so both paths show
        // identical data.
        secretaryEmailList.add(new SecretaryEmail(1L, "secretary1@mail.example", true));
        secretaryEmailList.add(new SecretaryEmail(2L, "secretary2@mail.example", true));
        secretaryEmailList.add(new SecretaryEmail(3L, "secretary3@mail.example", true));
        secretaryEmailList.add(new SecretaryEmail(4L, "secretary4@mail.example", true));
        if (secretaryEmailList.size() != 0) {
            setEmailData();
        } else {
            Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Both back targets simply finish the activity; the add icon opens the add dialog.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_add_email:
                addMoreEmailDialog(this);
                break;
            case R.id.imgv_feedback:
                CommonClass commonClass = new CommonClass(context);
                // Hands the outer frame and the feedback icon to CommonClass for the screenshot
                // step.
                commonClass.ScreenShotOperationFinalFrameLayout(this, fl_notification, imgv_feedback);
                break;
        }
    }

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

    // rebuild the email rows from the list
    private void setEmailData() {
        // When called on the UI thread, as every caller here is, runOnUiThread runs the clear
        // immediately, so the container is empty before the loop adds new rows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ll_notification_list.removeAllViews();
            }
        });

        // One row is inflated per entry, in list order, so a row's position in the container
        // equals its index in secretaryEmailList.
        for (int i = 0; i < secretaryEmailList.size(); i++) {
            // The index is copied into a final local so the anonymous listeners below can capture
            // it. It stays correct only because every list change triggers a full rebuild that
            // hands out fresh indices.
            final int pos = i;
            final SecretaryEmail secretaryEmail = secretaryEmailList.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent and attached later by addView, so the row's own layout
            // params from the XML are not applied against the container.
            @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.item_secretary_email, null);
            TextView txt_email_title = view.findViewById(R.id.txt_email_title);
            final ImageButton edit_email_item = view.findViewById(R.id.edit_email_item);
            // The entry is stored as the button's tag, though the listeners below use the captured
            // secretaryEmail and pos instead.
            edit_email_item.setTag(secretaryEmail);
            final ImageButton delete_email_item = view.findViewById(R.id.delete_email_item);
            delete_email_item.setTag(secretaryEmail);
            txt_email_title.setText(secretaryEmail.getEmail());

            edit_email_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the edit dialog with this row's entry and its index, which
                    // editEmailDialog later uses with List.set.
                    if (secretaryEmailList.size() != 0)
                        editEmailDialog(SecretaryEmailsListActivity.this, secretaryEmail, pos);
                    else
                        Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
                }
            });
            delete_email_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secretaryEmailList.size() != 0) {
                        // Example: with four entries, deleting the row at pos 1 shifts the old
                        // index 2 and 3 entries down to 1 and 2. The rebuild right after gives
                        // those rows new pos values to match.
                        secretaryEmailList.remove(pos);
                        setEmailData();
                    } else
                        Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
                }
            });
            ll_notification_list.addView(view);
            isLoadTime = false;
        }
    }

    /**
     * The try-again button only dismisses the dialog, and the CallFor argument is not read.
     */
    public void showNoInternetDialog(Activity activity, final int CallFor) {
        final NoInternetConnectionDialog cdd = new NoInternetConnectionDialog(activity);
        cdd.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.dismiss();
            }
        });
        cdd.show();
    }

    // add email dialog
    public void addMoreEmailDialog(final Activity activity) {
        try {
            // Posting to the UI thread lets this method be called from any thread, since Dialog
            // creation and display must happen on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_email_add);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        // Non-cancelable, so back presses and outside taps do not close it and
                        // only the Add or Cancel buttons dismiss it.
                        dialog.setCancelable(false);

                        final EditText edt_email_name = dialog.findViewById(R.id.edt_email_name);
                        Button btn_add = dialog.findViewById(R.id.btn_add);
                        btn_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order: an empty trimmed value gets the "Enter
                                // email address" error, and otherwise a value failing isValidEmail
                                // gets the "valid" error. The dialog stays open in both cases.
                                if (edt_email_name.getText().toString().trim().isEmpty())
                                    edt_email_name.setError("Enter email address");
                                else {
                                    if (!isValidEmail(edt_email_name.getText().toString().trim()))
                                        edt_email_name.setError("Enter valid email address");
                                    else {
                                        dialog.dismiss();
                                        // The trimmed address is appended as an active entry, so
                                        // the new row always shows up last after the rebuild.
                                        secretaryEmailList.add(new SecretaryEmail(5L, edt_email_name.getText().toString().trim(), true));
                                        if (secretaryEmailList.size() != 0)
                                            setEmailData();
                                        else
                                            Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (NullPointerException e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    // edit email dialog
    public void editEmailDialog(final Activity activity, final SecretaryEmail secretaryEmail, final int pos) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reuses the add-dialog layout and changes only the title text and the
                        // button label, so the validation and dismissal flow matches the add
                        // dialog.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_email_add);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.setCancelable(false);

                        TextView txt_dialog_title = dialog.findViewById(R.id.txt_dialog_title);
                        txt_dialog_title.setText("Edit Secretary Email");
                        final EditText edt_email_name = dialog.findViewById(R.id.edt_email_name);
                        edt_email_name.setText(secretaryEmail.getEmail());
                        edt_email_name.setSelection(edt_email_name.getText().toString().trim().length());
                        Button btn_add = dialog.findViewById(R.id.btn_add);
                        btn_add.setText("Update");
                        btn_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (edt_email_name.getText().toString().trim().isEmpty())
                                    edt_email_name.setError("Enter email address");
                                else {
                                    if (!isValidEmail(edt_email_name.getText().toString().trim()))
                                        edt_email_name.setError("Enter valid email address");
                                    else {
                                        dialog.dismiss();

                                        // The entry at pos is replaced with a new object that
                                        // keeps the original id and active flag and takes only the
                                        // edited address. The rebuild then shows the new text in
                                        // the same position.
                                        secretaryEmailList.set(pos, new SecretaryEmail(secretaryEmail.getEmailId(),
                                                edt_email_name.getText().toString().trim(), secretaryEmail.getActive()));
                                        if (secretaryEmailList.size() != 0)
                                            setEmailData();
                                        else
                                            Toast.makeText(context, "Emails List Not Found!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (NullPointerException e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
