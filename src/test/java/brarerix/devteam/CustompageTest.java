/*
 * Robolectric tests that build the four Custompage activities and check what each one does: the
 * URL its web view loads, the action bar colour taken from the saved theme index, refresh
 * progress, back handling, the About dialog, downloads, state kept across recreation and
 * geolocation prompts. Each test builds its own activity. The theme test stores its preference
 * before building any page.
 */
package brarerix.devteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CustompageTest {
    /**
     * The first page's default asset URL, passed as the URL to the simulated page start and finish
     * callbacks.
     */
    private static final String CONTENT = "file:///android_asset/Custompage343830/index.html";

    /**
     * Finds the web view by its layout id, so it works for pages built from a Class object as well
     * as typed ones.
     */
    private static ShadowWebView webViewOf(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView1));
    }

    @Test
    public void openingAPageLoadsItsContentAndColoursTheActionBarWithTheSavedTheme() {
        // commit() writes at once, so theme index 1 is already stored when the pages below are
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt(ActionBarHelper.THEME_INDEX, 1).commit();
        Class<?>[] pages = {Custompage343830.class, Custompage343831.class, Custompage343832.class, Custompage343833.class};
        for (Class<?> type : pages) {
            Activity page = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            assertEquals("file:///android_asset/" + type.getSimpleName() + "/index.html", webViewOf(page).getLastLoadedUrl());
        }
        Activity page = Robolectric.buildActivity(Custompage343830.class).setup().get();
        // The platform action bar keeps its background in private fields, read here by reflection.
        // It must be a ColorDrawable holding entry 1 of theme_colors, the entry
        // ActionBarHelper.applyTheme picks for index 1.
        Object container = ReflectionHelpers.getField(page.getActionBar(), "mContainerView");
        ColorDrawable background = ReflectionHelpers.getField(container, "mBackground");
        assertEquals(page.getResources().getIntArray(R.array.theme_colors)[1], background.getColor());
    }

    @Test
    public void aNavigationPageLoadsFromThePagesAssetsAndAnEmptyOneFallsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Custompage343831.class)
                .putExtra("brarerix.devteam.NAVIGATION_PAGE", "/index.html");
        Activity page = Robolectric.buildActivity(Custompage343831.class, intent).setup().get();
        assertEquals("file:///android_asset/Custompage343831/index.html", webViewOf(page).getLastLoadedUrl());

        // An empty path must not produce a URL; the page falls back to its default content string
        // instead.
        intent.putExtra("brarerix.devteam.NAVIGATION_PAGE", "");
        page = Robolectric.buildActivity(Custompage343831.class, intent).setup().get();
        assertEquals(page.getString(R.string.Custompage343831_webview_content), webViewOf(page).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsAndShowsProgressWhileAPageLoads() {
        // Only create() has run, so the load starts before the options menu exists; after the menu
        // is shown, the refresh item must still carry a progress view.
        ActivityController<Custompage343830> controller = Robolectric.buildActivity(Custompage343830.class).create();
        Custompage343830 page = controller.get();
        page.webView.getWebViewClient().onPageStarted(page.webView, CONTENT, null);
        controller.start().postCreate(null).resume().visible();
        MenuItem refresh = ReflectionHelpers.getField(page, "refreshItem");
        assertNotNull(refresh.getActionView());

        // Finishing a load clears the progress view and a new start brings it back, so the item
        // follows each load.
        page.webView.getWebViewClient().onPageFinished(page.webView, CONTENT);
        assertNull(refresh.getActionView());
        page.webView.getWebViewClient().onPageStarted(page.webView, CONTENT, null);
        assertNotNull(refresh.getActionView());

        // Refresh counts as handled and reloads exactly once.
        assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void backGoesBackInTheWebViewOrClosesThePage() {
        Custompage343830 page = Robolectric.buildActivity(Custompage343830.class).setup().get();
        // With history, back is consumed, goes back one step and leaves the page open.
        shadowOf(page.webView).setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        // With no history, both key down and key up are sent, since the activity's own back
        // handling finishes it on key up; goBack stays at 1.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        Custompage343830 page = Robolectric.buildActivity(Custompage343830.class).setup().get();
        // About goes through the shared menu handling to the dialog; the expected message assumes
        // the about_version format and a version name of 1.0.
        assertTrue(shadowOf(page).clickMenuItem(R.id.about));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.app_name), shadowOf(dialog).getTitle());
        assertEquals("Version 1.0", shadowOf(dialog).getMessage());
    }

    @Test
    public void aDownloadIsHandedToTheSystem() {
        Custompage343830 page = Robolectric.buildActivity(Custompage343830.class).setup().get();
        // A download of any URL should be handed on as an ACTION_VIEW intent whose data is that
        // URL.
        shadowOf(page.webView).getDownloadListener()
                .onDownloadStart("http://localhost/file.pdf", "agent", "attachment", "application/pdf", 10);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://localhost/file.pdf", started.getDataString());
    }

    @Test
    public void aRecreatedPageRestoresItsWebView() {
        // The pushed history entry makes getUrl report other.html; after recreate() the new
        // instance must report the same URL, so the web view's state has to survive the
        // instance-state bundle rather than the page loading index.html again.
        ActivityController<Custompage343830> controller = Robolectric.buildActivity(Custompage343830.class).setup();
        String other = "file:///android_asset/Custompage343830/other.html";
        shadowOf(controller.get().webView).pushEntryToHistory(other);
        Custompage343830 page = controller.recreate().get();
        assertEquals(other, page.webView.getUrl());
    }

    @Test
    public void theGeolocationPromptIsAnsweredWithThePagesSetting() {
        Custompage343830 page = Robolectric.buildActivity(Custompage343830.class).setup().get();
        // An array lets the anonymous callback write the answer. It starts as true, so the first
        // assertFalse fails unless the callback really ran with false.
        final boolean[] allowed = {true};
        GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        };
        shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
        assertFalse(allowed[0]);
        // The field is reachable from the test; set to true, the next prompt must be answered with
        // allow.
        page.geolocationEnabled = true;
        shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", callback);
        assertTrue(allowed[0]);
    }
}
