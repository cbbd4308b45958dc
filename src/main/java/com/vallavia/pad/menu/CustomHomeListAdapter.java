/*
 * Backs a settings list in which each data row can be marked for the home screen and for a popup,
 * plus four fixed category title rows that act as headers. The constructor (or restartinit) copies
 * each row's "homecheck" and "popcheck" strings into the static isHomeSelected and isPopSelected
 * maps, keyed by list position. getView draws rows from those maps. Its click listeners flip the
 * map entry and the row's string flag together, then post a Message to either
 * HandlerUtils.handler_HomeActivity or HandlerUtils.handler_CustomHomeList. Because the maps are
 * static, building a new adapter replaces the state seen through the old one.
 */
package com.vallavia.pad.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.comm.HomeCustomBean;
import com.vallavia.pad.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomHomeListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Each row map is read by key: "title", "title_l", "pictype", "picName", "picJP", "picQp",
     * "homecheck" and "popcheck". The click handlers change the "homecheck" and "popcheck" values
     * in place.
     */
    public List<Map<String, String>> mData = null;
    /**
     * Holds position -> true when that row's "homecheck" is "1", and false otherwise. It is
     * rebuilt wholesale by init, so it is only valid for the positions mData had at that moment.
     */
    public static Map<Integer, Boolean> isHomeSelected = null;
    /**
     * Same as isHomeSelected, but derived from "popcheck". For example, a row with "popcheck" =
     * "0" or a missing key maps to false.
     */
    public static Map<Integer, Boolean> isPopSelected = null;
    SharedPreferences userInfo;

    public CustomHomeListAdapter(Context context,
                                 List<Map<String, String>> data, SharedPreferences sharedPreferences) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.userInfo = sharedPreferences;
        init();
    }

    /**
     * Only the exact string "1" counts as selected, so a null or any other value yields false.
     * Call it again through restartinit after mData changes size or order, or positions will point
     * at the wrong rows.
     */
    private void init() {
        isHomeSelected = new HashMap<Integer, Boolean>();
        isPopSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < mData.size(); i++) {
            if ("1".equals(mData.get(i).get("homecheck"))) {
                isHomeSelected.put(i, true);
            } else {
                isHomeSelected.put(i, false);
            }

            if ("1".equals(mData.get(i).get("popcheck"))) {
                isPopSelected.put(i, true);
            } else {
                isPopSelected.put(i, false);
            }
        }
    }

    public void restartinit() {
        init();
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * A recycled convertView keeps its ViewHolder. Title, visibility, backgrounds and listeners
     * are set again on every call, so a reused row does not show the previous row's state. The
     * picName, picJP and picQP fields are filled only when a new view is inflated.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final ViewHolder holder2;
        String pictype;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.homeselect_list, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.list_title);
            holder.title_l = (TextView) convertView
                    .findViewById(R.id.list_title_l);
            holder.cHomeimage = (ImageView) convertView
                    .findViewById(R.id.list_homeimage);
            holder.cPopimage = (ImageView) convertView
                    .findViewById(R.id.list_popimage);
            holder.list_menu = (ImageView) convertView
                    .findViewById(R.id.list_menu);
            holder.picName = mData.get(position).get("picName").toString();
            holder.picJP = mData.get(position).get("picJP").toString();
            holder.picQP = mData.get(position).get("picQp").toString();
            Log.v("time", "这次picname=" + holder.picName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String mtitle = mData.get(position).get("title").toString();
        holder.title.setText(mtitle);
        holder.list_menu.setVisibility(View.GONE);

        // These four fixed titles get the header styling: a tinted background, 24sp text and no
        // checkboxes. Their list_menu icon reflects the matching static flag in CustomHomeList.
        if (mtitle.equals("快速道路") || mtitle.equals("地面道路")
                || mtitle.equals("高速道路") || mtitle.equals("城际高速")) {

            convertView.setBackgroundColor(0xffb8cdde);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            holder.title_l.setText("");
            holder.title_l.setVisibility(View.GONE);
            holder.cHomeimage.setVisibility(View.GONE);
            holder.cPopimage.setVisibility(View.GONE);

            holder.list_menu.setVisibility(View.VISIBLE);
            if (mtitle.equals("快速道路")) {
                if (CustomHomeList.ksGONE) {
                    holder.list_menu.setBackgroundResource(R.drawable.picvisble);
                } else {
                    holder.list_menu.setBackgroundResource(R.drawable.picgone);
                }
            }

            if (mtitle.equals("地面道路")) {
                if (CustomHomeList.dmGONE) {
                    holder.list_menu.setBackgroundResource(R.drawable.picvisble);
                } else {
                    holder.list_menu.setBackgroundResource(R.drawable.picgone);
                }
            }

            if (mtitle.equals("高速道路")) {
                if (CustomHomeList.gsGONE) {
                    holder.list_menu.setBackgroundResource(R.drawable.picvisble);
                } else {
                    holder.list_menu.setBackgroundResource(R.drawable.picgone);
                }
            }

            if (mtitle.equals("城际高速")) {
                if (CustomHomeList.cjGONE) {
                    holder.list_menu.setBackgroundResource(R.drawable.picvisble);
                } else {
                    holder.list_menu.setBackgroundResource(R.drawable.picgone);
                }
            }

        } else {
            // Ordinary rows must turn these views visible again, because a recycled view may
            // previously have been a header row that hid them.
            holder.title_l.setVisibility(View.VISIBLE);
            holder.cHomeimage.setVisibility(View.VISIBLE);
            holder.cPopimage.setVisibility(View.VISIBLE);
            // Strips the "title_" prefix from "title_l". For example, title "A" with title_l
            // "A_north" shows "north".
            holder.title_l.setText(mData.get(position).get("title_l")
                    .toString()
                    .replace(mData.get(position).get("title").toString() + "_", ""));
            pictype = mData.get(position).get("pictype").toString();
            // Copies holder into a final local so the anonymous listeners can capture it; the
            // debounce timestamps live on this holder.
            holder2 = holder;
            holder.cHomeimage.setOnClickListener(new View.OnClickListener() {
                Map<String, String> map;

                @Override
                public void onClick(View v) {
                    // Rows whose pictype is "0" cannot be added to the home screen.
                    if (mData.get(position).get("pictype").toString().equals("0")) {
                        return;
                    }
                    // Debounce of one second per row view. For example, a click at 5000 ms
                    // followed by one at 5600 ms is ignored, because the gap of 600 is not more
                    // than 1000; a click at 6200 ms is accepted.
                    if (System.currentTimeMillis() - holder2.cHomeTime > 1000) {
                        holder2.cHomeTime = System.currentTimeMillis();
                    } else {
                        return;
                    }
                    // 首页定制已满且当前项未选中时，通知列表提示
                    if (HomeActivity.homeCustomList.size() == HandlerUtils.HOMECURCOUNT &&
                            !isHomeSelected.get(position)) {
                        Message msgHomeCustom = HandlerUtils.handler_CustomHomeList.obtainMessage();
                        msgHomeCustom.arg1 = 1;
                        HandlerUtils.handler_CustomHomeList.sendMessage(msgHomeCustom);
                    } else {
                        // Tells the home activity which item to add or remove. Homeflag is true
                        // when the row was not selected before this click, meaning add; the local
                        // state is then toggled to match.
                        Message msgProgress = HandlerUtils.handler_HomeActivity.obtainMessage();
                        HomeCustomBean homeCustomBean = new HomeCustomBean();
                        String picName = mData.get(position).get("picName")
                                .toString();
                        homeCustomBean.setPicName(picName);
                        String titleStr = mData.get(position).get("title")
                                .toString();
                        homeCustomBean.setPicTitle(titleStr);
                        String titleDescStr = mData.get(position).get("title_l")
                                .toString();
                        homeCustomBean.setPicTitle_l(titleDescStr);
                        if (isHomeSelected.get(position)) {
                            homeCustomBean.setHomeflag(false);
                        } else {
                            homeCustomBean.setHomeflag(true);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("HomeCustomBean", homeCustomBean);
                        msgProgress.setData(bundle);
                        HandlerUtils.handler_HomeActivity.sendMessage(msgProgress);

                        // Both the string flag in the row map and isHomeSelected are flipped
                        // together so that init and getView stay consistent.
                        map = mData.get(position);
                        if (map.get("homecheck").toString().equals("1")) {
                            map.put("homecheck", "0");
                            isHomeSelected.put(position, false);
                            holder2.cHomeimage
                                    .setBackgroundResource(R.drawable.bg_home_list);
                        } else {
                            map.put("homecheck", "1");
                            isHomeSelected.put(position, true);
                            holder2.cHomeimage
                                    .setBackgroundResource(R.drawable.bg_home_list_1);
                        }
                        mData.set(position, map);
                    }
                }
            });

            holder.cPopimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timestamp is updated before the pictype check. A click on a row whose
                    // popup option is disabled therefore still starts a new one-second window.
                    if (System.currentTimeMillis() - holder2.cPopTime > 1000) {
                        holder2.cPopTime = System.currentTimeMillis();
                    } else {
                        return;
                    }
                    // The popup option exists only for pictype values other than "0" and "1".
                    if (mData.get(position).get("pictype").toString()
                            .equals("1") || mData.get(position).get("pictype").toString()
                            .equals("0")) {
                        return;
                    }

                    Message msgHomeCustom = HandlerUtils.handler_CustomHomeList.obtainMessage();

                    Map<String, String> map = mData.get(position);
                    if (map.get("popcheck").toString().equals("0")) {
                        map.put("popcheck", "1");
                        msgHomeCustom.arg2 = 1;
                        isPopSelected.put(position, true);
                        holder2.cPopimage
                                .setBackgroundResource(R.drawable.bg_pop_list_1);
                    } else {
                        map.put("popcheck", "0");
                        msgHomeCustom.arg2 = 0;
                        isPopSelected.put(position, false);
                        holder2.cPopimage
                                .setBackgroundResource(R.drawable.bg_pop_list);
                    }
                    mData.set(position, map);

                    // arg1 = 3 marks a popup toggle for the list handler, arg2 carries the new
                    // state (1 = on) and obj carries the picture name.
                    msgHomeCustom.arg1 = 3;
                    msgHomeCustom.obj = mData.get(position).get("picName").toString();
                    HandlerUtils.handler_CustomHomeList.sendMessage(msgHomeCustom);
                }
            });

            convertView.setBackgroundColor(Color.WHITE);
            Log.v("time", "染色");
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            // Map.get returns null for a position missing from the map, and unboxing that null
            // throws NullPointerException. The catch turns that case into "not selected".
            boolean homeOrPop = false;
            try {
                homeOrPop = isHomeSelected.get(position);
            } catch (Exception e) {
            }
            if (homeOrPop) {
                holder.cHomeimage
                        .setBackgroundResource(R.drawable.bg_home_list_1);
            } else {
                holder.cHomeimage
                        .setBackgroundResource(R.drawable.bg_home_list);
            }

            homeOrPop = false;
            try {
                homeOrPop = isPopSelected.get(position);
            } catch (Exception e) {
            }
            // Rows of pictype "0" or "1" always show the unselected popup background, whatever
            // isPopSelected holds.
            if (pictype.equals("0") || pictype.equals("1")) {
                holder.cPopimage.setBackgroundResource(R.drawable.bg_pop_list);
            } else {
                if (homeOrPop) {
                    holder.cPopimage
                            .setBackgroundResource(R.drawable.bg_pop_list_1);
                } else {
                    holder.cPopimage
                            .setBackgroundResource(R.drawable.bg_pop_list);
                }
            }
            holder.cPopimage.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views; it also stores per-view click timestamps, in milliseconds, for
     * the one-second debounce.
     */
    public final class ViewHolder {
        public long cHomeTime = 0L;
        public long cPopTime = 0L;
        public TextView title;
        public TextView title_l;
        public ImageView cPopimage;
        public ImageView cHomeimage;
        public String picName;
        public String picJP;
        public String picQP;
        public ImageView list_menu;
    }
}
