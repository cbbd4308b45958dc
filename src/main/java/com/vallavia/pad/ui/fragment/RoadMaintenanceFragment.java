/*
 * Shows a road-maintenance screen: a ListView with a banner header, pull-to-refresh and a
 * tap-to-load-more footer, filled through a RoadMaintenanceContract presenter, plus sharing of a
 * stored image through ShareSDK. The presenter must be set with setPresenter before onCreateView,
 * which requests the first data. The presenter then calls back updateRoadMaintenanceBanner,
 * updateRoadMaintenanceListView for a fresh list, or insertRoadMaintenanceListView for an appended
 * page. Refresh and load-more share the isRefreshing flag and the page counter, so only one
 * request runs at a time, and only the two list callbacks clear the flag. Share results arrive
 * through PlatformActionListener and become Handler messages that show toasts.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Protectbanner;
import com.vallavia.pad.bean.Protectinfo;
import com.vallavia.pad.contract.RoadMaintenanceContract;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.pad.ui.ShareDialog;
import com.vallavia.pad.ui.adapter.RoadMaintenanceAdapter;
import com.vallavia.pad.ui.widget.RoadMaintenanceHolderView;
import com.vallavia.util.DeviceUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class RoadMaintenanceFragment extends BaseFragment implements RoadMaintenanceContract.View, PlatformActionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View rootView;
    @BindView(R.id.lv)
    ListView mListView;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private ISLoadMoreFooterView footerView;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Number of the last requested page. A pull-to-refresh resets it to 1 and each load-more
     * advances it before the request, so the first load-more after a refresh asks for page 2.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Set when a refresh or load-more starts and cleared only in updateRoadMaintenanceListView or
     * insertRoadMaintenanceListView. While it is set, a pull closes at once and load-more taps
     * send nothing.
     */
    private boolean isRefreshing = false;
    private ArrayList<Protectinfo> mRoadMaintenanceList = new ArrayList<>();
    private RoadMaintenanceAdapter mRoadMaintenanceAdapter;
    private ShareDialog mShareDialog;
    private RoadMaintenanceContract.Presenter mPresenter;

    private OnFragmentInteractionListener mListener;
    private AbsListView.LayoutParams lp;
    private ConvenientBanner convenientBanner;
    private Protectbanner banner;

    public RoadMaintenanceFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle, not in fields, so the framework can rebuild the
     * fragment through the empty constructor; onCreate reads them back.
     */
    public static RoadMaintenanceFragment newInstance(String param1, String param2) {
        RoadMaintenanceFragment fragment = new RoadMaintenanceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_road_maintenance, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        // Needs mPresenter to be set already through setPresenter. The first data is requested
        // each time the view is created, including when the view is rebuilt.
        mPresenter.updateRoadMaintenance();
        return rootView;
    }

    public void initView() {
        // The header is inflated without a parent and added before any adapter is set, which older
        // Android versions require. The list therefore counts the header as row 0, ahead of the
        // data rows.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_road_maintenance, null);
        convenientBanner = (ConvenientBanner) headView.findViewById(R.id.convenientBanner);
        mListView.addHeaderView(headView);
        // If the view is rebuilt while this instance survives, the existing adapter is attached
        // again so the kept mRoadMaintenanceList shows at once.
        if(mRoadMaintenanceAdapter != null) {
            mListView.setAdapter(mRoadMaintenanceAdapter);
        }
        initRefresh();
        initLoadMore();
    }

    private void initRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh resets to page 1 and empties and redraws the list before asking the
                // presenter, so old rows disappear while the request runs.
                if(!isRefreshing) {
                    page = 1;
                    isRefreshing = true;
                    mRoadMaintenanceList.clear();
                    if(mRoadMaintenanceAdapter != null) {
                        mRoadMaintenanceAdapter.notifyDataSetChanged();
                    }
                    mPresenter.updateRoadMaintenance();
                    mListView.setSelection(0);
                } else {
                    // A request is already running, so the header is closed at once and no second
                    // request is sent.
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }
        });

        // With resistance 1.7 the header moves slower than the finger. The refresh fires at 1.2
        // times the header height, only once the finger is lifted because pullToRefresh is false,
        // and the header stays visible until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initLoadMore() {
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Without a network no request is made, and the footer is finished as non-empty
                // with more to come, so the user can tap it again.
                if(!DeviceUtil.isNetworkAvailable(getActivity())) {
                    showFailedError();
                    loadMoreContainer.loadMoreFinish(false, true);
                    return;
                }
                // Ignored while another request runs; insertRoadMaintenanceListView finishes the
                // footer for the running request.
                if(!isRefreshing) {
                    isRefreshing = true;
                    page++;
                    RequestPage requestPage = new RequestPage();
                    requestPage.page = page;
                    requestPage.pagesize = pagesize;
                    mPresenter.loadRoadMaintenance(requestPage);
                }
            }
        });
        // Auto-loading is off, so the footer must be tapped to load more. The footer is created
        // once per fragment instance, starts hidden, and serves as both the load-more view and its
        // UI handler.
        loadMoreListViewContainer.setAutoLoadMore(false);
        if(footerView == null) {
            footerView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        }
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }

    /**
     * Forwards only when onAttach found a host implementing OnFragmentInteractionListener;
     * otherwise it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted and leaves mListener null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Points are requested only for a logged-in user, before the toast is queued; the numeric
        // arguments are passed as they stand.
        if(SHTrafficApp.getInstance().isLogin()){
            mPresenter.addPoint(SHTrafficApp.getInstance().getUser_2().userid,2,5,System.currentTimeMillis());
        }
        // Maps the platform to a handler code: SinaWeibo 1, Wechat 2, QQ 3, WechatMoments 4. Any
        // other platform gets no toast.
        if(platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if(platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if(platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(4);
        } else if(platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // A failure uses code 6 and carries the exception message in obj; a cancel uses code 5.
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
     * Created during field initialisation with no Looper argument, so messages run on the looper
     * of the thread that constructed the fragment. Codes 1 to 4 confirm a share per platform, 5
     * reports a cancel and 6 a failure, each as a long toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1: {
                    Toast.makeText(getActivity(), "微博分享成功", Toast.LENGTH_LONG).show();
                } break;
                case 2: {
                    Toast.makeText(getActivity(), "微信分享成功", Toast.LENGTH_LONG).show();
                } break;
                case 3: {
                    Toast.makeText(getActivity(), "QQ分享成功", Toast.LENGTH_LONG).show();
                } break;
                case 4: {
                    Toast.makeText(getActivity(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
                } break;
                case 5: {
                    Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_LONG).show();
                } break;
                case 6: {
                    Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void updateRoadMaintenanceBanner(ArrayList<Protectbanner> mList) {
        convenientBanner.setPages(new CBViewHolderCreator<RoadMaintenanceHolderView>() {
            @Override
            public RoadMaintenanceHolderView createHolder() {
                return new RoadMaintenanceHolderView();
            }
        }, mList);
        // The page indicator and turning every 5000 ms are set up only for two or more pages, so a
        // single page stays still.
        if(mList.size()>1) {
            convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.startTurning(5000);
        }
        // Swiping by hand is turned off whatever the number of pages.
        convenientBanner.setManualPageable(false);
        // The first entry, if any, is kept in banner.
        banner = mList.isEmpty() ? null : mList.get(0);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    public void updateRoadMaintenanceListView(ArrayList<Protectinfo> mList) {
        // The list is recreated if null and then refilled in place, so the adapter keeps pointing
        // at the same list object.
        if(mRoadMaintenanceList == null) {
            mRoadMaintenanceList = new ArrayList<>();
        }
        mRoadMaintenanceList.clear();
        if(mList!=null) {
            mRoadMaintenanceList.addAll(mList);
        }
        // The adapter is created on the first result and wraps mRoadMaintenanceList directly;
        // later results only notify it.
        if(mRoadMaintenanceAdapter == null) {
            mRoadMaintenanceAdapter = new RoadMaintenanceAdapter(getActivity(), mRoadMaintenanceList);
            mListView.setAdapter(mRoadMaintenanceAdapter);
        } else {
            mRoadMaintenanceAdapter.notifyDataSetChanged();
        }
        // Closes the pull header and frees isRefreshing for the next request.
        mPtrFrame.refreshComplete();
        isRefreshing = false;
        // Only a full page (10 or more rows) marks that more may follow; a shorter result leaves
        // the footer state as it was.
        if(mList != null && mList.size() >= pagesize) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void insertRoadMaintenanceListView(ArrayList<Protectinfo> mList) {
        if(mRoadMaintenanceList == null) {
            mRoadMaintenanceList = new ArrayList<>();
        }
        if(mList != null) {
            mRoadMaintenanceList.addAll(mList);
        }
        if(mRoadMaintenanceAdapter == null) {
            mRoadMaintenanceAdapter = new RoadMaintenanceAdapter(getActivity(), mRoadMaintenanceList);
            mListView.setAdapter(mRoadMaintenanceAdapter);
        } else {
            mRoadMaintenanceAdapter.notifyDataSetChanged();
        }
        // The first flag marks an empty result and the second that more may follow. For example,
        // 10 rows give (false, true), 4 rows give (false, false), and null or no rows give (true,
        // false).
        loadMoreListViewContainer.loadMoreFinish(mList==null||mList.size()==0, mList!=null&&mList.size()==pagesize);
        isRefreshing = false;
    }

    @Override
    public void showFailedError() {

    }

    @Override
    public void setPresenter(RoadMaintenanceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A host Activity may implement this to receive Uri events from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads the tapped ShareDialog row as a map and picks a platform by its "ItemText" label.
     * Labels are compared exactly, including their surrounding spaces, and a label that matches
     * nothing shares nothing.
     */
    private void onShare(AdapterView<?> parent, int position) {
        HashMap<String, Object> item=(HashMap<String, Object>)parent.getItemAtPosition(position);
        if(item.get("ItemText").equals(" 新浪微博 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // Every branch shares the same file name at the root of external storage.
            sp.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/道路养护.png");

            // The fragment is registered as the listener, so onComplete, onError or onCancel
            // receive the result.
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(this);
            weibo.share(sp);
        } else if(item.get("ItemText").equals(" 微信好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            // Only the two Wechat branches set SHARE_IMAGE; the SinaWeibo and QQ branches set only
            // the image path.
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/道路养护.png");

            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(this);
            wechat.share(sp);
        } else if(item.get("ItemText").equals("微信朋友圈")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/道路养护.png");

            Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
            wechatMoments.setPlatformActionListener(this);
            wechatMoments.share(sp);
        }else if(item.get("ItemText").equals(" QQ好友 ")) {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/道路养护.png");

            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(this);
            qq.share(sp);
        }
    }

    /**
     * Builds a new ShareDialog on each call. The cancel button dismisses it, and picking a row
     * shares through onShare and then dismisses it.
     */
    public void popShareDialog() {
        mShareDialog = new ShareDialog(getActivity());
        mShareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        mShareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onShare(adapterView, i);
                mShareDialog.dismiss();
            }
        });
    }
}
