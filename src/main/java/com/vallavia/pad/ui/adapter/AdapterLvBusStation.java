/*
 * Shows bus stations as rows of name, address and region, reusing the address-search row layout,
 * and hands the tapped BusStation itself to the registered listener. Region names come from the
 * app's Area map, read once when the adapter is built and keyed by the station's numeric adcode
 * turned into a string.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Area;
import com.vallavia.pad.bean.BusStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 公交站点适配器
 */

public class AdapterLvBusStation extends RecyclerView.Adapter<AdapterLvBusStation.ViewHolder> {
    Context mContext;
    ArrayList<BusStation> mSearchList;
    public Map<String, String> map;
    private OnRecyclerViewItemClickListener mOnItemClickListener;   //item点击事件

    public AdapterLvBusStation(Context context, ArrayList<BusStation> orderPageList) {
        this.mContext = context;
        this.mSearchList = orderPageList;
        // No region names stored (SHTrafficApp.saveArea has no caller yet) leaves the region
        // column empty.
        Area area = SHTrafficApp.getInstance().getArea();
        map = area != null ? area.area : new HashMap<String, String>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_search_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(mSearchList.get(position).name);
        holder.tvAddress.setText(mSearchList.get(position).address);
        int adcode = mSearchList.get(position).adcode;
        // String.valueOf turns an int code such as 310101 into "310101" to match the map's string
        // keys. A missing key yields null, which shows as an empty region.
        holder.tvRegion.setText(map.get(String.valueOf(adcode)));
        // The station is fetched from the list at tap time using the position captured at bind
        // time. The listener must be set before any tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, mSearchList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvRegion;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvRegion = (TextView) view.findViewById(R.id.tv_region);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, BusStation busStation, int position);
    }
}
