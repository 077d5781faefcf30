/*
 * Handles the completed state query for one requested pack and turns the result into status
 * callbacks or a download. A failed task reports status 0 with the error code of the first
 * AssetPackException in the cause chain, or -100 when there is none. Each returned pack that has
 * an error code or status 4, 5 or 0 is reported at once. Any other pack is added to
 * AssetPackManager's pending set and fetched, with an AssetPackListener created or reused to
 * follow its progress. Every callback is posted to the looper of the thread that built this
 * object.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackException;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

import java.util.Collections;
import java.util.Map;

final class AssetPackStatesListener implements OnCompleteListener<AssetPackStates>
{
	private IAssetPackManagerDownloadStatusCallback callback;
	private Looper looper;
	private String packName;

	public AssetPackStatesListener(String packName, IAssetPackManagerDownloadStatusCallback callback)
	{
		this.callback = callback;
		// Captured at construction, so the constructing thread needs a looper for the later
		// Handler posts to work.
		this.looper = Looper.myLooper();
		this.packName = packName;
	}

	@Override
	public final void onComplete(Task<AssetPackStates> task)
	{
		AssetPackStates states;
		try
		{
			states = task.getResult();
		}
		catch (RuntimeExecutionException ex)
		{
			// walk the cause chain looking for the asset pack error code
			Throwable cause;
			// The walk starts at the exception itself and follows getCause until it finds an
			// AssetPackException or reaches the end of the chain.
			for (cause = ex; !(cause instanceof AssetPackException); )
			{
				cause = cause.getCause();
				if (cause == null)
				{
					// -100 marks a failure whose cause chain holds no AssetPackException.
					new Handler(this.looper).post(new DownloadStatusNotifier(Collections.singleton(this.callback), this.packName, 0, 0L, 0L, 0, -100));
					return;
				}
			}
			new Handler(this.looper).post(new DownloadStatusNotifier(Collections.singleton(this.callback), this.packName, 0, 0L, 0L, 0, ((AssetPackException) cause).getErrorCode()));
			return;
		}
		Map<String, AssetPackState> packStates = states.packStates();
		if (packStates.size() != 0)
			for (AssetPackState state : packStates.values())
				if ((state.errorCode() != 0) || (state.status() == 4) || (state.status() == 5) || (state.status() == 0))
				{
					int status = state.status();
					int errorCode = state.errorCode();
					long totalSize = states.totalBytes();
					// totalBytes covers the whole result, not this pack alone. Downloaded bytes
					// equal that total only for status 4; with a total of 5000, status 4 reports
					// 5000/5000 and status 5 reports 0/5000.
					long downloadedSize = status == 4 ? totalSize : 0L;
				
					new Handler(this.looper).post(new DownloadStatusNotifier(Collections.singleton(this.callback), state.name(), status, totalSize, downloadedSize, 0, errorCode));
				}
				else
				{
					// pack still needs downloading: track it and start the fetch
					AssetPackManager manager = AssetPackManager.instance;
					String name = state.name();
					synchronized (AssetPackManager.instance)
					{
						// The first pack that needs downloading creates and registers the shared
						// listener. Later packs only add their callback to it.
						if (manager.listener == null)
						{
							AssetPackListener newListener = new AssetPackListener(manager, this.callback, this.looper);
							manager.playAssetPackManager.registerListener(newListener);
							manager.listener = newListener;
						}
						else
							manager.listener.addCallback(this.callback);
						// The name joins pendingPacks before the fetch starts and under the same
						// lock the listener takes. This way the listener's removal step sees the
						// pack when updates arrive.
						manager.pendingPacks.add(name);
						manager.playAssetPackManager.fetch(Collections.singletonList(name));
					}
				}
			
	}
}
