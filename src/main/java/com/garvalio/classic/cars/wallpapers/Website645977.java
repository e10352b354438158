/*
 * Activity that shows one configured page in a WebView. The page is either a bundled asset page
 * named by an intent extra or a URL from a string resource, and the WebView's saved state is
 * restored on recreation. PageClient decides for each navigation whether to stay in the WebView or
 * hand the link to another app, remembers the last and current URLs, and shows a retry dialog on
 * load errors. It also drives the refresh menu item through the shared loading flag. ChromeClient
 * answers geolocation prompts, holding the web callback in fields until onRequestPermissionsResult
 * delivers the user's answer. Lifecycle methods pause and resume the WebView and cookie syncing,
 * and the resumed flag keeps error dialogs from appearing while the activity is in the background.
 */
package com.garvalio.classic.cars.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * A WebView activity that shows content such as a web page or HTML content.
 */
public class Website645977 extends AndromoActivity {

    /**
     * Null before onCreate and again after the render process dies, which is why the refresh,
     * back-key and save-state paths check it.
     */
    WebView webView;
    MenuItem refreshItem;
    /**
     * Starts as white, which onCreate treats as unset and replaces with the theme color.
     */
    int windowColor = Color.WHITE;
    /**
     * True between onResume and onPause; the load-error dialog only appears while it is set.
     */
    private boolean resumed;
    /**
     * Last page URL other than about:blank that started loading. It is used by refresh, by the
     * error check and by the Retry button.
     */
    private String currentUrl;
    private int pendingCode = -1;
    /**
     * When true, handleUrl skips the SMS branch and sends ordinary links to other apps instead of
     * loading them in the WebView.
     */
    private boolean externalHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished. If the menu is built mid-load, this flag
     * lets onCreateOptionsMenu expand the refresh item.
     */
    private boolean loading = false;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Off as declared, so ChromeClient denies every geolocation prompt and onCreate leaves WebView
     * geolocation disabled.
     */
    private boolean geolocationEnabled = false;
    /**
     * A single switch for built-in zoom, overview mode and wide viewport, which onCreate applies
     * together.
     */
    private boolean zoomEnabled = true;

