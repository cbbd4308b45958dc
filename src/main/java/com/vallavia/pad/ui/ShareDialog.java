/*
 * Builds and immediately shows a bottom-anchored dialog holding a grid of four share targets and a
 * cancel area. A SimpleAdapter fills the grid from maps built out of two parallel arrays, icon ids
 * and labels, matched by index. The window content is set after show(), and click handling comes
 * only from the two setters, so taps do nothing in this class until they are called.
 */
package com.vallavia.pad.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.vallavia.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享对话框：从底部弹出的分享面板
 *
 * The share panel of DiagramDialog on its own. It shows itself in the constructor. The grid
 * items are HashMaps with "ItemImage" (icon id) and "ItemText" (label); callers pick the platform
 * by comparing the label exactly, spaces included. Cancel and item actions are left to the
 * caller, as in DiagramDialog.
 */
public class ShareDialog {
    private Dialog dialog;
    private GridView gridView;
    private RelativeLayout cancelButton;

    /**
     * Must stay the same length as name: the loop indexes both arrays by the length of image, so a
     * shorter name array would throw.
     */
    private int[] image = new int[]{R.mipmap.weibo_icon, R.mipmap.weixin_icon,
            R.mipmap.qq_icon, R.mipmap.pengyouquan_icon};
    private String[] name = new String[]{" 新浪微博 ", " 微信好友 ", " QQ好友 ", "微信朋友圈"};

    public ShareDialog(Context context) {
        dialog = new Dialog(context, R.style.ShareTheme);
        // requestWindowFeature has to run before show(), which creates the dialog's content;
        // requesting a feature after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // As wide as the display, at the bottom edge, sliding in and out.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_share);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);

        gridView = (GridView) window.findViewById(R.id.share_gridView);
        cancelButton = (RelativeLayout) window.findViewById(R.id.share_cancel);

        List<Map<String, Object>> listImageItem = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < image.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", image[i]);
            map.put("ItemText", name[i]);
            listImageItem.add(map);
        }
        // The from and to arrays pair by index: the icon id goes to imageView1 and the label to
        // textView1.
        SimpleAdapter saImageItems = new SimpleAdapter(context, listImageItem, R.layout.share_item,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.imageView1, R.id.textView1});
        gridView.setAdapter(saImageItems);
    }

    public void setCancelButtonOnClickListener(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
