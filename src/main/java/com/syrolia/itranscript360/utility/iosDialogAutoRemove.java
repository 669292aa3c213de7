/*
 * Builds a bottom-anchored Android Dialog with five selectable rows and an optional negative
 * button, where each row pairs a label with a selection image inside a container view. The
 * constructor inflates the layout and caches every view in initViews. The setters then style the
 * labels, attach click listeners to the row containers and toggle the images. The class stores no
 * selection of its own, so callers mark the chosen row through the image visibility setters, and
 * show() hides the negative button unless setNegativeLabel has already run.
 */
package com.syrolia.itranscript360.utility;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class iosDialogAutoRemove {

    private Dialog dialog;
    private TextView dialogButtonOne;
    private TextView dialogButtonTwo;
    private TextView dialogButtonThree;
    private TextView dialogButtonFour,dialogButtonFive;
    /**
     * Selection markers, one per row. Only the setImageSelec methods change them, and the class
     * never changes them itself.
     */
    private ImageView iv_select_one,iv_select_two,iv_select_three,iv_select_four,iv_select_five;
    /**
     * Row containers; these receive the click listeners, not the label TextViews.
     */
    private LinearLayout ll_one,ll_two,ll_three,ll_four,ll_five;

    private TextView dialogButtonNo;

    private TextView title_lbl, subtitle_lbl;

    /**
     * Only setNegativeLabel sets this, and nothing clears it, so the negative button stays
     * eligible for every later show().
     */
    private boolean negativeExist = false;

    public iosDialogAutoRemove(Context context) {
        dialog = new Dialog(context, R.style.DialogSlideAnim);

        // Content must be in place before initViews, since findViewById on the Dialog searches
        // only this content and would otherwise return null for every id.
        dialog.setContentView(R.layout.alerts_auto_remove);
        
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The window spans the screen width, is only as tall as its content, and is pinned to the
        // bottom edge.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Tapping outside or pressing back closes the dialog without calling any row listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initViews();
    }

    /**
     * The whole row is the tap target, and the listener receives ll_one, not dialogButtonOne, as
     * its View. Code that compares the clicked view must compare it against the row. Nothing here
     * dismisses the dialog on a click.
     */
    public void setOneButtonListener(View.OnClickListener listener) {
        ll_one.setOnClickListener(listener);
    }

    public void setTwoButtonListener(View.OnClickListener listener) {
        ll_two.setOnClickListener(listener);
    }

    public void setThreeButtonListener(View.OnClickListener listener) {
        ll_three.setOnClickListener(listener);
    }

    public void setFourButtonListener(View.OnClickListener listener) {
        ll_four.setOnClickListener(listener);
    }
    public void setFiveButtonListener(View.OnClickListener listener) {
        ll_five.setOnClickListener(listener);
    }

    // Only the negative label makes the negative button visible; this just sets the listener.
    public void setNegativeListener(View.OnClickListener listener){
        dialogButtonNo.setOnClickListener(listener);
    }

    public void show() {
    	
        // This only hides the button, so a label added after a show() made without one leaves it
        // gone on the next show(). Call setNegativeLabel before the first show().
        if(!negativeExist) {
        	dialogButtonNo.setVisibility(View.GONE);
        }
        dialog.show();        
    }

    /**
     * The instance and its views survive, so show() can display it again with its labels, colors
     * and markers unchanged.
     */
    public void dismiss(){
        dialog.dismiss();
    }

    public void setTitle(String title){
        title_lbl.setText(title);
    }

    public void setSubtitle(String subtitle){
        subtitle_lbl.setText(subtitle);
    }

    public void setOneButtonLabel(String title) {
        dialogButtonOne.setText(title);
    }

    public void setTwoButtonLabel(String title) {
        dialogButtonTwo.setText(title);
    }

    public void setThreeButtonLabel(String title) {
        dialogButtonThree.setText(title);
    }

    public void setFourButtonLabel(String title) {
        dialogButtonFour.setText(title);
    }
    
    public void setFiveButtonLabel(String title) {
        dialogButtonFive.setText(title);
    }

    public void setNegativeLabel(String title){
        // The flag must be set for show() to keep the button, because setting the text alone has
        // no effect on visibility.
        negativeExist = true;
        dialogButtonNo.setText(title);
    }

    /**
     * Passing a null typeface with a style makes TextView use the default family in that style,
     * which replaces any typeface set by setTipefaces on this label.
     */
    public void setBoldOneButtonLabel(boolean isBold) {
        if(isBold)
            dialogButtonOne.setTypeface(null, Typeface.BOLD);
        else
    		dialogButtonOne.setTypeface(null, Typeface.NORMAL);
    }

    public void setBoldTwoButtonLabel(boolean isBold){
        if(isBold)
            dialogButtonTwo.setTypeface(null, Typeface.BOLD);
        else
        	dialogButtonTwo.setTypeface(null, Typeface.NORMAL);
    }

    public void setBoldThreeButtonLabel(boolean isBold){
        if(isBold)
            dialogButtonThree.setTypeface(null, Typeface.BOLD);
        else
        	dialogButtonThree.setTypeface(null, Typeface.NORMAL);
    }
    
    public void setBoldFourButtonLabel(boolean isBold){
        if(isBold)
            dialogButtonFour.setTypeface(null, Typeface.BOLD);
        else
        	dialogButtonFour.setTypeface(null, Typeface.NORMAL);
    }
    
    public void setBoldFiveButtonLabel(boolean isBold){
        if(isBold)
            dialogButtonFive.setTypeface(null, Typeface.BOLD);
        else
        	dialogButtonFive.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * Takes a packed ARGB color value, for example Color.RED, not an R.color resource id.
     */
    public void setColorOneButtonLabel(int color) {
        dialogButtonOne.setTextColor(color);
    }

    public void setColorTwoButtonLabel(int color){
        dialogButtonTwo.setTextColor(color);
    }

    public void setColorThreeButtonLabel(int color){
        dialogButtonThree.setTextColor(color);
    }

    public void setColorFourButtonLabel(int color){
        dialogButtonFour.setTextColor(color);
    }
    
    public void setColorFiveButtonLabel(int color){
        dialogButtonFive.setTextColor(color);
    }
    
    public void setColorNegativeLabel(int color){
        dialogButtonNo.setTextColor(color);
    }
    
    public void setBoldNegativeLabel(boolean isBold){
        if(isBold)
        	dialogButtonNo.setTypeface(null, Typeface.BOLD);
        else
        	dialogButtonNo.setTypeface(null, Typeface.NORMAL);
    }

    /**
     * This styles the seven text views and leaves the row containers and images alone. Because the
     * one-argument setTypeface uses the typeface's own style, the initial bold on the subtitle and
     * negative button is lost unless the typeface is bold.
     */
    public void setTipefaces(Typeface typeface){
        title_lbl.setTypeface(typeface);
        subtitle_lbl.setTypeface(typeface);
        dialogButtonOne.setTypeface(typeface);
        dialogButtonTwo.setTypeface(typeface);
        dialogButtonThree.setTypeface(typeface);
        dialogButtonFour.setTypeface(typeface);
        dialogButtonFive.setTypeface(typeface);
        dialogButtonNo.setTypeface(typeface);
    }

    private void initViews() {
        title_lbl = dialog.findViewById(R.id.title);
        // Color.parseColor throws IllegalArgumentException for a malformed string. The title and
        // subtitle colors are fixed here and have no setter.
        title_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        subtitle_lbl = dialog.findViewById(R.id.subtitle);
        subtitle_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        
        // Each row container is looked up by its own id. An id missing from this layout leaves the
        // field null, and the matching listener setter then throws NullPointerException.
        ll_one = dialog.findViewById(R.id.ll_one);
        ll_two = dialog.findViewById(R.id.ll_two);
        ll_three = dialog.findViewById(R.id.ll_three);
        ll_four = dialog.findViewById(R.id.ll_four);
        ll_five = dialog.findViewById(R.id.ll_five);

        
        dialogButtonOne = dialog.findViewById(R.id.dialogButtonOne);
        dialogButtonTwo = dialog.findViewById(R.id.dialogButtonTwo);
        dialogButtonThree = dialog.findViewById(R.id.dialogButtonThree);
        dialogButtonFour = dialog.findViewById(R.id.dialogButtonFour);
        dialogButtonFive = dialog.findViewById(R.id.dialogButtonFive);
        dialogButtonNo = dialog.findViewById(R.id.dialogButtonNO);
        
        iv_select_one = dialog.findViewById(R.id.iv_select_one);
        iv_select_two = dialog.findViewById(R.id.iv_select_two);
        iv_select_three = dialog.findViewById(R.id.iv_select_three);
        iv_select_four = dialog.findViewById(R.id.iv_select_four);
        iv_select_five = dialog.findViewById(R.id.iv_select_five);
        
        // The negative button and the subtitle start bold. setBoldNegativeLabel can undo the
        // first, but the subtitle has no bold setter.
        dialogButtonNo.setTypeface(null, Typeface.BOLD);
        subtitle_lbl.setTypeface(null, Typeface.BOLD);
    }

    public void setSubtitleInCaps(boolean b) {
        subtitle_lbl.setAllCaps(b);
    }
    public void setTitleInCaps(boolean b) {
        title_lbl.setAllCaps(b);
    }
    public void setTITLEvisiblity(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE removes the label's space, while
        // INVISIBLE keeps it.
        title_lbl.setVisibility(visibility);
    }

    public void setSubTitlevisiblity(int visibility) {
        subtitle_lbl.setVisibility(visibility);
    }
    /**
     * Nothing clears earlier markers. To mark row two, call
     * setImageSelecTwovisiblity(View.VISIBLE) and pass View.GONE to the other four setters.
     */
    public void setImageSelectOnevisiblity(int visibility) {
    	iv_select_one.setVisibility(visibility);
    }

    public void setImageSelecTwovisiblity(int visibility) {
    	iv_select_two.setVisibility(visibility);
    }

    public void setImageSelecThreevisiblity(int visibility) {
    	iv_select_three.setVisibility(visibility);
    }
    public void setImageSelecFourvisiblity(int visibility) {
    	iv_select_four.setVisibility(visibility);
    }
    /**
     * Last of the five marker setters; it follows the same rule, so the caller keeps the five
     * markers consistent.
     */
    public void setImageSelecFivevisiblity(int visibility) {
    	iv_select_five.setVisibility(visibility);
    }

}
