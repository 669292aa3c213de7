/*
 * Shows a full-screen, non-cancelable Dialog offering a recording row, a folder row and a close
 * icon. Each of these acts only through the listener the caller sets. The views are looked up once
 * in the constructor, so the three listener setters can be called right after construction. Back
 * presses and outside touches do not close the dialog, so the caller's close listener has to call
 * dismiss itself. The context must be an Activity, because show casts it.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrolia.itranscript360.R;

public class FileSelectionDialog {

	private Context context;
	private Dialog dialog;
	private ImageView iv_close_dialog;
	private LinearLayout ll_recording_select, ll_folder_select;

	public FileSelectionDialog(Context context) {
		this.context = context;

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_file_selection);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.MyAlertDialogStyle;
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		initViews();
	}

	public void setRecordButtonListener(View.OnClickListener listener) {

		ll_recording_select.setOnClickListener(listener);
	}

	public void setFolderButtonListener(View.OnClickListener listener) {
		ll_folder_select.setOnClickListener(listener);
	}

	public void setCloseButtonListener(View.OnClickListener listener) {

		iv_close_dialog.setOnClickListener(listener);
	}

	public void show() {
		// A finishing Activity can no longer host a new window, so showing is skipped then.
		if (!((Activity) context).isFinishing())
			dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private void initViews() {
		iv_close_dialog = dialog.findViewById(R.id.iv_close_dialog);
		ll_recording_select = dialog
				.findViewById(R.id.ll_recording_select);
		ll_folder_select = dialog
				.findViewById(R.id.ll_folder_select);
	}
}
