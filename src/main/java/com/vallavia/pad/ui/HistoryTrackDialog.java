/*
 * Shows a full-width dialog with a history track's name, direction and an image loaded from the
 * network. The track's type selects which URL builder turns the filename into a URL. Picasso
 * downloads the image and passes it through mTransformation, which shrinks it to the ImageView's
 * width before display.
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
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class HistoryTrackDialog {
    private Dialog dialog;
    private TextView txtName;
    private TextView txtDirection;
    private TextView txtTime;
    private ImageView imgDiagram;

    private String filename;
    private String type;
    private String imgUrl;

    /**
     * context must be an Activity, because it is cast to Activity to read the display width.
     */
    public HistoryTrackDialog(final Context context, HistoryTrack historyTrack) {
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

        window.setContentView(R.layout.historytrack_dialog);

        txtName = (TextView) window.findViewById(R.id.txt_name);
        txtDirection = (TextView) window.findViewById(R.id.txt_direction);
        txtTime = (TextView) window.findViewById(R.id.txt_time);
        imgDiagram = (ImageView) window.findViewById(R.id.img_diagram);

        txtName.setText(historyTrack.getName());
        txtDirection.setText(historyTrack.getDirection());

        filename = historyTrack.getFilename();
        type = historyTrack.getType();
        // Type "3" selects the camera image URL and any other value selects the general image URL;
        // type must not be null, since equals is called on it.
        if (type.equals("3")) {
            imgUrl = Urls.getImageCameraUrl(filename);
        } else {
            imgUrl = Urls.getImageUrl(filename);
        }

        // mTransformation is a field initializer; it runs before the constructor body, so the
        // field is already set here.
        Picasso.with(context).load(imgUrl)
                .transform(mTransformation).noPlaceholder().into(imgDiagram);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Scales down only. When the source is wider than imgDiagram's current width, both sides are
     * divided by source width over view width: 1200x800 into a 600-wide view gives a ratio of 2.0
     * and a result of 600x400. Narrower or equal sources are returned unchanged. If the view
     * reports width 0, the ratio is infinite, both sizes become 0 and the source is returned as
     * is.
     */
    Transformation mTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = imgDiagram.getWidth();

            if (source.getWidth() > targetWidth) {
                double aspectRatio = (double) source.getWidth() / (double) targetWidth;
                int targetHeight = (int) (source.getHeight() / aspectRatio);
                int targetWidth1 = (int) (source.getWidth() / aspectRatio);
                if (targetHeight != 0 && targetWidth1 != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth1, targetHeight, false);
                    // Picasso's contract is that a transformation returning a new bitmap recycles
                    // its input; the input is kept when it is itself the result.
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
            // Picasso uses this key as part of its cache key; it is a constant, so it does not
            // change with the view width.
            return "transformation";
        }
    };
}
