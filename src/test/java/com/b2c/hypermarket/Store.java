package com.b2c.hypermarket;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import store.StoreServer;

/** Starts the store stand-in on a free port for the tests, on their own catalogue, and points Root at it. */
public final class Store {

    static final Path CATALOGUE = Paths.get("src/test/resources/catalogue.json");
    static StoreServer server;
    static final int port;

    static {
        try {
            server = new StoreServer(0, CATALOGUE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        port = server.port();
        System.setProperty("hypermarket.api_root", "http://127.0.0.1:" + port + StoreServer.API);
        System.setProperty("hypermarket.img_root", "http://127.0.0.1:" + port + StoreServer.IMG);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where AsyncTask results wait, until done holds. */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until from has started an activity, and starts that one as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app from its launcher to the location chooser, the areas loaded. */
    static LocationManager locations() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LocationManager.class);
    }

    /** The main screen for the area at that position of the chooser. */
    static MainActivity main(int area) {
        LocationManager chooser = locations();
        LocationManager.spinner.setSelection(area);
        idle();
        chooser.findViewById(R.id.go).performClick();
        return next(chooser, MainActivity.class);
    }

    /** The list in that screen once its rows have come from the stand-in. */
    static ListView list(Activity screen, int id) {
        ListView list = (ListView) screen.findViewById(id);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the first row of the list in that screen of the home tab, and returns the screen it opens. */
    static Activity open(Activity screen, int list, String next) {
        ListView rows = list(screen, list);
        rows.performItemClick(null, 0, rows.getAdapter().getItemId(0));
        return HomeGroup.group.getLocalActivityManager().getActivity(next);
    }

    /** The product screen of the area at that position of the chooser: its first category and subcategory. */
    static ProductActivity products(int area) {
        main(area);
        Activity categories = HomeGroup.group.getLocalActivityManager().getActivity("CategoryActivity");
        return (ProductActivity) open(open(categories, R.id.grocerylist, "SubCategoryActivity"), R.id.subcategorylist, "ProductActivity");
    }

    /** Runs job with nothing listening on the store's port, or with a socket that never answers. */
    static void without(boolean listening, Runnable job) throws IOException {
        server.stop();
        try (ServerSocket silent = listening ? new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) : null) {
            job.run();
        } finally {
            server = new StoreServer(port, CATALOGUE);
        }
    }
}
