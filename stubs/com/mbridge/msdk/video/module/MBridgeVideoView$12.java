// Stand-in for the MBridge ad SDK (not served here): the holder of the video view that its
// click listener reaches through this$0.
package com.mbridge.msdk.video.module;

final class MBridgeVideoView$12 {
    final MBridgeVideoView this$0;

    MBridgeVideoView$12(MBridgeVideoView videoView) {
        this.this$0 = videoView;
    }
}
