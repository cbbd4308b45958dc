/*
 * Feeds a ListView with Trafficexponent rows. It inflates a row layout only when no recycled view
 * is offered and caches the row's three TextViews in a ViewHolder tag. Each call rewrites the
 * rank, name, value and background colour, so a recycled row never keeps a previous row's colour.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Trafficexponent;

import java.util.List;

/**
 * 道路指数排行列表：每行显示名次、路名和指数，指数格按拥堵等级着色
 * （0-30畅通，30-50较畅通，50-70拥挤，70以上堵塞，与指数曲线图的色带一致）
 */
public class IndexListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Trafficexponent> mList;
    private LayoutInflater mInflater;

    public IndexListAdapter(Context context, List<Trafficexponent> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Trafficexponent getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Trafficexponent trafficexponent = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout_ attributes of the row's root are not applied.
            convertView = mInflater.inflate(R.layout.item_index_list, null);
            viewHolder = new ViewHolder();
            viewHolder.txtRank = (TextView) convertView.findViewById(R.id.txt_rank);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txtExponent = (TextView) convertView.findViewById(R.id.txt_exponent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 列表按指数从高到低排列，名次即行号
        viewHolder.txtRank.setText(String.valueOf(position + 1));
        viewHolder.txtName.setText(trafficexponent.getName());
        double exponent = trafficexponent.getExponent();
        // String.valueOf(double) always shows a decimal; for example, 45 shows as "45.0".
        viewHolder.txtExponent.setText(String.valueOf(exponent));
        int color;
        // The bounds are inclusive at the low end: 70 maps to index04, 50 to index03, 30 to
        // index02, and 29.9 or any negative value to index01.
        if (exponent >= 70) {
            color = R.color.index04;
        } else if (exponent >= 50) {
            color = R.color.index03;
        } else if (exponent >= 30) {
            color = R.color.index02;
        } else {
            color = R.color.index01;
        }
        // color holds a resource id, which is resolved to the actual colour value here.
        viewHolder.txtExponent.setBackgroundColor(mContext.getResources().getColor(color));
        return convertView;
    }

    class ViewHolder {
        TextView txtRank;
        TextView txtName;
        TextView txtExponent;
    }
}
