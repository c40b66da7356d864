/*
 * Robolectric shadows for the tab classes. The empty @Implements classes take the place of
 * Robolectric's own shadows, so calls on TabHost, TabSpec, ActivityGroup and TabActivity reach the
 * framework's real code. ChildAwareActivity supplies the parent link those classes rely on:
 * getParent and finish fall back to the framework's mParent field, which the real tab code sets on
 * each embedded child. RealActivityGroup and RealTabActivity inherit that behaviour, and
 * NoSdkSandbox answers a hidden-class check with false. Like any Robolectric shadow, they take
 * effect only when they are named in the test configuration.
 */
package com.lanrivel.thanksgiving.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host-side fix: Robolectric's own shadows of TabHost, TabSpec, TabActivity and ActivityGroup fake
 * the tabs (no child activity is ever created). These empty replacements let the framework's real
 * code run, so each tab's activity is created, resumed and paused as on a device.
 */
public class TabShadows {

    /** Falls back to the real mParent, which the framework sets for a tab's child activity. */
    @Implements(Activity.class)
    public static class ChildAwareActivity extends ShadowActivity {
        @RealObject
        private Activity realActivity;

        @Implementation
        @Override
        protected Activity getParent() {
            // A parent that Robolectric itself knows about still comes first; the field is only
            // the fallback.
            Activity parent = super.getParent();
            // mParent is private in Activity, so it is read reflectively by name; it is null for a
            // top-level activity.
            return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
        }

        /** As on a device, a tab's child hands its finish() to its parent, which ends the tab screen. */
        @Implementation
        @Override
        protected void finish() {
            // The field is read directly instead of through getParent, so only a real framework
            // parent turns finish into finishFromChild.
            Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
            if (parent != null) {
                // Activity.finishFromChild by default finishes the parent itself, so a tab child's
                // finish() closes the whole tab screen.
                parent.finishFromChild(realActivity);
            } else {
                // A top-level activity keeps Robolectric's normal finish behaviour.
                super.finish();
            }
        }
    }

    /**
     * Extends ChildAwareActivity, so an ActivityGroup's own children also get the parent fallback.
     */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ChildAwareActivity {
    }

    /**
     * Extends the group shadow, so TabActivity inherits the same getParent and finish handling.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Needs a system context that the host lacks; no intent here is for the SDK sandbox. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so activity starts never take the SDK sandbox path.
            return false;
        }
    }
}
