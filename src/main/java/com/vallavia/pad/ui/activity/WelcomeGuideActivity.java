/*
 * Runs a four-page image guide with a dot indicator, which leads into MainActivity. Each page is
 * an ImageView built from pics. The last page is tagged "enter" and can be clicked.
 * PageChangeListener highlights the dot of the selected page and records the scroll position in
 * currentItem. GuideViewTouch reads currentItem to accept a leftward fling on the last page. Both
 * the click and the fling end in enterMainActivity. That method saves the "key_first_open" flag,
 * which onPause checks to finish the guide.
 */
package com.vallavia.pad.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallavia.base.SharedPreferencesManager;
import com.vallavia.pad.R;
import com.vallavia.pad.ui.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vp;//viewpager
    private GuideViewPagerAdapter adapter;
    private List<View> views; //存放view
    private ImageView p1;
    private ImageView p2;
    private ImageView p3;
    private ImageView p4;
    private int currentItem;
    private GestureDetector gestureDetector;//touch手势
    /**
     * One third of the screen width in pixels, e.g. 360 on a 1080-pixel screen; a fling must cover
     * at least this horizontal distance.
     */
    private int flaggingWidth;//最小的滑动距离
    private SharedPreferencesManager spManager;
    /**
     * The order of entries is the page order. Its length sets the page count, the last-page checks
     * and the bounds used by setCurView.
     */
    private static final int[] pics = {R.mipmap.guide_one, R.mipmap.guide_two, R.mipmap.guide_three,
            R.mipmap.guide_four
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        hideToolBar();
        spManager = new SharedPreferencesManager(this);
        views = new ArrayList<>();
        // Fed every touch from dispatchTouchEvent, so flings are seen even over the ViewPager's
        // children.
        gestureDetector = new GestureDetector(new GuideViewTouch());
        p1 = (ImageView) findViewById(R.id.point_one);
        p2 = (ImageView) findViewById(R.id.point_two);
        p3 = (ImageView) findViewById(R.id.point_three);
        p4 = (ImageView) findViewById(R.id.point_four);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        flaggingWidth = screenWidth / 3;
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            // Only the last page gets the tag and a click listener, so onClick never sees an
            // untagged view.
            if (i == pics.length - 1) {
                iv.setTag("enter");
                iv.setOnClickListener(this);
            }
            views.add(iv);
        }
        vp = (ViewPager) findViewById(R.id.viewpager);
        adapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the guide has opened the main screen it finishes on leaving the foreground, so Back
        // from the next screen never returns to it; paused before that, it stays to be resumed.
        if (spManager.getBoolean("key_first_open")) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Positions outside 0 to pics.length - 1 are ignored rather than passed to the pager.
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag().equals("enter")) {
            enterMainActivity();
        }
    }

    /**
     * The flag is saved before finish, so any later onPause of this activity also finishes it.
     */
    private void enterMainActivity() {
        startActivity(new Intent(WelcomeGuideActivity.this, MainActivity.class));
        spManager.saveBoolean("key_first_open", true);
        finish();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The position reported here is the left-most page in view during a scroll, so
            // currentItem follows the pager as it moves, ahead of onPageSelected.
            currentItem = position;
        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot is red and the other three gray; a position above 3 would leave the
            // dots as they were.
            switch (position) {
                case 0:
                    p1.setBackgroundResource(R.drawable.shape_red_point);
                    p2.setBackgroundResource(R.drawable.shape_gray_point);
                    p3.setBackgroundResource(R.drawable.shape_gray_point);
                    p4.setBackgroundResource(R.drawable.shape_gray_point);
                    break;
                case 1:
                    p2.setBackgroundResource(R.drawable.shape_red_point);
                    p1.setBackgroundResource(R.drawable.shape_gray_point);
                    p3.setBackgroundResource(R.drawable.shape_gray_point);
                    p4.setBackgroundResource(R.drawable.shape_gray_point);
                    break;
                case 2:
                    p3.setBackgroundResource(R.drawable.shape_red_point);
                    p1.setBackgroundResource(R.drawable.shape_gray_point);
                    p2.setBackgroundResource(R.drawable.shape_gray_point);
                    p4.setBackgroundResource(R.drawable.shape_gray_point);
                    break;
                case 3:
                    p4.setBackgroundResource(R.drawable.shape_red_point);
                    p1.setBackgroundResource(R.drawable.shape_gray_point);
                    p2.setBackgroundResource(R.drawable.shape_gray_point);
                    p3.setBackgroundResource(R.drawable.shape_gray_point);
                    break;
            }
        }
    }

    private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Only on the last page: the horizontal travel must exceed the vertical and reach
            // flaggingWidth in either direction. Only a leftward fling, where the start x is
            // larger, opens the main screen. With flaggingWidth 360, a start at x 900 and an end
            // at x 400 give 500 and enter. The reverse gives -500, which passes the outer test but
            // fails the inner one and returns false.
            if (currentItem == pics.length - 1) {
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
                        - e2.getY())
                        && (e1.getX() - e2.getX() <= (-flaggingWidth) || e1.getX() - e2.getX() >= flaggingWidth)) {
                    if ((e1.getX() - e2.getX()) >= flaggingWidth) {
                        //打开应用主界面
                        enterMainActivity();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes a gesture, the event is turned into a cancel before it goes
        // on, so the ViewPager and pages drop the touch in progress instead of acting on it.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
