/*
 * Shows a ranked list of traffic exponent entries for one type, read as "type" from the fragment
 * arguments, with pull-to-refresh and tap-to-load-more. It sends no requests itself. A refresh
 * posts TAG_INDEX_REFRESH and a load-more posts TAG_INDEX_LOAD on EventBus, each with a
 * RequestRoadExponent. The receiver must answer by calling refreshList or loadList, the only
 * places that clear isRefreshing. Tapping a row posts TAG_POP_EXPONENT with that row's region, and
 * for type 0 the first page is requested through the constructor's listener.
 */
package com.vallavia.pad.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Trafficexponent;
import com.vallavia.pad.network.request.RequestExponentList;
import com.vallavia.pad.network.request.RequestRoadExponent;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.pad.ui.adapter.IndexListAdapter;
import com.vallavia.util.DeviceUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class RoadRankFragment extends BaseFragment {
    @BindView(R.id.lv)
    ListView lvIndex;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private ISLoadMoreFooterView footerView;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    private List<Trafficexponent> list = new ArrayList<>();
    private IndexListAdapter indexListAdapter;
    private int type;
    private int page=1;
    private int pagesize=10;
    private View rootView;
    /**
     * Shared by refresh and load-more so that only one posted request is outstanding; set when
     * either starts and cleared in refreshList and loadList.
     */
    public boolean isRefreshing = false;
    private RefreshRoadExponentListener refreshRoadExponentListener;
    /**
     * Takes the listener used for the first load. Arguments holding "type" must be set before the
     * view is created, because onCreateView reads them without a null check.
     */
    public RoadRankFragment(RefreshRoadExponentListener refreshRoadExponentListener) {
        this.refreshRoadExponentListener = refreshRoadExponentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_road_rank, container, false);
        ButterKnife.bind(this, rootView);
        // Bundle.getInt gives 0 when "type" is absent, which also selects the initial load below.
        type = getArguments().getInt("type");
        lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RequestExponentList requestExponentList=new RequestExponentList();
                requestExponentList.setType(type);
                // This list has no header rows, so the clicked position indexes list directly.
                requestExponentList.setRegionid(list.get(position).getRegionid());
                requestExponentList.setRegionname(list.get(position).getName());
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_POP_EXPONENT, requestExponentList));
            }
        });

        initRefresh();
        initLoadMore();
        // Only type 0 asks for page 1 at once; other types stay empty until a pull-to-refresh or
        // an outside call to refreshList.
        if (type==0){
            refreshRoadExponentListener.refreshRoadExponent(0, 1, pagesize);
        }
        return rootView;
    }

    private void initRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always asks for page 1 of the current type. If a request is already
                // running, the header closes at once instead.
                if (!isRefreshing) {
                    isRefreshing = true;
                    RequestRoadExponent requestRoadExponent=new RequestRoadExponent();
                    requestRoadExponent.setType(type);
                    page = 1;
                    requestRoadExponent.setPage(page);
                    requestRoadExponent.setPagesize(pagesize);
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_INDEX_REFRESH,requestRoadExponent));
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvIndex, header);
            }
        });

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
                if (!DeviceUtil.isNetworkAvailable(getActivity())) {
                    showFailedError();
                    loadMoreContainer.loadMoreFinish(false, true);
                    return;
                }
                // Load-more advances page before posting, so the first tap after a refresh asks
                // for page 2.
                if (!isRefreshing) {
                    isRefreshing = true;
                    RequestRoadExponent requestRoadExponent=new RequestRoadExponent();
                    requestRoadExponent.setType(type);
                    page++;
                    requestRoadExponent.setPage(page);
                    requestRoadExponent.setPagesize(pagesize);
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_INDEX_LOAD,requestRoadExponent));
                }
            }
        });
        loadMoreListViewContainer.setAutoLoadMore(false);
        if (footerView == null) {
            footerView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        }
        footerView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }

    /**
     * Refills the existing list in place so the adapter keeps the same list object.
     */
    public void refreshList(List<Trafficexponent> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        if (indexListAdapter == null) {
            indexListAdapter = new IndexListAdapter(getActivity(), this.list);
            lvIndex.setAdapter(indexListAdapter);
        } else {
            indexListAdapter.notifyDataSetChanged();
        }
        // A refresh holds page 1 again and scrolls back to the first row.
        page = 1;
        lvIndex.setSelection(0);
        mPtrFrame.refreshComplete();
        isRefreshing = false;
        // A first page shorter than 10 rows leaves the footer state as it was.
        if(list != null && list.size() >= pagesize) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }

    public void loadList(List<Trafficexponent> mList) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (mList!=null) {
            this.list.addAll(mList);
        }
        if (indexListAdapter == null) {
            indexListAdapter = new IndexListAdapter(getActivity(), this.list);
            lvIndex.setAdapter(indexListAdapter);
        } else {
            indexListAdapter.notifyDataSetChanged();
        }
        // The flags mark an empty result and that more may follow. For example, 10 rows give
        // (false, true), 3 rows give (false, false), and null or no rows give (true, false).
        loadMoreListViewContainer.loadMoreFinish(mList==null||mList.size()==0, mList!=null&&mList.size()==pagesize);
        isRefreshing = false;
    }

    public void showFailedError() {

    }

    /**
     * Implemented by the creator to load a page. The fragment itself calls it only once, with 0, 1
     * and 10.
     */
    public interface RefreshRoadExponentListener{
        void refreshRoadExponent(int init,int page,int pageSize);
    }
}
