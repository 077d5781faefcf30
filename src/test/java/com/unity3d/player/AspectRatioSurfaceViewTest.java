/*
 * Checks AspectRatioSurfaceView, the first child of the activity's UnityPlayer. With a ratio it
 * wraps content, measures to the largest size of that ratio within the limits, and forwards touch
 * and generic motion to the player. With ratio 0 it matches its parent and consumes nothing.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioSurfaceViewTest {
    private AspectRatioSurfaceView surface;
    /**
     * A single ACTION_DOWN at (10, 10), reused by both input tests.
     */
    private final MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

    @Before
    public void startTheEngine() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        surface = (AspectRatioSurfaceView) activity.mUnityPlayer.getChildAt(0);
    }

    private String measured(int width, int height) {
        // Both specs are AT_MOST, so width and height are limits the view may stay under.
        surface.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return surface.getMeasuredWidth() + "x" + surface.getMeasuredHeight();
    }

    private long injected() {
        // Counts events forwarded to the player, one log line each.
        return Logs.of("UnityPlayer").stream().filter(m -> m.startsWith("injectEvent ")).count();
    }

    @Test
    public void withARatioItMeasuresToTheLargestSizeOfThatRatioAndPassesInput() {
        surface.setAspectRatio(2f);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, surface.getLayoutParams().width);
        // For ratio 2 within 1000x400, the height caps at 400 and the width becomes 800. Within
        // 600x400, the width caps at 600 and the height becomes 300.
        assertEquals("800x400", measured(1000, 400));
        assertEquals("600x300", measured(600, 400));

        assertTrue(surface.onTouchEvent(touch));
        assertTrue(surface.onGenericMotionEvent(touch));
        // One touch and one generic motion give two injected events.
        assertEquals(2, injected());
    }

    @Test
    public void withoutARatioItFillsItsParentAndPassesNothing() {
        // Setting 2 and then 0 checks that 0 undoes an earlier ratio.
        surface.setAspectRatio(2f);
        surface.setAspectRatio(0f);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().height);
        assertFalse(surface.onTouchEvent(touch));
        assertFalse(surface.onGenericMotionEvent(touch));
        assertEquals(0, injected());
    }
}
