/*
 * Shows a paged list of trip news under a banner header, with pull-to-refresh and a
 * tap-to-load-more footer, all driven by a presenter passed in through setPresenter. onCreateView
 * binds the views and wires the header, refresh and load-more handlers, then asks the presenter
 * for page 1. The presenter answers through updateTripNewsListView (replace the rows),
 * insertTripNewsListView (append a page) and updateBannerView. The isRefreshing flag is shared by
 * refresh and load-more so that only one request is outstanding, and each list callback clears it.
 * setPresenter must run before onCreateView, because the first request uses mPresenter.
 */
package com.vallavia.pad.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.vallavia.pad.R;
import com.vallavia.pad.bean.TripBanner;
import com.vallavia.pad.bean.TripMessage;
import com.vallavia.pad.contract.TripContract;
import com.vallavia.pad.network.request.RequestPage;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.pad.ui.activity.BaseActivity;
import com.vallavia.pad.ui.activity.NewsContentActivity;
import com.vallavia.pad.ui.widget.LocalImageHolderView;
import com.vallavia.util.DeviceUtil;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class TripFragment extends BaseFragment implements TripContract.View, ViewPager.OnPageChangeListener {

    @BindView(R.id.lv)
    ListView lvTrafficMessage;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;

    private View rootView;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, because the adapter keeps this same list object.
     */
    private List<TripMessage> trafficMessageList = new ArrayList<>();
    private TrafficMessageAdapter trafficMessageAdapter;
    private ISLoadMoreFooterView footerView;

    private TripContract.Presenter mPresenter;
    private ConvenientBanner convenientBanner;
    private AbsListView.LayoutParams lp;
    private List<String> imgUrls = new ArrayList<>();
    private List<View> views;

    /**
     * Page number of the last request. Refresh resets it to 1, and each load-more adds one before
     * requesting.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Set when a refresh or load-more request starts, and cleared only by the list callbacks.
     * While it is set, new pulls and footer taps are ignored.
     */
    private boolean isRefreshing = false;
    private int isFristRefresh=0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        RequestPage requestPage=new RequestPage();
        requestPage.page=1;
        requestPage.pagesize=10;
        // The first load mirrors a pull-to-refresh: page 1 with 10 rows. The loading dialog stays
        // up until updateTripNewsListView hides it.
        mPresenter.refreshTrip(requestPage);
        ((BaseActivity)getActivity()).showLoadingDialog();
        return rootView;
    }

    private void initView() {

        //加载头部banner布局
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_trip, null);
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        convenientBanner.setCanLoop(false);
        // The header counts as list position 0, so every row position passed to click listeners is
        // shifted by one.
        lvTrafficMessage.addHeaderView(headerView);
        
        lvTrafficMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //item点击事件
                TripMessage info = (TripMessage) parent.getAdapter().getItem(position);
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("nid", info.newsid);
                startActivity(intent);
            }
        });
        

        initRefresh();

        initLoadMore();
    }

    private void initRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The rows are cleared and the adapter notified before the request goes out, so
                // stale items vanish at once. If a request is already running, the pull is closed
                // straight away without sending another.
                if (!isRefreshing) {
                    //防止多次刷新
                    page = 1;
                    isRefreshing = true;
                    trafficMessageList.clear();
                    if (trafficMessageAdapter != null) {
                        trafficMessageAdapter.notifyDataSetChanged();
                    }
                    RequestPage requestPage=new RequestPage();
                    requestPage.page=page;
                    requestPage.pagesize=pagesize;
                    mPresenter.refreshTrip(requestPage);
                    lvTrafficMessage.setSelection(0);
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top. Otherwise the
                // gesture scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvTrafficMessage, header);
            }
        });

        // With a ratio of 1.2, the pull must travel past 1.2 times the header height to count.
        // setPullToRefresh(false) starts the refresh on release rather than as soon as that
        // distance is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);

        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Horizontal drags are left to the banner pager instead of starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
    }

    private void initLoadMore() {
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // When offline, the footer is finished as a non-empty result that still has more
                // (false, true). This keeps it ready for another tap, and page is left unchanged.
                if (!DeviceUtil.isNetworkAvailable(getActivity())) {
                    showFailedError();
                    loadMoreContainer.loadMoreFinish(false, true);
                    return;
                }
                if (!isRefreshing) {
                    isRefreshing = true;
                    // page is advanced before the request. For example, after the first page (page
                    // 1) is shown, the first footer tap asks for page 2.
                    page++;
                    RequestPage requestPage=new RequestPage();
                    requestPage.page=page;
                    requestPage.pagesize=10;
                    mPresenter.loadTrip(requestPage);
                }
            }
        });

        // Auto load is off, so a new page is fetched only when the footer is tapped. The footer is
        // created once and starts hidden until the container shows it.
        loadMoreListViewContainer.setAutoLoadMore(false);
        if (footerView == null) {
            footerView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        }
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }

    @Override
    public void updateBannerView(final ArrayList<TripBanner> tripBannerList) {
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, tripBannerList);

        // The indicator dots and a 5000 ms auto-turn are set up only when there are two or more
        // banners. A single banner stays static.
        if (tripBannerList.size() > 1) {
            //设置指示器图片
            convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
//设置指示器的方向
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.startTurning(5000);
        }

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list given to setPages, so each banner opens the news
                // item it shows.
                TripBanner tripBanner = tripBannerList.get(position);
                Intent intent = new Intent(getActivity(), NewsContentActivity.class);
                intent.putExtra("nid", tripBanner.newsid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void updateTripNewsListView(final ArrayList<TripMessage> list) {
        if(trafficMessageList==null){
            trafficMessageList=new ArrayList<>();
        }
        // The rows are replaced, not appended. The adapter is created on the first result and only
        // notified on later ones.
        trafficMessageList.clear();
        if(list!=null){
            trafficMessageList.addAll(list);
        }


        if (trafficMessageAdapter == null) {
            trafficMessageAdapter = new TrafficMessageAdapter(getActivity(), R.layout.item_traffic_event, trafficMessageList);
            lvTrafficMessage.setAdapter(trafficMessageAdapter);
        } else {
            trafficMessageAdapter.notifyDataSetChanged();
        }
        mPtrFrame.refreshComplete();
        // Ends the pull animation and clears the guard, so the next pull or footer tap can send a
        // request.
        isRefreshing = false;
        ((BaseActivity)getActivity()).hideLoadingDialog();
        // Only a full page (at least 10 rows) marks more as available. For example, 10 rows call
        // loadMoreFinish(false, true), while 7 rows leave the footer state unchanged.
        if (list != null && list.size() >= pagesize) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void insertTripNewsListView(ArrayList<TripMessage> list) {
        // Appends one load-more page to the rows already shown.
        if(trafficMessageList==null){
            trafficMessageList=new ArrayList<>();
        }
        if(list!=null){
            trafficMessageList.addAll(list);
        }

        if (trafficMessageAdapter == null) {
            trafficMessageAdapter = new TrafficMessageAdapter(getActivity(), R.layout.item_traffic_event, trafficMessageList);
            lvTrafficMessage.setAdapter(trafficMessageAdapter);
        } else {
            trafficMessageAdapter.notifyDataSetChanged();
        }

        // update footer
        loadMoreListViewContainer.loadMoreFinish(list == null || list.size() == 0, list == null ? false : list.size() == pagesize);
        isRefreshing = false;
    }

    @Override
    public void setPresenter(TripContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void showFailedError() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Loads the URL at position into the view at the same index. Both imgUrls and views must
        // hold at least position + 1 entries.
        Picasso.with(getActivity())
                .load(imgUrls.get(position))
                .into((ImageView) views.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Row adapter for the news list. getItem reads the outer trafficMessageList, which is the same
     * object passed to the ArrayAdapter constructor, so item and count stay in step.
     */
    private class TrafficMessageAdapter extends ArrayAdapter<TripMessage> {

        private Context context;
        private int resourceID = 0;

        public TrafficMessageAdapter(Context context, int resource, List<TripMessage> objects) {
            super(context, resource, objects);
            this.context = context;
            this.resourceID = resource;
        }

        @Override
        public TripMessage getItem(int position) {
            return trafficMessageList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TripMessage info = getItem(position);
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(resourceID, null);
            TextView tvEvent = (TextView) view.findViewById(R.id.txt_event);
            TextView tvTime = (TextView) view.findViewById(R.id.txt_time);

            tvEvent.setText(info.newstitle);
            // Shows the first 10 characters of newstime. newstime must be non-null and at least 10
            // characters long, or substring throws.
            tvTime.setText(info.newstime.substring(0, 10));

            return view;
        }
    }
    
}
