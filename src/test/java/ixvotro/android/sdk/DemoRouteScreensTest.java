/*
 * Runs the route demo screens under Robolectric and checks what they show once the server has
 * answered. plans opens a screen, clicks its plan button and waits until an overlay appears. It
 * then checks the summary toast, the route's overlay class and that the input panel is hidden, and
 * opens the text guide. The last test feeds bad start, end and via values and checks the refusal
 * toasts. It also plans to an end far from any road and checks that the failure toast names a
 * reason. Waiting uses DemoSearchScreensTest.waitFor, which idles the main looper between short
 * sleeps.
 */
package ixvotro.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;
import vallavia.cenmapsdk.android.map.CNMKMapView;
import vallavia.cenmapsdk.android.map.CNMKNewOverlayRoute;
import vallavia.cenmapsdk.android.map.CNMKOverlayRoute;
import vallavia.cenmapsdk.android.map.CNMKOverlayStepWalk;

/** The SDK's route demo screens: driving, new driving and walking from the Bund to the Yu Garden. */
@RunWith(RobolectricTestRunner.class)
public class DemoRouteScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The returned server is not kept, because these tests read only the screens and never the
        // request log.
        StandInServer.start();
    }

    /** Plans with the layout's start and end points and checks the route drawn and its guide text. */
    static void plans(Class<? extends Activity> screen, Class<?> route) throws Exception {
        // The layout's own start and end fields supply the route.
        Activity plan = Robolectric.buildActivity(screen).setup().get();
        plan.findViewById(R.id.drive1).performClick();
        CNMKMapView map = (CNMKMapView) plan.findViewById(R.id.cnmapView);
        // The route arrives asynchronously, so the test waits until the map holds any overlay at
        // all.
        DemoSearchScreensTest.waitFor(() -> !map.getOverlays().isEmpty());
        // The summary toast says one route was planned.
        assertEquals("共规划出1条路径", ShadowToast.getTextOfLatestToast());
        assertTrue(route.isInstance(map.getOverlays().get(0)));
        // Planning hides the input panel.
        assertEquals(View.GONE, plan.findViewById(R.id.mylay).getVisibility());

        // The guide button shows the guide panel, and its text has to be filled.
        plan.findViewById(R.id.guide).performClick();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.guideLayCh).getVisibility());
        assertFalse(((TextView) plan.findViewById(R.id.guideChTxt)).getText().toString().isEmpty());
    }

    @Test
    public void routePlanDrawsTheDrivingRoute() throws Exception {
        plans(RoutePlan.class, CNMKOverlayRoute.class);
    }

    @Test
    public void newRoutePlanDrawsTheRouteByCongestion() throws Exception {
        plans(NewRoutePlan.class, CNMKNewOverlayRoute.class);
    }

    @Test
    public void stepWalkDrawsTheWalkingRoute() throws Exception {
        plans(StepWalk.class, CNMKOverlayStepWalk.class);
    }

    @Test
    public void aBadNumberIsRefusedAndAFarEndIsReportedWithItsReason() throws Exception {
        // RoutePlan and StepWalk get the same bad-input and far-end checks.
        for (Class<? extends Activity> screen : List.of(RoutePlan.class, StepWalk.class)) {
            Activity plan = Robolectric.buildActivity(screen).setup().get();
            ((EditText) plan.findViewById(R.id.startlatedit)).setText("abc");
            plan.findViewById(R.id.drive1).performClick();
            assertEquals("起点、终点参数不符合要求，请确认！", ShadowToast.getTextOfLatestToast());
            // Reset so the next assert can only pass on a toast from the replay button, not on the
            // identical one before it.
            ShadowToast.reset();
            plan.findViewById(R.id.drive3).performClick(); // "按上次条件规划": there are no last conditions yet
            assertEquals("起点、终点参数不符合要求，请确认！", ShadowToast.getTextOfLatestToast());

            // far from every road of the stand-in's data
            ((EditText) plan.findViewById(R.id.startlatedit)).setText("31.2397");
            ((EditText) plan.findViewById(R.id.stoplatedit)).setText("39.9");
            ((EditText) plan.findViewById(R.id.stoplonedit)).setText("116.4");
            plan.findViewById(R.id.drive1).performClick();
            // The earlier toast makes sure the latest toast is non-null, so startsWith cannot fail
            // on null while the test waits.
            DemoSearchScreensTest.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("抱歉，未规划出结果【"));
            String toast = ShadowToast.getTextOfLatestToast();
            // The reason inside the brackets must be present, neither "null" nor empty.
            assertFalse(toast, toast.contains("null") || toast.contains("【】"));
        }
        // The via-point check runs on RoutePlan and NewRoutePlan.
        for (Class<? extends Activity> screen : List.of(RoutePlan.class, NewRoutePlan.class)) {
            Activity plan = Robolectric.buildActivity(screen).setup().get();
            ((EditText) plan.findViewById(R.id.via1latedit)).setText("");
            plan.findViewById(R.id.btnVIA).performClick();
            assertEquals("经由点参数不符合要求，请确认！", ShadowToast.getTextOfLatestToast());
        }
        // For NewRoutePlan the toast from the bad plan is not asserted; only the replay after the
        // reset is.
        Activity newPlan = Robolectric.buildActivity(NewRoutePlan.class).setup().get();
        ((EditText) newPlan.findViewById(R.id.startlatedit)).setText("abc");
        newPlan.findViewById(R.id.drive1).performClick();
        ShadowToast.reset();
        newPlan.findViewById(R.id.drive3).performClick();
        assertEquals("起点、终点参数不符合要求，请确认！", ShadowToast.getTextOfLatestToast());
    }
}
