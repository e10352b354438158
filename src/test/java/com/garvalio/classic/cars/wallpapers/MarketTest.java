/*
 * Opens launcher entries that hold store links and checks the data string of the started intent
 * under each store setting. openEntry builds a new launcher each time and returns null where
 * nothing was started. The @After step restores the static store, which would otherwise carry over
 * into later tests in the same JVM.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private MainActivity launcher;

    private String openEntry(int position) {
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = launcher.findViewById(R.id.list);
        list.performItemClick(null, position, position);
        // Null here means the entry started nothing.
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    @After
    public void playStoreBuild() {
        FeatureFlags.store = "Google Play";
    }

    @Test
    public void anEntryOpensItsStoreLink() {
        assertEquals("market://details?id=com.garvalio.muscle.cars.wallpapers", openEntry(3));
    }

    @Test
    public void withNoStoreAppTheWebPageOpens() {
        // Registers an activity for http and https only, so store-scheme links find no app once
        // activity checks are on.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // Without checks, Robolectric lets every start succeed, so no start would throw and
        // nothing would fall back to a web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("http://play.google.com/store/apps/developer?id=Garvalio", openEntry(2));
        assertEquals("https://play.google.com/store/apps/dev?id=5700313618786177705", openEntry(13));
        assertEquals("http://play.google.com/store/search?q=classic+car+wallpapers", openEntry(14));
    }

    @Test
    public void anAmazonBuildOpensTheAmazonLinkOrSaysItHasNone() {
        FeatureFlags.store = "Amazon";
        // Entry 4 maps to a store id under this build. Entry 2 does not, so nothing starts and a
        // toast reports that the link cannot be opened.
        assertEquals("amzn://apps/android?p=com.garvalio.vintage.trucks.wallpapers", openEntry(4));
        assertEquals(null, openEntry(2));
        assertEquals(launcher.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSamsungBuildOpensTheSamsungLinkOrNothing() {
        FeatureFlags.store = "Samsung";
        assertEquals("samsungapps://ProductDetail/com.garvalio.sports.cars.wallpapers", openEntry(5));
        // Under this build entry 2 also starts nothing, and no toast is checked.
        assertEquals(null, openEntry(2));
    }
}
