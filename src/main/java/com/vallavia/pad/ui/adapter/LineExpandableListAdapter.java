/*
 * Feeds an expandable list in which each group is a bus line and each child is one of that line's
 * stations. Rows are drawn from recycled views, and each view keeps its holder in its tag. A group
 * row shows the line name split around its parenthesized part and opens BusLineMapActivity with
 * that line. A child row shows a 1-based station number and the station name. Tapping a child row,
 * except on lines whose name contains one fixed text, asks ApiClient.getRealTime for the next
 * arrival at that station and toggles a panel with the result, with the activity's loading
 * indicator shown in between.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.vallavia.base.AppException;
import com.vallavia.pad.R;
import com.vallavia.pad.bean.BusLine;
import com.vallavia.pad.bean.Location;
import com.vallavia.pad.bean.Realtime;
import com.vallavia.pad.bean.Station;
import com.vallavia.pad.network.ErrorResponseListener;
import com.vallavia.pad.network.api.ApiClient;
import com.vallavia.pad.network.request.RequestGetRealtime;
import com.vallavia.pad.network.response.BaseResponse;
import com.vallavia.pad.network.response.ResponseGetRealtime;
import com.vallavia.pad.ui.activity.BusLineMapActivity;
import com.vallavia.pad.ui.activity.LineQueryActivity;

import java.util.ArrayList;
import java.util.List;

public class LineExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference from the constructor and read at call time by every count, lookup and
     * click, so a tap resolves against the list's current content.
     */
    private List<BusLine> listLine;
    private Context context;
    private List<Location> listLocation = new ArrayList<>();
    private LineQueryActivity activity;
    /**
     * Overwritten by each getGroupView call, so it holds only the name of the group drawn last.
     */
    private String lineName;
    /**
     * Reset and refilled on each getChildView call just before it is shown.
     */
    private String stationName;

    public LineExpandableListAdapter(Context context, List<BusLine> busline, LineQueryActivity activity) {
        this.context = context;
        this.listLine = busline;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        return listLine.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A line with a null station list reports zero children, so expanding it shows no rows.
        return listLine.get(groupPosition).getStationList() != null ? listLine.get(groupPosition).getStationList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listLine.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listLine.get(groupPosition).getStationList().get(childPosition);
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
        // The ids above are positions, so an id names a row only while the list keeps its order.
        return true;
    }


    /**
     * Holder for a group row; its fields are filled by the ViewHolder binding class when
     * ButterKnife.bind runs.
     */
    static class ViewHolder {
        @BindView(R.id.txt_lineNum)
        TextView txtLineNum;
        @BindView(R.id.txt_start)
        TextView txtBegin;
        @BindView(R.id.btn_map)
        LinearLayout btnMap;
        @BindView(R.id.img_stationShow)
        ImageView imgStationShow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a station row, filled in the same way by the ViewHolder2 binding class.
     */
    static class ViewHolder2 {
        @BindView(R.id.txt_transferSecond)
        TextView txtTransferSecond;
        @BindView(R.id.img_transfer)
        ImageView imgTransfer;
        @BindView(R.id.img_line)
        ImageView imgLine;
        @BindView(R.id.layout_realtime)
        LinearLayout layoutRealTime;
        @BindView(R.id.txt_stationNum)
        TextView txtStationNum;
        @BindView(R.id.txt_start)
        TextView txtStationName;
        @BindView(R.id.txt_transfer)
        TextView txtTransfer;
        @BindView(R.id.txt_transferThird)
        TextView txtTransferThird;
        @BindView(R.id.txt_stop)
        TextView txtStop;
        @BindView(R.id.txt_time)
        TextView txtTime;
        @BindView(R.id.layout_bottom)
        LinearLayout layoutBottom;

        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final BusLine line = listLine.get(groupPosition);
        // A row is inflated and given a new holder only when no recycled view is passed in.
        // Otherwise the holder stored in the tag is reused, which relies on recycled group views
        // coming from this method.
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(context).inflate(R.layout.item_line_group, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The non-greedy pattern removes every parenthesized part, so a name of "12(North-South)"
        // becomes "12".
        lineName = line.name.replaceAll("\\((.*?)\\)", "");
        viewHolder.txtLineNum.setText(lineName);
        if (line.getStationList() != null && line.getStationList().size() > 0) {
            // The first replace drops everything up to each opening parenthesis and the second
            // drops closing ones, so "12(North-South)" gives "North-South".
            viewHolder.txtBegin.setText(line.name.replaceAll("(.*?)\\(", "").replaceAll("\\)", ""));
        }
        // A new listener is set on every bind, so a recycled row opens the map for the line it now
        // shows.
        viewHolder.btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusLineMapActivity.class);
                intent.putExtra("busLine", line);
                context.startActivity(intent);
            }
        });
        if (isExpanded) {
            viewHolder.imgStationShow.setImageResource(R.drawable.station_hide);
        } else {
            viewHolder.imgStationShow.setImageResource(R.drawable.station_show);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Station station;
        // The station is null when the line has no stations, and the name then stays empty.
        if (listLine.get(groupPosition).getStationList() != null && listLine.get(groupPosition).getStationList().size() > 0) {
            station = listLine.get(groupPosition).getStationList().get(childPosition);
        } else station = null;
        final ViewHolder2 viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(context).inflate(R.layout.item_line_child, parent, false);
            viewHolder = new ViewHolder2(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // Reset so a recycled row never shows the previous station name or its real-time panel.
        stationName = "";
        viewHolder.layoutRealTime.setVisibility(View.GONE);
        viewHolder.layoutBottom.setVisibility(View.VISIBLE);
        // This is the same holder under a second final name; the click listener and the response
        // callback below use it.
        final ViewHolder2 viewHolder1 = viewHolder;
        if (station != null) {
            stationName = station.getName();

        }
        // Lines whose name contains this literal get no real-time lookup, and their rows get no
        // click listener.
        if (!listLine.get(groupPosition).name.contains("地铁")) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row whose panel is open closes the panel again without sending a
                    // request.
                    if (viewHolder1.layoutRealTime.getVisibility() == View.VISIBLE) {
                        viewHolder1.layoutRealTime.setVisibility(View.GONE);
                        viewHolder1.layoutBottom.setVisibility(View.VISIBLE);
                    } else {
                        activity.showLoading();

                        // The line and station are read from the list again at tap time, using the
                        // positions captured at bind. The request carries the line name without
                        // its parenthesized parts, this station, and the first and last station
                        // names as the ends of the route.
                        final BusLine line = listLine.get(groupPosition);
                        RequestGetRealtime requestGetRealtime = new RequestGetRealtime();
                        requestGetRealtime.busname = line.name.replaceAll("\\((.*?)\\)", "");
                        requestGetRealtime.stopname = listLine.get(groupPosition).getStationList().get(childPosition).getName();
                        requestGetRealtime.startstop = line.getStationList().get(0).getName();
                        requestGetRealtime.endstop = line.getStationList().get(line.getStationList().size() - 1).getName();
                        ApiClient.getRealTime(requestGetRealtime, new Response.Listener<BaseResponse<ResponseGetRealtime>>() {
                            @Override
                            public void onResponse(BaseResponse<ResponseGetRealtime> response) {
                                // When status is false nothing is shown, but the loading indicator
                                // is still hidden below.
                                if (response.status) {
                                    // A time that is null, empty or the literal text "null" counts
                                    // as no real-time data, and the no-data message is shown
                                    // instead.
                                    if (response.result.realtime != null && response.result.realtime.time != null && !response.result.realtime.time.isEmpty() && !response.result.realtime.time.equals("null")) {
                                        Realtime realtime = response.result.realtime;
                                        // Only a hidden panel is filled, so if the panel is
                                        // already showing, this response changes nothing.
                                        if (viewHolder1.layoutRealTime.getVisibility() == View.GONE) {
                                            viewHolder1.layoutRealTime.setVisibility(View.VISIBLE);
                                            viewHolder1.layoutBottom.setVisibility(View.GONE);
                                            viewHolder1.txtStop.setText("最近距本站还有" + realtime.stopdis + "站");
                                            // The time is a count of seconds. It is split into
                                            // whole minutes and leftover seconds, and hours are
                                            // taken from the minutes before any rounding.
                                            int second = Integer.parseInt(realtime.time); //秒
                                            int min = second / 60;//分
                                            second = second - min * 60;
                                            int hour = min / 60;
                                            // Under one minute, fewer than 30 seconds shows the
                                            // arriving-now text; otherwise the seconds are shown.
                                            // For example, 20 gives the arriving-now text and 45
                                            // shows 45 seconds.
                                            if (min == 0) {
                                                if (second < 30) {
                                                    viewHolder1.txtTime.setText("即将到站");
                                                } else {
                                                    viewHolder1.txtTime.setText("约" + String.valueOf(second) + "秒");
                                                }
                                            } else {
                                                // More than 30 leftover seconds round the minutes
                                                // up. For example, 95 s is 1 min 35 s and shows 2
                                                // minutes, while 150 s leaves exactly 30 s, does not
                                                // round, and shows 2 minutes.
                                                if (second > 30) {
                                                    min += 1;
                                                }
                                                if (hour == 0) {
                                                    viewHolder1.txtTime.setText("约" + String.valueOf(min) + "分钟");
                                                } else {
                                                    // With hours, only the minutes past the hour are
                                                    // shown. For example, 3700 s gives 61 min with 40 s
                                                    // left and hour 1; rounding makes 62 min, so the
                                                    // text reads 1 hour 2 minutes.
                                                    viewHolder1.txtTime.setText("约" + String.valueOf(hour) + "小时" + String.valueOf(min - hour * 60) + "分钟");
                                                }
                                            }

                                        }
                                    } else {
                                        if (viewHolder1.layoutRealTime.getVisibility() == View.GONE) {
                                            viewHolder1.layoutRealTime.setVisibility(View.VISIBLE);
                                            viewHolder1.layoutBottom.setVisibility(View.GONE);
                                            viewHolder1.txtStop.setText("暂无该公交站点实时信息");
                                        }
                                    }
                                }
                                // The indicator is hidden after every response, whether or not
                                // status is true; the error listener below hides it when the
                                // request fails.
                                activity.hideLoading();
                            }
                        }, new ErrorResponseListener(new ErrorResponseListener.ErrorListener() {
                            @Override
                            public void onErrorResponse(AppException exception) {
                                activity.hideLoading();
                            }
                        }));
                    }

                }
            });
        } else {
            // A recycled row of another line must not keep that line's real-time lookup.
            convertView.setOnClickListener(null);
        }
        //region 隐藏换乘线路显示
        viewHolder.txtTransfer.setVisibility(View.GONE);
        viewHolder.txtTransferSecond.setVisibility(View.GONE);
        viewHolder.txtTransferThird.setVisibility(View.GONE);
        viewHolder.imgTransfer.setVisibility(View.GONE);
        //endregion
        viewHolder.txtStationNum.setVisibility(View.VISIBLE);
        viewHolder.txtStationNum.setText(String.valueOf(childPosition + 1));
        // The connecting line image is hidden under the last station so that the drawn route ends
        // there.
        if (isLastChild) {
            viewHolder.imgLine.setVisibility(View.GONE);
        } else {
            viewHolder.imgLine.setVisibility(View.VISIBLE);
        }
        viewHolder.txtStationName.setText(stationName);

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
