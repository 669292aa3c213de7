/*
 * Shows a long toast, reads the current charge from the sticky battery-changed intent, and sends
 * it as a whole-number percentage string in a local "BatteryLow" broadcast for in-app listeners.
 */
package com.syrolia.itranscript360.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BatteryLevelReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		Toast.makeText(context, "Battery's dying!!", Toast.LENGTH_LONG).show();
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Casting level to float keeps the division fractional: level 15 on scale 100 gives 0.15,
		// then 15, sent as "15".
		float batteryPct = (float)level/scale;
		int result = (int) (batteryPct*100);
		String resultStr = String.valueOf(result);

		Intent batteryLow = new Intent("BatteryLow");
		batteryLow.putExtra("batteryPct", resultStr);
		LocalBroadcastManager.getInstance(context).sendBroadcast(batteryLow);
	}
}
