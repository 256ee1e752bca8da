/*
 * Drives the location chooser. Selecting an area fills the cart's merchant and area fields and
 * empties the cart. Go opens MainActivity for a selectable entry but not for the first one, and
 * back asks before finishing.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    @Test
    public void pickingAnAreaSetsTheMerchantAndGoOpensTheMainScreen() {
        LocationManager chooser = Store.locations();
        assertEquals("Uptown", LocationManager.spinner.getAdapter().getItem(2).toString());

        // A product goes in first so that the selection can be seen to clear the cart.
        Cart.AddProduct(new Product());
        LocationManager.spinner.setSelection(2);
        Store.idle();
        // The area at position 2 gives merchant 80, name Uptown and area 8.
        assertEquals(80, Cart.MerchantId);
        assertEquals("Uptown", Cart.MerchantName);
        assertEquals(8, Cart.AreaId);
        assertEquals(0, Cart.getTotItems());

        // At position 0 Go starts nothing; at position 1 it opens the main screen.
        LocationManager.spinner.setSelection(0);
        chooser.findViewById(R.id.go).performClick();
        assertNull(shadowOf(chooser).getNextStartedActivity());

        LocationManager.spinner.setSelection(1);
        chooser.findViewById(R.id.go).performClick();
        Store.next(chooser, MainActivity.class);
    }

    @Test
    public void backAsksBeforeLeaving() {
        LocationManager chooser = Store.locations();
        chooser.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chooser.getString(R.string.msg_exit), shadowOf(dialog).getMessage().toString());
        // Negative keeps the chooser open; positive finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Store.idle();
        assertFalse(chooser.isFinishing());

        chooser.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertTrue(chooser.isFinishing());
    }
}
