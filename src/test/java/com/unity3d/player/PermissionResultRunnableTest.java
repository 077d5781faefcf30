/*
 * Checks which IPermissionRequestCallbacks method PermissionResultRunnable calls for a given
 * permission, result code and flag.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionResultRunnableTest {
    @Test
    public void aResultReachesTheMatchingCallback() {
        List<String> calls = new ArrayList<>();
        // Each callback records its kind and its permission, so one list comparison checks both
        // which calls happened and their order.
        IPermissionRequestCallbacks callbacks = new IPermissionRequestCallbacks() {
            public void onPermissionGranted(String permission) { calls.add("granted " + permission); }
            public void onPermissionDenied(String permission) { calls.add("denied " + permission); }
            public void onPermissionDeniedAndDontAskAgain(String permission) { calls.add("denied for good " + permission); }
        };
        new PermissionResultRunnable(callbacks, "CAMERA", 0, false).run();
        new PermissionResultRunnable(callbacks, "RECORD_AUDIO", -1, false).run();
        new PermissionResultRunnable(callbacks, "RECORD_AUDIO", -1, true).run();
        new PermissionResultRunnable(callbacks, "VIBRATE", 1, false).run();
        // The expected list reads as follows: code 0 grants, code -1 denies whether the flag is
        // false or true, and code 1 calls nothing.
        assertEquals(Arrays.asList("granted CAMERA", "denied RECORD_AUDIO", "denied RECORD_AUDIO"), calls);
    }
}
