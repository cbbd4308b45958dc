/*
 * Handles requests that WeChat forwards through the ShareSDK handler activity: a message request
 * relaunches this app via its own launch intent, and a show-message request carrying a
 * WXAppExtendObject shows that object's extInfo as a short toast; null messages and other media
 * types are ignored.
 */
package com.vallavia.pad.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WXEntryActivity extends WechatHandlerActivity {

        @Override
        public void onGetMessageFromWXReq(WXMediaMessage msg) {
            if (msg != null){
                Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(iLaunchMyself);
            }
        }

        @Override
        public void onShowMessageFromWXReq(WXMediaMessage msg) {
            if (msg != null && msg.mediaObject != null
                    && (msg.mediaObject instanceof WXAppExtendObject)){
                WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
                Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
            }
        }
}
