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

final class AssetPackStatesListener implements OnCompleteListener
{
	private IAssetPackManagerDownloadStatusCallback callback;
	private Looper looper;
	private String packName;

	public AssetPackStatesListener(String packName, IAssetPackManagerDownloadStatusCallback callback)
	{
		this.callback = callback;
		this.looper = Looper.myLooper();
		this.packName = packName;
	}

	@Override
	public final void onComplete(Task task)
	{
		AssetPackStates states;
		try
		{
			states = (AssetPackStates) task.getResult();
		}
		catch (RuntimeExecutionException ex)
		{
			// walk the cause chain looking for the asset pack error code
			Object obj;
			for (obj = ex; !(obj instanceof AssetPackException); )
			{
				obj = ((Throwable) obj).getCause();
				if (obj == null)
				{
					new Handler(this.looper).post(new DownloadStatusNotifier(Collections.singleton(this.callback), this.packName, 0, 0L, 0L, 0, -100));
					return;
				}
			}
			new Handler(this.looper).post(new DownloadStatusNotifier(Collections.singleton(this.callback), this.packName, 0, 0L, 0L, 0, ((AssetPackException) obj).getErrorCode()));
			return;
		}
		Map packStates = states.packStates();
		if (packStates.size() != 0)
			for (Object state : packStates.values())
				if ((((AssetPackState) state).errorCode() != 0) || (((AssetPackState) state).status() == 4) || (((AssetPackState) state).status() == 5) || (((AssetPackState) state).status() == 0))
				{
					Object obj = ((AssetPackState) state).name();
					int status = ((AssetPackState) state).status();
					int errorCode = ((AssetPackState) state).errorCode();
					long totalSize = states.totalBytes();
					long downloadedSize = status == 4 ? totalSize : 0L;
				
					DownloadStatusNotifier downloadStatusNotifier = new DownloadStatusNotifier(Collections.singleton(this.callback), (String)obj, status, totalSize, downloadedSize, 0, errorCode);
					new Handler(this.looper).post(downloadStatusNotifier);
				}
				else
				{
					// pack still needs downloading: track it and start the fetch
					AssetPackManager manager = AssetPackManager.instance;
					String name = ((AssetPackState) state).name();
					synchronized (AssetPackManager.instance)
					{
						Object listener = manager.listener;
						if (listener == null)
						{
							AssetPackListener newListener = new AssetPackListener(manager, this.callback, this.looper);
							manager.playAssetPackManager.registerListener(newListener);
							manager.listener = newListener;
						}
						else
							((AssetPackListener) listener).addCallback(this.callback);
						manager.pendingPacks.add(name);
						manager.playAssetPackManager.fetch(Collections.singletonList(name));
					}
				}
			
	}
}
