/*
 * Wraps a full-screen Dialog that cannot be cancelled and reports a failed server call. The
 * constructor builds the window and looks up every view once through initViews, so the setters for
 * title, subtitle, labels, listeners and animation can be called in any order afterwards. The
 * dialog starts in single-button mode with the try-again button shown, and showYesNoView switches
 * it to the yes/no pair. The Context passed in must be an Activity, because show casts it to check
 * whether it is finishing.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolia.itranscript360.R;

@SuppressWarnings( {"FieldCanBeLocal", "unused"})
public class ApiErrorDialog {
    //Variables
    private Dialog dialog;
    private Context context;

    private TextView txt_no_title, txt_no_messgae;
    private ImageView iv_no_internet_image;
    private Button btn_try_again;

    // Used in the fallback subtitle when setSubtitle receives null. The constructor always
    // overwrites this value with its argument.
    private int errorCode = 500;

    private LinearLayout ll_yes_no_view;
    private Button btn_yes, btn_no;


    @SuppressWarnings("deprecation")
    public ApiErrorDialog( Context c, int errorCode ) {
        this.context = c;
        this.errorCode = errorCode;
        this.dialog = new Dialog( context );
        this.dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.dialog.setContentView( R.layout.dialog_api_error );
        this.dialog.getWindow( ).setBackgroundDrawableResource( android.R.color.transparent );
        this.dialog.getWindow( ).setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
        this.dialog.getWindow( ).getAttributes( ).windowAnimations = R.style.MyAlertDialogStyle;
        this.dialog.getWindow( ).setGravity( Gravity.CENTER );
        // With cancelable set to false, the back key does not close the dialog. It stays open
        // until dismiss is called, for example from one of the button listeners.
        this.dialog.setCancelable( false );
        initViews( );
    }

    public void setTryAgainButtonListener( View.OnClickListener onClickListener ) {
        btn_try_again.setOnClickListener( onClickListener );
    }

    public void show( ) {
        // Skips showing while the Activity is finishing, because adding a dialog window to an
        // Activity that is going away can fail.
        if( !((Activity) context).isFinishing( ) ) {
            this.dialog.show( );
        }
    }

    public void dismiss( ) {
        this.dialog.dismiss( );
    }

    public void setTitle( String title ) {
        txt_no_title.setText( title );
    }

    public void setSubtitle( String subtitle ) {
        if( subtitle != null ) {
            txt_no_messgae.setText( subtitle );
        } else {
            // Example: built with errorCode 404 and given a null subtitle, the message reads
            // "Error code is 404".
            txt_no_messgae.setText( "Error code is " + errorCode );
        }
    }

    public void setButtonLabel( String buttonLabel ) {
        btn_try_again.setText( buttonLabel );
    }



    private void initViews( ) {
        txt_no_title = this.dialog.findViewById( R.id.txt_no_title );
        txt_no_messgae = this.dialog.findViewById( R.id.txt_no_messgae );
        iv_no_internet_image = this.dialog.findViewById( R.id.iv_no_internet_image );
        btn_try_again = this.dialog.findViewById( R.id.btn_try_again );

        ll_yes_no_view = this.dialog.findViewById( R.id.ll_yes_no_view );
        // Hidden by default, so a new dialog shows only the try-again button until
        // showYesNoView(true) is called.
        ll_yes_no_view.setVisibility( View.GONE );

        btn_no = this.dialog.findViewById( R.id.btn_no );
        btn_yes = this.dialog.findViewById( R.id.btn_yes );
    }

    public void setShakeAnimation( ) {
        CommonClass.shakeAnimation( context, txt_no_title );
        CommonClass.shakeAnimation( context, txt_no_messgae );
        CommonClass.shakeAnimation( context, iv_no_internet_image );

    }


    public void showYesNoView( boolean show ) {
        if( show ) {
            ll_yes_no_view.setVisibility( View.VISIBLE );
            // Only one of the two button areas is visible at a time, so the try-again listener and
            // the yes/no listeners are never on screen together.
            btn_try_again.setVisibility( View.GONE );
        } else {
            ll_yes_no_view.setVisibility( View.GONE );
            btn_try_again.setVisibility( View.VISIBLE );
        }
    }

    public void setYesButtonListener( View.OnClickListener onClickListener ) {
        btn_yes.setOnClickListener( onClickListener );
    }

    public void setNosButtonListener( View.OnClickListener onClickListener ) {
        btn_no.setOnClickListener( onClickListener );
    }

}
