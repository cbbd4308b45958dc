/*
 * Shows a full-width dialog that slides in at the bottom of the screen and describes one traffic
 * report from a TravelMap. The constructor shows the dialog, sets the layout, and fills the type
 * label, icon and region name. Depending on the report type it also fills the time and detail
 * fields. dismiss closes it.
 */
package com.vallavia.pad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.TravelMap;
import com.vallavia.pad.base.Constants;

public class EventReportDialog {
    private Dialog dialog;
    private TextView txtType;
    private TextView txtName;
    private TextView txtTimeStart;
    private TextView txtTimeEnd;
    private ImageView imgIcon;
    private TextView txtDetail;

    /**
     * context must be an Activity, because it is cast to Activity to read the display width.
     */
    public EventReportDialog(Context context, TravelMap travelMap) {
        super();
        dialog = new Dialog(context, R.style.ShareTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);

        // Anchors the dialog to the bottom edge and applies the dialog_animation window animation.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.event_report_dialog);
        window.setWindowAnimations(R.style.dialog_animation);

        txtType = (TextView) window.findViewById(R.id.txtType);
        txtName = (TextView) window.findViewById(R.id.txtName);
        txtTimeStart = (TextView) window.findViewById(R.id.txtTimeStart);
        txtTimeEnd = (TextView) window.findViewById(R.id.txtTimeEnd);
        imgIcon = (ImageView) window.findViewById(R.id.img_icon);
        txtDetail = (TextView) window.findViewById(R.id.txt_detail);

        // Defaults for a travelMap.type that matches none of the cases; the name text is still set
        // from regionname below.
        int picId = 0;
        String type = "";
        switch (travelMap.type) {
            case Constants.TYPE_REPORT_INCIDENT_SHIGU:
                type = "事故";
                picId = R.mipmap.shigu_icon;
                txtDetail.setText(travelMap.regionname + ":" + travelMap.desc);
                txtTimeStart.setText(travelMap.starttime + "开始");
                // The end time is written only when it is present and non-empty; otherwise
                // txtTimeEnd keeps its layout text.
                if (travelMap.endtime != null && !travelMap.endtime.isEmpty()) {
                    txtTimeEnd.setText(travelMap.endtime + "结束");
                }
                break;
            // The construction case sets only the type and icon, so the time and detail fields
            // keep their layout text.
            case Constants.TYPE_REPORT_INCIDENT_SHIGONG:
                type = "施工";
                picId = R.mipmap.shigong_icon;
                break;
            case Constants.TYPE_REPORT_INCIDENT_YONGDU:
                type = "拥堵";
                picId = R.mipmap.yongdu_icon;
                // The congestion case shows the raw start time with no suffix, and a detail made
                // of the region name and a fixed label.
                txtTimeStart.setText(travelMap.starttime);
                txtDetail.setText(travelMap.regionname + ":拥堵");
                break;
        }
        txtType.setText(type);
        txtName.setText(travelMap.regionname);
        imgIcon.setImageResource(picId);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
