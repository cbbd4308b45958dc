/*
 * Lists the history tracks recorded today and opens a HistoryTrackDialog for the row the user
 * taps. The presenter is asked for the tracks in onCreate and answers through refreshList.
 * refreshList rebuilds listTrack in place from today's records. The adapter reads that same list,
 * and the hint is shown whenever the list is empty. Only one dialog is kept: it is dismissed
 * before a new one opens and when the activity is destroyed.
 */
package com.vallavia.pad.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.contract.HistoryTrackContract;
import com.vallavia.pad.presenter.HistoryTrackPresenter;
import com.vallavia.pad.ui.HistoryTrackDialog;
import com.vallavia.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史轨迹：今天经过的简图列表，点击一行弹出该简图
 */
public class HistoryTrackActivity extends BaseActivity implements HistoryTrackContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout btnBack;
    private TextView txtTitle;
    private ListView lvTrack;
    private TextView txtHint;

    private HistoryTrackContract.Presenter mPresenter;
    /** 适配器持有同一个列表，只能原地修改 */
    private final List<HistoryTrack> listTrack = new ArrayList<HistoryTrack>();
    private HistoryTrackAdapter adapter;
    /**
     * The dialog currently open, if any; it is replaced on each row tap.
     */
    private HistoryTrackDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_track);
        hideToolBar();
        initView();
        // mPresenter is only ever assigned in setPresenter, so the next line depends on this
        // constructor having passed the presenter back through that method.
        new HistoryTrackPresenter(this, this);
        mPresenter.getHistoryTrack();
        // 数据库中没有记录时presenter不回调refreshList
        updateHint();
    }

    private void initView() {
        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        txtTitle = (TextView) findViewById(R.id.txt_Title);
        lvTrack = (ListView) findViewById(R.id.lv);
        txtHint = (TextView) findViewById(R.id.txt_hint);

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        txtTitle.setText("历史轨迹");

        adapter = new HistoryTrackAdapter(this, listTrack);
        lvTrack.setAdapter(adapter);
        lvTrack.setOnItemClickListener(this);
    }

    private void updateHint() {
        // The hint is visible exactly when the list has no rows.
        txtHint.setVisibility(listTrack.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the adapter, which indexes the same listTrack, so the position
        // matches the list.
        HistoryTrack track = adapter.getItem(position);
        if (track.getType() == null) {
            // HistoryTrackDialog needs the type to pick the image address
            track.setType("");
        }
        // The previous dialog is dismissed first, so at most one stays on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new HistoryTrackDialog(this, track);
    }

    @Override
    public void setPresenter(HistoryTrackContract.Presenter presenter) {
        mPresenter = presenter;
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
    public void refreshList(List<HistoryTrack> list) {
        // Cleared first so each refresh replaces the rows; a null list leaves the screen empty
        // with the hint shown.
        listTrack.clear();
        if (list != null) {
            // 只列今天的记录（upload_time形如"yyyy-MM-dd HH:mm:ss"）
            String today = TimeUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
            for (HistoryTrack track : list) {
                String time = track.getUpdatetime();
                // A record without a time is kept. Otherwise its text must begin with today's
                // date, so a record from another day with the same clock time is dropped.
                if (time == null || time.startsWith(today)) {
                    listTrack.add(track);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateHint();
    }

    @Override
    public void showFailedError() {
        showToast("历史轨迹读取失败");
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private static class HistoryTrackAdapter extends BaseAdapter {
        private final Context context;
        private final List<HistoryTrack> list;

        HistoryTrackAdapter(Context context, List<HistoryTrack> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HistoryTrack getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is given, and its text views are cached
            // in a ViewHolder tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_track, parent, false);
                holder = new ViewHolder();
                holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txtDirection = (TextView) convertView.findViewById(R.id.txt_direction);
                holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HistoryTrack track = getItem(position);
            holder.txtName.setText(track.getName());
            holder.txtDirection.setText(track.getDirection());
            String time = track.getUpdatetime();
            // 只显示时间部分
            if (time != null && time.length() > 11) {
                // In yyyy-MM-dd HH:mm:ss, index 10 is the space, so substring(11) leaves HH:mm:ss.
                // Strings of 11 characters or fewer are shown whole, and null shows as empty text.
                time = time.substring(11);
            }
            holder.txtTime.setText(time);
            return convertView;
        }

        private static class ViewHolder {
            TextView txtName;
            TextView txtDirection;
            TextView txtTime;
        }
    }
}
