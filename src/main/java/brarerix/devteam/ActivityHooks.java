package brarerix.devteam;

import android.app.Activity;
import android.widget.LinearLayout;

// Stand-in: the pages' lifecycle hook point for ad and analytics services.
// This app has none of those services, so every hook does nothing.
public final class ActivityHooks {

    private ActivityHooks() {}

    /**
     * Each hook ignores its activity, so call order and arguments have no effect.
     */
    public static void onStart(Activity activity) {}

    public static void onStop(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    public static void onBackPressed(Activity activity) {}

    // ContentAnimation.NONE, the only one there is, leaves the content as it is
    public static void attachContentAnimation(Activity activity, LinearLayout layout, ContentAnimation animation) {}
}
