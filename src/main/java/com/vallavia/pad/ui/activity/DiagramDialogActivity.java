/*
 * Full-width pop-up that shows one diagram image and then closes itself. It builds the image URL
 * from the pid and type extras sent by BaseActivity and loads it with Picasso, scaled to the
 * display width. A countdown of the configured refresh time shows the seconds left and finishes
 * the screen at zero. Any touch-down closes it earlier.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallavia.pad.R;
import com.vallavia.pad.base.SettingManager;
import com.vallavia.pad.network.Urls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class DiagramDialogActivity extends BaseActivity {

    @BindView(R.id.txt_time)
    TextView txtTime;

    @BindView(R.id.img_diagram)
    ImageView imgDiagram;

    private String imgUrl;

    private String type;

    private String filename;

    private TimeCount timer;

    private SettingManager settingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagram_dialog);
        ButterKnife.bind(this);
        hideToolBar();
        Window window = getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // 设置宽度
        p.width = d.getWidth(); // 宽度设置为屏幕宽度

        window.setAttributes(p); // 设置生效
        filename = getIntent().getStringExtra("pid");
        type = getIntent().getStringExtra("type");
        // Type "3" selects getImageCameraUrl, and every other type uses getImageUrl.
        if (type.equals("3")) {
            imgUrl = Urls.getImageCameraUrl(filename);
        } else {
            imgUrl = Urls.getImageUrl(filename);
        }
        Picasso.with(this).load(imgUrl).transform(mTransformation).noPlaceholder().into(imgDiagram);
        settingManager = new SettingManager(this);
        // Converts seconds from settings to milliseconds, ticking once per second; a setting of 30
        // gives a 30000 ms timer.
        int timeTicks = settingManager.getReportRefreshTime() * 1000;
        timer = new TimeCount(timeTicks, 1000);
        timer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN closes the screen. The event still goes to BaseActivity.onTouchEvent,
        // which may hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    Transformation mTransformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetHeight = 0;
            int targetWidth = 0;
            Bitmap bitmap;
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // Scales up so the bitmap width equals the display width, keeping the aspect ratio. A
            // 1280-wide display and a 640x480 source give i = 2.0 and 1280x960.
            if (width > source.getWidth()) {
                double i = width / (double) source.getWidth();
                targetHeight = (int) (i * source.getHeight());
                targetWidth = (int) (i * source.getWidth());
                // Rounding can give zero for a very thin image, and createScaledBitmap rejects a
                // zero size, so the source is returned unchanged.
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                bitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects the source to be recycled whenever a different bitmap is
                // returned.
                if (bitmap != source) {
                    source.recycle();
                }
                return bitmap;
            } else if (width < source.getWidth()) {
                // Scales down by the same rule: a 2560x1920 source on a 1280-wide display gives i
                // = 2.0 and 1280x960.
                double i = source.getWidth() / (double) width;
                targetHeight = (int) (source.getHeight() / i);
                targetWidth = (int) (source.getWidth() / i);
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }
                bitmap = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (bitmap != source) {
                    source.recycle();
                }
                return bitmap;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            // A constant key makes Picasso treat the result as the same transformation whatever
            // the display width.
            return "transformation";
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(this).cancelRequest(imgDiagram);
    }


    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            DiagramDialogActivity.this.finish();
        }

        @Override
        public void onTick(final long millisUntilFinished) {//计时过程显示
            DiagramDialogActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Integer division truncates, so 12345 ms left shows 12. runOnUiThread runs
                    // the update at once when already on the main thread.
                    txtTime.setText(millisUntilFinished / 1000 + "");
                }
            });
        }
    }


}
