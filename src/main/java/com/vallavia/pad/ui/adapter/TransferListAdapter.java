/*
 * Lists candidate transfer routes in a ListView, one row per TransferLine. getView reuses a
 * recycled row through the ViewHolder kept in its tag, then writes into it up to three line names,
 * the ride time, the ride distance and the summed walking distance. hour, min, time, walk and
 * toEndDist are shared fields that each getView call overwrites, so they hold only the last drawn
 * row's values.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.TransferInfo;
import com.vallavia.pad.bean.TransferLine;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TransferListAdapter extends BaseAdapter {

    private List<TransferLine> listTransferLine;
    private Context context;
    private NumberFormat numberFormat;


    int hour = 0;
    int min = 0;
    int time = 0;
    float walk = 0;
    private String toEndDist;

    public TransferListAdapter(Context context, List<TransferLine> list) {
        listTransferLine = list;
        this.context = context;
        // Walking distance shows exactly one decimal, half up, e.g. 1.25 becomes "1.3". getView
        // parses this output back with Float.parseFloat, which accepts only a '.' decimal point
        // and no grouping separators, so the format is Locale.US's whatever the device's locale.
        numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public int getCount() {
        return listTransferLine == null ? 0 : listTransferLine.size();
    }

    @Override
    public TransferLine getItem(int i) {
        return listTransferLine.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final TransferLine line = getItem(i);
        final ViewHolder holder;
        // Only a fresh row gets a new ViewHolder; a recycled row keeps the holder tagged on it
        // here, so every field below must be rewritten for each position.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_transfer_line, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // lineInfo must hold at least one leg, or get(0) throws. The regex drops every bracketed
        // part, e.g. "10路(东站-西站)" shows "10路".
        holder.txtFirst.setText(line.lineInfo.get(0).linename.replaceAll("\\((.*?)\\)", ""));
        // The second name needs two legs and the third exactly three, so a four-leg route shows
        // only two names; absent names get empty text because the row may be recycled.
        holder.txtHasSecond.setVisibility(line.lineInfo.size() >= 2 ? View.VISIBLE : View.GONE);
        holder.txtSecond.setText(line.lineInfo.size() >= 2 ? line.lineInfo.get(1).linename.replaceAll("\\((.*?)\\)", "") : "");
        holder.txtHasThird.setVisibility(line.lineInfo.size() == 3 ? View.VISIBLE : View.GONE);
        holder.txtThird.setText(line.lineInfo.size() == 3 ? line.lineInfo.get(2).linename.replaceAll("\\((.*?)\\)", "") : "");
        if (line.lineInfo.size() == 3) {
            // The sum counts the raw names, brackets included; above 15 characters the third name
            // may wrap to four lines.
            int strSum = line.lineInfo.get(0).linename.length() + line.lineInfo.get(1).linename.length() + line.lineInfo.get(2).linename.length();
            if (strSum > 15)
                holder.txtThird.setMaxLines(4);
        }
        // brltime is a count of minutes, e.g. 135 gives hour 2 and min 15, shown as "2小时15分钟",
        // while 45 shows only "45分钟"; a non-numeric value throws NumberFormatException.
        time = Integer.parseInt(line.brltime);
        hour = time / 60;
        min = time - hour * 60;
        if (hour == 0) {
            holder.txtTime.setText(min + "分钟");
        } else {
            holder.txtTime.setText(hour + "小时" + min + "分钟");
        }
        // Rounds kilometres to one decimal through integer rounding, e.g. "12.345" gives
        // round(123.45) = 123, then 12.3 and "12.3公里".
        holder.txtDistance.setText(Math.round((Float.parseFloat(line.brldist)) * 10) / 10f + "公里");
        // walk is a field, so without this reset the previous row's total would carry over.
        walk = 0;
        // Adds each leg's walkdist and then the route's toEndDist, skipping empty values; e.g. 0.5
        // and 0.25 give 0.75, formatted as "0.8" and shown as "步行0.8公里".
        for (TransferInfo info : line.lineInfo) {
            if (!TextUtils.isEmpty(info.walkdist)) {
                walk += Float.parseFloat(info.walkdist);
            }
        }
        if (!TextUtils.isEmpty(line.toEndDist)) {
            toEndDist = line.toEndDist;
            walk += Float.parseFloat(toEndDist);
        }
        // With no walking the icon and text are hidden rather than left at a recycled row's
        // values.
        holder.imgHasWalk.setVisibility(walk == 0 ? View.GONE : View.VISIBLE);
        holder.txtDistanceWalk.setText(walk == 0 ? "" : "步行" + Float.parseFloat(numberFormat.format(walk)) + "公里");
        return view;
    }

    class ViewHolder {
        @BindView(R.id.txt_shortTime)
        TextView txtShortTime;
        @BindView(R.id.txt_first)
        TextView txtFirst;
        @BindView(R.id.txt_hasSecond)
        TextView txtHasSecond;
        @BindView(R.id.txt_second)
        TextView txtSecond;
        @BindView(R.id.txt_hasThird)
        TextView txtHasThird;
        @BindView(R.id.txt_third)
        TextView txtThird;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.txt_distance)
        TextView txtDistance;
        @BindView(R.id.img_hasWalk)
        ImageView imgHasWalk;
        @BindView(R.id.txt_distanceWalk)
        TextView txtDistanceWalk;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
