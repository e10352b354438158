/*
 * Opens one store listing named by a string resource, trying Amazon first, then Samsung, else
 * Google Play according to the FeatureFlags checks. Each branch gives FeatureFlags.openLink an app
 * URI and a web fallback, then logs link and event analytics and dispatches them.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.widget.Toast;

public class Market136768 {
    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Market136768_sublink);
        if (FeatureFlags.isAmazonStore()) {
            String amazonId = FeatureFlags.extractAmazonId(sublink);
            // If the extracted id is empty, only a toast appears and nothing is tracked.
            if (amazonId.length() > 0) {
                String appUri = "amzn://apps/" + amazonId;
                FeatureFlags.openLink(context, appUri,
                    "http://www.amazon.com/gp/mas/dl/" + amazonId);
                Analytics.trackLinkEvent("Market", appUri, null);
                Analytics.trackEvent("Market", "Amazon");
                Analytics.dispatch();
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (FeatureFlags.isSamsungStore()) {
            String samsungId = FeatureFlags.resolveSamsungId(context, sublink);
            // A null or empty id means nothing is opened or tracked, and no toast is shown.
            if (samsungId != null && !samsungId.equals("")) {
                FeatureFlags.openLink(context, samsungId, samsungId);
                Analytics.trackLinkEvent("Market", samsungId, null);
                Analytics.trackEvent("Market", "Samsung Apps");
                Analytics.dispatch();
            }
        } else {
            String appUri = "market://" + sublink;
            FeatureFlags.openLink(context, appUri, (sublink.startsWith("details?") || sublink.startsWith("developer?")) ?
                "http://play.google.com/store/apps/" + sublink : sublink.startsWith("dev?") ?
                "https://play.google.com/store/apps/" + sublink :
                "http://play.google.com/store/" + sublink);
            Analytics.trackLinkEvent("Market", appUri, null);
            Analytics.trackEvent("Market", "Google Play");
            Analytics.dispatch();
        }
        // This is reached on every path, including the toast and skipped Samsung cases.
        Analytics.beginCategory("Market");
        Analytics.endCategory();
    }
}
