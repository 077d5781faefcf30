// Stand-in for the MBridge ad SDK (not served here): its click listener base, which hands each
// click on to onNoDoubleClick.
package com.mbridge.msdk.widget;

import android.view.View;

public abstract class a implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onNoDoubleClick(view);
    }

    protected abstract void onNoDoubleClick(View view);
}
