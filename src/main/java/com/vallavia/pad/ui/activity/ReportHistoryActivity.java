/*
 * Shows this device's road condition report history in a list with pull-to-refresh and a load-more
 * footer. onCreate binds the views, sets up both gestures and asks ReportHistoryPresenter for page
 * 1. The presenter answers through updateList, which replaces the rows, or through insertList,
 * which appends the next page. Both callbacks and both gesture handlers share page, listHistory
 * and isRefreshing, and that flag keeps a refresh and a load-more from running at the same time.
 * The inner ArrayAdapter draws each ReportHistory row from the same listHistory instance, so the
 * rows are changed in place.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.ReportHistory;
import com.vallavia.pad.contract.ReportHistoryContract;
import com.vallavia.pad.presenter.ReportHistoryPresenter;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.util.DeviceUtil;
import com.vallavia.util.TimeUtil;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ReportHistoryActivity extends BaseActivity
        implements ReportHistoryContract.View {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.lv)
    ListView lvHistory;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.txt_hint)
    TextView txtHint;
    /**
     * Created by the first updateList or insertList call and bound to listHistory; null until
     * then.
     */
    private ReportHistoryAdapter reportHistoryAdapter;
    private ReportHistoryPresenter mPresenter;
    /**
     * page starts at 1 and is raised before each load-more request. pagesize is both the request
     * size and the count that signals another page may exist.
     */
    private List<ReportHistory> listHistory = new ArrayList<ReportHistory>();
    private int page = 1, pagesize = 10;
    /**
     * Set when a refresh or load-more starts and cleared in updateList and insertList; while it is
     * set, new gestures are ignored.
     */
    private boolean isRefreshing = false;
    private ISLoadMoreFooterView footerView;
    private AbsListView.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        mPresenter = new ReportHistoryPresenter(this, this);
        // Initial request for page 1; the loading dialog shown next is dismissed in updateList.
        mPresenter.refreshReportHistory(DeviceUtil.getDeviceID(this),
                page, pagesize);
        showLoadingDialog();
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("路况报告历史");
        //刷新
        initRefresh();
        //加载更多
        initLoadMore();
    }

    private void initRefresh() {
        //刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // With no request pending, this resets to page 1, empties the visible rows at once
                // and requests fresh data. Otherwise refreshComplete collapses the header straight
                // away.
                if (!isRefreshing) {
                    isRefreshing = true;
                    page = 1;
                    listHistory.clear();
                    if (reportHistoryAdapter != null) reportHistoryAdapter.notifyDataSetChanged();
                    mPresenter.refreshReportHistory(DeviceUtil.getDeviceID(ReportHistoryActivity.this),
                            page, pagesize);
                    lvHistory.setSelection(0);
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the ListView is scrolled to its top, so a downward
                // swipe in mid-list scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvHistory, header);
            }
        });
        // Pull resistance is 1.7, the refresh threshold is 1.2 times the header height, and the
        // close animations take 200 ms and 1000 ms. With pull-to-refresh off, the refresh starts
        // on release past the threshold, and the header stays visible until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initLoadMore() {
        //加载更多
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Ignored while another request is pending. page is raised before the call, so
                // after page 1 the next request is for page 2.
                if (!isRefreshing) {
                    isRefreshing = true;
                    page++;
                    mPresenter.loadReportHistory(DeviceUtil.getDeviceID(ReportHistoryActivity.this),
                            page, pagesize);
                }
            }
        });
        // Reaching the end of the list does not start the next page on its own.
        loadMoreListViewContainer.setAutoLoadMore(false);
        footerView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        // LocalDisplay must be initialised before dp2px so the 80 dp footer height uses this
        // screen's density.
        LocalDisplay.init(this);
        lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                LocalDisplay.dp2px(80));
        footerView.setLayoutParams(lp);
        footerView.setVisibility(View.GONE);
        // The footer serves as both the load-more view and its UI handler, so it reflects the
        // states passed to loadMoreFinish.
        loadMoreListViewContainer.setLoadMoreView(footerView);
        loadMoreListViewContainer.setLoadMoreUIHandler(footerView);
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void setPresenter(ReportHistoryContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showFailedError() {

    }

    @Override
    public void updateList(List<ReportHistory> list) {
        // The adapter holds a reference to listHistory, so the list is cleared and refilled in
        // place and then notified, which keeps both in step.
        if (listHistory == null) listHistory = new ArrayList<ReportHistory>();
        listHistory.clear();
        if (list != null) listHistory.addAll(list);
        if (reportHistoryAdapter == null) {
            reportHistoryAdapter = new ReportHistoryAdapter(this,
                    R.layout.item_report_history, listHistory);
            lvHistory.setAdapter(reportHistoryAdapter);
        } else {
            reportHistoryAdapter.notifyDataSetChanged();
        }
        // Ends the pull-to-refresh animation and lets both gestures start again.
        mPtrFrame.refreshComplete();
        isRefreshing = false;
        // a full page means more data may follow
        if (list != null && list.size() >= pagesize)
            loadMoreListViewContainer.loadMoreFinish(false, true);
        // The empty hint shows only when no rows remain, which includes a null list.
        txtHint.setVisibility(listHistory.size() == 0 ? View.VISIBLE : View.GONE);
        hideLoadingDialog();
        if (listHistory.size() == 0) txtHint.setVisibility(View.VISIBLE);

    }

    @Override
    public void insertList(List<ReportHistory> list) {
        if (listHistory == null) listHistory = new ArrayList<ReportHistory>();
        // Appends the new page after the rows already shown.
        if (list != null) listHistory.addAll(list);
        if (reportHistoryAdapter == null) {
            reportHistoryAdapter = new ReportHistoryAdapter(this,
                    R.layout.item_report_history, listHistory);
            lvHistory.setAdapter(reportHistoryAdapter);
        } else {
            reportHistoryAdapter.notifyDataSetChanged();
        }
        // The arguments are (result empty, more data). With pagesize 10, 10 items give (false,
        // true), 4 give (false, false), and null or 0 give (true, false).
        loadMoreListViewContainer.loadMoreFinish(list == null || list.size() == 0,
                list != null && list.size() == pagesize);
        isRefreshing = false;
    }

    /**
     * Row adapter over the activity's listHistory. getItem reads that same list, so positions
     * match what updateList and insertList write.
     */
    private class ReportHistoryAdapter extends ArrayAdapter<ReportHistory> {

        private Context context;
        private int resourceID;
        private List<ReportHistory> list;

        ReportHistoryAdapter(Context context, int resourceID, List<ReportHistory> list) {
            super(context, resourceID, list);
            this.context = context;
            this.resourceID = resourceID;
            this.list = list;
        }

        @Override
        public ReportHistory getItem(int position) {
            return list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportHistory m = getItem(position);
            View itemView = null;
            ViewHolder holder = null;
            // Each inflated row looks up its four TextViews once and keeps them in the tag. A
            // recycled view reuses them from that tag.
            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(resourceID, null);
                holder = new ViewHolder();
                holder.txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
                holder.txtType = (TextView) itemView.findViewById(R.id.txt_type);
                holder.txtDateA = (TextView) itemView.findViewById(R.id.txt_dateA);
                holder.txtDateB = (TextView) itemView.findViewById(R.id.txt_dateB);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            holder.txtAddress.setText(m.getPoi());
            // Type codes 0, 1 and 2 each get a fixed label. Any other code leaves whatever text
            // the recycled row already had.
            switch (m.getType()) {
                case 0:
                    holder.txtType.setText("事故");
                    break;
                case 1:
                    holder.txtType.setText("施工");
                    break;
                case 2:
                    holder.txtType.setText("拥堵");
                    break;
            }
            // updatetime is parsed as a long timestamp for TimeUtil, and a non-numeric value
            // throws NumberFormatException during rendering. The same instant is split into a date
            // line and a time line.
            holder.txtDateA.setText(TimeUtil.getDate(Long.parseLong(m.getUpdatetime()), "yyyy-MM-dd"));
            holder.txtDateB.setText(TimeUtil.getDate(Long.parseLong(m.getUpdatetime()), "HH:mm:ss"));

            return itemView;
        }

        class ViewHolder {
            TextView txtAddress;
            TextView txtType;
            TextView txtDateA;
            TextView txtDateB;
        }
    }
}
