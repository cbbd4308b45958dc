/*
 * Lists the followed diagrams from the database as a grid, with one extra last cell that opens the
 * diagram search screen. Delete mode has no field of its own; it is read from whether the save
 * button is visible. Entering or leaving it toggles both buttons and the adapter's delete flag
 * together. Removals change only the in-memory list and collect the roads. Save cancels those
 * follows in the database and posts an EventBus message, while leaving without saving reloads from
 * the database, which brings them back.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.ui.adapter.DiagramGridAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简图管理：以网格列出已关注的简图。点删除（或长按一张简图）进入删除模式，点角标移除，
 * 点保存退出删除模式并取消这些简图的关注；未保存就返回则放弃本次删除。
 */
public class DiagramManageActivity extends BaseActivity {

    /** 网格数据的键：简图名称（添加格没有此键） */
    private static final String KEY_NAME = "name";
    /** 网格数据的键：图标资源id */
    private static final String KEY_PIC = "pic";
    /** 网格数据的键：对应的关注记录 */
    private static final String KEY_ROAD = "road";
    /** 添加格打开的添加简图页，返回时重新读取关注的简图 */
    private static final int REQUEST_ADD = 1;

    @BindView(R.id.btn_back)
    LinearLayout btnBack;
    @BindView(R.id.txt_Title)
    TextView txtTitle;
    /** DiagramGridAdapter长按时切换其可见性 */
    @BindView(R.id.btn_delete)
    public ImageButton btnDelete;
    @BindView(R.id.gv_diagram)
    GridView gvDiagram;
    /** DiagramGridAdapter长按时切换其可见性 */
    @BindView(R.id.btn_save)
    public Button btnSave;

    /** 适配器持有同一个列表，只能原地修改 */
    private final List<Map<String, Object>> listDiagram = new ArrayList<Map<String, Object>>();
    /** 删除模式下移除、待保存时取消关注的简图 */
    private final List<Road> removedRoads = new ArrayList<Road>();
    private DiagramGridAdapter adapter;
    private DataBaseManager dataBaseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.setContentView binds the @BindView fields and the onClick method
        setContentView(R.layout.activity_diagram_manage);
        hideToolBar();
        dataBaseManager = new DataBaseManager(this);
        // initView must run before loadDiagrams, because loading ends by notifying the adapter
        // that initView creates.
        initView();
        loadDiagrams();
    }

    private void initView() {
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("简图管理");
        btnDelete.setVisibility(View.VISIBLE);
        btnSave.setVisibility(View.GONE);

        adapter = new DiagramGridAdapter(this, listDiagram, this) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The superclass builds or recycles the cell. This override then rewires the
                // cell's click handlers by cell kind, because a recycled view keeps the listeners
                // of whatever cell it showed before.
                View view = super.getView(position, convertView, parent);
                ImageView imgDiagram = (ImageView) view.findViewById(R.id.img_diagram);
                ImageView badge = (ImageView) view.findViewById(R.id.btn_delete);
                TextView txtDiagram = (TextView) view.findViewById(R.id.txt_diagram);
                // Example: with two followed diagrams the list has three items, and position 2,
                // the one without a name key, is the add cell.
                if (getItem(position).get(KEY_NAME) == null) {
                    // 添加格：复用的格子可能带着上一张简图的名称、角标和长按
                    txtDiagram.setText("添加");
                    badge.setVisibility(View.GONE);
                    badge.setOnClickListener(null);
                    imgDiagram.setOnLongClickListener(null);
                    imgDiagram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(DiagramManageActivity.this, DiagramSearchActivity.class),
                                    REQUEST_ADD);
                        }
                    });
                } else {
                    imgDiagram.setOnClickListener(null);
                    // setOnClickListener(null) still marks the view clickable, so clickability is
                    // turned off explicitly afterwards.
                    imgDiagram.setClickable(false);
                    badge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is captured when the cell is bound; removeDiagram
                            // checks it against the current list size because the list may have
                            // shrunk since.
                            removeDiagram(position);
                        }
                    });
                }
                return view;
            }
        };
        gvDiagram.setAdapter(adapter);
    }

    /**
     * 从数据库重新读取关注的简图，末尾是添加格
     */
    private void loadDiagrams() {
        // Clearing removedRoads here is what discards unsaved deletions: the database still holds
        // those follows, so they reappear.
        listDiagram.clear();
        removedRoads.clear();
        ArrayList<Road> roads = dataBaseManager.getDiagramFollow();
        if (roads != null) {
            for (Road road : roads) {
                Map<String, Object> item = new HashMap<String, Object>();
                // A null name is stored as an empty string so the cell still counts as a diagram;
                // getView treats only a missing name key as the add cell.
                item.put(KEY_NAME, road.getName() == null ? "" : road.getName());
                item.put(KEY_PIC, R.drawable.diagram_grid_pic);
                item.put(KEY_ROAD, road);
                listDiagram.add(item);
            }
        }
        // Appended last on every load so it always stays at the end; removeDiagram skips it
        // because it has no road key.
        Map<String, Object> addItem = new HashMap<String, Object>();
        addItem.put(KEY_PIC, R.drawable.add_icon);
        listDiagram.add(addItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: any return from the add screen reloads, which also
        // clears pending removals.
        if (requestCode == REQUEST_ADD) {
            loadDiagrams();
        }
    }

    private boolean isDeleteMode() {
        // Reading the save button's visibility keeps this check in step with the long-press toggle
        // made in DiagramGridAdapter.
        return btnSave.getVisibility() == View.VISIBLE;
    }

    private void enterDeleteMode() {
        adapter.setDeleteType(true);
        btnDelete.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void leaveDeleteMode() {
        adapter.setDeleteType(false);
        btnSave.setVisibility(View.GONE);
        btnDelete.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除模式下点角标：先从网格移除，保存时才取消关注
     */
    private void removeDiagram(int position) {
        // Ignored outside delete mode and for stale positions. For example, removing position 1 of
        // a three-item list leaves two items, and a later tap still bound to position 2 is
        // refused.
        if (!isDeleteMode() || position < 0 || position >= listDiagram.size()) {
            return;
        }
        Map<String, Object> item = listDiagram.get(position);
        Object road = item.get(KEY_ROAD);
        if (road == null) {
            return;
        }
        removedRoads.add((Road) road);
        listDiagram.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * 保存：取消已移除简图的关注，并通知首页简图刷新
     */
    private void save() {
        leaveDeleteMode();
        if (removedRoads.isEmpty()) {
            return;
        }
        for (Road road : removedRoads) {
            // The database changes only here; the grid already lacks these items, so it is not
            // reloaded.
            dataBaseManager.cancelDiagramFollow(road);
        }
        removedRoads.clear();
        // Posted only when at least one follow was cancelled, so listeners refresh only on a real
        // change.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_CANCEL_DIAGRAM));
        Toast.makeText(DiagramManageActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 删除模式下返回：放弃未保存的删除并退出删除模式
     */
    private void cancelDelete() {
        leaveDeleteMode();
        // Reloading from the database brings back every diagram removed since the last save, since
        // none of those follows were cancelled.
        loadDiagrams();
    }

    @OnClick({R.id.btn_back, R.id.btn_delete, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The back button and system back behave the same: in delete mode they discard
                // pending removals instead of closing the activity.
                if (isDeleteMode()) {
                    cancelDelete();
                } else {
                    finish();
                }
                break;
            case R.id.btn_delete:
                enterDeleteMode();
                break;
            case R.id.btn_save:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isDeleteMode()) {
            cancelDelete();
        } else {
            super.onBackPressed();
        }
    }
}
