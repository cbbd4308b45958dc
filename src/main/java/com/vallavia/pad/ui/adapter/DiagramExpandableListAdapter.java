/*
 * Lists road diagrams in an ExpandableListView. Each group is a DiagramMessage with a type name,
 * and each child is one of its Roads with a follow toggle. A road counts as followed when the
 * database says so or when its pid matches the code of the first home simple image. Followed roads
 * show a delete icon that cancels the follow. Others show an add icon that inserts a follow while
 * the database holds fewer than Constants.MAX_DIAGRAM. Each toggle posts an EventBus message and
 * redraws the list.
 */
package com.vallavia.pad.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavia.pad.R;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.base.HomeSimpleImageContent;
import com.vallavia.pad.bean.Diagram;
import com.vallavia.pad.bean.DiagramMessage;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.base.Constants;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 简图分类列表适配器
 */

public class DiagramExpandableListAdapter extends BaseExpandableListAdapter {
    private String[] stringGroup = {"快速路简图", "地面路简图", "高速路简图", "城际高速简图", "度假区道路简图",
            "高速列表", "国展区域道路",};
    private Context context;
    private List<DiagramMessage> listMessage;
    private DataBaseManager dataBaseManager;
    private String type;
    private List<Diagram> mHomeSimpleImgList;
    private boolean isFollowBlock = false;

    public DiagramExpandableListAdapter(Context context, List<DiagramMessage> listMessage) {
        this.context = context;
        this.listMessage = listMessage;
        dataBaseManager = new DataBaseManager(context);
        // subList(0, 1) keeps just the first home image, so the home list must hold at least one
        // entry. The result is a view backed by that list.
        mHomeSimpleImgList = HomeSimpleImageContent.getHomeSimpleImgList().subList(0, 1);

    }

    @Override
    public int getGroupCount() {
        return listMessage.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose road list is null reports no children.
        if (listMessage.size() != 0 && listMessage.get(groupPosition).getRoads() != null) {
            return listMessage.get(groupPosition).getRoads().size();
        }
        return 0;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return listMessage.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listMessage.get(groupPosition).getRoads().get(childPosition);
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
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diagram_group, parent, false);
        }
        DiagramMessage group = (DiagramMessage) getGroup(groupPosition);
        String typeName = group.getTypeName();
        TextView txtName = (TextView) convertView.findViewById(R.id.txt_diagramName);
        txtName.setText(typeName);
        // Two arrow images swap visibility to show the expanded versus the collapsed state.
        if (isExpanded) {
            convertView.findViewById(R.id.img_arrow).setVisibility(View.GONE);
            convertView.findViewById(R.id.img_arrow2).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.img_arrow2).setVisibility(View.GONE);
            convertView.findViewById(R.id.img_arrow).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Road road = listMessage.get(groupPosition).getRoads().get(childPosition);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_diagram_child, parent, false);
            holder = new ViewHolder();
            holder.imgAddDiagram = (ImageView) convertView.findViewById(R.id.img_addDiagram);
            holder.txtRoadNameA = (TextView) convertView.findViewById(R.id.txt_roadNameA);
            holder.txtRoadNameB = (TextView) convertView.findViewById(R.id.txt_roadNameB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // mHomeSimpleImgList holds exactly one entry, so this loop runs once and sets the shared
        // field to whether that entry's code equals the road's pid.
        for (Diagram diagram : mHomeSimpleImgList) {
            if (diagram.code.equals(road.getPid())) {
                isFollowBlock = true;
                break;
            } else {
                isFollowBlock = false;
            }

        }
        // Every bind resets both the icon and the click listener, because a recycled row may have
        // shown another road. A click cancels the follow in the database, posts TAG_CANCEL_DIAGRAM
        // and redraws so the row flips to the add icon.
        if (dataBaseManager.isDiagramFollow(road.getPid()) == true || isFollowBlock == true) {
            holder.imgAddDiagram.setImageResource(R.mipmap.delete_diagram);
            holder.imgAddDiagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataBaseManager.cancelDiagramFollow(road);
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_CANCEL_DIAGRAM));
                    notifyDataSetChanged();
                }
            });
        } else if (dataBaseManager.isDiagramFollow(road.getPid()) == false && isFollowBlock == false) {
            holder.imgAddDiagram.setImageResource(R.drawable.add_diagram);
            holder.imgAddDiagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A follow is stored only while the database holds fewer than
                    // Constants.MAX_DIAGRAM follows. At the limit, a toast appears and nothing is
                    // stored.
                    if (dataBaseManager.getDiagramFollowCount() < Constants.MAX_DIAGRAM) {
                        dataBaseManager.insertDiagramFollow(road);
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_INSERT_DIAGRAM));
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "最多关注20张简图", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
        // The first text shows the road's name and the second its direction.
        holder.txtRoadNameA.setText(road.getName());
        holder.txtRoadNameB.setText(road.getDirection());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolder {
        ImageView imgAddDiagram;
        TextView txtRoadNameA, txtRoadNameB;
    }

}
