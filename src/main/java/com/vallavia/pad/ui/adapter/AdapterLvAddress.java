/*
 * Binds a mixed list of map search results, either POI or geocoding records, into rows of name,
 * address and region, and turns a tapped row into an Address for the listener. Region text comes
 * from a code-to-name map read once from the app's Area at construction. Rows of any other type
 * show blank text and carry coordinates 0,0. The list is held by reference, so the caller must
 * call the RecyclerView notify methods after changing it.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vallavia.cenmapsdk.android.search.CNMKGeocodingInfo;
import vallavia.cenmapsdk.android.search.CNMKPoiInfo;

import com.vallavia.pad.R;
import com.vallavia.pad.SHTrafficApp;
import com.vallavia.pad.bean.Address;
import com.vallavia.pad.bean.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址搜索结果适配器
 */

public class AdapterLvAddress extends RecyclerView.Adapter<AdapterLvAddress.ViewHolder> {
    Context mContext;
    ArrayList<Object> mSearchList;
    /**
     * Maps an area code string to a display name. A code with no entry makes get return null,
     * which setText shows as empty text.
     */
    public Map<String, String> map;
    private OnRecyclerViewItemClickListener mOnItemClickListener;   //item点击事件

    public AdapterLvAddress(Context context, ArrayList<Object> orderPageList) {
        this.mContext = context;
        this.mSearchList = orderPageList;
        // No region names stored (SHTrafficApp.saveArea has no caller yet) leaves the region
        // column empty.
        Area area = SHTrafficApp.getInstance().getArea();
        // Falling back to an empty map lets onBindViewHolder look up codes without a null check.
        map = area != null ? area.area : new HashMap<String, String>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_search_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // These are final so the click listener created below can capture them, and each branch
        // assigns all four of them exactly once.
        final String name;
        final String address;
        String region = "";
        final int lon;
        final int lat;
        Object object = mSearchList.get(position);
        if (object instanceof CNMKPoiInfo) {
            CNMKPoiInfo poiInfo = (CNMKPoiInfo) object;
            name = poiInfo.getName();
            address = poiInfo.getAddress();
            // The POI's adcode string is the key into the region map.
            region = map.get(poiInfo.getAdcode());
            lat = poiInfo.getGeoPoint().lat;
            lon = poiInfo.getGeoPoint().lon;
        } else if (object instanceof CNMKGeocodingInfo) {
            CNMKGeocodingInfo geocodingInfo = (CNMKGeocodingInfo) object;
            name = geocodingInfo.getName();
            address = geocodingInfo.getAddr();
            region = map.get(geocodingInfo.getAdcode());
            lat = geocodingInfo.getGeoPoint().lat;
            lon = geocodingInfo.getGeoPoint().lon;
        } else {
            name = "";
            address = "";
            lat = 0;
            lon = 0;
        }
        holder.tvName.setText(name);
        holder.tvAddress.setText(address);
        holder.tvRegion.setText(region);
        // Each bind installs a new listener, replacing the one from the row's previous binding,
        // and position is the index at bind time. setOnItemClickListener must have been called
        // before any tap, since onClick calls the listener without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Address is built on every tap from the captured values, with only name,
                // address, lat and lon set.
                Address item = new Address();
                item.name = name;
                item.address = address;
                item.lat = lat;
                item.lon = lon;
                mOnItemClickListener.onItemClick(v, item, position);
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
        void onItemClick(View view, Address address, int position);
    }
}
