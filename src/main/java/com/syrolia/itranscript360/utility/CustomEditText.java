/*
 * An EditText that passes each key event arriving before the input method, such as back while the
 * keyboard is open, to an optional listener. It never consumes the event, so the keyboard and back
 * handling still run as usual.
 */
package com.syrolia.itranscript360.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Create a custom EditText to override default back press listener . To use keyboard hide event
 */
public class CustomEditText extends AppCompatEditText {

    private KeyImeChange keyImeChangeListener;

    public void setKeyImeChangeListener( KeyImeChange listener ) {
        keyImeChangeListener = listener;
    }

    public CustomEditText( Context context, AttributeSet attrs ) {
        // The AttributeSet constructor is the one used when this view is inflated from a layout.
        super( context, attrs );
    }

    @Override
    public boolean onKeyPreIme( int keyCode, KeyEvent event ) {
        if( keyImeChangeListener != null )
            keyImeChangeListener.onKeyIme( keyCode, event );

        // Returning false lets the input method and the view handle the key normally.
        return false;
    }

    public interface KeyImeChange {
        void onKeyIme( int keyCode, KeyEvent event );
    }
}
