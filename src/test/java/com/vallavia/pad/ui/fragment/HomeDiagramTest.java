/*
 * Robolectric tests that drive MainActivity's home tab against StandInServer, which is started
 * once per class and serves the diagram pictures, voice text, diagram lists and search results.
 * Followed diagrams are written straight into the app database with follow() before a screen is
 * built, so the screen reads them at creation, and they are read back with followedCodes() to
 * check what a screen stored. Expected counts are derived from the database rather than fixed, and
 * the pager always has one page more than the followed diagrams, for the home diagram. page() and
 * pageNames() read the ViewPager's laid-out children, waitFor() polls slow work, and click() runs
 * the main thread after each tap.
 */
package com.vallavia.pad.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Road;
import com.vallavia.pad.database.DataBaseManager;
import com.vallavia.pad.ui.ShareDialog;
import com.vallavia.pad.ui.activity.DiagramManageActivity;
import com.vallavia.pad.ui.activity.DiagramSearchActivity;
import com.vallavia.pad.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.sharesdk.framework.ShareSDK;
import com.baidu.tts.client.SpeechSynthesizer;
import standin.StandInServer;

/** The home tab's diagram pager: followed diagrams, clock pictures, the diagram dialog, management, voice and sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeDiagramTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Checks before each round, so a condition that already holds returns without idling;
     * otherwise up to 300 rounds each advance the main looper 50 ms and sleep 20 ms of real time
     * (about 6 s real, 15 s looper time) so Picasso and network threads can finish, and the final
     * assertion fails the test if it still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A tap, then the main thread runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts a followed-diagram row through DataBaseManager on the application context, so any
     * screen built afterwards lists it as followed; call it before buildActivity for the pager to
     * include it.
     */
    static Road follow(String code, String name) {
        Road road = new Road();
        road.setPid(code);
        road.setName(name);
        road.setDirection("");
        new DataBaseManager(RuntimeEnvironment.getApplication()).insertDiagramFollow(road);
        return road;
    }

    /**
     * Reads the followed rows back from the database and keeps only their codes, in the order
     * getDiagramFollow returns them.
     */
    static List<String> followedCodes() {
        List<String> codes = new ArrayList<>();
        for (Road road : new DataBaseManager(RuntimeEnvironment.getApplication()).getDiagramFollow()) {
            codes.add(road.getPid());
        }
        return codes;
    }

    /**
     * The page fragment is a child of HomeFragment, added under the tag "DiagramPageFragment"; a
     * missing HomeFragment fails the test, while a missing tag yields null.
     */
    static DiagramPageFragment pageFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (DiagramPageFragment) f.getChildFragmentManager().findFragmentByTag("DiagramPageFragment");
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Only pages the ViewPager has laid out are children, so this lists the current page and its
     * neighbours, not every adapter item.
     */
    static List<String> pageNames(DiagramPageFragment page) {
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.vp);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            names.add(((TextView) pager.getChildAt(i).findViewById(R.id.tv_diagram_name)).getText().toString());
        }
        return names;
    }

    /** The pager's page showing the given name (pages are laid out around the current one). */
    static View page(DiagramPageFragment page, String name) {
        // Each item is made current without animation and the looper is idled so the pager lays
        // out that page and its neighbours before the children are searched; the first child whose
        // name matches is returned.
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.vp);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < pager.getChildCount(); j++) {
                View child = pager.getChildAt(j);
                if (name.equals(((TextView) child.findViewById(R.id.tv_diagram_name)).getText().toString())) {
                    return child;
                }
            }
        }
        throw new AssertionError(name + " not a page");
    }

    /**
     * Picasso wraps the images it loads in a drawable class that is not public, so it is
     * recognised by its simple name; a placeholder or an empty view gives false.
     */
    static boolean fromNetwork(ImageView image) {
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void thePagerShowsTheFollowedDiagramsWithPicturesAndTheClockButtonShowsTheClockImages() throws Exception {
        follow("101_0250_L", "上海高速公路");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagramPageFragment page = pageFragment(main);
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.vp);
        // With one diagram followed, the adapter holds 2 pages: the home diagram and the followed
        // one.
        assertEquals(1 + followedCodes().size(), pager.getAdapter().getCount());
        assertTrue(pageNames(page).contains("城市快速路"));
        assertTrue(pageNames(page).contains("上海高速公路"));
        ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.iv_diagram);
        // The first child is the first page; the wait ends only once Picasso has set a downloaded
        // picture on it.
        waitFor(() -> fromNetwork(first));

        click(page.btnDiagramClock);
        // The clock fragment is looked up in the manager that holds the page fragment itself, not
        // in the page fragment's child manager.
        Fragment clock = page.getFragmentManager().findFragmentByTag("DiagramClockFragment");
        assertNotNull(clock);
        assertTrue(clock.isVisible());
        // All four side images of the clock view must each get a downloaded picture.
        for (int id : new int[]{R.id.btn_diagram_top, R.id.btn_diagram_right, R.id.btn_diagram_bottom, R.id.btn_diagram_left}) {
            ImageView image = (ImageView) clock.getView().findViewById(id);
            waitFor(() -> fromNetwork(image));
        }
    }

    @Test
    public void theVoiceTextIsSpokenOnce() throws Exception {
        SpeechSynthesizer.getInstance().release(); // the engine of earlier tests' screens, which are never destroyed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The TextToSpeech instance is created asynchronously after setup, so the test waits for
        // it to exist.
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test delivers a successful init itself; speech is expected only after it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> tts.getLastSpokenText() != null);
        TextView shown = (TextView) pageFragment(main).getView().findViewById(R.id.astv);
        assertTrue(tts.getLastSpokenText().contains("延安中路高架下匝道管线施工"));
        assertTrue(shown.getText().toString().contains("延安中路高架下匝道管线施工"));
        // Exactly one spoken entry shows that the text is not spoken again.
        assertEquals(1, tts.getSpokenTextList().size());
    }

    @Test
    public void unfollowingInTheDiagramDialogIsStoredAndThePagerReloads() throws Exception {
        follow("101_0250_L", "上海高速公路");
        follow("100_1001_L", "长三角城际高速");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagramPageFragment page = pageFragment(main);
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.vp);
        int pages = pager.getAdapter().getCount();
        // With two diagrams followed, pages is 3.
        assertEquals(1 + followedCodes().size(), pages);

        // the home diagram itself cannot be followed or unfollowed
        click(page(page, "城市快速路"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_follow).getVisibility());
        // The dialog is dismissed so that getLatestDialog below returns the one opened by the next
        // tap.
        dialog.dismiss();

        click(page(page, "上海高速公路"));
        dialog = ShadowDialog.getLatestDialog();
        Button follow = (Button) dialog.findViewById(R.id.btn_follow);
        // The button of an already followed diagram shows the unfollow text.
        assertEquals("取消关注", follow.getText().toString());
        click(follow);
        assertFalse(dialog.isShowing());
        assertFalse(followedCodes().contains("101_0250_L"));
        assertTrue(followedCodes().contains("100_1001_L"));
        // The pager reloads in place: with pages 3 it now holds 2, and the other followed diagram
        // stays.
        assertEquals(pages - 1, pager.getAdapter().getCount());
        assertFalse(pageNames(page).contains("上海高速公路"));
    }

    @Test
    public void diagramManagementDeletesAFollowedDiagram() throws Exception {
        follow("101_0250_L", "上海高速公路");
        follow("100_1001_L", "长三角城际高速");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagramPageFragment page = pageFragment(main);

        // The management screen is built on its own while the main screen stays alive, so the
        // pager check at the end shows that saving updates the existing page fragment.
        DiagramManageActivity manage = Robolectric.buildActivity(DiagramManageActivity.class).setup().get();
        GridView grid = (GridView) manage.findViewById(R.id.gv_diagram);
        // A zero measure spec is unspecified with size 0; the explicit layout of 1000 by 2000
        // makes the GridView create its cell views, which getChildAt reads.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        int followed = followedCodes().size();
        assertEquals(followed + 1, grid.getAdapter().getCount()); // the diagrams and the add cell
        click(manage.btnDelete);
        // After delete mode is switched on, the grid is laid out again so the cells' delete
        // buttons can be reached.
        grid.layout(0, 0, 1000, 2000);
        int victim = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The last cell named 上海高速公路 is taken; the assertion below only needs one.
            if ("上海高速公路".equals(((TextView) grid.getChildAt(i).findViewById(R.id.txt_diagram)).getText().toString())) {
                victim = i;
            }
        }
        assertTrue(victim >= 0);
        click(grid.getChildAt(victim).findViewById(R.id.btn_delete));
        click(manage.btnSave);
        assertFalse(followedCodes().contains("101_0250_L"));
        assertEquals(followed - 1, followedCodes().size());
        // With two diagrams followed, followed is 2, one is deleted, and the pager holds 1 home
        // page plus 1 followed page, which equals followed.
        assertEquals(followed, ((ViewPager) page.getView().findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void aDiagramFollowedOnTheAddScreenJoinsGridAndPagerAndIsFoundByName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagramPageFragment page = pageFragment(main);
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.vp);
        int pages = pager.getAdapter().getCount();
        click(main.findViewById(R.id.btn_diagram));
        // The management screen is built from the intent main actually started, so it gets
        // whatever extras the home tab passes.
        DiagramManageActivity manage = Robolectric.buildActivity(DiagramManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) manage.findViewById(R.id.gv_diagram);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        int followed = followedCodes().size();
        assertFalse(followedCodes().contains("101_0101_L"));
        // Cells 0 to followed-1 are the followed diagrams, so index followed is the add cell.
        click(grid.getChildAt(followed).findViewById(R.id.img_diagram)); // the add cell, after the followed diagrams
        ShadowActivity.IntentForResult add = shadowOf(manage).getNextStartedActivityForResult();
        // The search screen is built from the intent started for a result, and the same intent is
        // used later to deliver the result back to the management screen.
        DiagramSearchActivity search = Robolectric.buildActivity(DiagramSearchActivity.class, add.intent).setup().get();
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.elv_diagram);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("高速路简图", ((TextView) list.getChildAt(2).findViewById(R.id.txt_diagramName)).getText().toString());
        // On an ExpandableListView, clicking a group header toggles that group, so this expands
        // the third group, whose children load from the server.
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(2) == 2);
        list.layout(0, 0, 1000, 2000);
        // Flat positions 0 to 2 are the three group headers and the expanded third group's two
        // children follow at 3 and 4, so 4 is its second child.
        View huJia = list.getChildAt(4); // 上海高速公路, 沪嘉高速 under the third group
        assertEquals("沪嘉高速", ((TextView) huJia.findViewById(R.id.txt_roadNameA)).getText().toString());
        click(huJia.findViewById(R.id.img_addDiagram));
        assertTrue(followedCodes().contains("101_0101_L"));
        list.expandGroup(6); // 国展中心道路, type 9, the last one
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(6) == 2);

        search.finish();
        // The result is delivered as cancelled, so the grid and pager refresh on return regardless
        // of the result code.
        shadowOf(manage).receiveResult(add.intent, android.app.Activity.RESULT_CANCELED, null);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // One more followed diagram plus the add cell gives followed + 2 cells.
        assertEquals(followed + 2, grid.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_diagram)).getText().toString());
        }
        assertTrue(names.contains("沪嘉高速"));
        assertEquals(pages + 1, pager.getAdapter().getCount());
        assertNotNull(page(page, "沪嘉高速"));

        // empty text is refused; part of a name finds the diagram, shown as followed
        click(search.findViewById(R.id.btn_search));
        assertEquals("请输入简图名称", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("沪嘉");
        click(search.findViewById(R.id.btn_search));
        // Groups 0 to 6 made 7 groups; the search adds one result group in front, giving 8.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 8);
        list.layout(0, 0, 1000, 2000);
        assertEquals("搜索结果", ((TextView) list.getChildAt(0).findViewById(R.id.txt_diagramName)).getText().toString());
        // The result group is shown expanded with its single match at flat position 1, right under
        // its header.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("沪嘉高速", ((TextView) list.getChildAt(1).findViewById(R.id.txt_roadNameA)).getText().toString());
    }

    @Test
    public void aPlatformChosenInTheShareDialogsReachesTheShareCall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagramPageFragment page = pageFragment(main);
        click(page(page, "城市快速路"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_share));
        // The share button reveals a share panel inside the diagram dialog rather than opening a
        // new dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_share).getVisibility());
        GridView grid = (GridView) dialog.findViewById(R.id.share_gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // The view is null because only the position is used to pick the platform.
        grid.performItemClick(null, 1, 1); // 微信好友
        shadowOf(Looper.getMainLooper()).idle();
        HashMap<String, Object> shared = ShareSDK.lastShared();
        assertNotNull(shared);
        assertEquals("Wechat", shared.get("platform"));
        // The shared image is the home diagram's picture, the one whose page was tapped.
        assertTrue(shared.get("imageUrl").toString().contains("/diagram/102_0250_L.png"));
        assertFalse(dialog.isShowing());

        // the stand-alone share panel offers the same platforms and hands the choice to its caller
        ShareDialog share = new ShareDialog(main);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        GridView choices = (GridView) panel.findViewById(R.id.share_gridView);
        assertEquals(4, choices.getAdapter().getCount());
        Object[] chosen = new Object[1];
        share.setOnItemClickListener((parent, view, position, id) -> chosen[0] = parent.getItemAtPosition(position));
        choices.performItemClick(null, 2, 2);
        // The listener receives the grid item itself, a map whose "ItemText" holds the platform
        // label with its spaces.
        assertEquals(" QQ好友 ", ((HashMap<?, ?>) chosen[0]).get("ItemText"));
        share.dismiss();
        assertFalse(panel.isShowing());
    }
}
