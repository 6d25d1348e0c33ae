/*
 * Checks both ways between the dashboard and the pages: the grid lists every title and a tap
 * starts the matching page, and the home item on a page returns to the dashboard. Both tests read
 * the started intent through Robolectric's shadow of the activity.
 */
package brarerix.devteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void theLauncherShowsThePagesAndStartsTheOneTapped() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        GridView grid = (GridView) dashboard.findViewById(R.id.dashboardGrid);
        String[] titles = dashboard.getResources().getStringArray(R.array.page_titles);
        // Four cells, one for each PAGES entry; each cell's text must equal the title at the same
        // index.
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) grid.getChildAt(i)).getText().toString());

        // Tapping position 2 must start Custompage343832, which ties the third title to the third
        // PAGES entry.
        assertTrue(shadowOf(grid).performItemClick(2));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Custompage343832.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theHomeButtonOnAPageStartsTheDashboard() {
        Custompage343831 page = Robolectric.buildActivity(Custompage343831.class).setup().get();
        // Home is handled by the shared menu handling, which starts the dashboard.
        assertTrue(shadowOf(page).clickMenuItem(android.R.id.home));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP brings back a dashboard already in the task and finishes the activities above
        // it, instead of stacking a new one on top.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
