/*
 * Drives the web screen's WebViewClient and WebChromeClient hooks directly, without real page
 * loads. At start the screen loads its asset page. Links are routed by scheme: asset pages stay in
 * the WebView, tel opens the dialer, smsto writes a message, mailto with no app shows a toast, and
 * andromo links open the app's own screens or toast a failure. It also checks the error dialog
 * with retry, the refresh item's loading state, Back through history and after the renderer is
 * gone, and the denied geolocation prompt.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    private static final String PAGE = "file:///android_asset/Website645977/index.html";

    private Website645977 website;
    private WebView webView;
    private WebViewClient client;

    /**
     * Each test opens a fresh activity and keeps the WebView and its client so hooks can be called
     * on them directly.
     */
    private void open() {
        website = Robolectric.buildActivity(Website645977.class).setup().get();
        webView = website.findViewById(R.id.webView1);
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void showsItsPageAndRoutesLinks() {
        open();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // True means the screen handled the link itself; the dial data keeps the number as its
        // scheme-specific part.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+15550100"));
        Intent dial = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15550100", dial.getData().getSchemeSpecificPart());
        // False leaves asset pages for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/Website645977/about.html"));
        // With activity checks on, no mail app resolves, which drives the no-email toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:support@example.com"));
        assertEquals(website.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLinksOpenTheAppsOwnScreens() {
        open();
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Gallery78952"));
        assertEquals(Gallery78952.class.getName(),
                shadowOf(website).getNextStartedActivity().getComponent().getClassName());
        // An unknown screen name still counts as handled, and the failure toast has the URL
        // formatted into it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "andromo://Nothing"));
        assertEquals(website.getString(R.string.failed_to_open_url, "andromo://Nothing"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLinksWriteAMessage() {
        open();
        assertTrue(client.shouldOverrideUrlLoading(webView, "smsto:5550100"));
        Intent sms = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:5550100"), sms.getData());
    }

    @Test
    public void aFailedPageOffersRetryAndRefreshShowsLoading() {
        open();
        MenuItem refresh = shadowOf(website).getOptionsMenu().findItem(R.id.refresh);
        // Starting a page expands the refresh item's action view as a loading sign; the error
        // swaps in about:blank and shows a dialog whose positive button reloads the failed page
        // after idling.
        client.onPageStarted(webView, PAGE, null);
        assertTrue(refresh.isActionViewExpanded());
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "offline", PAGE);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        client.onPageFinished(webView, PAGE);
        assertFalse(refresh.isActionViewExpanded());
        // Refresh reloads the page most recently started, not the first one.
        client.onPageStarted(webView, "file:///android_asset/Website645977/about.html", null);
        shadowOf(website).clickMenuItem(R.id.refresh);
        assertEquals("file:///android_asset/Website645977/about.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughHistoryFirst() {
        open();
        shadowOf(webView).setCanGoBack(true);
        // With history available, Back steps back once and the activity does not finish.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(website.isFinishing());
        // Once the renderer has gone, Back leaves the screen.
        assertTrue(client.onRenderProcessGone(webView, null));
        // The go-back count stays at 1, so after the renderer is gone Back no longer steps through
        // history.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void geolocationIsDeniedWhileOff() {
        open();
        // Starting at true means the assertion passes only if the callback actually ran and
        // denied.
        final boolean[] answer = {true};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        answer[0] = allow;
                    }
                });
        assertFalse(answer[0]);
    }
}
