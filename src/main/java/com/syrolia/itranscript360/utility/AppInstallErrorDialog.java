/*
 * Wraps a Dialog that shows an app-installation error with a title, message, image and one action
 * button, inflated from its own layout. The constructor sets up the window and resolves the views
 * through initViews. After that, the text, caps, bold and listener setters can be called in any
 * order, before or after show. Unlike the API error dialog, its height follows its content, and it
 * closes on back or on a touch outside. show requires the Context to be an Activity and does
 * nothing once that Activity is finishing.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

@SuppressWarnings( {"FieldCanBeLocal", "unused"})
public class AppInstallErrorDialog {
    //Variables
    private Dialog dialog;
    private Context context;

    private TextView txt_no_title, txt_no_messgae;
    private ImageView iv_no_internet_image;
    private Button btn_try_again;


    public AppInstallErrorDialog(Context c) {
        this.context = c;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.dialog_app_install_error);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full width but only as tall as its content, centred by the gravity set below.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
        this.dialog.getWindow().setGravity(Gravity.CENTER);
        // Cancelling by back or by an outside touch closes the dialog without running the
        // try-again listener.
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);
        initViews();
    }

    public void setTryAgainButtonListener(View.OnClickListener onClickListener) {
        btn_try_again.setOnClickListener(onClickListener);
    }

    public void show() {
        if (!((Activity) context).isFinishing()) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public void setTitle(String title) {
        txt_no_title.setText(title);
    }

    public void setSubtitle(String subtitle) {
        txt_no_messgae.setText(subtitle);
    }

    public void setButtonLabel(String buttonLabel) {
        btn_try_again.setText(buttonLabel);
    }

    public void setBoldButtonLabel(boolean apply) {
        if (apply) {
            // A null typeface keeps the default font family and applies only the bold or normal
            // style.
            btn_try_again.setTypeface(null, Typeface.BOLD);
        } else {
            btn_try_again.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void initViews() {
        txt_no_title = this.dialog.findViewById(R.id.txt_no_title);
        txt_no_messgae = this.dialog.findViewById(R.id.txt_no_messgae);
        iv_no_internet_image = this.dialog.findViewById(R.id.iv_no_internet_image);
        btn_try_again = this.dialog.findViewById(R.id.btn_try_again);
    }

    public void setSubtitleInCaps(boolean inCaps) {
        // All-caps changes only how the text is displayed; the text passed to setSubtitle keeps
        // its case.
        txt_no_messgae.setAllCaps(inCaps);
    }

    public void setTitleInCaps(boolean inCaps) {
        txt_no_title.setAllCaps(inCaps);
    }

}
