/*
 * Starts a fingerprint check as soon as the screen is created and turns the first callback the
 * system delivers into the screen's result. Each of the three callbacks goes through sendResult,
 * which packs the outcome and a message and finishes the screen. onDestroy then stops the sensor
 * through the shared CancellationSignal.
 */
package com.syrolia.itranscript360.activities;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolia.itranscript360.R;

/**
 * Checks a fingerprint before an upload (request 8500 from RecordingFragment) and answers RESULT_OK
 * with "fingerValid" and a "message" to show when the check failed.
 */
public class FinagerprintActvity extends AppCompatActivity {

    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed and flags are 0, so the check only reports whether an
        // enrolled fingerprint matched.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                sendResult(true, getString(R.string.fingerprint_valid));
            }

            @Override
            public void onAuthenticationFailed() {
                // A single unrecognised touch already ends the screen with fingerValid false.
                sendResult(false, getString(R.string.fingerprint_not_recognized));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                sendResult(false, errString.toString());
            }
        }, null);
    }

    private void sendResult(boolean fingerValid, String message) {
        Intent data = new Intent();
        data.putExtra("fingerValid", fingerValid);
        data.putExtra("message", message);
        // RESULT_OK is set on failure too, so the caller must read fingerValid rather than the
        // result code.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops listening to the sensor once the screen closes, answered or not.
        cancellationSignal.cancel();
        super.onDestroy();
    }
}
