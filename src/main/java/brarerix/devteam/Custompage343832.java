/*
 * Hosts one WebView screen under a themed action bar. onCreate sets up the WebView and picks what
 * to load: first a bundled asset page named by an intent extra, then the saved history, then a URL
 * from a string resource. Three nested helpers each keep a reference to the activity. The view
 * client sets showRefreshProgress and the refresh spinner as pages start and finish, the chrome
 * client answers geolocation prompts from geolocationEnabled, and the download listener passes
 * download URLs to an ACTION_VIEW intent. Lifecycle callbacks go through ActivityHooks and pause
 * or resume the WebView and cookie syncing in mirrored order.
 */
package brarerix.devteam;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage343832 extends SherlockActivity {
    /**
     * Assigned in onCreate from the layout; onKeyDown and onSaveInstanceState use it without a
     * null check, so they rely on onCreate having run.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; both progress methods check for that and do nothing
     * until then.
     */
    private MenuItem refreshItem;
    /**
     * -1 means no theme is loaded yet; onCreate fills it once and onStart applies it again each
     * time the activity becomes visible.
     */
    int themeIndex = -1;
    private static IconLoader iconLoader = new IconLoader();
    private int defaultIndex = -1;
    boolean cacheEnabled = true;
    /**
     * Remembers that a page is loading, so the spinner can be shown when the menu is built after
     * the load began.
     */
    boolean showRefreshProgress = false;
    /**
     * Controls both the WebView geolocation setting in onCreate and the answer the chrome client
     * gives to every prompt.
     */
    boolean geolocationEnabled = false;
    /**
     * One switch for four settings in onCreate: built-in zoom controls, zoom support, overview
     * mode and wide viewport.
     */
    private boolean zoomEnabled = true;
    
    // Calls a no-argument WebView method by reflection, ignoring any failure
    private void invokeWebViewMethod(String methodName)
    {
        if(webView != null) 
        {
            try 
            {
                // getMethod finds only public methods, inherited ones included; if WebView has no
                // public no-argument method of this name, the lookup throws and the call is
                // skipped.
                Method m = WebView.class.getMethod(methodName);
                // Anything the invoked method throws arrives wrapped in InvocationTargetException
                // and is dropped by the catch below.
                m.invoke(webView);
            }
            catch(NoSuchMethodException e){}
            catch(IllegalAccessException e){} 
            catch(InvocationTargetException e){}
        }
    }
    
    // Animates the refresh button
    protected final void showProgressIndicator()
    {
        if(refreshItem != null)
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);                 
    }
    
    // Removes the refresh button animation
    protected final void hideProgressIndicator()
    {
        if(refreshItem != null)
            refreshItem.setActionView(null);
    }

    @Override
    public void onBackPressed()
    {
        // Hooks run before the platform's back handling, which by default finishes the activity.
        ActivityHooks.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custompage343832);       

        // Configure theme
        if(themeIndex == -1)
            themeIndex = ActionBarHelper.loadThemeIndex(this);
        // Configure the Action Bar
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // First use the icon loader to load the icon by its name
            Drawable drawable = iconLoader.loadIcon(this, "button_grid");
            ActionBarHelper.configureActionBar(actionBar, false, drawable);
            // Now apply the theme
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }
        // Must come before any CookieSyncManager.getInstance call, which throws
        // IllegalStateException if createInstance never ran; onPause and onResume depend on this.
        CookieSyncManager.createInstance(this);
        webView = (WebView) this.findViewById(R.id.webView1);
        // Each helper gets this activity so that its callbacks can read and update the activity's
        // fields.
        webView.setWebChromeClient(new Page343832ChromeClient(this));
        if(geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new Page343832WebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases go under the app's private data directory, built from the package name
        // as /data/data/<package>/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // ECLAIR_MR1 is API level 7, so plugins are turned on only from API level 8 upward.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        webView.setDownloadListener(new Page343832DownloadListener(this));
        String navigationPage = "";
        Intent i = getIntent();
        if(i != null)
            navigationPage = i.getStringExtra("brarerix.devteam.NAVIGATION_PAGE");
        // A non-empty extra wins; getStringExtra returns null when the extra is absent, and that
        // case, like "", falls through to the saved state and then to the default URL.
        if(navigationPage != null && !navigationPage.equals(""))
        {
            webView.loadUrl("file:///android_asset/Custompage343832" + navigationPage);
        }
        else if (savedInstanceState != null)
            webView.restoreState(savedInstanceState);
        else 
        {
            webView.loadUrl(getString(R.string.Custompage343832_webview_content));
        }

        LinearLayout l = (LinearLayout) findViewById(R.id.contentLayout);
        ActivityHooks.attachContentAnimation(this, l, ContentAnimation.NONE);
        PageTracker.track(this);

    }

    // Dialog id 0 is built by the dialog factory
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case 0:
            // Only id 0 is built here; other ids go to Activity, whose default returns null.
            dialog = DialogFactory.createDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    // Inflates the options menu and keeps the refresh item
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Add extra items
        ActionBarHelper.inflateExtras(inflater, menu);
                
        // Looked up after all inflation. If a load began before the menu existed, the saved flag
        // puts the spinner up now.
        refreshItem = menu.findItem(R.id.refresh);
        if(showRefreshProgress)
        {
            showProgressIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityHooks.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; returning true consumes the key, so the
        // activity stays open while an earlier page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch(item.getItemId()) {
        case R.id.refresh:
            if(webView != null)
                webView.reload();
            // Refresh counts as handled even when webView is null, so it never reaches the other
            // handlers.
            handled = true;
            break;
        default:
            // Other items go to ActionBarHelper first, and only the ones it declines reach the
            // superclass.
            handled = ActionBarHelper.handleItem(this, item);
            if(!handled) {
                handled = super.onOptionsItemSelected(item);
            }
            break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // Hooks run before super.onPause, then the WebView and cookie syncing are paused; onResume
        // runs the same steps in reverse order.
        ActivityHooks.onPause(this);
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        ActivityHooks.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Stores WebView history in the bundle that onCreate passes to restoreState when no
        // navigation extra is given.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        // onStart follows onCreate and every restart, so the themeIndex chosen in onCreate is
        // applied again on each return.
        super.onStart();
        ActivityHooks.onStart(this);
        // Apply the current theme
        ActionBarHelper.applyTheme(getSupportActionBar(), themeIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityHooks.onStop(this);
    }

    // Shows the refresh progress while a page loads; links stay in the WebView
    static class Page343832WebViewClient extends WebViewClient {
        private final Custompage343832 page;

        Page343832WebViewClient(Custompage343832 page) {
            this.page = page;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The flag is set before the indicator call, so the loading state is kept even while
            // refreshItem is still null.
            page.showRefreshProgress = true;
            page.showProgressIndicator();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cleared on finish, so a menu built afterwards shows the plain refresh item.
            page.showRefreshProgress = false;
            page.hideProgressIndicator();
        }
    }

    // Answers a page's geolocation prompt with the page's setting
    static class Page343832ChromeClient extends WebChromeClient {
        private final Custompage343832 page;

        Page343832ChromeClient(Custompage343832 page) {
            this.page = page;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows or denies using the activity's flag, false by default; the final false means
            // the answer is not kept, so the next request asks again.
            callback.invoke(origin, page.geolocationEnabled, false);
        }
    }

    // Hands a download to the system
    static class Page343832DownloadListener implements DownloadListener {
        private final Custompage343832 page;

        Page343832DownloadListener(Custompage343832 page) {
            this.page = page;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL becomes an ACTION_VIEW intent, so whichever app handles that URL
            // takes over the download.
            page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

}
