/*
 * Shows a grid of the page titles read from the page_titles string array, and a tap starts the
 * activity whose class sits at the same position in PAGES. The grid's order and PAGES' order are
 * what tie a title to its page.
 */
package brarerix.devteam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;

// The app's start: a grid of the four pages' titles; tapping one starts that page
public class DashboardActivity extends SherlockActivity {
    /**
     * Indexed directly by the tapped grid position, so entry i must be the page for title i, and
     * the titles array needs no more entries than this one has.
     */
    private static final Class<?>[] PAGES = {
        Custompage343830.class, Custompage343831.class, Custompage343832.class, Custompage343833.class
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        GridView grid = (GridView) findViewById(R.id.dashboardGrid);
        grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.page_titles)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a tap on the third cell, position is 2 and Custompage343832 is started.
                startActivity(new Intent(DashboardActivity.this, PAGES[position]));
            }
        });
    }
}
