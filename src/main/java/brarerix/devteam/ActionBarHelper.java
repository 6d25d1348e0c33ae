package brarerix.devteam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

// The action bar's theme, icon and extra menu items, shared by the pages
public final class ActionBarHelper {
    /**
     * The key the saved theme index is stored under. The tests write it directly to choose a
     * theme.
     */
    static final String THEME_INDEX = "theme_index";

    private ActionBarHelper() {}

    // The saved theme index, 0 when none is saved
    public static int loadThemeIndex(Activity activity)
    {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(THEME_INDEX, 0);
    }

    /**
     * The activity is not used. This behaves exactly like the two-argument overload.
     */
    public static void applyTheme(Activity activity, ActionBar actionBar, int themeIndex)
    {
        applyTheme(actionBar, themeIndex);
    }

    // Colours the action bar with the theme's entry of the colour array
    public static void applyTheme(ActionBar actionBar, int themeIndex)
    {
        int[] colors = actionBar.getThemedContext().getResources().getIntArray(R.array.theme_colors);
        // The index must lie inside the theme_colors array. A saved index past its end throws
        // ArrayIndexOutOfBoundsException, and loadThemeIndex never checks it.
        actionBar.setBackgroundDrawable(new ColorDrawable(colors[themeIndex]));
    }

    public static void configureActionBar(ActionBar actionBar, boolean homeAsUp, Drawable icon)
    {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        actionBar.setIcon(icon);
        // Enabled even when homeAsUp is false, so a tap on the icon still reaches handleItem as
        // android.R.id.home.
        actionBar.setHomeButtonEnabled(true);
    }

    public static void inflateExtras(MenuInflater inflater, Menu menu)
    {
        inflater.inflate(R.menu.extras_menu, menu);
    }

    // Handles the items that every page shares; false for any other
    public static boolean handleItem(Activity activity, MenuItem item)
    {
        switch(item.getItemId()) {
        case android.R.id.home:
            Intent intent = new Intent(activity, DashboardActivity.class);
            // With CLEAR_TOP, a dashboard already on the back stack gets the pages above it
            // finished, instead of a second dashboard being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return true;
        case R.id.about:
            activity.showDialog(0);
            return true;
        default:
            return false;
        }
    }
}
