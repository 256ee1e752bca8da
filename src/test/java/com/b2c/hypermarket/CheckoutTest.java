/*
 * Checks the checkout form's validation and the outcomes of an order. checkout() opens the
 * checkout tab with one line of 2 × 45 in the cart for a given product id. submit fills the form,
 * and answer submits valid details and waits for a new alert. Product 3001 gets the success dialog
 * and 3002 the failure dialog.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private static CheckoutActivity checkout(int nodeid) {
        MainActivity main = Store.main(1);
        Product milk = new Product();
        milk.setProductId(nodeid);
        milk.getUnitProductMeasure().setSize("1 l");
        milk.getUnitProductMeasure().setSalePrice(45);
        milk.getUnitProductMeasure().setQty(2);
        Cart.AddProduct(milk);
        main.getTabHost().setCurrentTab(2);
        return (CheckoutActivity) main.getLocalActivityManager().getActivity("checkout");
    }

    /** Fills the form and presses the button; returns the error of the field that is to hold it. */
    private static String submit(CheckoutActivity checkout, String name, String phone, String mail, EditText failing) {
        CheckoutActivity.txt_name.setText(name);
        CheckoutActivity.txt_phone.setText(phone);
        CheckoutActivity.txt_mail.setText(mail);
        checkout.findViewById(R.id.btn_checkout).performClick();
        // String.valueOf turns a missing error into the text "null", so a passing field yields
        // that string rather than null.
        return String.valueOf(failing.getError());
    }

    private static AlertDialog answer(CheckoutActivity checkout) {
        // The earlier dialog is kept so the wait ends only once a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        submit(checkout, "Ann", "9876543210", "ann.lee@mail.example.com", CheckoutActivity.txt_mail);
        Store.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachFieldIsChecked() {
        CheckoutActivity checkout = checkout(3001);
        // Fields are checked in the order name, phone, mail; each case fills the earlier fields
        // validly so that only the target field fails.
        assertEquals(checkout.getString(R.string.val_name), submit(checkout, " ", "", "", CheckoutActivity.txt_name));
        assertEquals(checkout.getString(R.string.val_phone), submit(checkout, "Ann", " ", "", CheckoutActivity.txt_phone));
        // A five-digit phone is refused as invalid rather than as empty.
        assertEquals(checkout.getString(R.string.val_phone_invalid), submit(checkout, "Ann", "98765", "", CheckoutActivity.txt_phone));
        assertEquals(checkout.getString(R.string.val_mail), submit(checkout, "Ann", "9876543210", "", CheckoutActivity.txt_mail));
        assertEquals(checkout.getString(R.string.val_mail_invalid), submit(checkout, "Ann", "9876543210", "ann@", CheckoutActivity.txt_mail));
    }

    @Test
    public void anAcceptedOrderEmptiesTheCartAndStartsAgain() {
        CheckoutActivity checkout = checkout(3001);
        // Counted before submitting, so the new order is found at index orders.
        int orders = Store.server.orders.size();
        AlertDialog dialog = answer(checkout);
        assertEquals(checkout.getString(R.string.title_chkout_success), shadowOf(dialog).getTitle().toString());
        assertEquals(orders + 1, Store.server.orders.size());
        // The order is sent with payment mode CASH.
        assertEquals("CASH", Store.server.orders.get(orders).get("paymentmode").getAsString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        assertEquals(0, Cart.getTotItems());
        // Confirming the success dialog empties the cart and starts again at SplashActivity.
        Store.next(checkout, SplashActivity.class);
    }

    private static void failsAndKeepsTheCart(CheckoutActivity checkout) {
        AlertDialog dialog = answer(checkout);
        assertEquals(checkout.getString(R.string.title_chkout_fail), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.idle();
        // After a failure the checkout button is enabled again and the cart line stays.
        assertTrue(CheckoutActivity.btn_checkout.isEnabled());
        assertEquals(1, Cart.getTotItems());
    }

    @Test
    public void aRefusedOrderShowsTheFailureAndEnablesTheButtonAgain() {
        failsAndKeepsTheCart(checkout(3002));
    }

    @Test
    public void anUnreachableStoreAfterAnAcceptedOrderFailsAndKeepsTheCart() throws Exception {
        // The first accepted order empties the cart; the second checkout refills it and, inside
        // Store.without(false, ...), gets the failure dialog.
        answer(checkout(3001));
        CheckoutActivity checkout = checkout(3001);
        Store.without(false, () -> failsAndKeepsTheCart(checkout));
    }
}