    // LOCATION PERMISSIONS
    private GeolocationPermissions.Callback geoCallback = null;
    /**
     * Origin of the pending web prompt. It is held together with geoCallback until the permission
     * result arrives, and then both are cleared.
     */
    private String geoOrigin = null;
    /**
     * Both location permissions are requested together under request code 1, the code that
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Calls the specified zero-arg method on the WebView.
     **/
    private void callWebViewMethod(String method) {
        // The method is looked up by reflection, so a name that WebView lacks does nothing.
        // Exceptions thrown inside the invoked method are dropped as well.
        if (webView != null) {
            try {
                WebView.class.getMethod(method).invoke(webView);
            } catch (NoSuchMethodException e) {
                // Method not available on this WebView; ignore
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Routes every navigation through handleUrl. It keeps lastLoadedUrl as the place to return to
     * when navigation lands on about:blank.
     */
    final class PageClient extends WebViewClient {

        /**
         * Last URL the client loaded or handed to another app. It starts empty and is replayed
         * when navigation reaches about:blank.
         */
        String lastLoadedUrl = "";

        /***************************************************************************
         Shows a dialog that tells the user that we weren't able to load the
         page. If the user retries, attempt to reload the page.
         **************************************************************************/
        private void handleLoadError(final WebView view, String failingUrl) {
            // Only an error for the current main page counts; errors for other URLs are ignored.
            // The page is replaced by about:blank first, so the broken page does not stay on
            // screen.
            if(currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog appears only while the activity is in front and not finishing;
                // otherwise the page just stays blank.
                if(resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Website645977.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl is read at click time, so Retry loads the latest main
                            // page, which is not necessarily the one that failed.
                            if(currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /******************************************************************************
         Starts an intent for the given action and URI. Shows the message given by
         the resource id if no app can handle it.
         ******************************************************************************/
        private boolean launchIntentWithFallback(String action, Uri uri, int fallbackResId) {
            // Recorded before the launch, so it is kept whether or not an app is found.
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                // A resource id of 0 means no message, and the failure is then reported only
                // through the false result.
                if (fallbackResId != 0) {
                    Toast.makeText(getApplicationContext(), fallbackResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**************************************************************************
         Uses FeatureFlags.createIntent to create and launch an intent for the
         specified URI. Shows a toast if there is no app on the
         device that can handle the given URI.
         *************************************************************************/
        private boolean launchUriIntent(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                // Any exception from building or starting the intent, not just a missing app, ends
                // in the same toast and a false result.
                Intent intent = FeatureFlags.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(),
                        R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /*************************************************************************
         Returns true if this method consumes the specified URL.
         ************************************************************************/
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            // Links handled by the app itself
            if (UriUtils.isAppLink(uri)) {
                // The link is consumed even when opening fails, so the WebView never tries to load
                // an app link itself.
                if (!FeatureFlags.openAppLink(Website645977.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.describe(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            // Check for a phone link
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call.
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.phoneUri(uri),
                        5432), R.string.dialer_not_available);
                return true;
            }

            // Check for an SMS link unless links open externally
            if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // The scheme is passed on so that FeatureFlags.createIntent can tell sms from
                // smsto.
                launchUriIntent(IntentFactory.prepare(uri, 5432), scheme);
                return true;
            }

            // Check for an email link
            if ("mailto".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }

            // Check for a map link
            if ("geo".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }

            // Navigate to a market link
            if ("market".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }

            // Navigate to a youtube link
            if ("vnd.youtube".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // Open other links outside the WebView
            if (externalHandling) {
                // resolved becomes true only once an external URI has been built; it decides
                // between opening that URI and showing the failure toasts below.
                Uri externalUri = null;
                String externalUriString = null;
                boolean resolved = false;

                try {
                    // URIs matching this check are loaded inside the WebView.
                    if (UriUtils.loadsInWebView(uri)) {
                        lastLoadedUrl = urlString;
                        return false;
                    } else {
                        // Any exception from the conversion leaves resolved false, and the failure
                        // is reported below.
                        externalUri = IntentFactory.toExternalUri(uri);
                        externalUriString = externalUri.toString();
                        resolved = true;
                    }
                } catch (Exception e1) {
                    // fall through to the error message below
                }

                if (resolved) {
                    // A missing app gets its own toast but still counts as handled. Any other
                    // exception falls through to the generic failure toasts.
                    try {
                        try {
                            FeatureFlags.openExternally(view.getContext(), externalUriString);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastLoadedUrl = externalUriString;
                        return true;
                    } catch (Exception e2) {
                        // fall through to the error message below
                    }
                }

                // Reached only after a failure above. Every case shows a failure toast and returns
                // true, so the WebView never loads the link.
                if (UriUtils.loadsInWebView(uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.formatDescription(UriUtils.describe(uri))),
                            Toast.LENGTH_SHORT).show();
                } else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.describe(externalUri)),
                            Toast.LENGTH_SHORT).show();
                    // Only this case remembers the external URI; the other two keep the original
                    // URL.
                    lastLoadedUrl = externalUriString;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.describe(uri)),
                            Toast.LENGTH_SHORT).show();
                }

                lastLoadedUrl = urlString;
                return true;
            }

            // The bundled webkit asset folder URL is left for the WebView to load.
            if("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            } else if("about:blank".equalsIgnoreCase(urlString)) {
                Uri lastUri = Uri.parse(lastLoadedUrl);
                boolean isSpecialScheme = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    isSpecialScheme = "andromo".equals(lastScheme) || "tel".equals(lastScheme) ||
                            "mailto".equals(lastScheme) || "geo".equals(lastScheme) ||
                            "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) ||
                            "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (isSpecialScheme) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            } else {
                // Any other URL stays in the WebView and becomes the about:blank return target.
                lastLoadedUrl = urlString;
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The API 24 overload; both overloads pass into handleUrl, so link routing is the same on
         * old and new versions.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading, and it also becomes lastLoadedUrl.
            if(url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that refresh and Retry never target the blank page used to
            // hide errors.
            if(!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            // Expands the refresh item's action view; onPageFinished collapses the same item.
            updateRefreshItem();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if(refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after each page.
            CookieSyncManager.getInstance().sync();
            // History is cleared once the blank error page finishes. canGoBack is then false, so
            // Back in onKeyDown leaves the activity.
            if(url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Both error overloads share handleLoadError, which acts only when the failing URL is
            // the current main page.
            handleLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The dead WebView is destroyed and dropped. Returning true tells the system the loss
            // was handled, and the null checks in refresh, back-key and save-state stop further
            // use.
            if(webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
    }

    /**
     * Grants storage quota and answers geolocation prompts for the WebView.
     */
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota,
                                            long estimatedSize,
                                            long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater)
        {
            // Every request gets twice the estimated size: for example, an estimate of 5 MB is
            // answered with a quota of 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       GeolocationPermissions.Callback callback) {
            // With geolocation off, the else branch denies the origin at once without asking the
            // user.
            if(geolocationEnabled) {

                // Allow access to location if already permitted
                if((ContextCompat.checkSelfPermission(Website645977.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(Website645977.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED)) {
                    // Both permissions are already held, so the origin is allowed, with retain
                    // false so the WebView asks again next time.
                    callback.invoke(origin, true, false);
                } else {
                    // Store the callback and origin so we can call it back once the user allows or
                    // denies permission.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // Show a "why are we doing this?" dialog if the user denied permission before.
                    final boolean showRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(Website645977.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                            Website645977.this,
                                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    // Without a rationale the system prompt appears directly, and the answer
                    // arrives in onRequestPermissionsResult under code 1.
                    if(!showRationale) {
                        // No rationale needed; request the permissions directly.
                        ActivityCompat.requestPermissions(Website645977.this, locationPermissions, 1);
                    } else {

                        String message = getString(R.string.location_permission_request);

                        // Build a dialog with the message, two buttons and a cancel listener.
                        DialogInterface.OnClickListener clickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel, and dismissing the dialog, both deny the pending
                                        // origin; only OK leads on to the system prompt.
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                geoCallback.invoke(geoOrigin, false, false);
                                                break;
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Website645977.this,
                                                        locationPermissions, 1);
                                                break;
                                        }
                                    }
                                };

                        DialogInterface.OnCancelListener cancelListener =
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                };

                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(Website645977.this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /******************************************************
     Initializes the webView UI.
     *****************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (windowColor == Color.WHITE) {
            windowColor = ThemeColors.get(this);
        }

        setToolbarTitle(R.string.Website645977_activity_title);

        // setup webView
        CookieSyncManager.createInstance(this);
        // The clients are attached before any loadUrl below, so the very first page already goes
        // through PageClient and ChromeClient.
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Cookies are accepted app-wide, including for file URLs, so bundled asset pages can keep
        // cookies too.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // The mixed-content and third-party cookie settings exist only from Lollipop on, hence the
        // version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Configure zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download goes to an app that can view the URL with its MIME type. If none exists, the
        // URL is opened externally through FeatureFlags.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    FeatureFlags.openExternally(webView.getContext(), url);
                }
            }

        });

        // The first page is chosen in order: an asset page from the intent, then saved state, then
        // the configured URL.
        String assetPath = "";

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, and the check below treats
            // null the same as empty.
            assetPath = intent.getStringExtra("com.garvalio.classic.cars.wallpapers.NAVIGATION_PAGE");
        }

        if (assetPath != null && !assetPath.equals("")) {
            assetPath = "file:///android_asset/Website645977" + assetPath;

            webView.loadUrl(assetPath);
        } else {
            if(savedInstanceState != null) {
                // Saved state is used only when no asset page was requested, so an asset extra
                // wins even after recreation.
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website645977_webview_content));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // The menu can be built after loading has begun. Expanding here catches up with an
        // onPageStarted call that found refreshItem still null.
        if(loading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /******************************************************
     Updates the refresh menu item while a page is loading.
     *****************************************************/
    protected final void updateRefreshItem() {
        if(refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website645977_activity_title);
    }

    /******************************************************
     Callback onDestroy method for this Activity. Does nothing.
     *****************************************************/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /******************************************************
     Callback onStart method for this Activity. Does nothing.
     *****************************************************/
    @Override
    public void onStart() {
        super.onStart();
    }

    /******************************************************
     Callback onStop method for this Activity. Does nothing.
     *****************************************************/
    @Override
    public void onStop() {
        super.onStop();
    }

    /******************************************************
     Callback onBackPressed method for this Activity. Does nothing.
     *****************************************************/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /******************************************************
     Callback onPause method for this Activity. Allows the
     webView to pause.
     *****************************************************/
    @Override
    public void onPause() {
        // Pauses the WebView, stops cookie syncing and clears resumed. A load error while in the
        // background then blanks the page without a dialog.
        super.onPause();
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the WebView history so onCreate can restore it when no asset page is requested.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView and cookie syncing restart, and resumed allows error
        // dialogs again.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /******************************************************
     Listens for the back button press and navigates back
     within the webView's history if there are any items
     there. If there aren't any items just pop this Activity
     off the Top of the BackStack
     *****************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first, and only with no history left does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Reloads the last main page URL, which stays valid even while the blank error
                    // page is showing. reload() is used only before any page has started.
                    if(currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Answers only a pending geolocation prompt under code 1. Other results, or code 1 with
        // nothing pending, go to the base class.
        if((requestCode == 1) && (geoCallback != null) && (geoOrigin != null)) {

            // Granted only if every requested permission was granted
            boolean permissionGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }

            geoCallback.invoke(geoOrigin, permissionGranted, false);
            // Cleared so a later result cannot answer the same prompt a second time.
            geoCallback = null;
            geoOrigin = null;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
}
