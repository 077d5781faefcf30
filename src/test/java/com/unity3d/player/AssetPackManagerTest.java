/*
 * Checks AssetPackManager.downloadAssetPackAsync under Robolectric. For each name the callback
 * hears its updates in request order. Afterwards no pack is pending, the listener is cleared and
 * unregisterListener has been logged.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetPackManagerTest {
    private final List<String> updates = new ArrayList<>();
    /**
     * Formats each update as "name status S downloaded/total progress% error E", so a whole
     * sequence compares as one list.
     */
    private final IAssetPackManagerDownloadStatusCallback callback = (name, status, totalBytes, downloadedBytes, progress, errorCode) ->
            updates.add(name + " status " + status + " " + downloadedBytes + "/" + totalBytes + " " + progress + "% error " + errorCode);

    @Test
    public void missingPacksAreFetchedAndEachStateReachesTheEngine() {
        AssetPackManager manager = new AssetPackManager(RuntimeEnvironment.getApplication());
        // Two names give two separate requests, and updates are checked only after the main looper
        // idles.
        manager.downloadAssetPackAsync(new String[] {"levels", "courts"}, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // Each missing pack reports status 2 with 0 of 1048576 bytes, then status 4 with all
        // 1048576 bytes at 100%. levels finishes before courts starts.
        assertEquals(Arrays.asList(
                "levels status 2 0/1048576 0% error 0", "levels status 4 1048576/1048576 100% error 0",
                "courts status 2 0/1048576 0% error 0", "courts status 4 1048576/1048576 100% error 0"), updates);
        assertTrue(manager.pendingPacks.isEmpty());
        assertNull(manager.listener);
        assertTrue(Logs.of("AssetPackManager").contains("unregisterListener"));
    }

    @Test
    public void installedPacksAndFailedRequestsAreReportedAtOnce() {
        AssetPackManager manager = new AssetPackManager(RuntimeEnvironment.getApplication());
        manager.downloadAssetPackAsync(new String[] {"levels"}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The first request installs levels, and its updates are cleared so only the second
        // request's are compared.
        updates.clear();

        // levels is now installed, so it gets one update: status 4 with full bytes but 0%. The
        // empty name yields status 0, zero bytes and error -3.
        manager.downloadAssetPackAsync(new String[] {"levels", ""}, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("levels status 4 1048576/1048576 0% error 0", " status 0 0/0 0% error -3"), updates);
        // Neither the installed pack nor the failed request leaves anything pending.
        assertTrue(manager.pendingPacks.isEmpty());
    }
}
