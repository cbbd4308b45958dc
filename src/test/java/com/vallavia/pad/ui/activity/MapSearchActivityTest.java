/*
 * Checks the place search of MapSearchActivity in Robolectric against StandInServer. A keyword is
 * typed, and the search menu item submits it and fills the results RecyclerView. Tapping the first
 * row must then finish the activity with RESULT_OK and an Address extra.
 */
package com.vallavia.pad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavia.pad.R;
import com.vallavia.pad.bean.Address;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The map's place search: a keyword lists places, a picked place goes back as an Address in E6 ints. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Advances the main looper by 50 ms of looper time plus a 20 ms real sleep per round and
     * returns on the first round where the condition holds; after 300 rounds, the final assertion
     * fails without a message.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idles at least once, so what a click posted (ButterKnife's re-enabling of clicks) runs
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aSearchedPlaceIsReturnedWithItsCoordinates() throws Exception {
        MapSearchActivity activity = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("外滩");
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search_item));

        RecyclerView results = (RecyclerView) activity.findViewById(R.id.recyclear_view);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, so it gets a
        // fixed 480 by 800 size before getChildAt(0).
        results.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 480, 800);
        View first = results.getChildAt(0);
        assertEquals("外滩", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address address = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("外滩", address.name);
        // The delta of 5 is in E6 units, so 31239700 accepts anything from 31239695 to 31239705,
        // which is 0.000005 degree either way.
        assertEquals(31239700, address.lat, 5);
        assertEquals(121490500, address.lon, 5);
    }
}
