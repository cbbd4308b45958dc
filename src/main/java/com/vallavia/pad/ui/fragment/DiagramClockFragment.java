/*
 * Shows four diagram images for one fixed road pid around a clock button, and lets the user either
 * switch to the diagram page or share one image through ShareSDK. onCreateView binds the views,
 * builds the fixed Road and loads each image from the pid plus a suffix. onClick either swaps this
 * fragment for the tagged DiagramPageFragment, or records the tapped image's id in imgUrl and
 * builds a DiagramClockDialog whose item click calls onShare. The platforms report back through
 * onComplete, onError or onCancel, which turn each outcome into a numbered message that handler
 * shows as a toast. A completed share by a logged-in user also calls addPoint.
 */
package com.vallavia.pad.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.vallavia.base.AppException;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.Urls;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestAddPoint;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.ui.DiagramClockDialog;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements PlatformActionListener so that every platform used by onShare reports back to the
 * three callbacks below.
 */
public class DiagramClockFragment extends Fragment implements PlatformActionListener {


    /**
     * Filled by DiagramClockFragment_ViewBinding during ButterKnife.bind in onCreateView; all
     * seven bound views send their clicks to onClick.
     */
    @BindView(R.id.btn_clock)
    ImageView btnClock;
    @BindView(R.id.btn_diagram_top)
    ImageView btnDiagramTop;
    @BindView(R.id.btn_diagram_left)
    ImageView btnDiagramLeft;
    @BindView(R.id.btn_diagram_right)
    ImageView btnDiagramRight;
    @BindView(R.id.btn_diagram_bottom)
    ImageView btnDiagramBottom;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    private View rootView;
    private FragmentTransaction transaction;
    /**
     * Set in onCreateView, before any bound view exists to be clicked; onClick uses it to find or
     * add the page fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Built once in onCreateView; every DiagramClockDialog receives this same instance.
     */
    private Road road;
    /**
     * The four image ids in suffix order 15, 30, 45, 60, which matches the top, right, bottom and
     * left images as loaded below.
     */
    private List<String> listUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_diagram_clock, container, false);
        fragmentManager = getFragmentManager();
        // Binding has to come before the Picasso calls, because it is what fills btnDiagramTop and
        // the other target views.
        ButterKnife.bind(this, rootView);
        road = new Road();
        road.setPid("102_0250_L");
        road.setName("快速路");
        road.setId(1);
        road.setHighwaymark("");
        road.setDirection("快速路");
        road.setType(1);
        road.setTypeName("快速路");
        // Each image id is the pid, an underscore and a suffix: "102_0250_L" + "_" + 15 gives
        // "102_0250_L_15". Urls.getImage2XUrl turns that id into the address loaded here, and
        // noPlaceholder leaves the view's current drawable in place until the image arrives.
        Picasso.with(getActivity())
                .load(Urls.getImage2XUrl("102_0250_L" + "_" + 15))
                .noPlaceholder()
                .into(btnDiagramTop);
        Picasso.with(getActivity())
                .load(Urls.getImage2XUrl("102_0250_L" + "_" + 60))
                .noPlaceholder()
                .into(btnDiagramLeft);
        Picasso.with(getActivity())
                .load(Urls.getImage2XUrl("102_0250_L" + "_" + 45))
                .noPlaceholder()
                .into(btnDiagramBottom);
        Picasso.with(getActivity())
                .load(Urls.getImage2XUrl("102_0250_L" + "_" + 30))
                .noPlaceholder()
                .into(btnDiagramRight);
        listUrl = new ArrayList<String>();
        listUrl.add("102_0250_L" + "_" + 15);
        listUrl.add("102_0250_L" + "_" + 30);
        listUrl.add("102_0250_L" + "_" + 45);
        listUrl.add("102_0250_L" + "_" + 60);
        return rootView;
    }

    @OnClick({R.id.btn_diagram_top, R.id.btn_diagram_bottom, R.id.btn_diagram_left, R.id.btn_diagram_right, R.id.btn_clock, R.id.layout_top, R.id.layout_bottom})
    public void onClick(View view) {
        // Each click begins its own transaction: a committed one cannot be committed again.
        transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            // Shows the existing fragment tagged "DiagramPageFragment" if there is one, and
            // otherwise adds a new one under that tag into container_diagram, so repeated clicks
            // reuse one instance.
            case R.id.btn_clock:
                if (fragmentManager.findFragmentByTag("DiagramPageFragment") != null) {
                    transaction.show(fragmentManager.findFragmentByTag("DiagramPageFragment"));
                } else {
                    DiagramPageFragment diagramPageFragment = new DiagramPageFragment();
                    transaction.add(R.id.container_diagram, diagramPageFragment, "DiagramPageFragment");
                }
                // Hiding rather than removing this fragment keeps its views and imgUrl for when it
                // is shown again.
                transaction.hide(this);
                // commitAllowingStateLoss does not throw if the activity's state has already been
                // saved, but in that case the change can be lost on restore.
                transaction.commitAllowingStateLoss();
                // Only this branch posts TAG_HIDE_CLOCK; the layout_top and layout_bottom branches
                // make the same switch without notifying EventBus subscribers.
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_HIDE_CLOCK));
                break;
            // imgUrl is set before the dialog is built, so that onShare, run later from the item
            // click, shares this image. The dialog index is 0 for top, 1 for right, 2 for bottom
            // and 3 for left.
            case R.id.btn_diagram_top:
                imgUrl = "102_0250_L" + "_" + 15;
                // Kept in a field so the listeners below can dismiss it; each diagram click
                // replaces the reference.
                diagramDialog = new DiagramClockDialog(getActivity(), road, 0, this);
                diagramDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagramDialog.dismiss();
                    }
                });
                // The dialog's adapter and the picked position go to onShare, and the dialog is
                // dismissed only after the share has been started.
                diagramDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        onShare(adapterView, i);
                        diagramDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_diagram_left:
                imgUrl = "102_0250_L" + "_" + 60;
                diagramDialog = new DiagramClockDialog(getActivity(), road, 3, this);
                diagramDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagramDialog.dismiss();
                    }
                });
                diagramDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        onShare(adapterView, i);
                        diagramDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_diagram_right:
                imgUrl = "102_0250_L" + "_" + 30;
                diagramDialog = new DiagramClockDialog(getActivity(), road, 1, this);
                diagramDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagramDialog.dismiss();
                    }
                });
                diagramDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        onShare(adapterView, i);
                        diagramDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_diagram_bottom:
                imgUrl = "102_0250_L" + "_" + 45;
                diagramDialog = new DiagramClockDialog(getActivity(), road, 2, this);
                diagramDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        diagramDialog.dismiss();
                    }
                });
                diagramDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        onShare(adapterView, i);
                        diagramDialog.dismiss();
                    }
                });
                break;
            case R.id.layout_top: {
                if (fragmentManager.findFragmentByTag("DiagramPageFragment") != null) {
                    transaction.show(fragmentManager.findFragmentByTag("DiagramPageFragment"));
                } else {
                    DiagramPageFragment diagramPageFragment = new DiagramPageFragment();
                    transaction.add(R.id.container_diagram, diagramPageFragment, "DiagramPageFragment");
                }
                transaction.hide(this);
                transaction.commitAllowingStateLoss();
            }
            break;
            case R.id.layout_bottom: {
                if (fragmentManager.findFragmentByTag("DiagramPageFragment") != null) {
                    transaction.show(fragmentManager.findFragmentByTag("DiagramPageFragment"));
                } else {
                    DiagramPageFragment diagramPageFragment = new DiagramPageFragment();
                    transaction.add(R.id.container_diagram, diagramPageFragment, "DiagramPageFragment");
                }
                transaction.hide(this);
                transaction.commitAllowingStateLoss();
            }
            break;
        }
    }

    private DiagramClockDialog diagramDialog;
    /**
     * Image id of the last tapped diagram; for example, after the bottom image it is
     * "102_0250_L_45", which onShare passes to Urls.getImageUrl. It is null until a diagram image
     * is clicked.
     */
    public String imgUrl;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * The picked entry must be a HashMap with an "ItemText" key. Its text is matched exactly,
     * surrounding spaces included, against four labels, and a text that matches none shares
     * nothing. Both WeChat branches set SHARE_IMAGE, while the Weibo and QQ branches set only the
     * image URL.
     */
    @SuppressWarnings("deprecation")
    private void onShare(AdapterView<?> parent, int position) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) parent
                .getItemAtPosition(position);
        if (item.get("ItemText").equals(" 新浪微博 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(Urls.getImageUrl(imgUrl));
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        } else if (item.get("ItemText").equals(" 微信好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(Urls.getImageUrl(imgUrl));
            Platform wx = ShareSDK.getPlatform(Wechat.NAME);
            wx.setPlatformActionListener(this);
            wx.share(sp);
        } else if (item.get("ItemText").equals("微信朋友圈")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageUrl(Urls.getImageUrl(imgUrl));
            Platform wx = ShareSDK.getPlatform(WechatMoments.NAME);
            wx.setPlatformActionListener(this);
            wx.share(sp);
        } else if (item.get("ItemText").equals(" QQ好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageUrl(Urls.getImageUrl(imgUrl));
            Platform qzone = ShareSDK.getPlatform(QQ.NAME);
            qzone.setPlatformActionListener(this);
            qzone.share(sp);
        }
    }

    /**
     * Created on the thread that constructs the fragment, so the toasts run there whatever thread
     * a callback comes from. The codes are 1 Weibo, 2 WeChat friends, 3 QQ, 4 WeChat Moments, 5
     * cancel and 6 failure; any other value shows nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), "QQ分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Points are awarded before the toast, and only when the app reports a logged-in user, using
     * 2, 5 and the current time in milliseconds. The platform name is then mapped to a handler
     * code, so a platform outside the four names gets no toast.
     */
    @Override
    public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
        //分享成功后，处理事件
        if (SHTrafficApp.getInstance().isLogin())
            addPoint(SHTrafficApp.getInstance().getUser_2().userid, 2, 5, System.currentTimeMillis());
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Prints the trace and posts code 6, with the throwable's message attached as obj.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        //分享失败后的处理
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(5);
    }

    /**
     * Builds a RequestAddPoint from addpoint, type and createTime and sends it through
     * ApiClient.addPoint. The response and any error reach listeners with empty bodies, so callers
     * learn nothing of the outcome.
     */
    public void addPoint(int userId, int addpoint, int type, long createTime) {
        RequestAddPoint addPoint = new RequestAddPoint();
        addPoint.setAddpoint(addpoint);
        addPoint.setType(type);
        addPoint.setDatetime(createTime);
        ApiClient.addPoint(addPoint, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
            }
        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {


            @Override
            public void onErrorResponse(AppException error) {


            }
        }, false));
    }
}
