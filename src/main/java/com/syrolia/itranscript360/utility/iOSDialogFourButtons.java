/*
 * Builds a bottom-anchored Android Dialog with a title, a subtitle, four action labels and an
 * optional negative button, and lets callers set each view's text, click listener, color and
 * weight. The constructor inflates the layout and caches every view through initViews, and each
 * setter after that acts on those cached views. The negative button is the one view whose
 * appearance depends on call order: show() hides it unless setNegativeLabel has already run.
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
import android.widget.TextView;

import com.syrolia.itranscript360.R;

public class iOSDialogFourButtons {

    /**
     * Owns every view referenced below; all of them come from this dialog's content view, so they
     * stay valid for as long as this object lives.
     */
    private Dialog dialog;
    private TextView dialogButtonOne;
    private TextView dialogButtonTwo;
    private TextView dialogButtonThree;
    private TextView dialogButtonFour;

    private TextView dialogButtonNo;

    private TextView title_lbl, subtitle_lbl;

    /**
     * Written only by setNegativeLabel and read only by show(); nothing resets it, so once a label
     * is given the button stays eligible for display on every later show().
     */
    private boolean negativeExist = false;

    public iOSDialogFourButtons(Context context) {
        dialog = new Dialog(context, R.style.DialogSlideAnim);

        // The content must be set before initViews runs, because Dialog.findViewById searches only
        // this content view and would return null for every id before it exists.
        dialog.setContentView(R.layout.alerts_four_buttons);
        
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Full screen width and only as tall as the content, anchored to the bottom edge, so the
        // buttons sit as a sheet along the bottom of the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // A tap outside the window or the back key closes the dialog without running any of the
        // button listeners.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initViews();
    }

    /**
     * The listener receives dialogButtonOne as its View; nothing here dismisses the dialog on a
     * click, so the listener must call dismiss() itself if the dialog should close.
     */
    public void setOneButtonListener(View.OnClickListener listener) {
        dialogButtonOne.setOnClickListener(listener);
    }

    public void setTwoButtonListener(View.OnClickListener listener) {
        dialogButtonTwo.setOnClickListener(listener);
    }

    public void setThreeButtonListener(View.OnClickListener listener) {
        dialogButtonThree.setOnClickListener(listener);
    }

    public void setFourButtonListener(View.OnClickListener listener) {
        dialogButtonFour.setOnClickListener(listener);
    }

    // Only the negative label makes the negative button visible; this just sets the listener.
    public void setNegativeListener(View.OnClickListener listener){
        dialogButtonNo.setOnClickListener(listener);
    }

    public void show() {
    	
        // This only ever hides the button and never sets it back to VISIBLE. If show() runs once
        // without a label, a later setNegativeLabel followed by show() still leaves it gone, so
        // set the label before the first show().
        if(!negativeExist) {
        	dialogButtonNo.setVisibility(View.GONE);
        }
        dialog.show();        
    }

    /**
     * The Dialog and its views are kept, so the same instance can be shown again with show() and
     * keeps any text and styling already set.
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
        // The flag is set first so the next show() keeps the button; setting the text alone would
        // not stop show() from hiding it.
        negativeExist = true;
        dialogButtonNo.setText(title);
    }

    /**
     * With a null typeface and a style, TextView falls back to the default family in that style,
     * so this replaces any typeface that setTipefaces put on this label.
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
     * Takes a packed ARGB color value such as Color.RED, not an R.color resource id.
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
     * The one-argument setTypeface uses the given typeface's own style, so the bold that initViews
     * gives the subtitle and negative button is lost unless the typeface is bold. A later setBold
     * call on a label passes null and drops this typeface again.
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
        // Color.parseColor throws IllegalArgumentException on a malformed string. This fixed value
        // sets the text color of both header labels at construction, and no setter changes it
        // afterwards.
        title_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        subtitle_lbl = dialog.findViewById(R.id.subtitle);
        subtitle_lbl.setTextColor(Color.parseColor("#bdbdbd"));
        dialogButtonOne = dialog.findViewById(R.id.dialogButtonOne);
        dialogButtonTwo = dialog.findViewById(R.id.dialogButtonTwo);
        dialogButtonThree = dialog.findViewById(R.id.dialogButtonThree);
        dialogButtonFour = dialog.findViewById(R.id.dialogButtonFour);
        dialogButtonNo = dialog.findViewById(R.id.dialogButtonNO);
        // The negative button can be reset with setBoldNegativeLabel, but the subtitle has no bold
        // setter, so only setTipefaces changes its weight.
        dialogButtonNo.setTypeface(null, Typeface.BOLD);
        subtitle_lbl.setTypeface(null, Typeface.BOLD);
    }

    public void setSubtitleInCaps(boolean b) {
        // setAllCaps only changes how the text is displayed; the string passed to setSubtitle is
        // kept as given.
        subtitle_lbl.setAllCaps(b);
    }
    public void setTitleInCaps(boolean b) {
        title_lbl.setAllCaps(b);
    }
    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE; GONE also removes the label's space from
     * the layout, while INVISIBLE keeps it.
     */
    public void setTITLEvisiblity(int visibility) {
        title_lbl.setVisibility(visibility);
    }

    public void setSubTitlevisiblity(int visibility) {
        subtitle_lbl.setVisibility(visibility);
    }
}
