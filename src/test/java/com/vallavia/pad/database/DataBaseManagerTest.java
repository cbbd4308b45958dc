/*
 * Checks DataBaseManager's diagram follows: the seeded count, duplicate insertion, ordering, a
 * limited query and removal.
 */
package com.vallavia.pad.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallavia.pad.bean.Road;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * The remaining fields get fixed values, so a test chooses only the id, code and name.
     */
    private static Road road(int id, String code, String name) {
        Road road = new Road();
        road.setId(id);
        road.setPid(code);
        road.setName(name);
        road.setDirection("内圈");
        road.setType(1);
        road.setTypeName("快速路");
        return road;
    }

    @Test
    public void followListsFirstAndUnfollowRemoves() {
        DataBaseManager manager = new DataBaseManager(RuntimeEnvironment.getApplication());
        // the database starts with the five default follows
        assertEquals(5, manager.getDiagramFollowCount());
        assertTrue(manager.isDiagramFollow("101_0250_L"));
        assertFalse(manager.isDiagramFollow("300_0001_L"));

        Road road = road(900, "300_0001_L", "中环路");
        manager.insertDiagramFollow(road);
        // The second insert of the same road leaves the count at 6, not 7, so a duplicate is not
        // added.
        manager.insertDiagramFollow(road);

        ArrayList<Road> follows = manager.getDiagramFollow();
        assertEquals(6, follows.size());
        // The newest follow comes first, ahead of the five defaults.
        assertEquals("300_0001_L", follows.get(0).getPid());
        assertEquals("中环路", follows.get(0).getName());
        assertTrue(manager.isDiagramFollow("300_0001_L"));
        // The int argument caps the result: 2 of the 6 rows.
        assertEquals(2, manager.getDiagramFollow(2).size());

        manager.cancelDiagramFollow(road);
        assertFalse(manager.isDiagramFollow("300_0001_L"));
        // Removal brings the count back to exactly the five defaults.
        assertEquals(5, manager.getDiagramFollowCount());
    }
}
