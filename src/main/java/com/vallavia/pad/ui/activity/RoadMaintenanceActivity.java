/*
 * Hosts a RoadMaintenanceFragment and adds a share action to the options menu. onCreate reuses the
 * fragment already in the container or adds a new one. It then builds a RoadMaintenancePresenter
 * from the activity and that fragment without keeping a reference to it. Choosing share takes a
 * screenshot of the activity, saves it to a file and asks the fragment to open its share dialog.
 */
package com.vallavia.pad.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.vallavia.pad.R;
import com.vallavia.pad.presenter.RoadMaintenancePresenter;
import com.vallavia.pad.ui.fragment.RoadMaintenanceFragment;
import com.vallavia.util.BaseUtil;

public class RoadMaintenanceActivity extends BaseActivity {
    /**
     * 道路养护分享按钮
     */
    private MenuItem mShareMenuItem;
    private RoadMaintenanceFragment roadMaintenanceFragment;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_maintenance);

        // The fragment manager is checked for an existing fragment first; a new one is built and
        // added only when none is found.
        roadMaintenanceFragment = (RoadMaintenanceFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_road_maintenance);
        if (roadMaintenanceFragment == null) {
            roadMaintenanceFragment = RoadMaintenanceFragment.newInstance("", "");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_road_maintenance, roadMaintenanceFragment);
            transaction.commit();
        }

        new RoadMaintenancePresenter(this, roadMaintenanceFragment);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_roadmaintenance_activity, menu);
        // Kept after inflation; null until the options menu has been created.
        mShareMenuItem = menu.findItem(R.id.menu_share_item);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share_item) {
            // A NullPointerException in any of the three steps is caught and ignored. The
            // remaining steps are skipped and the user sees nothing.
            try {
                mBitmap = BaseUtil.getScreenShot(RoadMaintenanceActivity.this);
                BaseUtil.saveBitmapFile(mBitmap, "道路养护");
                roadMaintenanceFragment.popShareDialog();
            } catch (NullPointerException e) {

            }
        }
        return super.onOptionsItemSelected(item);
    }
}
