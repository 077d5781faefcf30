/*
 * Carries one pack's status snapshot as a Runnable and, when run, hands the same six values to
 * every callback in the given set.
 */
package com.unity3d.player;

import java.util.Set;

final class DownloadStatusNotifier implements Runnable
{
	/**
	 * The set is held by reference, so callbacks added or removed before run are included or
	 * skipped. The other values are fixed at construction.
	 */
	private Set<IAssetPackManagerDownloadStatusCallback> callbacks;
	private String packName;
	private int status;
	private long totalBytes;
	private long downloadedBytes;
	private int transferProgress;
	private int errorCode;

	DownloadStatusNotifier(Set<IAssetPackManagerDownloadStatusCallback> callbacks, String packName, int status, long totalBytes, long downloadedBytes, int transferProgress, int errorCode)
	{
		this.callbacks = callbacks;
		this.packName = packName;
		this.status = status;
		this.totalBytes = totalBytes;
		this.downloadedBytes = downloadedBytes;
		this.transferProgress = transferProgress;
		this.errorCode = errorCode;
	}

	@Override
	public final void run()
	{
		// An empty set makes run do nothing.
		for (IAssetPackManagerDownloadStatusCallback callback : this.callbacks)
			callback.onStatusUpdate(this.packName, this.status, this.totalBytes, this.downloadedBytes, this.transferProgress, this.errorCode);
	}
}
