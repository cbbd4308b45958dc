/*
 * Shows a help screen as horizontally swiped pages in a ViewPager, one full-size ImageView per
 * bundled help image, up to six. initView decodes each image at reduced size; any image that runs
 * out of memory is left out, so the pager can have fewer pages. onPageSelected keeps currentIndex
 * in step with the visible page. onTouch closes the screen when the user keeps swiping left past a
 * threshold on the last page. The overridden finish detaches and recycles every decoded bitmap
 * before the activity closes.
 */
package com.vallavia.pad.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vallavia.comm.CNCommon;
import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;
import com.vallavia.parse.MyLog;

import dalvik.system.VMRuntime;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:帮助中心 
 */
@SuppressWarnings("deprecation")
public class Help extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, View.OnTouchListener

{
    /**
     * 最小堆内存，1024*1024*10=10485760=10MB
     */
    private static final int CWJ_HEAP_SIZE = 10485760;
    /**
     * 目标堆利用率
     */
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;

    /**
     * Looked up in onCreate but not otherwise used in this class.
     */
    private RelativeLayout mLLBK = null;// 底色布局
    private ViewPager viewPager; // android-support-v4中的滑动组件
    /**
     * Holds only the pages whose bitmap decoded successfully, in order. Its size bounds
     * currentIndex and decides which page counts as last.
     */
    private List<View> views; // 滑动的图片集合
    /**
     * Updated only through setCurDot, from onPageSelected or onClick; onTouch compares it with the
     * last page index.
     */
    private int currentIndex = 0; // 当前图片的索引号
    Button goMenu;

    Intent intent;

    private ImageView iv1 = null;
    private ImageView iv2 = null;
    private ImageView iv3 = null;
    private ImageView iv4 = null;
    private ImageView iv5 = null;
    private ImageView iv6 = null;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * X coordinate, in pixels, recorded at the last ACTION_DOWN and used to measure the swipe
     * distance in onTouch.
     */
    private int lastX = 0;

