/*
 * Builds a bottom-anchored, full-width Dialog with a title, a subtitle, three action labels and an
 * optional negative label, all of them TextViews. Each label's text, listener, color, weight and
 * visibility is set separately, through setters that act on views found once by initViews in the
 * constructor. The back key or a touch outside closes it without calling any listener. Call order
 * matters for the negative button: setNegativeLabel must run before the first show, and
 * setTipefaces competes with the bold setters.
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

public class SaveDialogFourButtons {

    private Dialog dialog;
    private TextView title_lbl, subtitle_lbl, dialogButtonOne, dialogButtonTwo, dialogButtonThree, dialogButtonNo;
    /**
     * Set only by setNegativeLabel and never cleared; show reads it to decide whether the negative
     * button stays.
     */
    private boolean negativeExist = false;

    public SaveDialogFourButtons(Context context){
        // The DialogSlideAnim style is applied as the dialog's theme at creation, rather than
        // through window attributes afterwards.
        dialog = new Dialog(context, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.dialog_alerts_four_buttons_for_save);

        if(dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With full width, content height and BOTTOM gravity below, the window sits along the
        // bottom edge of the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Cancelling this way calls none of the four button listeners.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initViews();
    }

    public void setOneButtonListener(View.OnClickListener listener){
        dialogButtonOne.setOnClickListener(listener);
    }

    public void setTwoButtonListener(View.OnClickListener listener){
        dialogButtonTwo.setOnClickListener(listener);
    }

    public void setThreeButtonListener(View.OnClickListener listener){
        dialogButtonThree.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener){
        dialogButtonNo.setOnClickListener(listener);
    }

    public void show(){
        // The negative button is only shown once a label has been set for it
        if (!negativeExist){
            // show never sets the button back to VISIBLE, so once an earlier show hides it, it
            // stays hidden even if setNegativeLabel is called later.
            dialogButtonNo.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setTitle(String strTitle){
        title_lbl.setText(strTitle);
    }

    public void setSubtitle(String strSubTitle){
        subtitle_lbl.setText(strSubTitle);
    }

    public void setOneButtonLabel(String strOneButton){
        dialogButtonOne.setText(strOneButton);
    }

    public void setTwoButtonLabel(String strTwoButton){
        dialogButtonTwo.setText(strTwoButton);
    }

    public void setThreeButtonLabel(String strThreeButton){
        dialogButtonThree.setText(strThreeButton);
    }


    public void setNegativeLabel(String strNegativeButton){
        negativeExist = true;
        dialogButtonNo.setText(strNegativeButton);
    }

    public void setBoldOneButtonLabel(boolean isBold){
        if(isBold) {
            // A null family with a style makes TextView use the default family in that style, so
            // this replaces any typeface given to setTipefaces.
            dialogButtonOne.setTypeface(null, Typeface.BOLD);
        }
        else {
            dialogButtonOne.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void setBoldTwoButtonLabel(boolean isBold){
        if(isBold) {
            dialogButtonTwo.setTypeface(null, Typeface.BOLD);
        }
        else {
            dialogButtonTwo.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void setBoldThreeButtonLabel(boolean isBold){
        if(isBold) {
            dialogButtonThree.setTypeface(null, Typeface.BOLD);
        }
        else {
            dialogButtonThree.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void setColorOneButtonLabel(int color){
        // color is a packed ARGB value such as Color.RED, not a color resource id.
        dialogButtonOne.setTextColor(color);
    }

    public void setColorTwoButtonLabel(int color){
        dialogButtonTwo.setTextColor(color);
    }

    public void setColorThreeButtonLabel(int color){
        dialogButtonThree.setTextColor(color);
    }

    public void setColorNegativeLabel(int color){
        dialogButtonNo.setTextColor(color);
    }

    public void setBoldNegativeLabel(boolean isBold){
        if(isBold) {
            dialogButtonNo.setTypeface(null, Typeface.BOLD);
        }
        else {
            dialogButtonNo.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Replaces the typeface on all six views. Unless the given typeface is bold, this drops the
     * bold that initViews set on the negative button and subtitle. Whichever runs later, this call
     * or a setBold method, wins.
     */
    public void setTipefaces(Typeface typeface){
        title_lbl.setTypeface(typeface);
        subtitle_lbl.setTypeface(typeface);
        dialogButtonOne.setTypeface(typeface);
        dialogButtonTwo.setTypeface(typeface);
        dialogButtonThree.setTypeface(typeface);
        dialogButtonNo.setTypeface(typeface);
    }

    private void initViews(){
        title_lbl = dialog.findViewById(R.id.title);
        // Black is set in code, so it overrides whatever text color the layout gives these labels.
        title_lbl.setTextColor(Color.BLACK);
        subtitle_lbl = dialog.findViewById(R.id.subtitle);
        subtitle_lbl.setTextColor(Color.BLACK);
        dialogButtonOne = dialog.findViewById(R.id.dialogButtonOne);
        dialogButtonTwo = dialog.findViewById(R.id.dialogButtonTwo);
        dialogButtonThree = dialog.findViewById(R.id.dialogButtonThree);
        dialogButtonNo = dialog.findViewById(R.id.dialogButtonNO);
        // The negative button and subtitle start bold; the setBold methods and setTipefaces can
        // change that later.
        dialogButtonNo.setTypeface(null, Typeface.BOLD);
        subtitle_lbl.setTypeface(null,Typeface.BOLD);
    }

    public void setSubtitleInCaps(boolean isCapital) {
        // Changes only how the text is displayed; getText on the label still returns the text as
        // it was set.
        subtitle_lbl.setAllCaps(isCapital);
    }

    public void setTitleInCaps(boolean isCapital) {
        title_lbl.setAllCaps(isCapital);
    }
    public void setTITLEvisiblity( int visibility)
    {
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the label's
        // space in the layout.
        title_lbl.setVisibility(visibility);
    }
    public void setSubTitlevisiblity( int visibility)
    {
        subtitle_lbl.setVisibility(visibility);
    }
}
