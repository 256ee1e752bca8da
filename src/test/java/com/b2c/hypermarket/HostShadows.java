/*
 * Each nested class is a Robolectric shadow. The TabHost and TabSpec shadows declare no
 * @Implementation methods, so calls on them reach the framework's own code. ActivityShadow answers
 * getParent from the real mParent field, and the two subclasses apply that to ActivityGroup and
 * TabActivity.
 */
package com.b2c.hypermarket;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host setup (robolectric.properties names these): they put back the framework's own
 * TabHost, Activity.getParent() and LocalActivityManager launch, which the app's screens are built on.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(Activity.class)
    public static class ActivityShadow extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            // Reads mParent directly, so a child started by a LocalActivityManager sees the group
            // or tab activity that hosts it.
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @SuppressWarnings("deprecation")
    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ActivityShadow {
    }

    @SuppressWarnings("deprecation")
    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ActivityShadow {
    }

    @Implements(className = "com.android.sdksandbox.flags.FeatureFlagsImpl", isInAndroidSdk = false)
    public static class FeatureFlagsShadow {
        @Implementation
        protected boolean sandboxActivitySdkBasedContext() {
            // Answers false for this flag whatever the runtime would report.
            return false;
        }
    }
}
