/*
 * Searches bus lines by name and shows them in an expandable list with manual load-more paging. A
 * search starts from the "linename" extra or the query button and asks the presenter for page 1;
 * the presenter answers through refreshList, which replaces the list. Load-more asks for the next
 * page, and that answer comes through insertList, which appends. Both methods share listLine and
 * one adapter built on it, and each tells the container whether another full page may follow.
 * isRefreshing keeps a second load-more from starting until insertList has run.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.contract.LineQueryContract;
import com.vallavia.pad.network.request.RequestSearchBusLine;
import com.vallavia.pad.presenter.LineQueryPresenter;
import com.vallavia.pad.ui.ISLoadMoreFooterView;
import com.vallavia.pad.ui.adapter.LineExpandableListAdapter;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class LineQueryActivity extends BaseActivity implements LineQueryContract.View {
    private static final String TAG = "LineQueryActivity";

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.txt_start)
    EditText txtStation;
    @BindView(R.id.btn_stationQuery)
    ImageView btnStation;
    @BindView(R.id.lv)
    ExpandableListView elvStation;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    private LineQueryContract.Presenter mPresenter;
    private List<BusLine> listLine;
    private LineExpandableListAdapter lineExpandableListAdapter;
    private String linename;
    /**
     * Current page number; reset to 1 by a new search and increased before each load-more request.
     */
    private int page = 1;
    /**
     * Requests hard-code a page count of 10; this value must match it, so that a full page is
     * recognised as one.
     */
    private int pagesize = 10;
    private boolean isRefreshing = false;    // 需要重置状态

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_query);
        ButterKnife.bind(this);
        hideToolBar();
        initView();
        initLoadMore();
        // The presenter is created after the views and load-more handler are set up and before the
        // first request, since that request goes through it.
        mPresenter = new LineQueryPresenter(this, this);
        linename = getIntent().getStringExtra("linename");
        // With no extra, the screen opens empty and waits for a typed search.
        if (!TextUtils.isEmpty(linename)){
            RequestSearchBusLine requestSearchBusLine = new RequestSearchBusLine();
            requestSearchBusLine.key = linename;
            requestSearchBusLine.pageNumber = 1;
            requestSearchBusLine.pageCount = 10;
            mPresenter.getQueryResult(requestSearchBusLine);
            txtStation.setText(linename);
        }
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("线路查询");
        elvStation.setGroupIndicator(null); //不显示箭头图标
        elvStation.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initLoadMore() {
        // Runs only when no load-more is in flight. The incremented page number goes into the
        // request; for example, after a first page of 10 results this asks for page 2. The
        // selection call below needs the adapter, which refreshList or insertList creates.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                if (!isRefreshing){
                    isRefreshing = true;
                    page = page + 1;
                    RequestSearchBusLine requestSearchBusLine = new RequestSearchBusLine();
                    requestSearchBusLine.key = linename;
                    requestSearchBusLine.pageNumber = page;
                    requestSearchBusLine.pageCount = 10;
                    mPresenter.loadMoreQueryResult(requestSearchBusLine);
                    // Moves the selection to the end of the current groups, where the new page
                    // will appear.
                    elvStation.setSelectedGroup(lineExpandableListAdapter.getGroupCount());
                }
            }
        });
        // With auto load-more off, the next page is not fetched just by scrolling to the end.
        loadMoreListViewContainer.setAutoLoadMore(false);
        // The footer starts hidden and also serves as the container's load-more UI handler.
        ISLoadMoreFooterView loadMoreView = new ISLoadMoreFooterView(loadMoreListViewContainer.getContext());
        loadMoreView.setVisibility(View.GONE);
        loadMoreListViewContainer.setLoadMoreView(loadMoreView);
        loadMoreListViewContainer.setLoadMoreUIHandler(loadMoreView);
    }

    @OnClick({R.id.btn_stationQuery, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_stationQuery:
                linename = txtStation.getText().toString();
                // A new search starts paging again.
                page = 1;
                RequestSearchBusLine requestSearchBusLine = new RequestSearchBusLine();
                requestSearchBusLine.key = linename;
                requestSearchBusLine.pageNumber = 1;
                requestSearchBusLine.pageCount = 10;
                mPresenter.getQueryResult(requestSearchBusLine);
                txtStation.setText(linename);
                break;
            case R.id.btn_back:
                finish();
        }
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
    public void refreshList(List<BusLine> list) {
        // The same list instance is cleared and refilled rather than replaced, because the adapter
        // is built on this instance and notifyDataSetChanged only redraws from it. A null list
        // shows as empty.
        if (listLine == null) {
            listLine = new ArrayList<BusLine>();
        }
        listLine.clear();
        if (list != null)
            listLine.addAll(list);
        if (lineExpandableListAdapter == null) {
            lineExpandableListAdapter = new LineExpandableListAdapter(this, listLine, this);
            elvStation.setAdapter(lineExpandableListAdapter);
        } else {
            lineExpandableListAdapter.notifyDataSetChanged();
        }
        // A new search may load more again when its first page is full, even after the last search ran out.
        loadMoreListViewContainer.loadMoreFinish(listLine.isEmpty(), list != null && list.size() == pagesize);
    }

    @Override
    public void insertList(List<BusLine> list) {
        if (listLine == null) {
            listLine = new ArrayList<BusLine>();
        }
        if (list != null)
            listLine.addAll(list);
        if (lineExpandableListAdapter == null) {
            lineExpandableListAdapter = new LineExpandableListAdapter(this, listLine, this);
            elvStation.setAdapter(lineExpandableListAdapter);
        } else {
            lineExpandableListAdapter.notifyDataSetChanged();
        }
        // A short page, such as 7 results against a page size of 10, ends paging; exactly 10
        // leaves it open, even if the next page then turns out empty.
        loadMoreListViewContainer.loadMoreFinish(listLine.isEmpty(), list != null && list.size() == pagesize);
        // Cleared only after the page is merged, so the next load-more can start.
        isRefreshing = false;
    }

    @Override
    public void showFailedError() {
        Toast.makeText(this, "未找到结果！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the presenter replace the one created in onCreate.
     */
    @Override
    public void setPresenter(LineQueryContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
