/*
 * Plain JUnit checks of three static holders: cart line merging and totals, the one-minute session
 * rule, and an area list given text that is not JSON.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;
import com.b2c.hypermarket.repo.Repositary;
import com.b2c.hypermarket.repo.Session;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class RulesTest {

    /**
     * Builds one cart line. The tests treat id plus size as the line's key, so lines that merge
     * may differ in price and quantity.
     */
    private static Product line(int id, String size, double mrp, double sale, int qty) {
        Product p = new Product();
        p.setProductId(id);
        p.getUnitProductMeasure().setSize(size);
        p.getUnitProductMeasure().setMrpPrice(mrp);
        p.getUnitProductMeasure().setSalePrice(sale);
        p.getUnitProductMeasure().setQty(qty);
        return p;
    }

    @Test
    public void cartMergesByIdAndSizeTotalsRemovesUpdatesAndClears() {
        // Cart is static, so it is emptied first to keep other tests' lines out.
        Cart.Clear();
        Cart.AreaId = 7;
        Cart.MerchantId = 70;
        Cart.AddProduct(line(1, "1 kg", 50, 45, 2));
        Cart.AddProduct(line(1, "1 kg", 50, 45, 3));
        Cart.AddProduct(line(1, "2 kg", 100, 90, 1));
        Cart.AddProduct(line(2, "1 kg", 30, 30, 1));
        assertEquals(3, Cart.getTotItems());
        assertEquals(5, Cart.getProduct().get(0).getUnitProductMeasure().getQty());
        // The total is 5 × 45 + 90 + 30 = 345 and the MRP is 5 × 50 + 100 + 30 = 380, so the offer
        // is their difference, 35.
        assertEquals(345.0, Cart.getTotAmount(), 1e-9);
        assertEquals(380.0, Cart.getTotMRP(), 1e-9);
        assertEquals(35.0, Cart.getTotalOffer(), 1e-9);

        Product update = line(1, "2 kg", 100, 90, 4);
        Cart.UpdateProduct(update);
        // The cart is expected to hold the very object passed in, not a copy.
        assertSame(update, Cart.getProduct().get(1));
        Cart.RemoveProduct(line(1, "1 kg", 0, 0, 1));
        assertEquals(2, Cart.getTotItems());
        // Only the 2 kg line, now 4 × 90 = 360, and the 30 line remain, which gives 390.
        assertEquals(390.0, Cart.getTotAmount(), 1e-9);

        Cart.Clear();
        assertEquals(0, Cart.getTotItems());
        // Clear is expected to reset the merchant but keep the chosen area.
        assertEquals(0, Cart.MerchantId);
        assertEquals(7, Cart.AreaId);
        // On an empty cart an update is expected to add the line, and removing an absent line is
        // expected to change nothing.
        Cart.UpdateProduct(update);
        Cart.RemoveProduct(line(2, "1 kg", 0, 0, 1));
        assertSame(update, Cart.getProduct().get(0));
    }

    @Test
    public void sessionIsLiveUpToOneMinuteBetweenHits() {
        Session.currentHit = new Date(1000000);
        Session.lastHit = new Date(1000000 - 60000);
        assertTrue(Session.isLive());
        // isLive is expected to move lastHit past the current hit's time as a side effect.
        assertTrue(Session.lastHit.getTime() > 1000000);
        Session.lastHit = new Date(1000000 - 60001);
        assertFalse(Session.isLive());
    }

    @Test
    public void repositaryKeepsThePreviousListOnTextThatIsNotJson() throws JSONException {
        Repositary.setAreaList("[{\"areaId\":1}]");
        JSONArray areas = Repositary.getAreaList();
        try {
            Repositary.setAreaList("<html>Service unavailable</html>");
            fail();
        } catch (JSONException expected) {
        }
        // The failed parse must leave the earlier array in place as the same object.
        assertSame(areas, Repositary.getAreaList());
    }
}
