/*
 * Checks what a click on MBridgeVideoView does, through the messages logged under its tag. It
 * records the click source first, then either reports the play click or, once the reward view has
 * a template mode, runs the template click.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.unity3d.player.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MBridgeVideoViewClickTest {
    @Test
    public void aClickSetsItsSourceThenReportsOrRunsTheTemplateClick() {
        Context context = RuntimeEnvironment.getApplication();
        MBridgeVideoView videoView = new MBridgeVideoView(context);

        // Calls the view's own click listener with an unrelated TextView, and source 1 is
        // recorded.
        shadowOf(videoView).getOnClickListener().onClick(new TextView(context));
        assertEquals(Arrays.asList("setTriggerClickSource 1", "report video_play_click"), Logs.of("MBridgeVideoView"));

        // Clears the log so the second assertion sees only the second click.
        ShadowLog.clear();
        videoView.rewardView.templateMode = new MBridgeVideoView.TemplateMode(902);
        // With template mode 902 set, performClick records source 2 and runs the template click
        // instead of the report.
        videoView.performClick();
        assertEquals(Arrays.asList("setTriggerClickSource 2", "template click"), Logs.of("MBridgeVideoView"));
    }
}
