/*
 * Shows a full-screen, non-cancelable Dialog from the dialog_server_error layout with a title, a
 * message and one button, set up like the other centred dialogs in this package. Construction and
 * listener wiring are wrapped so that any exception is caught and ignored. If setup fails early,
 * dialog stays null, and show and dismiss then do nothing. show skips a finishing Activity, while
 * dismiss still runs until the Activity is destroyed. The context must be an Activity, because
 * both of these methods cast it.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class  ServerErrorDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_no_title, txt_no_messgae;
    private Button btn_try_again;
    private ImageView iv_no_internet_image;

    public ServerErrorDialog(Context context) {
        // If anything in this block throws, fields assigned before the failure keep their values
        // and the rest stay null, and no error reaches the caller.
        try {
            this.context = context;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_server_error);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            initViews();
        }
        catch (Exception e){

        }
    }

    public void setTryAgainButtonListener(View.OnClickListener listener) {
        try {
            // If the button lookup failed during construction, this call throws, the exception is
            // swallowed here, and no listener is attached.
            btn_try_again.setOnClickListener(listener);
        }
        catch (Exception e){

        }
    }

    public void show() {
        // dialog is null only if the constructor threw before creating it; a dialog created before
        // a later failure can still be shown.
        if (dialog!=null) {
            // A finishing Activity cannot host a new window, so show does nothing in that state.
            if (!((Activity) context).isFinishing())
                dialog.show();
        }
    }

    public void dismiss() {
        if (dialog!=null) {
            // Dismissed while the Activity is finishing too; only once it is destroyed, with its
            // windows gone, is there nothing left to dismiss.
            if (!((Activity) context).isDestroyed())
                dialog.dismiss();
        }
    }

    public void setTitle(String strTitle) {
        txt_no_title.setText(strTitle);
    }

    public void setSubtitle(String subTitle) {
        txt_no_messgae.setText(subTitle);
    }

    public void setButtonLabel(String strButtonLabel) {
        btn_try_again.setText(strButtonLabel);
    }

    public void setBoldButtonLabel(boolean isBold) {
        if(isBold) {
            // Passing null as the family uses the default family in bold, replacing any typeface
            // the button had before.
            btn_try_again.setTypeface(null, Typeface.BOLD);
        }
        else {
            btn_try_again.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void initViews() {
        txt_no_title = dialog.findViewById(R.id.txt_no_title);
        txt_no_messgae = dialog.findViewById(R.id.txt_no_messgae);
        iv_no_internet_image = dialog.findViewById(R.id.iv_no_internet_image);
        btn_try_again = dialog.findViewById(R.id.btn_try_again);
    }

    public void setSubtitleInCaps(boolean isCapital)
    {
        txt_no_messgae.setAllCaps(isCapital);
    }

    public void setTitleInCaps(boolean isCapital)
    {
        txt_no_title.setAllCaps(isCapital);
    }
}
