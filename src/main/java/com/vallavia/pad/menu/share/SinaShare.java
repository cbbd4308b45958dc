/*
 * Lets the user share the edited text and a bundled image to Sina Weibo. onCreate reads the saved
 * token, starts SSO authorization when the token is empty, creates and registers the Weibo API,
 * and may send at once. reqMsg chooses between authorizing and reqMultiMsg, which builds and sends
 * the message. The Weibo client's reply comes back through onNewIntent to onResponse, and SSO
 * results come back through onActivityResult to AuthDialogListener.
 */
package com.vallavia.pad.menu.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;

import com.vallavia.comm.CNCommon;
import com.vallavia.pad.R;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaShare extends Activity implements IWeiboHandler.Response {
	public static Handler sina_handler;

    public static final String TAG = "sinasdk";

    /** 微博微博分享接口实例 */
    IWeiboAPI weiboAPI = null;

    ImageView sina_img;
    EditText sina_txt;    
    CheckBox mTextCb;
    CheckBox mImageCb;
    TextView sina_title;
    Button sharedBtn;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		CNCommon.ScreenBrightSetting(this);
		setContentView(R.layout.sinashare);	
		
		// mWeibo must exist before any SsoHandler is built, because both onCreate and reqMsg pass
		// it in.
		mWeibo = Weibo.getInstance(ConstantS.APP_SINA_KEY, ConstantS.REDIRECT_URL,
				ConstantS.SCOPE);
		// An empty token string means no saved authorization, and mSsoHandler is created only in
		// that case.
		accessToken=AccessTokenKeeper.readAccessToken(this);
        if(accessToken.getToken().equals("")){
    		mSsoHandler = new SsoHandler(SinaShare.this, mWeibo);
    		mSsoHandler.authorize(new AuthDialogListener(),null);
        }
        initViews();
        
		// 创建微博分享接口实例
        weiboAPI = WeiboSDK.createWeiboAPI(this, ConstantS.APP_SINA_KEY);
		
        // Handles the case where this activity was started with a reply from the Weibo client.
        weiboAPI.responseListener(getIntent(), this);
        
        // 将应用的appId注册到微博
        weiboAPI.registerApp();
        
        // Sends at once when a token was already saved or the client supports the share API. With
        // an empty token and an unsupported client, it waits for authorization instead.
        if (mSsoHandler == null || weiboAPI.isWeiboAppSupportAPI()) {
            reqMsg(true,true);
        }
	}
    
    /**
     * 初始化界面
     */
    private void initViews() {  
    	sina_title=(TextView) findViewById(R.id.share_title);
    	sina_title.setText("新浪微博分享");
    	sina_txt=(EditText) findViewById(R.id.sina_txt);
    	sina_txt.setText("分享至新浪微博#");
    	sina_img=(ImageView) findViewById(R.id.sina_img);
    	sharedBtn = (Button)findViewById(R.id.sharedBtn);
    	sharedBtn.setOnClickListener(new View.OnClickListener() {             
			public void onClick(View v) {
				reqMsg(true,true);
			}                
		});
    }
    
    @Override
    public void finish() {   
    	super.finish();
    }
    
    private Weibo mWeibo;
	/**
	 * Static, so the last token read or granted outlives this instance; reqMsg overwrites it on
	 * every call.
	 */
	public static Oauth2AccessToken accessToken;
	/**
	 * Non-null only after an authorization was started; onActivityResult forwards results only
	 * then.
	 */
	private SsoHandler mSsoHandler;

    /**
     * 未授权且微博客户端不支持分享接口时先进行SSO授权，否则发送分享请求。
     *
     * @param hasText    分享的内容是否有文本
     * @param hasImage   分享的内容是否有图片
     */
    private void reqMsg(boolean hasText, boolean hasImage){
    	// 注册应用到微博客户端
    	weiboAPI.registerApp();
    	
    	// The token is re-read on every call, so a token saved by AuthDialogListener is picked up.
    	accessToken=AccessTokenKeeper.readAccessToken(this);
    	// Authorizes only when the client lacks API support and there is no token; in every other
    	// case it sends.
    	if (!weiboAPI.isWeiboAppSupportAPI() && accessToken.getToken().equals("")) {
    		mSsoHandler = new SsoHandler(SinaShare.this, mWeibo);
    		mSsoHandler.authorize(new AuthDialogListener(),null);    		
    	}else{
            reqMultiMsg(hasText, hasImage);     		
    	}	        	
    }
    
    /**
     * On a "code" result it retries reqMsg. On a token result it saves the token and closes
     * without sending, and if the session is invalid nothing happens and the activity stays open.
     * Errors, cancel and exceptions all show a toast and finish.
     */
    class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String code = values.getString("code");

			if (code != null) {
				Toast.makeText(SinaShare.this,"认证code成功", Toast.LENGTH_SHORT)
						.show();
				
				reqMsg(true,true);
			} else {
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				
				accessToken = new Oauth2AccessToken(token, expires_in);

				if (accessToken.isSessionValid()) {
					String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
							.format(new Date(accessToken
									.getExpiresTime()));
					AccessTokenKeeper.keepAccessToken(SinaShare.this, accessToken);
					Toast.makeText(SinaShare.this,"认证成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
            finish();
            
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
            finish();
            
		}

	}
    
    /**
     * The image comes from shareimg.jpg under CNMKAPImgr.mStrAbsolutePathassets. If the file
     * decodes to null or is recycled, the method returns without sending anything, even the text.
     * The text is read from the edit box at send time.
     */
    private void reqMultiMsg(boolean hasText, boolean hasImage) {
    	
		String file=CNMKAPImgr.mStrAbsolutePathassets+"shareimg.jpg";
		Bitmap bmp= BitmapFactory.decodeFile(file);
		if(bmp==null||bmp.isRecycled()){  
			 return;   
		}
		
		 WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
		    TextObject textObject = new TextObject();
		    textObject.text = sina_txt.getText().toString();
		    weiboMessage.textObject = textObject;
		}
		if (hasImage) {
		    ImageObject imageObject = new ImageObject();
		    imageObject.setImageObject(bmp);
		    weiboMessage.imageObject = imageObject;
		}
		// 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		       
		weiboAPI.sendRequest(this, request);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than 0, 1 and 2 fall through with no action, and the activity stays open.
        switch (baseResp.errCode) {
        case 0: // 成功
            Toast.makeText(this, "成功！！", Toast.LENGTH_LONG).show();
            finish();
            break;
        case 1: // 取消
            Toast.makeText(this, "用户取消！！", Toast.LENGTH_LONG).show();
            finish();
            break;
        case 2: // 失败
            // On failure, the Weibo client is opened before this activity closes.
            weiboAPI.startWeibo();
            finish();
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微博客户端返回的数据
        setIntent(intent);
        // setIntent runs first, so getIntent returns this newest reply.
        weiboAPI.responseListener(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
        // SSO 授权回调
        if (mSsoHandler != null) {
        	mSsoHandler.authorizeCallBack(requestCode, resultCode, data);       
        }
    }
}
