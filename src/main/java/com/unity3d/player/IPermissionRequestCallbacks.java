/*
 * Receives the outcome of a permission request, one method per outcome, each given the
 * permission's name.
 */
package com.unity3d.player;

public interface IPermissionRequestCallbacks
{
	void onPermissionGranted(String permission);

	void onPermissionDenied(String permission);

	void onPermissionDeniedAndDontAskAgain(String permission);
}
