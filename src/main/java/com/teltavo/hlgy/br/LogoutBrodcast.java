/*
 * Any broadcast this receiver gets opens LogoutAct; the intent's contents are never read.
 */
package com.teltavo.hlgy.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltavo.hlgy.ui.activity.LogoutAct;

public class LogoutBrodcast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Intent in=new Intent();
        in.setClass(context, LogoutAct.class);
        // A receiver's context is not an Activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
	}
}
