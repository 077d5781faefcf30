package com.unity3d.player;

import android.os.Build;

final class PermissionResultRunnable implements Runnable {
	private IPermissionRequestCallbacks callback;
	private String permission;
	private int result;
	private boolean shouldShowRationale;

	PermissionResultRunnable(IPermissionRequestCallbacks callbacks, String str, int i, boolean z) {
		callback = callbacks;
		permission = str;
		result = i;
		shouldShowRationale = z;
	}

	@Override // java.lang.Runnable
	public final void run() {
		int result2 = result;
		// -1 and 0 are the PackageManager denied and granted codes; other values call nothing.
		if (result2 == -1) {
			// From API 30 a denial is never reported as don't-ask-again.
			if (Build.VERSION.SDK_INT >= 30 || shouldShowRationale) {
				callback.onPermissionDenied(permission);
			} else {
				callback.onPermissionDeniedAndDontAskAgain(permission);
			}
		} else if (result2 == 0) {
			callback.onPermissionGranted(permission);
		}
	}
}
