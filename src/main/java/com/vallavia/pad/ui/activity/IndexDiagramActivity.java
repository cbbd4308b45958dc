/*
 * Shows one traffic index diagram as a zoomable image and lets the user share its URL to Sina
 * Weibo, WeChat friends, WeChat Moments or QQ through ShareSDK. The launching intent decides the
 * title and image URL, and Picasso loads that URL into a PhotoView-wrapped ImageView. The share
 * button wires a ShareDialog whose item click picks a platform by its label text. ShareSDK results
 * come back through the PlatformActionListener methods, which turn each outcome into a numbered
 * message for the handler that shows a toast.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.ShareDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IndexDiagramActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.img_index)
    ImageView imgIndex;
    /**
     * Adds pinch-zoom to imgIndex; update() must be called whenever the image's drawable changes,
     * or the zoom matrix keeps the old bounds.
     */
    private PhotoViewAttacher mAttacher;
    /**
     * Starts as an empty string but is overwritten by getTitleData from the intent extra, which
     * may leave it null.
     */
    private String imgUrl="";
    private String imgText;
    private ShareDialog mShareDialog;
    /**
     * Upscales the bitmap to the view's width, keeping its aspect ratio, e.g. a 540x300 source in
     * a 1080-wide view gives ratio 2.0 and a 1080x600 result.
     */
    Transformation mTransformation = new Transformation() {
        @Override public Bitmap transform(Bitmap source) {
            int targetWidth = imgIndex.getWidth();

            // Only images narrower than the view are scaled; wider ones keep their own size and
            // PhotoView fits them.
            if (source.getWidth()<targetWidth) {
                double aspectRatio = (double) targetWidth / (double)source.getWidth();
                int targetHeight = (int)(source.getHeight() * aspectRatio);
                // A zero size would make createScaledBitmap throw, so the source is returned
                // unchanged instead.
                if (targetHeight == 0 || targetWidth==0) {
                    return source;
                }
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso requires the input to be recycled when a new bitmap is returned, and it
                // must not be recycled when the same one comes back.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            }else
                return source;
        }

        // A fixed key, so Picasso's cache treats every use of this transformation as identical
        // regardless of view width.
        @Override public String key() {
            return "transformation";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_diagram);
        // Binding must happen before initView, because it reads every bound view.
        ButterKnife.bind(this);
        hideToolBar();
        initView();
    }

    private void initView() {
        // getTitleData also sets imgUrl, so it has to run before the Picasso load below reads that
        // field.
        txtTitle.setText(getTitleData());
        btnBack.setVisibility(View.VISIBLE);
        btnShare.setVisibility(View.VISIBLE);
        mAttacher = new PhotoViewAttacher(imgIndex);
        // 指数图地址尚未取到时为空串，Picasso不接受空路径，此时不加载
        Picasso.with(this).load(TextUtils.isEmpty(imgUrl) ? null : imgUrl).
                transform(mTransformation).
                noPlaceholder().
                into(imgIndex, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Refreshes the attacher once the downloaded bitmap is in place, so
                        // zooming matches the new image.
                        mAttacher.update();
                    }

                    @Override
                    public void onError() {
                    }
                });
        mAttacher.update();
    }

    @OnClick({R.id.btn_back, R.id.btn_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                // Builds a new dialog on each tap; both the cancel button and a chosen item
                // dismiss it.
                mShareDialog = new ShareDialog(this);
                mShareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShareDialog.dismiss();
                    }
                });
                mShareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        onShare(parent, position);
                        mShareDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void onShare(AdapterView<?> parent, int position) {
        // Each dialog item is a map whose "ItemText" label picks the platform; a label that
        // matches no branch shares nothing.
        HashMap<String, Object> item = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        // Labels are compared exactly, including their leading and trailing spaces; the Moments
        // label has none.
        if(item.get("ItemText").equals(" 新浪微博 ")){
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(imgUrl);
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(this); // 设置分享事件回调
            //执行图文分享
            weibo.share(sp);
        }else if(  item.get("ItemText").equals(" 微信好友 ")){
            final Platform.ShareParams sp = new Platform.ShareParams();
            // The WeChat branches request an image-only share, while the Weibo and QQ branches set
            // only the image URL.
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(imgUrl);
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            wx.setPlatformActionListener(this); // 设置分享事件回调
            //执行图文分享
            wx.share(sp);

        }  else if( item.get("ItemText").equals("微信朋友圈") ){
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(imgUrl);
            Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
            circle.setPlatformActionListener(this); // 设置分享事件回调
            //执行图文分享
            circle.share(sp);

        }  else if( item.get("ItemText").equals(" QQ好友 ")){
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(imgUrl);
            Platform q = ShareSDK.getPlatform(QQ.NAME);
            q.setPlatformActionListener(this); // 设置分享事件回调
            //执行图文分享
            q.share(sp);

        }

    }

    private String getTitleData() {
        // A missing extra defaults to 0, which selects the expressway diagram.
        int i = getIntent().getIntExtra("indexNum", 0);
        switch (i) {
            case 0:
                imgUrl = getIntent().getStringExtra("indexDiagramURL");
                imgText = "快速路交通指数图";
                return imgText;
            case 1:
                imgUrl = getIntent().getStringExtra("indexDiagramURL");
                imgText = "地面道路交通指数图";
                return imgText;
        }
        // Any other index leaves imgUrl and imgText unchanged and gives an empty title.
        return "";
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Points are requested only for a logged-in user, on each successful share, with 2 as the
        // amount and 5 as the type.
        if (SHTrafficApp.getInstance().isLogin())
        {
            addPoint(SHTrafficApp.getInstance().getUser_2().userid,
                    2,
                    5,
                    System.currentTimeMillis());
        }
        // Maps the platform to a handler code: 1 Weibo, 2 WeChat, 4 Moments, 3 QQ.
        if (platform.getName().equals(SinaWeibo.NAME)) // 判断成功的平台是不是新浪微博
        {
            handler.sendEmptyMessage(1);
        }
        else if (platform.getName().equals(Wechat.NAME))
        {
            handler.sendEmptyMessage(2);

        }else if (platform.getName().equals(WechatMoments.NAME))
        {
            handler.sendEmptyMessage(4);

        }else if (platform.getName().equals(QQ.NAME))
        {
            handler.sendEmptyMessage(3);

        }
    }
    /**
     * Builds a RequestAddPoint from the amount, type and timestamp and sends it through ApiClient.
     */
    public void addPoint(int userid,int addpoint,int type,long datetime)
    {
        RequestAddPoint point = new RequestAddPoint();
        point.setAddpoint(addpoint);
        point.setType(type);
        point.setDatetime(datetime);

        // Both the success and error responses are ignored, so a failed request is silent to the
        // user.
        ApiClient.addPoint(point, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Code 6 makes the handler show its fixed failure toast.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Code 5 makes the handler show the cancel toast.
        handler.sendEmptyMessage(5);
    }

    /**
     * Created with the no-argument constructor during the activity's construction, so it runs on
     * the main looper and can show toasts even when the share callbacks arrive on another thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Codes 1 to 4 are per-platform success messages, 5 is cancel and 6 is failure;
            // unknown codes do nothing.
            switch (msg.what)
            {
                case 1:
                    Toast.makeText(IndexDiagramActivity.this, "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(IndexDiagramActivity.this, "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(IndexDiagramActivity.this, "QQ分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(IndexDiagramActivity.this, "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(IndexDiagramActivity.this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(IndexDiagramActivity.this, "分享失败", Toast.LENGTH_LONG).show();
                    break;

            }
        }
    };
}
