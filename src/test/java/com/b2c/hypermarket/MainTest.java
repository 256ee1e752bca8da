/*
 * Checks the main screen end to end: the three tabs and their activities, and the total bar. It
 * also covers browsing through HomeGroup's stacked screens and back, the status shown when the
 * server does not answer or cannot be reached, and ImageLoader's rules for the placeholder.
 * shown() reads the view HomeGroup currently shows, which is how each back step is checked.
 */
package com.b2c.hypermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.b2c.hypermarket.imagelist.ImageLoader;
import com.b2c.hypermarket.models.Category;
import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.repo.Cart;
import com.b2c.hypermarket.share.Root;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static View shown() {
        // setContentView puts the view as the only child of android.R.id.content, so child 0 is
        // the view HomeGroup set last.
        return ((ViewGroup) HomeGroup.group.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tabsHoldHomeCartAndCheckoutOverTheCartTotal() {
        MainActivity main = Store.main(1);
        LocalActivityManager tabs = main.getLocalActivityManager();
        assertTrue(tabs.getActivity("home") instanceof HomeGroup);
        // HomeGroup starts CategoryActivity under this id when it is created.
        assertTrue(HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity") instanceof CategoryActivity);
        main.getTabHost().setCurrentTab(1);
        assertTrue(tabs.getActivity("cart") instanceof CartActivity);
        main.getTabHost().setCurrentTab(2);
        assertTrue(tabs.getActivity("checkout") instanceof CheckoutActivity);

        Product milk = new Product();
        milk.getUnitProductMeasure().setSalePrice(45.5);
        milk.getUnitProductMeasure().setQty(2);
        Cart.AddProduct(milk);
        MainActivity.Refresh();
        // 45.5 × 2 = 91, formatted with two decimals as 91.00.
        assertEquals("91.00", ((TextView) main.findViewById(R.id.txt_tot_amt)).getText().toString());
    }

    @Test
    public void browsingOpensCategoriesSubcategoriesAndTheMerchantsProductsAndBackReturns() {
        ProductActivity products = Store.products(1);
        Activity categories = HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity");
        Activity subcategories = HomeGroup.group.getLocalActivityManager().getActivity("SubCategoryActivity");
        ListView categoryRows = Store.list(categories, R.id.grocerylist);
        // One category, two subcategories under it, and one product in the subcategory opened
        // first.
        assertEquals(1, categoryRows.getCount());
        assertEquals("Dairy", ((Category) categoryRows.getItemAtPosition(0)).getName());
        ListView subcategoryRows = Store.list(subcategories, R.id.subcategorylist);
        assertEquals(2, subcategoryRows.getCount());

        ListView rows = Store.list(products, R.id.productlist);
        assertEquals(1, rows.getCount());
        Product milk = (Product) rows.getItemAtPosition(0);
        assertEquals("Whole milk", milk.getTitle());
        // Measure 1 is the size whose sale price of 88.5 the cart test also shows.
        assertEquals(88.5, milk.getProductMeasure().get(1).getSalePrice(), 0);

        assertSame(products.getWindow().getDecorView(), shown());
        // Back from the product list pops HomeGroup's history to the subcategory view.
        products.onBackPressed();
        assertSame(subcategories.getWindow().getDecorView(), shown());

        // Passes the adapter's item id, as a real click would; this subcategory's product list
        // comes back empty.
        subcategoryRows.performItemClick(null, 1, subcategoryRows.getAdapter().getItemId(1));
        Activity cheese = HomeGroup.group.getLocalActivityManager().getActivity("ProductActivity");
        // The progress bar hides when loading ends; only then is the status read.
        Store.until(() -> cheese.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        TextView status = (TextView) cheese.findViewById(R.id.lbl_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(cheese.getString(R.string.result_noitemfound), status.getText().toString());
        // This product screen was pushed after the pop, so back returns to the subcategories, and
        // back again returns to the categories.
        cheese.onBackPressed();
        assertSame(subcategories.getWindow().getDecorView(), shown());
        subcategories.onBackPressed();
        assertSame(categories.getWindow().getDecorView(), shown());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheSocketTimeout() throws Exception {
        Store.main(1);
        Activity categories = HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity");
        // The category list is loaded before the server stops answering.
        Store.list(categories, R.id.grocerylist);
        // With true, opening a subcategory list ends with the socket-timeout message in its
        // status.
        Store.without(true, () -> {
            Activity subcategories = Store.open(categories, R.id.grocerylist, "SubCategoryActivity");
            TextView status = (TextView) subcategories.findViewById(R.id.lbl_status);
            Store.until(() -> status.getVisibility() == View.VISIBLE);
            assertEquals(subcategories.getString(R.string.msg_socket_timeout), status.getText().toString());
        });
    }

    private static void saysTheStoreCannotBeReached(Activity screen) {
        // Waits for loading to end before the status is read.
        Store.until(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        TextView status = (TextView) screen.findViewById(R.id.lbl_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(screen.getString(R.string.msg_connection_fail), status.getText().toString());
    }

    @Test
    public void aStoreThatCannotBeReachedSaysSoInEachList() throws Exception {
        Store.products(1);
        Activity categories = HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity");
        Activity subcategories = HomeGroup.group.getLocalActivityManager().getActivity("SubCategoryActivity");
        LocationManager chooser = Store.locations();
        // Position 1 is a selectable area, so Go opens MainActivity later on.
        LocationManager.spinner.setSelection(1);
        Store.without(false, () -> {
            // Inside without(false, ...), each list level, and then a freshly started main screen,
            // shows the connection-fail message.
            saysTheStoreCannotBeReached(Store.open(subcategories, R.id.subcategorylist, "ProductActivity"));
            saysTheStoreCannotBeReached(Store.open(categories, R.id.grocerylist, "SubCategoryActivity"));
            chooser.findViewById(R.id.go).performClick();
            Store.next(chooser, MainActivity.class);
            saysTheStoreCannotBeReached(HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity"));
        });
    }

    @Test
    public void rowsGetTheStandInsImageAndKeepThePlaceholderWhereItHasNoneOrTheRowMovedOn() {
        Store.main(1);
        ListView rows = Store.list(HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity"), R.id.grocerylist);
        ImageView image = (ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.list_image);
        // The category row's image ends as a bitmap 16 pixels wide, loaded from the category's
        // image path.
        Store.until(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);

        ImageLoader loader = new ImageLoader(HomeGroup.group);
        ImageView missing = new ImageView(HomeGroup.group);
        // For this url the view is expected to keep what DisplayImage showed before fetching.
        loader.DisplayImage(Root.IMG_ROOT + "nothing.png", missing);
        ImageView recycled = new ImageView(HomeGroup.group);
        loader.DisplayImage(Root.IMG_ROOT + "toys.png", recycled);
        // The second call overwrites the view's recorded url, so the toys.png result fails the url
        // check in onPostExecute when it arrives.
        loader.DisplayImage(Root.IMG_ROOT + "nothing.png", recycled);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The loader runs on the shared pool, so the test waits until the pool has no active or
        // queued task.
        Store.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Store.idle();
        // Both views end at width 24, not the 16 of the fetched category image.
        assertEquals(24, ((BitmapDrawable) missing.getDrawable()).getBitmap().getWidth());
        assertEquals(24, ((BitmapDrawable) recycled.getDrawable()).getBitmap().getWidth());
    }
}
