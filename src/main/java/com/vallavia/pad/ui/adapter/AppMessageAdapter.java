/*
 * Feeds a ListView with app messages, each row showing an icon chosen by message type plus title,
 * content and time text. Rows are recycled through the ViewHolder pattern. A row is inflated and
 * its views cached in its tag only when no convertView is offered; otherwise the cached holder is
 * reused.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.AppMessage;

import java.util.ArrayList;

public class AppMessageAdapter extends BaseAdapter {

    private ArrayList<AppMessage> mAppMessageList;
    private Context mContext;
    private LayoutInflater mInflater;

    public AppMessageAdapter(Context context, ArrayList<AppMessage> appMessageArrayList) {
        this.mContext = context;
        this.mAppMessageList = appMessageArrayList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mAppMessageList.size();
    }

    @Override
    public AppMessage getItem(int position) {
        return mAppMessageList.get(position);
    }

    @Override
    public long getItemId(int which) {
        return which;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMessage appMessage = getItem(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            // With a null root, the layout is inflated without a parent's layout parameters
            // applied to its root.
            convertView = mInflater.inflate(R.layout.item_app_message, null);
            viewHolder = new ViewHolder();
            viewHolder.messageImg = (ImageView) convertView.findViewById(R.id.img_messge);
            viewHolder.titleTx = (TextView) convertView.findViewById(R.id.tx_title);
            viewHolder.contentTx = (TextView) convertView.findViewById(R.id.tx_content);
            viewHolder.timeTx = (TextView) convertView.findViewById(R.id.tx_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Types 0 and 1 pick an icon. Any other type sets no image, so the row keeps the image
        // already in the recycled view or the layout's default.
        switch (appMessage.type) {
            case 0:
                viewHolder.messageImg.setImageResource(R.mipmap.normal_message_icon);
                break;
            case 1:
                viewHolder.messageImg.setImageResource(R.mipmap.news_message_icon);
                break;
            default:
                break;
        }
        viewHolder.titleTx.setText(appMessage.title);
        viewHolder.contentTx.setText(appMessage.content);
        viewHolder.timeTx.setText(appMessage.time);
        return convertView;
    }

    class ViewHolder {
        ImageView messageImg;
        TextView titleTx;
        TextView contentTx;
        TextView timeTx;
    }
}
