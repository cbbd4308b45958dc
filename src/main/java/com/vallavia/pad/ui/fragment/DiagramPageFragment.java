/*
 * Shows a swipeable pager of road diagrams. The first entry comes from HomeSimpleImageContent and
 * the rest are followed roads read from the local database; each page gets an asset bitmap, a name
 * and a dot indicator. Changing page updates the dots, shows the clock button only on the first
 * page, and asks the presenter for that page's image, which comes back through updateSimpleImg and
 * is loaded with Picasso. Tapping a page opens a DiagramDialog whose items start a ShareSDK image
 * share, and share callbacks post codes to a Handler that shows toasts. setPresenter must run
 * before the view is shown, because lifecycle and event methods use mPresenter without null
 * checks.
 */
package com.vallavia.pad.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.DiagramManager;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.base.HomeSimpleImageContent;
import com.vallavia.pad.bean.Diagram;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.HomeSimpleImgContract;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.Urls;
import com.vallavia.pad.ui.DiagramDialog;
import com.vallavia.pad.ui.adapter.DiagramViewPagerAdapter;
import com.vallavia.pad.ui.widget.AutoScrollTextView;
import com.vallavia.util.BaseUtil;
import com.vallavia.parse.MyLog;
import com.dalong.marqueeview.MarqueeView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Function: viewpager fragment
 *
 */
