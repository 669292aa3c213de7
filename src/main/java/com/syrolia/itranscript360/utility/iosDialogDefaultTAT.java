/*
 * Builds a bottom-anchored Android Dialog with four selectable rows and an optional negative
 * button, each row holding a label and a selection image inside a container view. The constructor
 * inflates the layout and caches every view through initViews. The setters then change label text
 * and style, attach listeners to the row containers and show or hide the images. No chosen row is
 * tracked here: callers set the marker visibility themselves, and show() hides the negative button
 * unless setNegativeLabel came first.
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

public class iosDialogDefaultTAT {

    private Dialog dialog;
    private TextView dialogButtonOne;
    private TextView dialogButtonTwo;
    private TextView dialogButtonThree;
    private TextView dialogButtonFour;
    /**
     * One selection marker per row; only the setImageSelec methods change them.
     */
    private ImageView iv_select_one,iv_select_two,iv_select_three,iv_select_four;
    /**
     * Row containers that receive click listeners in place of the label TextViews.
     */
    private LinearLayout ll_one,ll_two,ll_three,ll_four;

    private TextView dialogButtonNo;

    private TextView title_lbl, subtitle_lbl;

    /**
     * Set by setNegativeLabel and read by show(); it is never reset to false.
     */
    private boolean negativeExist = false;

    public iosDialogDefaultTAT(Context context) {
        dialog = new Dialog(context, R.style.DialogSlideAnim);

        // The content view must exist before initViews, because findViewById on the Dialog
        // searches only this view.
        dialog.setContentView(R.layout.alerts_default_tat);
        
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Spans the full width with content height and sits at the bottom of the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // Outside taps and the back key close the dialog without invoking any row listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initViews();
    }

    /**
     * The listener is handed ll_one, not the label, so a check on the clicked view must use the
     * row container. The dialog stays open unless the listener calls dismiss().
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

    // Only the negative label makes the negative button visible; this just sets the listener.
    public void setNegativeListener(View.OnClickListener listener){
        dialogButtonNo.setOnClickListener(listener);
    }

    public void show() {
    	
        // Visibility is only ever set to GONE here, so a label supplied after a show() made
        // without one does not bring the button back. Call setNegativeLabel before the first
        // show().
        if(!negativeExist) {
        	dialogButtonNo.setVisibility(View.GONE);
        }
        dialog.show();        
    }

    /**
     * The dialog can be reopened with show(), and earlier text, colors and marker states remain.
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

    public void setNegativeLabel(String title){
        // show() keys off this flag, not the text, so it must be set for the button to stay
        // visible.
        negativeExist = true;
        dialogButtonNo.setText(title);
    }

    /**
     * A null typeface with a style selects the default family in that style, which overrides a
     * typeface set earlier by setTipefaces on this label.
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

    /**
     * Expects a packed ARGB color value such as Color.RED, not a color resource id.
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
     * The one-argument setTypeface applies the typeface's own style, so the subtitle and negative
     * button lose the bold from initViews unless the typeface is bold. The images and rows are not
     * touched.
     */
    public void setTipefaces(Typeface typeface){
        title_lbl.setTypeface(typeface);
        subtitle_lbl.setTypeface(typeface);
        dialogButtonOne.setTypeface(typeface);
        dialogButtonTwo.setTypeface(typeface);
        dialogButtonThree.setTypeface(typeface);
        dialogButtonFour.setTypeface(typeface);
        dialogButtonNo.setTypeface(typeface);
    }

    private void initViews() {
        title_lbl = dialog.findViewById(R.id.title);
        // Color.parseColor throws IllegalArgumentException for a malformed string. The header
        // colors are fixed at construction with no setter to change them.
        title_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        subtitle_lbl = dialog.findViewById(R.id.subtitle);
        subtitle_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        
        // A row id missing from this layout leaves its field null, and the matching listener
        // setter then throws NullPointerException.
        ll_one = dialog.findViewById(R.id.ll_one);
        ll_two = dialog.findViewById(R.id.ll_two);
        ll_three = dialog.findViewById(R.id.ll_three);
        ll_four = dialog.findViewById(R.id.ll_four);
        
        dialogButtonOne = dialog.findViewById(R.id.dialogButtonOne);
        dialogButtonTwo = dialog.findViewById(R.id.dialogButtonTwo);
        dialogButtonThree = dialog.findViewById(R.id.dialogButtonThree);
        dialogButtonFour = dialog.findViewById(R.id.dialogButtonFour);
        dialogButtonNo = dialog.findViewById(R.id.dialogButtonNO);
        
        iv_select_one = dialog.findViewById(R.id.iv_select_one);
        iv_select_two = dialog.findViewById(R.id.iv_select_two);
        iv_select_three = dialog.findViewById(R.id.iv_select_three);
        iv_select_four = dialog.findViewById(R.id.iv_select_four);
        
        
        // Starts the negative button and subtitle in bold; only the negative has a setter to undo
        // it.
        dialogButtonNo.setTypeface(null, Typeface.BOLD);
        subtitle_lbl.setTypeface(null, Typeface.BOLD);
    }

    public void setSubtitleInCaps(boolean b) {
        subtitle_lbl.setAllCaps(b);
    }
    public void setTitleInCaps(boolean b) {
        title_lbl.setAllCaps(b);
    }
    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE drops the label's space, while
     * INVISIBLE keeps it.
     */
    public void setTITLEvisiblity(int visibility) {
        title_lbl.setVisibility(visibility);
    }

    public void setSubTitlevisiblity(int visibility) {
        subtitle_lbl.setVisibility(visibility);
    }
    
   
    /**
     * Earlier markers are never cleared. To select row three, call
     * setImageSelecThreevisiblity(View.VISIBLE) and pass View.GONE to the other three setters.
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

}
