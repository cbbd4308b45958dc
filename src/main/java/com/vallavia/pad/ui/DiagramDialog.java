/*
 * Builds and shows a full-width dialog with a zoomable road diagram, a follow or unfollow button
 * and a share panel. The constructor does all the work: it shows the dialog, sets the layout and
 * looks up views, and fills the share grid's adapter. It then loads a bundled bitmap for the road
 * and a network image through Picasso into the same ImageView, and works out the follow state from
 * the first home diagram entry and the local database. Clicking follow writes to the database,
 * posts an EventBus message and closes the dialog, while clicking share hides both buttons and
 * reveals the share panel. Callers add listeners for the share grid and its cancel view through
 * the two setters after construction.
 */
package com.vallavia.pad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.vallavia.pad.R;
import com.vallavia.pad.base.DiagramManager;
import com.vallavia.pad.base.EventBusMessage;
import com.vallavia.pad.base.HomeSimpleImageContent;
import com.vallavia.pad.bean.Diagram;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.network.Urls;
import com.vallavia.pad.base.Constants;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DiagramDialog {
    private Dialog dialog;
    ImageView imgDiagram;
    Button btnFollow;
    Button btnShare;

    private View shareView;
    private GridView gridView;
    private SimpleAdapter saImageItems;
    private RelativeLayout cancelButton;
    private RelativeLayout layoutOutside;
    /**
     * Follow state read by the follow button's click handler; it is set once in the constructor,
     * so the handler acts on the state found when the dialog opened.
     */
    private boolean isFollow = false;
    private boolean isFollowedBlock;
    private DataBaseManager dataBaseManager;

    /**
     * Icons for the share grid; entry i pairs with name[i], and the loop runs over image.length
     * while reading name[i], so both arrays must keep the same length and order.
     */
    private int[] image = new int[]{R.mipmap.weibo_icon, R.mipmap.weixin_icon,
            R.mipmap.qq_icon, R.mipmap.pengyouquan_icon};
    private String[] name = new String[]{" 新浪微博 ", " 微信好友 ", " QQ好友 ", "微信朋友圈"};
    private Context context;
    private PhotoViewAttacher mAttacher;

    /**
     * context must be an Activity, because it is cast to Activity to read the display size. road
     * supplies the pid used for the bundled bitmap and the follow lookup, and imgUrl is passed to
     * Urls.getImageUrl for the network image.
     */
    public DiagramDialog(final Context context, final Road road, final boolean isFollowedBlock, String imgUrl) {
        super();
        this.context = context;
        this.isFollowedBlock = isFollowedBlock;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its width and content are set; the later setAttributes and
        // setContentView calls change the visible window.
        dialog.show();

        dataBaseManager = new DataBaseManager(context);

        Window window = dialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is set to the display width, so it spans the screen horizontally.
        lp.width = d.getWidth();
        window.setAttributes(lp);

        window.setContentView(R.layout.fragment_diagram_dialog);
        layoutOutside = (RelativeLayout) window.findViewById(R.id.layout_outside);

        imgDiagram = (ImageView) window.findViewById(R.id.img_diagram);
        btnFollow = (Button) window.findViewById(R.id.btn_follow);
        // When the road belongs to a followed block, the follow button is disabled and removed
        // from the layout (GONE), so only share remains.
        btnFollow.setEnabled(!isFollowedBlock);
        btnFollow.setVisibility(isFollowedBlock ? View.GONE :View.VISIBLE);
        btnShare = (Button) window.findViewById(R.id.btn_share);

        shareView = window.findViewById(R.id.view_share);
        // The grid and the cancel view are looked up inside the share container, so they resolve
        // within that panel.
        gridView = (GridView) window.findViewById(R.id.view_share).findViewById(R.id.share_gridView);
        cancelButton = (RelativeLayout) window.findViewById(R.id.view_share).findViewById(R.id.share_cancel);

        List<Map<String, Object>> listImageItem = new ArrayList<Map<String, Object>>();
        // Builds one map per share target, with keys that match the adapter's from-array: entry 0
        // maps "ItemImage" to the first icon and "ItemText" to the first name, which are bound to
        // imageView1 and textView1 of share_item.
        for (int i = 0; i < image.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", image[i]);
            map.put("ItemText", name[i]);
            listImageItem.add(map);
        }

        saImageItems = new SimpleAdapter(context, listImageItem, R.layout.share_item,
                new String[]{"ItemImage", "ItemText"}, new int[]{R.id.imageView1, R.id.textView1});
        gridView.setAdapter(saImageItems);

        DiagramManager diagramManager = new DiagramManager(context);
        // Bundled diagram for the road's pid; if none is found, the ImageView stays empty until
        // the network load succeeds.
        Bitmap bitmap = diagramManager.getDiagramBitmap4Assets(road.getPid());
        if (bitmap != null) {
            imgDiagram.setImageBitmap(bitmap);
        }
        // The attacher is created before the Picasso load so that the success callback can refresh
        // it. An update is needed after each drawable change so the zoom bounds match the new
        // image.
        mAttacher = new PhotoViewAttacher(imgDiagram);
        Picasso.with(context).load(Urls.getImageUrl(imgUrl))
                .noPlaceholder().into(imgDiagram, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAttacher.update();
                    }

                    @Override
                    public void onError() {
                    }
                });

        // Refreshes the attacher for the bundled bitmap now; a later network image triggers
        // another update in onSuccess.
        mAttacher.update();

        // Only the first element of the home list is examined. isFollow becomes true if that
        // element's code equals the road pid, or if the database records the pid as followed.
        for (Diagram diagram : HomeSimpleImageContent.getHomeSimpleImgList().subList(0, 1)) {
            isFollow = (diagram.code.equals(road.getPid()) || dataBaseManager.isDiagramFollow(road.getPid()));
            if (isFollow) {
                break;
            }
        }
        if (isFollow) {
            btnFollow.setText("取消关注");
        } else if (!isFollow) {
            btnFollow.setText("关注");
        }
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollow path: removes the road from the database, posts TAG_CANCEL_DIAGRAM so
                // subscribers can refresh, then closes the dialog.
                if (isFollow) {
                    dataBaseManager.cancelDiagramFollow(road);
                    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_CANCEL_DIAGRAM));
                    dismiss();
                } else if (!isFollow) {
                    // Follow path: inserts only while the stored count is below
                    // Constants.MAX_DIAGRAM and posts TAG_INSERT_DIAGRAM. At or above the limit it
                    // shows a toast and stores nothing. The dialog closes in both cases.
                    if (dataBaseManager.getDiagramFollowCount() < Constants.MAX_DIAGRAM) {
                        dataBaseManager.insertDiagramFollow(road);
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.TAG_INSERT_DIAGRAM));
                    } else {
                        Toast.makeText(context, "最多关注20张简图", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share mode hides both buttons and shows the share panel. It also shows the
                // outside layer, whose click closes the whole dialog.
                btnFollow.setVisibility(View.GONE);
                btnShare.setVisibility(View.GONE);
                layoutOutside.setVisibility(View.VISIBLE);
                layoutOutside.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                shareView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Closes the underlying dialog; the follow handler and the outside layer both call it.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    Transformation mTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

            if (targetWidth > source.getWidth()) {
                double aspectRatio = (double) targetWidth / (double) source.getWidth();
                int targetHeight = (int) (source.getHeight() * aspectRatio);
                int targetWidth1 = (int) (source.getWidth() * aspectRatio);
                if (targetHeight != 0 && targetWidth1 != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth1, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            } else if (targetWidth < source.getWidth()) {
                double aspectRatio = (double) source.getWidth() / (double) targetWidth;
                int targetHeight = (int) (source.getHeight() / aspectRatio);
                int targetWidth1 = (int) (source.getWidth() / aspectRatio);
                if (targetHeight != 0 && targetWidth1 != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth1, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            return "transformation";
        }
    };

    /**
     * Call after construction; the listener runs when the share panel's cancel view is clicked.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener onClickListener) {
        cancelButton.setOnClickListener(onClickListener);
    }

    /**
     * The listener gets clicks on share grid items; the position is the same index used in the
     * image and name arrays.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        gridView.setOnItemClickListener(onItemClickListener);
    }
}