public class DiagramPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeSimpleImgContract.View, PlatformActionListener {
    /**
     * Log tag passed to MyLog when reading an asset image fails.
     */
    private final String tag = "DiagramPageFragment";
    /**
     * Page index into views and mHomeSimpleImgList, reduced modulo views.size() on page change;
     * selector, getSimpleImage, setCurImageViewBitmap and updateSimpleImg all read it.
     */
    private int curPosition;
    /**
     * Page views and their indicator dots are parallel lists with one entry per diagram, rebuilt
     * together by initViewPager.
     */
    private List<View> views;
    private List<ImageView> dotIvs;
    @BindView(R.id.img_dot)
    LinearLayout imgDot;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.tx_simple_img_time)
    TextView mSimpleImgTimeTx;                // 缩略图建议革新时间
    @BindView(R.id.mMarqueeView)
    MarqueeView mMarqueeView;             // 跑马灯
    @BindView(R.id.astv)
    public AutoScrollTextView astv;             // 语音文字
    @BindView(R.id.btn_diagram_clock)
    public ImageButton btnDiagramClock;    //模拟时钟
    private Context mContext;
    private Bitmap curBmp = null;
    private DiagramViewPagerAdapter vpAdapter;
    private Activity mActivity;
    private int downID = -1;
    private boolean isEnableVoice = true;       // 是否启用了语音
    /**
     * selector shows the clock button on page 0 only while this is true; other pages always hide
     * it.
     */
    public boolean isClockVisible = true;       //模拟时钟是否显示
    /**
     * Filled in when a page is tapped; onShare reads imgUrl, so a share always uses the last
     * tapped page's image.
     */
    private String imgTitle, imgText, imgUrl;
    private View rootView;
    // 为true时不改变语音文字的显示状态
    public boolean isShow = false;
    // 用于显示时钟碎片布局：本碎片所在的管理器，DiagramClockFragment在其中按标签找回本碎片
    private FragmentManager fragmentManager;
    // 显示的图片信息
    private List<Diagram> mHomeSimpleImgList;
    private HomeSimpleImgContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHTrafficApp app = (SHTrafficApp) getActivity().getApplication();
        // Cached here because onCreate runs before onCreateView, and initViewPager needs the
        // context and activity for inflation and sizing.
        mContext = getContext();
        mActivity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diagram_page, container, false);
        // Binding must come before initViewPager, which uses the bound imgDot and viewPager.
        ButterKnife.bind(this, rootView);
        fragmentManager = getFragmentManager();
        initViewPager();
        return rootView;
    }

    public void hideMarqueeView() {
        mMarqueeView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_diagram_clock)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_diagram_clock) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            // Reuses the clock fragment already in the manager by tag and only shows it; otherwise
            // a new one is added into container_clock. The transaction is on the back stack, so
            // Back reverses it.
            if (fragmentManager.findFragmentByTag("DiagramClockFragment") != null) {
                transaction.show(fragmentManager.findFragmentByTag("DiagramClockFragment"));
            } else
                transaction.add(R.id.container_clock, new DiagramClockFragment(), "DiagramClockFragment");
            transaction.commit();
            // Voice is stopped while the clock is shown; a TAG_HIDE_CLOCK event in onEvent turns
            // it back on.
            mPresenter.closeVoiceBroadcast();        // 关闭语音播放
        }
    }

    /*ViewPager.OnPageChangeListener接口方法*/
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Reduces the raw page number to a list index, e.g. 3 pages and page 4 give index 1.
        curPosition = arg0 % views.size();
        selector(curPosition);
        // 刷新语音轮播文字
        if (arg0 == 0) {
            // Only raw page 0 hides the voice text; other pages leave it as it was.
            astv.setVisibility(View.INVISIBLE);
        }
        // 获取当前页的缩略图
        getSimpleImage(curPosition);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    // 实现viewpager
    private void initViewPager() {
        // Starts from empty lists because onEvent calls this again to rebuild every page after
        // follows change.
        views = new ArrayList<>();
        dotIvs = new ArrayList<>();
        // Keeps only the first home entry; followed roads are appended after it.
        mHomeSimpleImgList = HomeSimpleImageContent.getHomeSimpleImgList().subList(0, 1);
        //添加关注
        DataBaseManager dataBaseManager = new DataBaseManager(mContext);
        // Each followed Road becomes a Diagram: pid is copied to code, and name, direction and id
        // are copied as well.
        final ArrayList<Road> follows = dataBaseManager.getDiagramFollow(20);
        if (follows != null && follows.size() > 0) {
            for (Road each : follows) {
                Diagram follow = new Diagram();
                follow.code = each.getPid();
                follow.name = each.getName();
                follow.direction = each.getDirection();
                follow.id = each.getId();
                mHomeSimpleImgList.add(follow);
            }
        }
        DiagramManager dm = new DiagramManager(mContext);
        for (int i = 0; i < mHomeSimpleImgList.size(); i++) {
            final Diagram diagram = mHomeSimpleImgList.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_viewpager_diagram, null);
            // 图片宽高按800:640比例
            ImageView pic = (ImageView) view.findViewById(R.id.iv_diagram);
            int picWidth = BaseUtil.getPixbyPercent(1.0D, mActivity, 0);
            // Keeps an 800:640 aspect, e.g. a width of 1000 px gives a height of 1000 * 640 / 800
            // = 800 px.
            int picHeigth = picWidth * 640 / 800;
            pic.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picHeigth));
            //图片按比例充满控件
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The local bitmap is looked up by the diagram code; when none is found, the page
            // stays blank until the network image arrives.
            Bitmap bm = dm.getDiagramBitmap4Assets(mHomeSimpleImgList.get(i).code);
            if (bm != null)
                pic.setImageBitmap(bm);

            TextView name = (TextView) view.findViewById(R.id.tv_diagram_name);
            name.setText(mHomeSimpleImgList.get(i).getName());
            // True only for index 0, the home entry; every followed road gets false.
            final boolean isFollowBlock = i < 1;
            //点击event
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a Road from the tapped diagram for the dialog, copying every field
                    // the dialog may need.
                    Road curRoad = new Road();
                    curRoad.setPid(diagram.code);
                    curRoad.setName(diagram.name);
                    curRoad.setId(diagram.id);
                    curRoad.setHighwaymark(diagram.highwaymark);
                    curRoad.setDirection(diagram.direction);
                    curRoad.setType(diagram.type);
                    curRoad.setTypeName(diagram.typeName);

                    imgTitle = "智行者";
                    imgText = diagram.name + diagram.direction;
                    imgUrl = Urls.getImageUrl(diagram.code);
                    final DiagramDialog dialog = new DiagramDialog(mContext, curRoad, isFollowBlock, curRoad.getPid());
                    dialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // A chosen dialog item starts the share and then closes the dialog.
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            onShare(parent, position);
                            dialog.dismiss();
                        }
                    });
                }
            });
            views.add(view);
            // Adds one dot per page so the dot index matches the page index.
            ImageView iv = new ImageView(mContext);
            //指示点
            iv.setImageResource(R.mipmap.ic_page_indicator);
            iv.setPadding(5, 0, 5, 0);
            dotIvs.add(iv);
        }
        // Clears the old dots first so a rebuild does not leave duplicates.
        imgDot.removeAllViews();
        //指示点
        for (int i = 0; i < dotIvs.size(); i++) {
            imgDot.addView(dotIvs.get(i));
        }
        curPosition = 0;
        vpAdapter = new DiagramViewPagerAdapter(views, mContext);
        viewPager.setAdapter(vpAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        //初始化指示点
        selector(0);
    }

    private void selector(int index) {
        // Returns early on an empty list, which also avoids a modulo by zero below.
        if (dotIvs.size() == 0)
            return;
        int size = dotIvs.size();
        // This local shadows the field; the field is not changed here.
        int curPosition = index % size;
        for (int i = 0; i < size; i++) {
            if (curPosition == i)
                dotIvs.get(i).setImageResource(R.mipmap.ic_page_indicator_focused);
            else
                dotIvs.get(i).setImageResource(R.mipmap.ic_page_indicator);
        }
        // 只有第一个地图显示时钟
        if (curPosition != 0)
            btnDiagramClock.setVisibility(View.GONE);
        else if (isClockVisible)
            btnDiagramClock.setVisibility(View.VISIBLE);
    }

    // 设置图片点击分享
    private void onShare(AdapterView<?> parent, int position) {
        // The dialog's items are maps whose "ItemText" value is the label; labels are compared by
        // exact text, including the surrounding spaces, and an unmatched label shares nothing.
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
        //点击分享
        if (item.get("ItemText").equals(" 新浪微博 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(imgUrl);
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Registering this fragment routes results to onComplete, onError or onCancel.
            weibo.setPlatformActionListener(this); // 设置分享事件回调
            weibo.share(sp);
        } else if (item.get("ItemText").equals(" 微信好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // The two WeChat targets set SHARE_IMAGE explicitly, while the other two set only the
            // image URL.
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(imgUrl);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(this); // 设置分享事件回调
            wechat.share(sp);
        } else if (item.get("ItemText").equals("微信朋友圈")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(imgUrl);
            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
            wechatMoments.share(sp);
        } else if (item.get("ItemText").equals(" QQ好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(imgUrl);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(this); // 设置分享事件回调
            qq.share(sp);
        }
    }

    @Override
    public void onEvent(EventBusMessage result) {
        // A follow was added or removed, so the pages are rebuilt and the image for the current
        // page is requested again.
        if ((result.getTag() == EventBusMessage.TAG_INSERT_DIAGRAM) || (result.getTag() == EventBusMessage.TAG_CANCEL_DIAGRAM)) {    // 数据更新后，重新初始化viewpager
            initViewPager();
            getSimpleImage(viewPager.getCurrentItem() % views.size());
        } else if (result.getTag() == EventBusMessage.TAG_HOME_DIAGRAM_REFRESH) {
            // 重新获取图片
            getSimpleImage(viewPager.getCurrentItem() % views.size());
            // After requesting a new image, it posts a finish message so the sender of the refresh
            // knows the request was made.
            EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_HOME_DIAGRAM_REFRESH_FINISH));
        } else if (result.getTag() == EventBusMessage.TAG_HIDE_CLOCK) {          // 开启语音播报
            // Sent when the clock is hidden; it reverses the closeVoiceBroadcast call in onClick.
            mPresenter.openVoiceBroadcast();
        }
    }

    /**
     * 获取缩略图信息
     **/
    private void getSimpleImage(int curPosition) {
        // Stops any playing voice before asking the presenter for the new page's image, keyed by
        // the diagram code.
        mPresenter.stopVoice();
        updateSimpleImgByNetWork(mHomeSimpleImgList.get(curPosition).code);
    }

    private void updateSimpleByAssets(String linkID) {
        InputStream is = null;
        try {
            is = getResources().getAssets().open("png/" + linkID + ".png");
            Bitmap bm = BitmapFactory.decodeStream(is);
            if (bm != null)
                setCurImageViewBitmap(bm);

            if (is != null)
                is.close();
        } catch (Exception e) {
            MyLog.e(tag, "给读取模板错误" + e.getMessage());
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void updateSimpleImgByNetWork(String picName) {
        mPresenter.getSimpleImg(picName);
    }

    private void updateSimpleImgByCache(String picName) {
    }

    /**
     * 设置图片
     **/
    private void setCurImageViewBitmap(Bitmap bm) {
        curBmp = bm;
        // Casts the page's root view itself, not a child found by id.
        ImageView imageView = (ImageView) views.get(curPosition);
        imageView.setImageBitmap(bm);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // 读取取得建议图
            getSimpleImage(curPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Cancels any pending image request so a late result is not applied while paused; the
            // voice broadcast is then closed.
            mPresenter.cancelGetSimpleImg();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 关闭语音播报
        mPresenter.closeVoiceBroadcast();
    }

    @Override
    public void setPresenter(HomeSimpleImgContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void hideSimpleImgTimeTextView() {
    }

    @Override
    public void showVoiceTextView() {
        // While isShow is true, the presenter cannot change the voice text's visibility.
        if (!isShow)
            astv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVoiceTextView() {
        if (!isShow)
            astv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setVoiceText(String text, int narrowCount, int realCount) {
        // Empty or null text hides the voice line and stops scrolling. Otherwise it shows the
        // line, sets the text and counts, initialises it with the window manager, then stops and
        // starts scrolling.
        if (TextUtils.isEmpty(text)) {
            hideVoiceTextView();
            astv.stopScroll();
        } else {
            showVoiceTextView();
            astv.setText(text, narrowCount, realCount);
            astv.init(mActivity.getWindowManager());
            astv.stopScroll();
            astv.startScroll();
        }
    }

    @Override
    public void updateSimpleImgName(String name) {

    }

    @Override
    public void updateSimpleImgTime(String time) {
        mSimpleImgTimeTx.setText(time);
    }

    @Override
    public void updateSimpleImg(Diagram diagram) {
        // Ignores a result whose filename is not the current page's code, such as one that arrives
        // after the user has swiped away.
        if (diagram != null && mHomeSimpleImgList.get(curPosition).code.equals(diagram.filename)) {
            // Brings the index back in range if the page list shrank after a rebuild.
            if (curPosition >= views.size())
                curPosition = viewPager.getCurrentItem() % views.size();
            View underView = views.get(curPosition);
            ImageView pic = (ImageView) underView.findViewById(R.id.iv_diagram);
            // noPlaceholder means Picasso sets no placeholder, so the page is not swapped for one
            // while the image loads.
            Picasso.with(mContext).load(Urls.getImageUrl(diagram.filename)).noPlaceholder().into(pic);
        }
    }

    @Override
    public void updateSimpleImg(Bitmap bitmap) {

    }


    public void enableVoice(boolean isEnable) {
        isEnableVoice = isEnable;
    }

    Runnable getSimpleImgRunnable = new Runnable() {
        public void run() {
        }
    };

    /** 分享功能所需函数 **/
    // 微博分享成功消息
    private static final int MSG_ACTION_CCALLBACK = 1;
    // Handler
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_CCALLBACK: {
                    // 成功
                    Toast.makeText(mContext, "微博分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 2: {
                    // 成功
                    Toast.makeText(mContext, "微信分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 3: {
                    Toast.makeText(mContext, "QQ分享成功", Toast.LENGTH_LONG).show();
                }
                break;
                case 4: {
                    Toast.makeText(mContext, "朋友圈分享成功", Toast.LENGTH_LONG).show();
                }
                break;

                case 5: {
                    Toast.makeText(mContext, "取消分享", Toast.LENGTH_LONG).show();
                }
                break;
                case 6: {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 添加积分数据
        if (SHTrafficApp.getInstance().isLogin()) {
            // 成功积分类型
            // 2 分享
            // 事件子类型
            // 5 图片分享
            // 时间
            mPresenter.addPoint(SHTrafficApp.getInstance().getUser_2().userid, 2, 5, System.currentTimeMillis());
        }
        // 区分目标平台
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(MSG_ACTION_CCALLBACK);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // Posts code 6; the error text is put on msg.obj.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(5);
    }

}
