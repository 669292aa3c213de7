package com.syrolia.itranscript360.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Re-broadcasts call-state changes locally under the action "IncomingCall" with an int "state"
 * extra.
 */
public class IncomingCall extends BroadcastReceiver {
	Context mcontext;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener sends through this context, so it holds the one from the latest broadcast.
		this.mcontext=context;

		try {
			TelephonyManager telephony = (TelephonyManager) 
					context.getSystemService(Context.TELEPHONY_SERVICE);
			// Each broadcast registers a fresh listener, so several listeners can each report the
			// same state change. Failures here are swallowed.
			telephony.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
		}
	}

	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Intent incomingCall = new Intent("IncomingCall");
			incomingCall.putExtra("state", state);
			// The state is passed on unchanged, one of the TelephonyManager CALL_STATE_* values.
			LocalBroadcastManager.getInstance(mcontext).sendBroadcast(incomingCall);
		}
	}
}
