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
	static Context mcontext;
	// One listener for the process: a later broadcast finds it registered and adds no other.
	private static MyPhoneStateListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener sends through this context, so it holds the one from the latest broadcast.
		this.mcontext=context;

		try {
			TelephonyManager telephony = (TelephonyManager) 
					context.getSystemService(Context.TELEPHONY_SERVICE);
			// The first broadcast registers the listener, which then reports each state change
			// once. Failures here are swallowed.
			if (listener == null) {
				MyPhoneStateListener first = new MyPhoneStateListener();
				telephony.listen(first, PhoneStateListener.LISTEN_CALL_STATE);
				listener = first;
			}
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
