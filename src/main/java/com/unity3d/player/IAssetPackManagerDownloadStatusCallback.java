/*
 * Receives one pack's status report: its name, status code, byte counts, transfer progress and
 * error code.
 */
package com.unity3d.player;

public interface IAssetPackManagerDownloadStatusCallback
{
	void onStatusUpdate(String packName, int status, long totalBytes, long downloadedBytes, int transferProgress, int errorCode);
}
