/*
 * Delivers one permission-request result to IPermissionRequestCallbacks as a Runnable, choosing
 * between the granted, denied and denied-without-asking-again callbacks.
 */
package com.unity3d.player;

import android.content.pm.PackageManager;
import android.os.Build;

final class PermissionResultRunnable implements Runnable {
	private IPermissionRequestCallbacks callback;
	private String permission;
	private int result;
	private boolean shouldShowRationale;

	PermissionResultRunnable(IPermissionRequestCallbacks callback, String permission, int result, boolean shouldShowRationale) {
		this.callback = callback;
		this.permission = permission;
		this.result = result;
		this.shouldShowRationale = shouldShowRationale;
	}

	@Override // java.lang.Runnable
	public final void run() {
		// Results other than denied and granted call nothing.
		if (result == PackageManager.PERMISSION_DENIED) {
			// From Android R onward every denial reports plain onPermissionDenied; below R, a
			// denial without a rationale to show is reported as don't-ask-again.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || shouldShowRationale) {
				callback.onPermissionDenied(permission);
			} else {
				callback.onPermissionDeniedAndDontAskAgain(permission);
			}
		} else if (result == PackageManager.PERMISSION_GRANTED) {
			callback.onPermissionGranted(permission);
		}
	}
}
