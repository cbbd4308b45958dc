/*
 * Lists road maintenance entries as one text row each, showing the entry's name. Each recycled row
 * caches its TextView in a holder kept in the tag.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Protectinfo;

import java.util.ArrayList;

public class RoadMaintenanceAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private Context mContext;
    /**
     * Held by reference, so the count and rows follow the caller's list once the adapter is
     * notified.
     */
    private ArrayList<Protectinfo> mRoadMaintenanceList;

    public RoadMaintenanceAdapter(Context c, ArrayList<Protectinfo> roadMaintenanceList) {
        this.mContext = c;
        this.mRoadMaintenanceList = roadMaintenanceList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mRoadMaintenanceList.size();
    }

    @Override
    public Protectinfo getItem(int position) {
        return mRoadMaintenanceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Protectinfo roadMaintenance = getItem(position);
        ViewHolder vh = null;
        // A row is inflated and its TextView looked up only when the row is new; a recycled row
        // reuses the holder from its tag and skips the lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_road_maintenance, null);
            vh = new ViewHolder();
            vh.txName = (TextView) convertView.findViewById(R.id.tx_road_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a recycled row never keeps an earlier entry's text.
        vh.txName.setText(roadMaintenance.getName());
        return convertView;
    }

    class ViewHolder {
        TextView txName;
    }

}
