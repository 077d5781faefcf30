/*
 * Handles a click on the video view by tagging the reward view with a click source based on the
 * clicked view's type, then calling one outer routine when the template mode reports 902, or
 * another with "video_play_click".
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a;

final class MBridgeVideoView$12$1 extends a {
   final MBridgeVideoView$12 this$1;

   MBridgeVideoView$12$1(MBridgeVideoView$12 outer) {
      this.this$1 = outer;
   }

   @Override
   protected final void onNoDoubleClick(View view) {
      // Text views report click source 1, any other view reports 2
      if(view instanceof TextView) {
         this.this$1.this$0.rewardView.setTriggerClickSource(1);
      } else {
         this.this$1.this$0.rewardView.setTriggerClickSource(2);
      }

      // The null check guards the f() call, so a reward view without a template mode always takes
      // the "video_play_click" branch.
      if(this.this$1.this$0.rewardView.getRewardTemplateMode() != null && this.this$1.this$0.rewardView.getRewardTemplateMode().f() == 902) {
         MBridgeVideoView.access$34000(this.this$1.this$0);
      } else {
         MBridgeVideoView.access$33500(this.this$1.this$0, "video_play_click");
      }

   }
}
