// Stand-in for the MBridge ad SDK's reward video view (not served here, and an ad service): it
// sets MBridgeVideoView$12$1 as its click listener, as the SDK does, and logs what it is asked.
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class MBridgeVideoView extends FrameLayout {
    private static final String TAG = "MBridgeVideoView";
    public final RewardView rewardView = new RewardView();

    public MBridgeVideoView(Context context) {
        super(context);
        setOnClickListener(new MBridgeVideoView$12$1(new MBridgeVideoView$12(this)));
    }

    static void access$34000(MBridgeVideoView videoView) {
        Log.i(TAG, "template click");
    }

    static void access$33500(MBridgeVideoView videoView, String event) {
        Log.i(TAG, "report " + event);
    }

    public static final class RewardView {
        /** The ad's template mode; null when the ad has none. */
        public TemplateMode templateMode;

        void setTriggerClickSource(int source) {
            Log.i(TAG, "setTriggerClickSource " + source);
        }

        TemplateMode getRewardTemplateMode() {
            return templateMode;
        }
    }

    public static final class TemplateMode {
        private final int mode;

        public TemplateMode(int mode) {
            this.mode = mode;
        }

        int f() {
            return mode;
        }
    }
}
