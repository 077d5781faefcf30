/*
 * Receives Play asset pack state updates and relays each one to every registered download status
 * callback, on the looper given at construction. When a pack reaches status 4, 5 or 0, it is
 * removed from the manager's pendingPacks set. Once that set is empty, the manager's current
 * listener is unregistered and manager.listener is cleared, so the next fetch in
 * AssetPackStatesListener registers a new one.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

import java.util.HashSet;
import java.util.Set;

final class AssetPackListener implements AssetPackStateUpdateListener
{
	final AssetPackManager manager;
	/**
	 * A set, so a callback added twice is notified only once per update.
	 */
	private HashSet<IAssetPackManagerDownloadStatusCallback> callbacks;
	private Looper looper;

	public AssetPackListener(AssetPackManager manager, IAssetPackManagerDownloadStatusCallback callback, Looper looper)
	{	
		this.manager = manager;
		this.callbacks = new HashSet<>();
		this.callbacks.add(callback);
		this.looper = looper;
	}
	
	public synchronized final void addCallback(IAssetPackManagerDownloadStatusCallback callback)
	{
		this.callbacks.add(callback);
	}

	public final void onStateUpdate(AssetPackState state)
	{
		synchronized (this)
		{
			// finished, failed or unknown packs stop being tracked
			if ((state.status() == 4) || (state.status() == 5) || (state.status() == 0))
			{
				// The same lock guards pendingPacks and manager.listener in
				// AssetPackStatesListener, so a pack added for fetching cannot race with this
				// removal and unregistering. The lock order is always this object, then
				// AssetPackManager.instance.
				synchronized (AssetPackManager.instance)
				{
					this.manager.pendingPacks.remove(state.name());
					if (this.manager.pendingPacks.isEmpty())
					{
						this.manager.unregisterListener(this.manager.listener);
						this.manager.listener = null;
					}
				}
			}
			if (this.callbacks.size() == 0)
				return;
			// The callback set is cloned, so addCallback calls made after posting do not change
			// the set being notified on the looper thread.
			new Handler(this.looper).post(new DownloadStatusNotifier((Set) this.callbacks.clone(), state.name(), state.status(), state.totalBytesToDownload(), state.bytesDownloaded(), state.transferProgressPercentage(), state.errorCode()));
		}
	}
}
