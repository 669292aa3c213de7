/*
 * Gathers app-wide helpers: a network check, a progress dialog, screenshot capture shared through
 * a send chooser, the choice of API base URL, preference key names and small view helpers. The
 * network check, animations and key constants are static, while the progress dialog, screenshot,
 * URL and keyboard helpers are instance methods. showProgressDialog and cancelProgressDialog share
 * this object's dialog field, so both must be called on the same CommonClass instance. saveBitmap
 * reads the static contextComman, which only the constructor sets, so a CommonClass must exist
 * before a screenshot is saved.
 */
package com.syrolia.itranscript360.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.session.Memory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings( {"FieldCanBeLocal", "unused"})
public class CommonClass {
    //Variables
    private Dialog dialog = null;

    public static int MIN_MEMORY_LIMIT = 100;


    // Static, so all instances share it. The most recently constructed CommonClass decides which
    // Context saveBitmap passes to FileProvider.
    public static Context contextComman;


    public CommonClass(Context contexComman) {
        // Writes the class-wide Context through the instance, replacing whatever an earlier
        // instance stored.
        this.contextComman = contexComman;
    }


// Network status checking

    public static boolean isNetAvailable( Context context ) {
        // Becomes true as soon as any reported network is in the CONNECTED state. A missing
        // ConnectivityManager or a null network list leaves it false.
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if( connec != null ) {
            final NetworkInfo[ ] allNetworkInfo = connec.getAllNetworkInfo( );
            if( allNetworkInfo != null ) {
                for( int i = 0; i < allNetworkInfo.length; i++ ) {
                    if( allNetworkInfo[ i ].getState( ) == NetworkInfo.State.CONNECTED ) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }


    public void showProgressDialog( final String title, final Activity activityShowProgressDialg ) {
        try {
            // The dialog work is posted to the UI thread, so this method may be called from a
            // background thread.
            activityShowProgressDialg.runOnUiThread( new Runnable( ) {
                @Override
                public void run( ) {
                    try {
                        // Each call stores a new Dialog in the field. cancelProgressDialog
                        // dismisses only the one the field holds at that moment.
                        dialog = new Dialog( activityShowProgressDialg );
                        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                        dialog.setContentView( R.layout.dialog_progress_bar );
                        dialog.getWindow( ).setBackgroundDrawableResource( android.R.color.transparent );
                        dialog.getWindow( ).setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT );
                        dialog.getWindow( ).getAttributes( ).windowAnimations = R.style.MyAlertDialogStyle;
                        dialog.getWindow( ).setGravity( Gravity.CENTER );
                        // The user can close this dialog with back or an outside touch. In that
                        // case the field stays set but is no longer showing.
                        dialog.setCanceledOnTouchOutside( true );
                        dialog.setCancelable( true );
                        dialog.show( );
                        dialog.show( );
                    } catch( NullPointerException e ) {
                    }
                }
            } );
        } catch( Exception e ) {
        }
    }


    public void cancelProgressDialog( Activity activityCancelProgressDialog ) {
        try {
            activityCancelProgressDialog.runOnUiThread( new Runnable( ) {
                @Override
                public void run( ) {
                    try {
                        // The isShowing check turns a second cancel, or a cancel after the user
                        // closed the dialog, into a no-op. Clearing the field means a later cancel
                        // finds null.
                        if( dialog != null && dialog.isShowing( ) ) {
                            dialog.dismiss( );
                            dialog = null;
                        }
                    } catch( Exception e ) {
                    }


                }
            } );

        } catch( Exception e ) {
        }
    }


    // -----------------Scren shot takking operations---------
    public void ScreenShotOperationFinalFrameLayout( Activity activityMainScreenShot, FrameLayout fl_ScreenShot, ImageView img_screen_shot ) {
        try {

            // The given image view is hidden so it is left out of the capture. The success path
            // and both catch blocks make it visible again.
            img_screen_shot.setVisibility( View.GONE );
            // Only a request to collect garbage before the large bitmap allocations; the runtime
            // may ignore it.
            System.gc( );
            fl_ScreenShot.setDrawingCacheEnabled( true );
            fl_ScreenShot.buildDrawingCache( true );
            Bitmap bitmap = Bitmap.createBitmap( fl_ScreenShot.getDrawingCache( ) );
            Bitmap b = Bitmap.createBitmap( bitmap );
            ByteArrayOutputStream bytes = new ByteArrayOutputStream( );
            b.compress( Bitmap.CompressFormat.JPEG, 100, bytes );
            // Writes the JPEG to shared storage and returns a content Uri. An IOException there
            // arrives as an IllegalStateException and ends in the failure toast below.
            Uri uri1 = saveBitmap( b );
            img_screen_shot.setVisibility( View.VISIBLE );
            // A mail draft with the screenshot attached; SENDTO's mailto form carries no attachment.
            Intent share = new Intent( Intent.ACTION_SEND );
            share.setType( "image/jpeg" );
            share.putExtra( Intent.EXTRA_EMAIL, new String[]{ "support@feedback.example" } );
            // The mail body lists the device manufacturer, model, SDK level and release name, one
            // per line.
            String message1 = "===== Phone Details =====" + " \n Manufacturer: " + Build.MANUFACTURER + " \n Model: " + Build.MODEL + " \n Version: " + Build.VERSION.SDK_INT + " \n VersionRelease: " + Build.VERSION.RELEASE;
            share.putExtra( Intent.EXTRA_SUBJECT, "iTranscript360 app feedback" );
            share.putExtra( Intent.EXTRA_TEXT, message1 );
            share.putExtra( Intent.EXTRA_STREAM, uri1 );
            // The chooser offers every app that accepts an image/jpeg send, not only mail clients.
            activityMainScreenShot.startActivity( Intent.createChooser( share, "Share Feedback" ) );
        } catch( OutOfMemoryError ex ) {
            Log.e( "screen shot memory", ex.getMessage( ) );
            Toast.makeText( activityMainScreenShot, "Unable to take screen shot ! Try again later", Toast.LENGTH_LONG ).show( );
            img_screen_shot.setVisibility( View.VISIBLE );

        } catch( Exception ex ) {
            Log.e( "screen shot", ex.getMessage( ) );
            Toast.makeText( activityMainScreenShot, "Unable to take screen shot !  Try again later", Toast.LENGTH_LONG ).show( );
            img_screen_shot.setVisibility( View.VISIBLE );
        }
    }

    // Same capture-and-share steps as the FrameLayout version, for a ConstraintLayout root.
    public void ScreenShotOperationFinalConstraintLayoutlayout( Activity activityMainScreenShot, ConstraintLayout fl_ScreenShot, ImageView img_screen_shot ) {
        try {

            // Kept out of the capture as in the FrameLayout version, and shown again on every exit
            // path.
            img_screen_shot.setVisibility( View.GONE );
            System.gc( );
            fl_ScreenShot.setDrawingCacheEnabled( true );
            fl_ScreenShot.buildDrawingCache( true );
            Bitmap bitmap = Bitmap.createBitmap( fl_ScreenShot.getDrawingCache( ) );
            Bitmap b = Bitmap.createBitmap( bitmap );
            ByteArrayOutputStream bytes = new ByteArrayOutputStream( );
            b.compress( Bitmap.CompressFormat.JPEG, 100, bytes );
            Uri uri1 = saveBitmap( b );
            img_screen_shot.setVisibility( View.VISIBLE );
            // A mail draft with the screenshot attached; SENDTO's mailto form carries no attachment.
            Intent share = new Intent( Intent.ACTION_SEND );
            share.setType( "image/jpeg" );
            share.putExtra( Intent.EXTRA_EMAIL, new String[]{ "support@feedback.example" } );
            String message1 = "===== Phone Details =====" + " \n Manufacturer: " + Build.MANUFACTURER + " \n Model: " + Build.MODEL + " \n Version: " + Build.VERSION.SDK_INT + " \n VersionRelease: " + Build.VERSION.RELEASE + " \n App Version: ";
            share.putExtra( Intent.EXTRA_SUBJECT, "iTrancript360 app feedback" );
            share.putExtra( Intent.EXTRA_TEXT, message1 );
            share.putExtra( Intent.EXTRA_STREAM, uri1 );
            activityMainScreenShot.startActivity( Intent.createChooser( share, "Share Feedback" ) );
        } catch( OutOfMemoryError ex ) {
            Log.e( "screen shot memory", ex.getMessage( ) );
            Toast.makeText( activityMainScreenShot, "Unable to take screen shot ! Try again later", Toast.LENGTH_LONG ).show( );
            img_screen_shot.setVisibility( View.VISIBLE );

        } catch( Exception ex ) {
            Log.e( "screen shot", ex.getMessage( ) );
            Toast.makeText( activityMainScreenShot, "Unable to take screen shot !  Try again later", Toast.LENGTH_LONG ).show( );
            img_screen_shot.setVisibility( View.VISIBLE );
        }
    }

    public Uri saveBitmap( Bitmap bitmap ) {
        // A fixed file name, so each capture replaces the previous file instead of adding a new
        // one.
        String path = Environment.getExternalStorageDirectory( ) + File.separator + "Pictures/screenshot.png";
        File imageFile = new File( path );
        if( imageFile.exists( ) ) {
            imageFile.delete( );
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream( imageFile );
            int quality = 100;
            // 100 is the highest quality value that Bitmap.compress accepts.
            bitmap.compress( Bitmap.CompressFormat.JPEG, quality, outputStream );
            outputStream.flush( );
            outputStream.close( );
        } catch( IOException ex ) {
            // The caller's catch tells the user the screenshot failed, so no missing file is sent.
            throw new IllegalStateException( ex );
        }
        // A content Uri, so the mail app can read the file through the provider.
        return FileProvider.getUriForFile( contextComman, "com.syrolia.itranscript360.provider", imageFile );
    }

    // ---------------screen shot operations end------------------

    public String apiBaseURLFind( Context applicationContext ) {
        // The saved country picks the regional server. When no country has been stored, the empty
        // default is used.
        String countryName = new Memory( applicationContext ).getStringKeyValue( Parameters.SET_DEFAULT_COUNTRY_NAME, "" );
        String apiURL;
        // The system property "itranscript360.api.url", when set, points the app at another server.
        if( System.getProperty( "itranscript360.api.url" ) != null ) {
            // The override is checked first, so it wins over any stored country.
            apiURL = System.getProperty( "itranscript360.api.url" );
        } else if( countryName.equalsIgnoreCase( "Australia" ) ) {
            // Matching ignores case, so a stored "australia" also selects this host.
            apiURL = "https://au.service.example/mobi360/api/";
        } else if( countryName.equalsIgnoreCase( "United Kingdom" ) ) {
            apiURL = "https://uk.service.example/mobi360/api/";
        } else {
            // Any other country name, including the empty default, falls back to the main host.
            apiURL = "https://www.service.example/mobi360/api/";
        }
        return apiURL;
    }

    // Key names for the preference file named by ITRANSCRIPT_360_PERF_KEY. Values are looked up by
    // these strings, so renaming a key leaves values saved under the old name unread.
    public abstract static class Parameters {
        // shared preferences key
        public static final String ITRANSCRIPT_360_PERF_KEY = "itranscript360_preferences"; // shared prefferance file name
        public static final String USER_ID_KEY = "userId";
        public static final String USER_TYPE_KEY = "userType";
        public static final String FIRST_NAME_KEY = "first_name";
        public static final String FULL_NAME_KEY = "fullName";
        public static final String LAST_NAME_KEY = "last_name";
        public static final String EMAIL_KEY = "email";
        public static final String PASSWORD_KEY = "password";
        public static final String ACCESS_TOKEN_KEY = "access_token";
        public static final String EXPIRES_IN_KEY = "expires_in";
        public static final String IS_FIRST_TIME_KEY = "isFirstTime";
        public static final String IS_LOGIN_KEY = "isLogin";
        public static final String IS_REGISTER_KEY = "isRegister";
        public static final String IS_EDIT_DOC_KEY = "isEditDoc";
        public static final String IS_COMPLETED_KEY = "isCompleteProfile";
        public static final String LAST_LOGIN_DATE_TIME_KEY = "last_login_date_time";
        public static final String CONTRACTUAL_TYPE_USER_KEY = "Contract";
        public static final String INDIVIDUAL_TYPE_USER_KEY = "Individual";
        public static final String TOUCH_ENABLE_ID = "touch_enable_id";
        /**
         * Unlike most keys here this one is not final, so other code can reassign it.
         */
        public static String SET_DEFAULT_COUNTRY_NAME = "defaultCountryName";
        public static String SET_DEFAULT_TAT = "defaultTAT";

        public static String SORTING_OPTION = "sorting_option";

        // rating dialog feature
        public static final String PREF_LAUNCH_COUNT = "pref_launch_count";
        public static final String PREF_APP_RATE = "pref_app_rate";


        public static String FILE_SETTING_OPTION = "never";


    }


    // Fixed user-facing text shared across screens, such as the progress wait message.
    public static abstract class ErrorMessage {
        public static final String Please_Wait_Title = "Please wait...";
    }

    public static void bounceAnimation( Context ctx, View layout ) {
        // Loads the animation resource on each call and starts it on the given view right away.
        Animation bounce = AnimationUtils.loadAnimation( ctx, R.anim.bounce );
        layout.startAnimation( bounce );
    }

    public static void shakeAnimation( Context ctx, View layout ) {
        Animation shake = AnimationUtils.loadAnimation( ctx, R.anim.shake );
        layout.startAnimation( shake );
    }

    // hide keyboard
    public void hideSoftKeyboard( Context context, EditText checkEdt ) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService( Activity.INPUT_METHOD_SERVICE );
        // The EditText's window token identifies the window whose soft keyboard is hidden.
        imm.hideSoftInputFromWindow( checkEdt.getWindowToken( ), 0 );
    }

    public Date getTimeStampToDate( String timeStamp ) {
        // The input must be whole seconds written as decimal text. Non-numeric text throws
        // NumberFormatException, which is raised before the try block below and so is not caught.
        long unixSeconds = Long.parseLong( timeStamp );
        // Example: "90" seconds becomes 90000 ms. Multiplying by a long keeps large second counts
        // exact.
        Date date = new Date( unixSeconds * 1000L ); // *1000 is to convert seconds
        // to milliseconds

        try {
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            return date;

        } catch( Exception ex ) {
            return null;
        }
    }
}
