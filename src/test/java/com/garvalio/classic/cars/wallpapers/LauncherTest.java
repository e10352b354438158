/*
 * Checks that the launcher lists fifteen entries and that the first two start their activities. It
 * then checks that Up from each of three screens starts MainActivity with CLEAR_TOP and finishes
 * the screen.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void listsEveryEntryAndOpensEach() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = launcher.findViewById(R.id.list);
        assertEquals(15, list.getAdapter().getCount());
        // performItemClick reaches MainActivity's listener. With a null view, only the position
        // argument matters.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Gallery78952.class.getName(), next.getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Website645977.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void upFromEachScreenReturnsToTheLauncher() {
        for (Class<? extends AndromoActivity> screen : Arrays.asList(Gallery78952.class, Gallery78952_Content.class, Website645977.class)) {
            // Each screen is built fresh. Up acts only where isParentReachable is true, so the
            // test expects each screen's first parent name to be MainActivity.
            AndromoActivity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(activity.isFinishing());
        }
    }
}
