/*
 * Wraps a full-screen, non-cancelable Dialog that shows a title, a message and one button,
 * inflated from the dialog_file_upload_success layout. The constructor builds and styles the
 * window, then looks up the views once. Every setter therefore works on those cached views and may
 * be called before or after show. The caller wires the button through setTryAgainButtonListener
 * and must call dismiss from that listener, because the back key cannot close the dialog. The
 * context must be an Activity, because show casts it.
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

public class DownloadFileSuccessDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_no_title, txt_no_messgae;
	private Button btn_try_again;
	private ImageView iv_no_internet_image;

	public DownloadFileSuccessDialog(Context context) {
		this.context = context;

		dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, since Android throws
		// when a window feature is requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_file_upload_success);
		// A transparent window background leaves only what the layout itself draws, without the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		initViews();
	}

	public void setTryAgainButtonListener(View.OnClickListener listener) {

		btn_try_again.setOnClickListener(listener);
	}

	public void show() {
		// Skips showing when the Activity is finishing, because a finishing Activity can no longer
		// host a new window.
		if (!((Activity) context).isFinishing())
			dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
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
		if (isBold) {
			btn_try_again.setTypeface(null, Typeface.BOLD);
		} else {
			btn_try_again.setTypeface(null, Typeface.NORMAL);
		}
	}

	private void initViews() {
		txt_no_title = dialog.findViewById(R.id.txt_no_title);
		txt_no_messgae = dialog.findViewById(R.id.txt_no_messgae);
		iv_no_internet_image = dialog
				.findViewById(R.id.iv_no_internet_image);
		btn_try_again = dialog.findViewById(R.id.btn_try_again);
	}

	public void setSubtitleInCaps(boolean isCapital) {
		txt_no_messgae.setAllCaps(isCapital);
	}

	public void setTitleInCaps(boolean isCapital) {
		txt_no_title.setAllCaps(isCapital);
	}
}
