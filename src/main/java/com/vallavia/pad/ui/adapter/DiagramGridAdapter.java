/*
 * Fills a grid of followed diagrams for DiagramManageActivity, where each item is a map with
 * "name" and "pic" entries. An item without a name is drawn as an add tile with no delete badge.
 * Named items show their picture and label, plus a delete badge whenever delete mode is on. A long
 * press on a named item enters delete mode, shows the activity's save button, hides its delete
 * button and redraws so every badge appears.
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
import com.vallavia.pad.ui.activity.DiagramManageActivity;

import java.util.List;
import java.util.Map;

/**
 * 关注简图列表适配器
 */

public class DiagramGridAdapter extends BaseAdapter {
    /**
     * The delete mode flag is set by setDeleteType or by a long press, and it is read on every
     * getView.
     */
    private boolean isDelete = false;
    private List<Map<String, Object>> listDiagram;
    private Context context;
    private DiagramManageActivity activity;

    public DiagramGridAdapter(Context context, List<Map<String, Object>> listDiagram, DiagramManageActivity activity) {
        this.listDiagram = listDiagram;
        this.context = context;
        this.activity = activity;
    }

    /**
     * The caller must call notifyDataSetChanged afterward for tiles already on screen to change.
     */
    public void setDeleteType(boolean delete) {
        isDelete = delete;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty grid.
        return listDiagram == null ? 0 : listDiagram.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return listDiagram.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, Object> item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_diagram, parent, false);
            holder = new ViewHolder();
            holder.imgDiagram = (ImageView) convertView.findViewById(R.id.img_diagram);
            holder.txtDiagram = (TextView) convertView.findViewById(R.id.txt_diagram);
            holder.btnDelete = (ImageView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches reset visibility and listeners, because convertView may have held the
        // other kind of tile.
        if (item.get("name") == null) {
            holder.imgDiagram.setImageResource(R.drawable.add_icon);
            holder.txtDiagram.setText("");
            holder.btnDelete.setVisibility(View.GONE);
            // Clearing the long-click listener keeps a recycled named tile's delete-mode trigger
            // off the add tile. The click listener does nothing.
            holder.imgDiagram.setOnLongClickListener(null);
            holder.imgDiagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            // "pic" must hold an Integer drawable resource id. The cast unboxes it and throws on
            // null.
            holder.imgDiagram.setImageResource((int) item.get("pic"));
            holder.txtDiagram.setText((String) item.get("name"));

            if (isDelete) {
                holder.btnDelete.setVisibility(View.VISIBLE);
            } else {
                holder.btnDelete.setVisibility(View.GONE);
            }

            holder.imgDiagram.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the first long press switches the activity's buttons, and later ones
                    // just redraw. btnSave and btnDelete are read straight from the activity, so
                    // the adapter must be built with the live activity.
                    if (isDelete == false) {
                        isDelete = true;
                        if (activity.btnSave.getVisibility() == View.GONE) {
                            activity.btnSave.setVisibility(View.VISIBLE);
                        }
                        activity.btnDelete.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imgDiagram;
        TextView txtDiagram;
        ImageView btnDelete;
    }
}
