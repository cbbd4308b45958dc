/*
 * Reuses PushInfoAdapter's row binding with the maintenance plan layout. Each row's "road" value
 * goes in the first text view and its "time" value in the second.
 */
package com.vallavia.pad.menu;

import android.content.Context;

import com.vallavia.pad.R;

import java.util.List;
import java.util.Map;

/**
 * 养护计划列表：每行显示"road"（封闭道路）和"time"（时间），如PushInfoAdapter显示它的两个文本
 */
public class RouteMaintenancePlanAdapter extends PushInfoAdapter {

	public RouteMaintenancePlanAdapter(Context context, List<Map<String, String>> data) {
		super(context, data, R.layout.routeplan_item, R.id.routeplan_item_road, "road", R.id.routeplan_item_time, "time");
	}
}
