/*
 * Stand-in for the outside audio library's Sound class, which no package registry serves. Only the
 * member the app calls is here.
 */
package com.github.obbelio.audiolibrary.app;

import android.content.Context;

public class Sound {

    /**
     * The rate the recorder records at, so a length in samples divided by it gives seconds. Fixed
     * at 44100, the rate the app's own lists assume (they scale milliseconds by 44.1); nothing in
     * the app sets another.
     */
    public static int getSampleRate(Context context) {
        return 44100;
    }
}
