package brarerix.devteam;

import android.app.Activity;
import android.util.Log;

// Records page views. The app has no analytics service: a view is written to the log.
public final class PageTracker {
    private static final String TAG = "PageTracker";

    private PageTracker() {}

    public static void track(Activity activity)
    {
        // Info-level line, e.g. "view Custompage343830".
        Log.i(TAG, "view " + activity.getClass().getSimpleName());
    }
}
