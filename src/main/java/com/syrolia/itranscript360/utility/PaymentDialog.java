/*
 * Shows a full-screen, non-cancelable Dialog from the dialog_payment layout with two button modes:
 * a single button, or a yes/no row. initViews starts it in single-button mode by hiding the yes/no
 * row. showYesNoView then swaps between the modes so that exactly one is visible. The caller sets
 * listeners for whichever buttons it shows and must dismiss from them, because the back key cannot
 * close the dialog. The context must be an Activity, because show casts it.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class PaymentDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_no_title, txt_no_messgae;
	private Button btn_try_again, btn_no, btn_yes;
	private ImageView iv_no_internet_image;
	private LinearLayout ll_yes_no_view;

	public PaymentDialog(Context context) {
		this.context = context;

		dialog = new Dialog(context);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_payment);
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

	private void initViews() {
		txt_no_title = (TextView) dialog.findViewById(R.id.txt_no_title);
		txt_no_messgae = (TextView) dialog.findViewById(R.id.txt_no_messgae);
		iv_no_internet_image = (ImageView) dialog
				.findViewById(R.id.iv_no_internet_image);
		btn_try_again = (Button) dialog.findViewById(R.id.btn_try_again);
		ll_yes_no_view = (LinearLayout) dialog.findViewById(R.id.ll_yes_no_view);
		// Hidden at start, so a freshly built dialog shows only the single button, the same state
		// as showYesNoView(false).
		ll_yes_no_view.setVisibility(View.GONE);
		btn_no = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
	}

	public void setShakeAnimation() {
		// Passes the title, message and image, with the context, to CommonClass.shakeAnimation; it
		// works any time after construction.
		CommonClass.shakeAnimation(context, txt_no_title);
		CommonClass.shakeAnimation(context, txt_no_messgae);
		CommonClass.shakeAnimation(context, iv_no_internet_image);
	}
	public void showYesNoView(boolean isShow) {
		// Example: showYesNoView(true) leaves the yes and no buttons visible and takes the single
		// button out of the layout; false reverses this.
		if (isShow) {
			ll_yes_no_view.setVisibility(View.VISIBLE);
			btn_try_again.setVisibility(View.GONE);
		} else {
			ll_yes_no_view.setVisibility(View.GONE);
			btn_try_again.setVisibility(View.VISIBLE);
		}

	}
	public void setYesButtonListener(View.OnClickListener listener) {

		btn_yes.setOnClickListener(listener);

	}

	public void setNosButtonListener(View.OnClickListener listener) {

		btn_no.setOnClickListener(listener);

	}
}
