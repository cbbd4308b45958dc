/*
 * Handles a broadcast by reading the bundle extra under the key HandlerUtils.SHAREACTION and, when
 * present, its shareinfo entry.
 */
package com.vallavia.pad.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallavia.comm.ShareInfo;

public class ShareReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getBundleExtra("HandlerUtils.SHAREACTION");
		if(bundle!=null)
		{
			// Throws ClassCastException if the entry is another Serializable type.
			ShareInfo info = (ShareInfo) bundle.getSerializable("shareinfo");
		}
	}

}
