/*
 * Robolectric runs of the launch screen against the local store server that Store starts: one run
 * uses the test catalogue, the other has nothing listening on that port.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.b2c.hypermarket.repo.Repositary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheAreasAndOpensTheLocationChooser() throws Exception {
        Store.locations();
        // These values come from src/test/resources/catalogue.json; index 1 is the second area.
        assertEquals("Harbour", Repositary.getAreaList().getJSONObject(1).getString("areaName"));
        assertEquals(3, Repositary.getSuperCategoryList().getJSONObject(0).getInt("supcatid"));
    }

    @Test
    public void splashWithNoServerShowsTheConnectionFailure() throws Exception {
        // Store.without stops the server and then restarts it on the same port, so later tests
        // find it again.
        Store.without(false, () -> {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Polls the main looper for up to 20 seconds until the failure dialog shows.
            Store.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.msg_connection_fail), shadowOf(dialog).getMessage().toString());
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        });
    }
}
