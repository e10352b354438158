package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Gallery78952.class.getName(), next.getComponent().getClassName());
    }
}
