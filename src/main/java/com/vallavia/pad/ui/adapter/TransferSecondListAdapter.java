/*
 * Shows the legs of one chosen TransferLine as a step list, one row per TransferInfo. Every
 * getView call rewrites the walk part, the line with its direction, the stop count, the alighting
 * stop and its label. The first row also shows the start address. The last row either shows the
 * end address with the final walk or swaps the stop icon for the end icon. Because rows are
 * recycled, each optional part is shown or hidden on every call and the stop icon is restored from
 * the holder's copy.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.TransferInfo;
import com.vallavia.pad.bean.TransferLine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransferSecondListAdapter extends BaseAdapter {

    private Context context;
    private String startAddress;
    private String endAddress;
    private String toEndDist;
    private String toDistLine;
    private TransferLine transferLine;

    private static final String TAG = "TransferSecond";

    public TransferSecondListAdapter(Context context, TransferLine lines, String begin, String end) {
        transferLine = lines;
        this.context = context;
        startAddress = begin;
        endAddress = end;
        // lines must be non-null here, since its fields are read at once; toEndDist decides how
        // the last row ends.
        toEndDist = lines.toEndDist;
        toDistLine = lines.toDistLine;
    }

    @Override
    public int getCount() {
        return transferLine == null ? 0 : transferLine.lineInfo.size();
    }

    @Override
    public TransferInfo getItem(int i) {
        return transferLine.lineInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final TransferInfo info = getItem(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_transfer_line2, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        /**设置开始信息,起点拼合起点到第一站的步行*/
        if (i == 0) {
            holder.layoutBegin.setVisibility(View.VISIBLE);
            holder.layoutEnd.setVisibility(View.GONE);
            holder.txtBegin.setText(startAddress);
        }

        // Rows after the first hide both blocks. The last-row check below runs after this and may
        // show the end block again, so a one-leg route gets both blocks on row 0.
        if (i >= 1) {
            holder.layoutBegin.setVisibility(View.GONE);
            holder.layoutEnd.setVisibility(View.GONE);
        }
        // Restores the stop icon captured when the holder was made, because a recycled row may
        // still carry the end icon from having been the last row.
        holder.imgStation.setImageDrawable(holder.stationIcon);
        // On the last row, an empty toEndDist means the route ends at the alighting stop, marked
        // by the end icon; otherwise the end block shows endAddress and the final walk unrounded,
        // e.g. "0.35" shows "步行0.35公里".
        if (i == transferLine.lineInfo.size() - 1) {
            if (TextUtils.isEmpty(toEndDist)) {
                holder.layoutEnd.setVisibility(View.GONE);
                holder.imgStation.setImageResource(R.drawable.end);
            } else {
                holder.layoutEnd.setVisibility(View.VISIBLE);
                holder.txtEnd.setText(endAddress);
                float value = Float.parseFloat(toEndDist);
                holder.txtLineEnd.setText("步行" + String.valueOf(value) + "公里");

            }
        }

        /**设置步行信息*/
        if (!TextUtils.isEmpty(info.walkdist)) {
            // The walk distance is printed as String.valueOf gives the float, and usname is named
            // as the stop to board at (上车); txtStationStart is written only on legs that have a
            // walk.
            holder.layoutWalk.setVisibility(View.VISIBLE);
            float walk = Float.parseFloat(info.walkdist);
            holder.txtLineWalk.setText("步行" + String.valueOf(walk) + "公里");
            holder.txtStationStart.setText(info.usname);
            holder.txtStatusStart.setText("上车");
        } else {
            // No walk: the leg boards where the previous one got off (换乘), so no walk part,
            // on a recycled row either.
            holder.layoutWalk.setVisibility(View.GONE);
        }
        // The last leg says 下车 and earlier legs say 换乘, with or without a walk before them.
        if (i != transferLine.lineInfo.size() - 1) {
            holder.txtStatusEnd.setText("换乘");
        } else {
            holder.txtStatusEnd.setText("下车");
        }
        holder.txtStationEnd.setText(info.dsname);
        // Direction is the text between "-" and ")" in linename, e.g. "10路(东站-西站)" shows
        // "10路西站方向"; without such a part txtLine shows linename as it is.
        Pattern p = Pattern.compile("\\-(.*?)\\)");
        // The pattern is compiled on every call; find takes the first "-" and the shortest text up
        // to the next ")", e.g. "K1(北门-南门-东门)" shows "K1南门-东门方向".
        Matcher matcher = p.matcher(info.linename);
        if (matcher.find()) {
            holder.txtLine.setText(info.linename.replaceAll("\\((.*?)\\)", "") + matcher.group(1) + "方向");
        } else {
            holder.txtLine.setText(info.linename);
        }
        // stopcnt is appended to "站" as it is, with no parsing.
        holder.txtNum.setText(info.stopcnt + "站");
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.txt_begin)
        TextView txtBegin;
        @BindView(R.id.txt_beginStatus)
        TextView txtBeginStatus;
        @BindView(R.id.layout_begin)
        LinearLayout layoutBegin;
        @BindView(R.id.img_lineWalk)
        ImageView imgLineWalk;
        @BindView(R.id.txt_lineWalk)
        TextView txtLineWalk;
        @BindView(R.id.txt_numWalk)
        TextView txtNumWalk;
        @BindView(R.id.txt_stationStart)
        TextView txtStationStart;
        @BindView(R.id.txt_statusStart)
        TextView txtStatusStart;
        @BindView(R.id.layout_walk)
        LinearLayout layoutWalk;
        @BindView(R.id.img_line)
        ImageView imgLine;
        @BindView(R.id.txt_line)
        TextView txtLine;
        @BindView(R.id.txt_num)
        TextView txtNum;
        @BindView(R.id.txt_stationEnd)
        TextView txtStationEnd;
        @BindView(R.id.txt_statusEnd)
        TextView txtStatusEnd;
        @BindView(R.id.img_lineEnd)
        ImageView imgLineEnd;
        @BindView(R.id.txt_lineEnd)
        TextView txtLineEnd;
        @BindView(R.id.txt_numEnd)
        TextView txtNumEnd;
        @BindView(R.id.txt_end)
        TextView txtEnd;
        @BindView(R.id.layout_end)
        LinearLayout layoutEnd;
        @BindView(R.id.img_station)
        ImageView imgStation;
        /**
         * The layout's own stop icon, kept so getView can put it back after a last row has
         * replaced it with the end icon.
         */
        Drawable stationIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Must follow bind, which is what sets imgStation.
            stationIcon = imgStation.getDrawable();
        }
    }
}
