/*
 * Robolectric tests that build the old custom-home activities directly from preferences, drive
 * them by clicks, and then check the preferences, static lists and started intents they leave
 * behind. Helpers shared with other test classes give the window a fixed size so list rows exist,
 * let posted work and clocks run after each tap, and replay a started intent, passed through a
 * parcel, as the next screen's input. Each test starts with an empty HomeActivity.homeCustomList,
 * no home handler and TYPES stored.
 */
package com.vallavia.pad.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;
import vallavia.cenmapsdk.android.map.CNMKMapView;

/**
 * The old custom-home screens started on their own: the simple-map list (home and pop-up toggles, map button),
 * the image map whose markers open pictures, and the grid and sort screens of the home pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeListTest {

    /** homeCustomType as the old data update stores it: picName,title,title_l,pictype,jp,qp,version,group. */
    static final String TYPES = "102_0101_L,延安高架路,延安高架路_东向西,2,yagj,yananGaojia,1,快速道路;"
            + "102_0103_L,内环高架路,内环高架路_内圈,2,nhgj,neihuanGaojia,1,快速道路";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void noHomeScreen() {
        // Static state outlives each test in the shared JVM, so the home list, its handler and the
        // stored route types are reset.
        HomeActivity.homeCustomList.clear();
        HandlerUtils.handler_HomeActivity = null;
        prefs("list_HomeCustomInfo").edit().putString("homeCustomType", TYPES).commit();
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Lets the main looper and the clocks run on, as a user waits between taps (the lists ignore quick repeats). */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 by 1600 pass gives the lists a size, so their adapters create the child rows
        // that row() returns.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // Runs what the layout pass posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        // Idles after each click so the handlers it posted have run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Takes the oldest started intent off the application's queue, so each call returns the
        // next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent as Android hands it to the started screen: its extras pass through a parcel. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the data just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to its pool; the copy no longer depends on it.
        parcel.recycle();
        return copy;
    }

    static View row(Activity activity, AbsListView list, int position) {
        layout(activity);
        // getChildAt counts only visible children, so the position is shifted by the first visible
        // one, and a row outside the window gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theRoutesTheLauncherStoresFromTheShippedListAreGroupedAndGoOnTheHomePage() throws Exception {
        // as MainContainerActivity.initHomeCustomRoute stores them on the first run, before any resource update
        prefs("list_HomeCustomInfo").edit().putString("homeCustomType", new com.vallavia.parse.Prasevmsm()
                .prase_initRouteList(RuntimeEnvironment.getApplication().getAssets().open("vmsl/WideAreaList_0021.vmsl"))).commit();
        CustomHomeList screen = Robolectric.buildActivity(CustomHomeList.class).setup().get();
        AbsListView list = (AbsListView) screen.findViewById(R.id.homecustom_li);
        // Three collapsed rows, the first of them being 快速道路.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("快速道路", ((TextView) row(screen, list, 0).findViewById(R.id.list_title)).getText().toString());
        idle(2);
        list.performItemClick(row(screen, list, 0), 0, 0); // 延安高架路, 内环高架路
        // Expanding the first group adds its two routes: 3 + 2 = 5 rows.
        assertEquals(5, list.getAdapter().getCount());
        // Row 1 is now the group's first route, 延安高架路.
        click(row(screen, list, 1).findViewById(R.id.list_homeimage));
        assertEquals("102_0101_L", HomeActivity.homeCustomList.get(0).getPicName());
    }

    @Test
    public void customListTogglesPicturesAndOpensTheImageMapWhoseMarkersOpenPictures() {
        CustomHomeList screen = Robolectric.buildActivity(CustomHomeList.class).setup().get();
        AbsListView list = (AbsListView) screen.findViewById(R.id.homecustom_li);
        assertEquals(1, list.getAdapter().getCount()); // the collapsed group
        idle(2);
        list.performItemClick(row(screen, list, 0), 0, 0);
        // One group plus its two routes gives three rows.
        assertEquals(3, list.getAdapter().getCount());

        click(row(screen, list, 1).findViewById(R.id.list_homeimage));
        assertEquals("102_0101_L", HomeActivity.homeCustomList.get(0).getPicName());
        // The home toggle also stores the route, starting with its code and title, in
        // strHomeCustom.
        assertTrue(prefs("homecustom_list").getString("strHomeCustom", "").startsWith("102_0101_L,延安高架路,"));
        idle(2);
        click(row(screen, list, 2).findViewById(R.id.list_popimage));
        // The second route's pop-up toggle stores its code in list_popflag.
        assertEquals("102_0103_L", prefs("user_info").getString("list_popflag", ""));

        click(screen.findViewById(R.id.tv_search_map));
        Intent map = nextStarted();
        assertEquals(ImageMap.class.getName(), map.getComponent().getClassName());
        ImageMap imageMap = Robolectric.buildActivity(ImageMap.class, delivered(map)).setup().get();
        CNMKMapView mapView = (CNMKMapView) imageMap.findViewById(R.id.cnmapView);
        ImageMap.OverItemT markers = null;
        // Keeps the last OverItemT found among the map's overlays.
        for (Object overlay : mapView.getOverlays()) {
            if (overlay instanceof ImageMap.OverItemT) {
                markers = (ImageMap.OverItemT) overlay;
            }
        }
        // One marker for each route in TYPES.
        assertEquals(2, markers.size());
        // Index 1 is the second route, 102_0103_L, and tapping it starts that route's picture
        // screen.
        markers.onTap(1);
        Intent picture = nextStarted();
        assertEquals(AreapicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("102_0103_L", picture.getStringExtra("picname"));
        assertEquals("0", picture.getStringExtra("popcheck"));
        assertEquals("0", picture.getStringExtra("check"));
    }

    @Test
    public void gridAndSortScreensAddDeleteAndReorderHomePictures() {
        // Entries are code,title,title_l,flag, separated by semicolons.
        prefs("homecustom_list").edit().putString("strHomeCustom",
                "1001,延安高架,延安高架_东向西,false;1002,内环高架,内环高架_内圈,false;3001,人民广场,人民广场_双向,false").commit();
        CurhomeGridActivty grid = Robolectric.buildActivity(CurhomeGridActivty.class).setup().get();
        AbsListView cells = (AbsListView) grid.findViewById(R.id.curhome_grid);
        assertEquals(4, cells.getAdapter().getCount()); // three pictures and the add cell

        // Cell 3, after the three pictures, is the add cell, and it opens CustomHomeList.
        click(row(grid, cells, 3).findViewById(R.id.imageview1));
        assertEquals(CustomHomeList.class.getName(), nextStarted().getComponent().getClassName());

        // Edit mode makes the first cell's badge visible.
        click(grid.findViewById(R.id.curhome_edit));
        View badge = row(grid, cells, 0).findViewById(R.id.imageview2);
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(badge);
        assertEquals(3, cells.getAdapter().getCount());
        // Deleting 延安高架 leaves 内环高架 first.
        assertEquals("内环高架", ((TextView) row(grid, cells, 0).findViewById(R.id.imagename)).getText().toString());

        CurhomeSortActivity sort = Robolectric.buildActivity(CurhomeSortActivity.class).setup().get();
        AbsListView rows = (AbsListView) sort.findViewById(R.id.curhome_sort_list);
        // After the deletion the stored order is 内环高架;人民广场, and moving row 0 down swaps them, as
        // the assertion below shows.
        click(row(sort, rows, 0).findViewById(R.id.sort_down));
        assertEquals("3001,人民广场,人民广场_双向,false;1002,内环高架,内环高架_内圈,false",
                prefs("homecustom_list").getString("strHomeCustom", ""));
        assertEquals("人民广场", ((TextView) row(sort, rows, 0).findViewById(R.id.sort_title)).getText().toString());
    }
}
