/*
 * Feeds an expandable list in which each group is a bus station and each child is a bus line
 * serving that station. A group row shows a 1-based number and the station name, and hides a
 * connector image only on the first station. A child row shows just the line's name. Rows come
 * from recycled views, and each view keeps its ButterKnife holder in its tag.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.bean.BusStation;

import java.util.List;

public class StationExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and read on every call, so group and child counts come from it, and from
     * each station's related-line list, at call time.
     */
    private List<BusStation> listStation;
    private Context context;

    public StationExpandableListAdapter(Context context, List<BusStation> listStation) {
        this.listStation = listStation;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return listStation.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The size is taken directly from each station's related-line list, so that list must not
        // be null.
        return listStation.get(i).getRelatedBusLine().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listStation.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listStation.get(groupPosition).getRelatedBusLine().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, so an id names a row only while the list keeps its order.
        return true;
    }

    static class ViewHolder {
        @BindView(R.id.txt_stationNo)
        TextView txtStationNo;
        @BindView(R.id.txt_start)
        TextView txtStationName;
        @BindView(R.id.txt_stationType)
        TextView txtStationType;
        @BindView(R.id.line)
        ImageView line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder2 {
        @BindView(R.id.txt_linename)
        TextView txtLineName;
        @BindView(R.id.txt_start)
        TextView txtStart;
        @BindView(R.id.txt_end)
        TextView txtEnd;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        BusStation station = listStation.get(groupPosition);
        // A recycled group view is expected to carry a ViewHolder in its tag, which is true when
        // the view came from this method.
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(context).inflate(R.layout.item_station_line, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers are 1-based, so the first station shows 1.
        viewHolder.txtStationNo.setText(String.valueOf(groupPosition+1));
        viewHolder.txtStationName.setText(station.name);
        // The connector image is hidden above the first station and shown for every other one.
        // Both cases are set because rows are recycled.
        if (groupPosition==0){
            viewHolder.line.setVisibility(View.GONE);
        }
        else   viewHolder.line.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        BusLine busLine = listStation.get(groupPosition).getRelatedBusLine().get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(context).inflate(R.layout.item_station_line2, parent, false);
            viewHolder = new ViewHolder2(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // The row is filled from the line found by the same two positions that getChild uses.
        viewHolder.txtLineName.setText(busLine.name);
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
