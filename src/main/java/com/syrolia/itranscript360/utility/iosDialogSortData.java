/*
 * Shows a full-width sheet at the bottom of the screen with five selectable rows, a title, a
 * subtitle and an optional negative button. The constructor inflates the layout, and initViews
 * caches every label, row container and selection icon. Every setter below then works on those
 * cached views and may be called at any time after construction. The negative button stays visible
 * only if setNegativeLabel ran before show.
 */
package com.syrolia.itranscript360.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class iosDialogSortData {

	/**
	 * Built once in the constructor and reused by show and dismiss, so one instance can be shown
	 * more than once.
	 */
	private Dialog dialog;

	/**
	 * Set only by setNegativeLabel; show reads it to decide whether to hide the negative button.
	 */
	private boolean negativeExist = false;

	private TextView title_lbl, subtitle_lbl, dialogButtonOne,
			dialogButtonTwo, dialogButtonThree, dialogButtonFour,
			dialogButtonFive, dialogButtonNo;


	/**
	 * Selection markers for each row; only the setImageSelec...visiblity methods change them, and
	 * clicks never do.
	 */
	private ImageView iv_select_one,iv_select_two,iv_select_three,iv_select_four,iv_select_five;
	private LinearLayout ll_one,ll_two,ll_three,ll_four,ll_five;

	public iosDialogSortData(Context context) {

		dialog = new Dialog(context, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.alerts_sort_filter);

		// The window background is made transparent so that only the inflated layout draws around
		// the content.
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}

		// Full width and content height, pinned to the bottom edge of the screen.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);

		// Tapping outside or pressing back dismisses the dialog without firing any of the click
		// listeners set here.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		// Must run after setContentView because every lookup searches the inflated layout; all
		// setters rely on the fields it fills.
		initViews();
	}

	/*
	 * CONFIGURATION
	 */

	public void setOneButtonListener(View.OnClickListener p) {
		// The listener is set on the row container, so a tap anywhere within the row fires it, not
		// only a tap on its label.
		ll_one.setOnClickListener(p);
	}

	public void setTwoButtonListener(View.OnClickListener p) {
		ll_two.setOnClickListener(p);
	}

	public void setThreeButtonListener(View.OnClickListener p) {
		ll_three.setOnClickListener(p);
	}

	public void setFourButtonListener(View.OnClickListener p) {
		ll_four.setOnClickListener(p);
	}

	public void setFiveButtonListener(View.OnClickListener p) {
		ll_five.setOnClickListener(p);
	}

	public void setNegativeListener(View.OnClickListener p) {
		// Unlike the rows, the negative listener is attached to the label view itself.
		dialogButtonNo.setOnClickListener(p);
	}

	public void show() {
		// The button is hidden only here, and nothing in this class makes it visible again, so set
		// the negative label before the first show.
		if (!this.negativeExist) {
			dialogButtonNo.setVisibility(View.GONE);
		}

		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/*
	 * SETTERS
	 */

	public void setTitle(String s) {
		title_lbl.setText(s);
	}

	public void setSubtitle(String s) {
		subtitle_lbl.setText(s);
	}

	public void setOneButtonLabel(String s) {
		dialogButtonOne.setText(s);
	}

	public void setTwoButtonLabel(String s) {
		dialogButtonTwo.setText(s);
	}

	public void setThreeButtonLabel(String s) {
		dialogButtonThree.setText(s);
	}

	public void setFourButtonLabel(String s) {
		dialogButtonFour.setText(s);
	}

	public void setFiveButtonLabel(String s) {
		dialogButtonFive.setText(s);
	}

	public void setNegativeLabel(String s) {
		this.negativeExist = true;
		dialogButtonNo.setText(s);
	}

	/**
	 * Passing a null typeface with a style makes the label use the platform default family in that
	 * style. That drops any typeface given earlier to setTipefaces.
	 */
	public void setBoldOneButtonLabel(boolean bool) {
		if (bool) {
			dialogButtonOne.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonOne.setTypeface(null, Typeface.NORMAL);
		}
	}

	public void setBoldTwoButtonLabel(boolean bool) {
		if (bool) {
			dialogButtonTwo.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonTwo.setTypeface(null, Typeface.NORMAL);
		}
	}

	public void setBoldThreeButtonLabel(boolean bool) {
		if (bool) {
			dialogButtonThree.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonThree.setTypeface(null, Typeface.NORMAL);
		}
	}

	public void setBoldFourButtonLabel(boolean bool) {
		if (bool) {
			dialogButtonFour.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonFour.setTypeface(null, Typeface.NORMAL);
		}
	}

	public void setBoldFiveButtonLabel(boolean bool) {
		if (bool) {
			dialogButtonFive.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonFive.setTypeface(null, Typeface.NORMAL);
		}
	}

	public void setColorOneButtonLabel(int color) {
		dialogButtonOne.setTextColor(color);
	}

	public void setColorTwoButtonLabel(int color) {
		dialogButtonTwo.setTextColor(color);
	}

	public void setColorThreeButtonLabel(int color) {
		dialogButtonThree.setTextColor(color);
	}

	public void setColorFourButtonLabel(int color) {
		dialogButtonFour.setTextColor(color);
	}

	public void setColorFiveButtonLabel(int color) {
		dialogButtonFive.setTextColor(color);
	}

	public void setColorNegativeLabel(int color) {
		dialogButtonNo.setTextColor(color);
	}

	public void setBoldNegativeLabel(boolean bool) {
		if (bool) {
			dialogButtonNo.setTypeface(null, Typeface.BOLD);
		} else {
			dialogButtonNo.setTypeface(null, Typeface.NORMAL);
		}
	}

	/**
	 * Replaces the typeface on all eight labels. Unless t is itself bold, this overrides the bold
	 * weight that initViews gave the subtitle and negative button.
	 */
	public void setTipefaces(Typeface t) {
		title_lbl.setTypeface(t);
		subtitle_lbl.setTypeface(t);
		dialogButtonOne.setTypeface(t);
		dialogButtonTwo.setTypeface(t);
		dialogButtonThree.setTypeface(t);
		dialogButtonFour.setTypeface(t);
		dialogButtonFive.setTypeface(t);
		dialogButtonNo.setTypeface(t);
	}

	/*
	 * INIT VIEWS AND SETTINGS
	 */

	private void initViews() {


		title_lbl = dialog.findViewById(R.id.title);
		// Title and subtitle start in a fixed light gray; no setter here changes their color
		// afterwards.
		title_lbl.setTextColor(Color.parseColor("#bdbdbd"));
		subtitle_lbl = dialog.findViewById(R.id.subtitle);
		subtitle_lbl.setTextColor(Color.parseColor("#bdbdbd"));
		
		ll_one=dialog.findViewById(R.id.ll_one);
		ll_two=dialog.findViewById(R.id.ll_two);
		ll_three=dialog.findViewById(R.id.ll_three);
		ll_four=dialog.findViewById(R.id.ll_four);
		ll_five=dialog.findViewById(R.id.ll_five);
		
		dialogButtonOne = dialog.findViewById(R.id.dialogButtonOne);
		dialogButtonTwo = dialog.findViewById(R.id.dialogButtonTwo);
		dialogButtonThree = dialog
				.findViewById(R.id.dialogButtonThree);
		dialogButtonFour = dialog.findViewById(R.id.dialogButtonFour);
		dialogButtonFive = dialog.findViewById(R.id.dialogButtonFive);
		dialogButtonNo = dialog.findViewById(R.id.dialogButtonNO);


		iv_select_one=dialog.findViewById(R.id.iv_select_one);
		iv_select_two=dialog.findViewById(R.id.iv_select_two);
		iv_select_three=dialog.findViewById(R.id.iv_select_three);
		iv_select_four=dialog.findViewById(R.id.iv_select_four);
		iv_select_five=dialog.findViewById(R.id.iv_select_five);
		// Default weights: the negative button and subtitle are bold until setBoldNegativeLabel or
		// setTipefaces changes them.
		dialogButtonNo.setTypeface(null, Typeface.BOLD);
		subtitle_lbl.setTypeface(null, Typeface.BOLD);

	}

	/*
	 * AUXILIAR CONFIGURATION METHODS
	 */

	public void setSubtitleInCaps(boolean b) {
		subtitle_lbl.setAllCaps(b);
	}

	public void setTitleInCaps(boolean b) {
		title_lbl.setAllCaps(b);
	}

	/**
	 * Expects View.VISIBLE, View.INVISIBLE or View.GONE, as with every visibility setter below.
	 */
	public void setTITLEvisiblity(int i){
		title_lbl.setVisibility(i);
	}

	public void setSubTitlevisiblity(int i){
		subtitle_lbl.setVisibility(i);
	}

	/**
	 * Shows or hides a row's selection icon. Nothing here keeps only one icon visible, so the
	 * caller must hide the others.
	 */
	public void setImageSelectOnevisiblity(int i){
		iv_select_one.setVisibility(i);
	}
	public void setImageSelecTwovisiblity(int i){
		iv_select_two.setVisibility(i);
	}
	public void setImageSelecThreevisiblity(int i){
		iv_select_three.setVisibility(i);
	}
	public void setImageSelecFourvisiblity(int i){
		iv_select_four.setVisibility(i);
	}
	public void setImageSelecFivevisiblity(int i){
		iv_select_five.setVisibility(i);
	}


}
