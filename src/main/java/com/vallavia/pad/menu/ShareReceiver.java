/*
 * Receives a broadcast and, when it carries a bundle under the extra "HandlerUtils.SHAREACTION",
 * reads the serialized ShareInfo stored in it under "shareinfo".
 */
package com.vallavia.pad.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallavia.comm.ShareInfo;

public class ShareReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getBundleExtra("HandlerUtils.SHAREACTION");
		if(null != bundle)
		{
			ShareInfo shareInfo = (ShareInfo)bundle.getSerializable("shareinfo");
		}
	}

}
