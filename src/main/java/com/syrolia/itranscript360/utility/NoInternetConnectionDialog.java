/*
 * Shows a full-screen Dialog from the dialog_no_internet layout with a title, a message, an image
 * and one retry button, all looked up once by the constructor. Closing is left to the caller's
 * retry listener or to the user. setShakeAnimation hands the title, message and image, with the
 * context, to CommonClass.shakeAnimation. The context must be an Activity, because show casts it.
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
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class NoInternetConnectionDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_no_title, txt_no_messgae;
	private Button btn_try_again;
	private ImageView iv_no_internet_image;

	public NoInternetConnectionDialog(Context context) {
		this.context = context;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_no_internet);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The back key or a touch outside the window cancels the dialog without calling the retry
		// listener, so a caller must not expect that listener to run on every close.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		initViews();
	}

	public void setTryAgainButtonListener(View.OnClickListener listener) {

		btn_try_again.setOnClickListener(listener);
	}

	public void show() {
		// A finishing Activity cannot host a new window, so show does nothing in that state.
		if (!((Activity) context).isFinishing())
			dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private void initViews() {
		txt_no_title = dialog.findViewById(R.id.txt_no_title);
		txt_no_messgae = dialog.findViewById(R.id.txt_no_messgae);
		iv_no_internet_image = dialog
				.findViewById(R.id.iv_no_internet_image);
		btn_try_again = dialog.findViewById(R.id.btn_try_again);
	}

	public void setShakeAnimation() {
		// Usable any time after construction, because the constructor has already found all three
		// views.
		CommonClass.shakeAnimation(context, txt_no_title);
		CommonClass.shakeAnimation(context, txt_no_messgae);
		CommonClass.shakeAnimation(context, iv_no_internet_image);
	}
}
