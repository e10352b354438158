/*
 * Unit checks for smaller classes: the element pool's reuse and recycling, a bit test, a Glide
 * target that keeps its request in a holder, the Glide configuration declared in the manifest, and
 * the audio receiver's pending-pause rule. The pool subclass records every recycled element, so
 * that reuse can be told apart from recycling.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.Request;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * JUnit builds one test object per method, so each test starts with an empty list.
     */
    private final List<Object> recycled = new ArrayList<>();

    private ElementPool<Object> pool() {
        return new ElementPool<Object>(4, 8) {
            @Override
            protected Object create() {
                return new Object();
            }

            @Override
            protected Object[] newArray(int num) {
                return new Object[num];
            }

            @Override
            protected void recycle(Object e) {
                recycled.add(e);
            }
        };
    }

    @Test
    public void poolHandsOutReusesAndRecyclesElements() {
        ElementPool<Object> fresh = pool();
        // A fresh pool hands out the same element twice for one index.
        assertSame(fresh.get(0), fresh.get(0));

        ElementPool<Object> direct = pool();
        direct.ensureCapacity(8, 4);
        // After ensureCapacity, one index is stable, while different indices give distinct
        // elements.
        assertSame(direct.get(1), direct.get(1));
        assertNotSame(direct.get(1), direct.get(2));

        ElementPool<Object> wrapped = pool();
        wrapped.ensureCapacity(8, 20);
        Object three = wrapped.get(3);
        assertSame(three, wrapped.get(3));
        assertTrue(recycled.isEmpty());
        // Index 11 gets the very element held for 3, recycling it once first, so at capacity 8 the
        // two indices share one slot.
        assertSame(three, wrapped.get(11));
        assertEquals(Arrays.asList(three), recycled);

        wrapped.ensureCapacity(20, 20);
        // Once the pool has grown to 20, asking for 11 again neither recycles nor replaces the
        // element.
        assertSame(three, wrapped.get(11));
        assertEquals(1, recycled.size());
    }

    @Test
    public void bitFlagsTellTheBitOf8() {
        // 12 is 8 + 4, so bit 8 is set. 7 is 4 + 2 + 1 and lacks it.
        assertTrue(BitFlags.hasBit8(12));
        assertFalse(BitFlags.hasBit8(7));
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolder() {
        RequestHolder holder = new RequestHolder();
        ClearingTarget<Object> target = new ClearingTarget<>(holder);
        // A dynamic proxy with no behaviour serves as the Request, and only its identity is
        // compared.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(),
                new Class<?>[] {Request.class}, (proxy, method, args) -> null);
        target.setRequest(request);
        assertSame(request, holder.getRequest());
        assertSame(request, target.getRequest());
    }

    @Test
    public void glideFindsTheAppsConfigurationInTheManifest() {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // ManifestParser reads GlideModule entries from the app's manifest metadata. Exactly one,
        // GlideConfiguration, is expected.
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }

    @Test
    public void receiverTakesThePausedItemOnlyWhileAPauseIsPending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Intent paused = new Intent("").putExtra("", "Paused");
        Intent playing = new Intent("").putExtra("", "Playing");

        InterstitialHelperBase.audioPausePending = true;
        InterstitialHelperBase.lastAudioItem = new AudioItem();
        // A Playing broadcast leaves the pending pause set.
        receiver.onReceive(RuntimeEnvironment.getApplication(), playing);
        assertTrue(InterstitialHelperBase.audioPausePending);
        // This broadcast carries no item, so the pending pause stores none.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPausePending);
        assertNull(InterstitialHelperBase.lastAudioItem);

        AudioItem kept = new AudioItem();
        InterstitialHelperBase.lastAudioItem = kept;
        // With no pause pending, a Paused broadcast leaves the stored item as it was.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);
    }
}
