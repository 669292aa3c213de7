/*
 * Stand-in for a payment service's card checkout, which can't be had here; built into the app. It
 * answers at once and unpaid: RESULT_OK without a "token", so RecordingFragment shows its error
 * dialog and nothing is uploaded. Only code among the tests sets it to paid; then it answers a
 * "token" (the charge id) and a "desc".
 */
package com.syrolia.itranscript360.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Set by tests alone.
     */
    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (paid) {
            data.putExtra("token", "ch_stand_in_" + System.currentTimeMillis());
            data.putExtra("desc", "Paid $" + getIntent().getDoubleExtra("amount", 0));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
