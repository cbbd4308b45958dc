/*
 * Shows a full-width dialog with a given bitmap in a zoomable ImageView on a white background;
 * dismiss closes it.
 */
package com.vallavia.pad.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.vallavia.pad.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IndexDialog {
    private Dialog dialog;
    ImageView imgDiagram;
    private PhotoViewAttacher mAttacher;

    /**
     * context must be an Activity, because it is cast to Activity to read the display width.
     */
    public IndexDialog(final Context context, Bitmap bitmap) {
        super();
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);

        window.setContentView(R.layout.index_dialog);
        imgDiagram = (ImageView) window.findViewById(R.id.img_diagram);
        imgDiagram.setBackgroundColor(context.getResources().getColor(R.color.white));//背景为白色

        // The attacher is attached before the bitmap is set; the update call afterwards recomputes
        // the zoom bounds for the new image.
        mAttacher = new PhotoViewAttacher(imgDiagram);
        imgDiagram.setImageBitmap(bitmap);

        mAttacher.update();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
