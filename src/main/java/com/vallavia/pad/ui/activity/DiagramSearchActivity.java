/*
 * Shows an expandable list whose groups are diagram types. A group's roads are filled only when
 * that group is first expanded: the activity asks the presenter by type, and the answer arrives in
 * refreshList. A name search also goes through the presenter and comes back in getQueryResult. On
 * the first hit, getQueryResult inserts one extra group at position 0 and reuses that group on
 * every later search. listMessage is the one list shared with the adapter, so every change is made
 * in place and followed by notifyDataSetChanged.
 */
package com.vallavia.pad.ui.activity;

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
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.base.DiagramSelectMenuConfig;
import com.vallavia.pad.bean.DiagramMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.contract.DiagramSearchContract;
import com.vallavia.pad.presenter.DiagramSearchPresenter;
import com.vallavia.pad.ui.adapter.DiagramExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加简图：按类型分组列出简图（展开一组时才取该类型的简图），或按名称搜索，
 * 结果作为第一组列出；每张简图可关注或取消关注（DiagramExpandableListAdapter）。
 */
public class DiagramSearchActivity extends BaseActivity implements DiagramSearchContract.View {

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.elv_diagram)
    ExpandableListView elvDiagram;

    private DiagramSearchContract.Presenter mPresenter;
    /** 适配器持有的分组：菜单里的各类型，搜索后第一组是搜索结果 */
    private final List<DiagramMessage> listMessage = DiagramSelectMenuConfig.getMenuList();
    /**
     * Stays null until the first non-empty search result; once set it sits at index 0 and only its
     * roads are replaced.
     */
    private DiagramMessage searchResult;
    private DiagramExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView binds the @BindView fields and the onClick method
        setContentView(R.layout.activity_diagram_search);
        hideToolBar();
        initView();
        // The expand listener and the search button both call mPresenter, which is set here before
        // the user can trigger either of them.
        mPresenter = new DiagramSearchPresenter(this, this);
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("添加简图");
        elvDiagram.setGroupIndicator(null); //不显示箭头图标
        // The adapter keeps this same listMessage object, so later inserts and road updates must
        // go into it rather than into a new list.
        adapter = new DiagramExpandableListAdapter(this, listMessage);
        elvDiagram.setAdapter(adapter);
        elvDiagram.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                DiagramMessage group = listMessage.get(groupPosition);
                // A null roads list marks a type that has not been fetched yet; once refreshList
                // fills it, expanding the group again sends no new request. The search group
                // always has its roads set before it is expanded, so it never triggers a fetch.
                if (group.getRoads() == null) {
                    mPresenter.getList(group.getType());
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                String name = etSearch.getText().toString();
                // Only an empty field is rejected; text made only of spaces is still sent to the
                // presenter.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "请输入简图名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPresenter.searchDiagram(name);
                break;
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

    /**
     * 把取到的各类型简图交给同类型的分组
     */
    @Override
    public void refreshList(List<DiagramMessage> diagramMessages) {
        // Each returned entry is matched against the menu groups by type, and every group with
        // that type gets its roads. Entries with null roads are skipped, so an unloaded group
        // stays null and is fetched again on its next expand.
        for (DiagramMessage message : diagramMessages) {
            if (message.getRoads() == null) {
                continue;
            }
            for (DiagramMessage group : listMessage) {
                if (group.getType() == message.getType()) {
                    group.setRoads(message.getRoads());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFailedError() {
        showToast("简图加载失败");
    }

    @Override
    public void showEmptyView() {
        showToast("未找到简图");
    }

    @Override
    public void getQueryResult(ArrayList<Road> list) {
        // A null or empty result only shows the not-found toast; an earlier search group and its
        // roads stay as they were.
        if (list == null || list.isEmpty()) {
            showEmptyView();
            return;
        }
        if (searchResult == null) {
            // All groups are collapsed before the insert at index 0 moves every position down by
            // one, so no expanded state is left on the wrong group.
            for (int i = 0; i < listMessage.size(); i++) {
                elvDiagram.collapseGroup(i);
            }
            searchResult = new DiagramMessage();
            searchResult.setTypeName("搜索结果");
            listMessage.add(0, searchResult);
        }
        searchResult.setRoads(list);
        adapter.notifyDataSetChanged();
        // Opens the search group, which is at index 0 from the first hit onward.
        elvDiagram.expandGroup(0);
    }

    @Override
    public void setPresenter(DiagramSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
