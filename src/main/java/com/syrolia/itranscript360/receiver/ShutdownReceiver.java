/*
 * Turns any broadcast it receives into a local "shutdown" broadcast for in-app listeners
 * registered with LocalBroadcastManager, without inspecting the incoming intent.
 */
package com.syrolia.itranscript360.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ShutdownReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Intent closeActivities = new Intent("shutdown");
		LocalBroadcastManager.getInstance(context).sendBroadcast(closeActivities);
	}
}
