/*
 * Exercises the product dialog and the cart tab. Quantities outside the allowed range are refused
 * with an error on the field, and accepted ones add or update a cart line and the total bar. press
 * and add drive the dialogs; blinkStops checks that the offer label's blinking ends after its
 * dialog closes.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2c.hypermarket.adapter.CartAdapter;
import com.b2c.hypermarket.adapter.ProductAdapter;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types qty into the dialog's field and presses the button; returns the field's error, if any. */
    private static CharSequence press(Dialog dialog, int button, String qty) {
        EditText field = (EditText) dialog.findViewById(R.id.qty);
        // Cleared first so that an error left by an earlier press is not returned for this one.
        field.setError(null);
        field.setText(qty);
        dialog.findViewById(button).performClick();
        return field.getError();
    }

    /** Adds qty of the first product in the size at that position through its row's dialog. */
    private static ProductAdapter add(ProductActivity products, int size, String qty) {
        ListView rows = Store.list(products, R.id.productlist);
        ProductAdapter adapter = (ProductAdapter) rows.getAdapter();
        // A null convertView makes getView inflate a fresh row, whose add button opens the
        // adapter's dialog.
        adapter.getView(0, null, rows).findViewById(R.id.btn_add).performClick();
        ((Spinner) adapter.dialog.findViewById(R.id.spin_size)).setSelection(size);
        Store.idle();
        assertEquals(null, press(adapter.dialog, R.id.btn_addcart, qty));
        return adapter;
    }

    /** Waits out the offer label's blink once its dialog has closed: it may toggle once more, then stops. */
    private static void blinkStops(Dialog dialog) throws InterruptedException {
        View offer = dialog.findViewById(R.id.lbl_offer);
        Thread.sleep(3500);
        Store.idle();
        // Visibility is sampled after each wait; equal samples mean no toggle happened in between.
        int shown = offer.getVisibility();
        Thread.sleep(3500);
        Store.idle();
        assertEquals(shown, offer.getVisibility());
    }

    @Test
    public void theProductDialogChecksTheQtyAndAddsToTheCart() throws InterruptedException {
        ProductActivity products = Store.products(1);
        ListView rows = Store.list(products, R.id.productlist);
        ProductAdapter adapter = (ProductAdapter) rows.getAdapter();
        View row = adapter.getView(0, null, rows);
        // The selected mark is hidden while the product has no cart line and shows once it has
        // one, as checked further down.
        assertEquals(View.GONE, row.findViewById(R.id.list_is_selected).getVisibility());
        row.findViewById(R.id.btn_add).performClick();
        assertTrue(adapter.dialog.isShowing());
        ((Spinner) adapter.dialog.findViewById(R.id.spin_size)).setSelection(1);
        Store.idle();
        // Size position 1 shows list price 95.0 and our price 88.5.
        assertEquals("95.0", text(adapter.dialog.getWindow().getDecorView(), R.id.listprice));
        assertEquals("88.5", text(adapter.dialog.getWindow().getDecorView(), R.id.ourprice));

        // A blank, zero, 101 and an eleven-digit number are each refused; the eleven-digit value,
        // too large for an int, still gets the too-large error rather than another failure.
        assertEquals(products.getString(R.string.val_min), press(adapter.dialog, R.id.btn_addcart, " ").toString());
        assertEquals(products.getString(R.string.val_min), press(adapter.dialog, R.id.btn_addcart, "0").toString());
        assertEquals(products.getString(R.string.val_max), press(adapter.dialog, R.id.btn_addcart, "101").toString());
        assertEquals(products.getString(R.string.val_max), press(adapter.dialog, R.id.btn_addcart, "99999999999").toString());
        // Refused quantities add nothing to the cart.
        assertEquals(0, Cart.getTotItems());
        assertEquals(null, press(adapter.dialog, R.id.btn_addcart, "2"));
        assertFalse(adapter.dialog.isShowing());
        blinkStops(adapter.dialog);

        // The same size added again merges into one line: 2 and then 3 give qty 5 of 2 l.
        add(products, 1, "3");
        assertEquals(1, Cart.getTotItems());
        Product line = Cart.getProduct().get(0);
        assertEquals("2 l", line.getUnitProductMeasure().getSize());
        assertEquals(5, line.getUnitProductMeasure().getQty());
        assertEquals(View.VISIBLE, adapter.getView(0, null, rows).findViewById(R.id.list_is_selected).getVisibility());
        // 5 × 88.5 = 442.5, shown with two decimals by MainActivity.Refresh.
        assertEquals("442.50", text(HomeGroup.group.getParent().getWindow().getDecorView(), R.id.txt_tot_amt));
    }

    @Test
    public void theCartShowsUpdatesAndDeletesItsLines() throws InterruptedException {
        ProductActivity products = Store.products(1);
        add(products, 0, "2");
        // HomeGroup's parent is the MainActivity that holds the tabs.
        MainActivity main = (MainActivity) HomeGroup.group.getParent();
        main.getTabHost().setCurrentTab(1);
        CartActivity cart = (CartActivity) main.getLocalActivityManager().getActivity("cart");
        ListView rows = (ListView) cart.findViewById(R.id.cartlist);
        CartAdapter adapter = (CartAdapter) rows.getAdapter();
        View row = adapter.getView(0, null, rows);
        assertEquals("2", text(row, R.id.qty));
        // Qty 2 of size 0 at 45.00 each gives 90.00.
        assertEquals("90.00", text(row, R.id.amt));

        row.findViewById(R.id.btn_udpdateproduct).performClick();
        // The update dialog applies the same limits as the add dialog.
        assertEquals(cart.getString(R.string.val_min), press(adapter.dialog, R.id.btn_updatecart, "0").toString());
        assertEquals(cart.getString(R.string.val_max), press(adapter.dialog, R.id.btn_updatecart, "101").toString());
        assertEquals(cart.getString(R.string.val_max), press(adapter.dialog, R.id.btn_updatecart, "99999999999").toString());
        assertEquals(null, press(adapter.dialog, R.id.btn_updatecart, "4"));
        blinkStops(adapter.dialog);
        // Qty 4 × 45.00 = 180.00, shown on the row and in the total bar.
        assertEquals("180.00", text(adapter.getView(0, null, rows), R.id.amt));
        assertEquals("180.00", text(main.getWindow().getDecorView(), R.id.txt_tot_amt));

        adapter.getView(0, null, rows).findViewById(R.id.btn_udpdateproduct).performClick();
        // Deleting the only line empties the cart and shows the empty-cart status.
        adapter.dialog.findViewById(R.id.btn_deletecart).performClick();
        assertEquals(0, Cart.getTotItems());
        TextView status = (TextView) cart.findViewById(R.id.lbl_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(cart.getString(R.string.result_emptycart), status.getText().toString());
    }
}
