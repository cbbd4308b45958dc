/*
 * Shows smart search tips as rows of name and area text, reusing the address-search row layout,
 * and passes the tapped SmartTips to the listener. Binding sets only the name and region columns,
 * so the address column keeps whatever the layout provides.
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
import com.vallavia.pad.bean.SmartTips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 智能提示适配器
 */

public class AdapterLvSmartTips extends RecyclerView.Adapter<AdapterLvSmartTips.ViewHolder> {
    Context mContext;
    ArrayList<SmartTips> mTipsList;
    public Map<String, String> map;
    private OnRecyclerViewItemClickListener mOnItemClickListener;   //item点击事件

    public AdapterLvSmartTips(Context context, ArrayList<SmartTips> orderPageList) {
        this.mContext = context;
        this.mTipsList = orderPageList;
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
        holder.tvName.setText(mTipsList.get(position).name);
        // The region column takes the tip's own area text directly instead of looking up a code in
        // map.
        holder.tvRegion.setText(mTipsList.get(position).area);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip is read from mTipsList at tap time at the position captured when the row
                // was bound. A listener must be registered first.
                mOnItemClickListener.onItemClick(v, mTipsList.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTipsList.size();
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
        void onItemClick(View view, SmartTips smartTips, int position);
    }
}