    /**
     * Kept as fields so finish can recycle them. A field stays null when its decode failed.
     */
    private Bitmap bm1 = null;
    private Bitmap bm2 = null;
    private Bitmap bm3 = null;
    private Bitmap bm4 = null;
    private Bitmap bm5 = null;
    private Bitmap bm6 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Heap hints are applied before the layout and bitmaps are created, so they are already in
        // effect when initView decodes the images.
        VMRuntime.getRuntime().setTargetHeapUtilization(
                TARGET_HEAP_UTILIZATION);
        VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
        setContentView(R.layout.help);
        CNCommon.ScreenBrightSetting(Help.this);
        // Publishes this activity through a shared static field in HandlerUtils, so other code can
        // reach it.
        HandlerUtils.aNavi = Help.this;
        mLLBK = (RelativeLayout) findViewById(R.id.navi_ll);
        goMenu = (Button) findViewById(R.id.gomenu);
        goMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Help.this.finish();
            }
        });
        // The back-to-menu button is wired to close the screen but then hidden; the user leaves by
        // swiping past the last page instead.
        goMenu.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every ImageView is created even if its bitmap later fails to load. finish relies on this
     * when it clears iv1 to iv6 without null checks.
     */
    private void initView() {

        views = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = null;

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv1 = new ImageView(this);
        iv1.setLayoutParams(mParams);

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv2 = new ImageView(this);
        iv2.setLayoutParams(mParams);

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv3 = new ImageView(this);
        iv3.setLayoutParams(mParams);

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv4 = new ImageView(this);
        iv4.setLayoutParams(mParams);

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv5 = new ImageView(this);
        iv5.setLayoutParams(mParams);

        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        iv6 = new ImageView(this);
        iv6.setLayoutParams(mParams);

        try {
            InputStream is = getResources().openRawResource(+R.drawable.help1);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            // An inSampleSize above 1 makes the decoder return a bitmap smaller than the source
            // image, which reduces memory per page.
            option.inSampleSize = 3;
            bm1 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm1);
            iv1.setBackgroundDrawable(bd);
            // The view is added only after the decode succeeds. If OutOfMemoryError is thrown
            // first, this page is skipped and the remaining images are still attempted.
            views.add(iv1);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv1 OutOfMemoryError");
        }

        try {
            InputStream is = getResources().openRawResource(+R.drawable.help2);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 3;
            bm2 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm2);
            iv2.setBackgroundDrawable(bd);
            views.add(iv2);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv2 OutOfMemoryError");
        }

        try {
            InputStream is = getResources().openRawResource(+R.drawable.help3);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 3;
            bm3 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm3);
            iv3.setBackgroundDrawable(bd);
            views.add(iv3);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv3 OutOfMemoryError");
        }

        try {
            InputStream is = getResources().openRawResource(+R.drawable.help4);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 3;
            bm4 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm4);
            iv4.setBackgroundDrawable(bd);
            views.add(iv4);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv4 OutOfMemoryError");
        }

        try {
            InputStream is = getResources().openRawResource(+R.drawable.help5);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 3;
            bm5 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm5);
            iv5.setBackgroundDrawable(bd);
            views.add(iv5);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv5 OutOfMemoryError");
        }
        // 第6张
        try {
            InputStream is = getResources().openRawResource(+R.drawable.help6);
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = false;
            option.inSampleSize = 3;
            bm6 = BitmapFactory.decodeStream(is, null, option);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm6);
            iv6.setBackgroundDrawable(bd);
            views.add(iv6);
        } catch (OutOfMemoryError e) {
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            System.runFinalization();
            MyLog.i("Help.java", "iv6 OutOfMemoryError");
        }


        // The adapter receives the list as it stands after all decode attempts, so the number of
        // pages equals the number of successful decodes.
        viewPager = (ViewPager) findViewById(R.id.navi_viewpager);

        viewPagerAdapter = new ViewPagerAdapter(views);
        // The touch listener is added alongside normal paging; because onTouch returns false, the
        // ViewPager still handles the swipe itself.
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在最后一页继续左滑时关闭帮助
                if ((lastX - event.getX()) > 100) {
                    if (currentIndex == views.size() - 1) {
                        // Several move events can arrive during one swipe, so finish may run more
                        // than once. The null and isRecycled checks there keep later calls from
                        // recycling again.
                        finish();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setCurDot(arg0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void finish() {
        // Backgrounds are detached before their bitmaps are recycled, so no ImageView is left
        // drawing a recycled bitmap.
        iv1.setBackgroundDrawable(null);
        iv2.setBackgroundDrawable(null);
        iv3.setBackgroundDrawable(null);
        iv4.setBackgroundDrawable(null);
        iv5.setBackgroundDrawable(null);
        iv6.setBackgroundDrawable(null);
        if (bm1 != null && !bm1.isRecycled()) {
            bm1.recycle();
        }
        if (bm2 != null && !bm2.isRecycled()) {
            bm2.recycle();
        }
        if (bm3 != null && !bm3.isRecycled()) {
            bm3.recycle();
        }
        if (bm4 != null && !bm4.isRecycled()) {
            bm4.recycle();
        }
        if (bm5 != null && !bm5.isRecycled()) {
            bm5.recycle();
        }
        if (bm6 != null && !bm6.isRecycled()) {
            bm6.recycle();
        }
        // Nulling the fields lets the bitmaps be collected and turns any later finish call into a
        // no-op for them.
        bm1 = null;
        bm2 = null;
        bm3 = null;
        bm4 = null;
        bm5 = null;
        bm6 = null;

        System.gc();
        System.gc();
        System.gc();
        System.gc();
        System.runFinalization();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Expects an Integer tag on the clicked view; a view without one would fail on the cast.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * 设置当前的引导页
     */
    private void setCurView(int position) {
        // Out-of-range positions are ignored; valid ones range from 0 to views.size() - 1.
        if (position < 0 || position >= views.size()) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 记录当前引导页的索引
     */
    private void setCurDot(int positon) {
        // Rejects indexes outside the loaded pages and skips the write when the index is
        // unchanged.
        if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
            return;
        }
        currentIndex = positon;
    }
}
