/*
 * Wraps the Play Core asset pack manager obtained for a context. It asks that manager for the
 * state of each requested pack separately. Each answer goes to an AssetPackStatesListener along
 * with the pack's name and the engine's callback.
 */
package com.unity3d.player;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackManagerFactory;

import java.util.Collections;
import java.util.HashSet;

final class AssetPackManager
{
	/**
	 * Each constructor call overwrites this with the newest manager.
	 */
	static AssetPackManager instance;
	final com.google.android.play.core.assetpacks.AssetPackManager playAssetPackManager;
	final HashSet<String> pendingPacks = new HashSet<>();
	AssetPackListener listener;

	AssetPackManager(Context context)
	{
		instance = this;
		this.playAssetPackManager = AssetPackManagerFactory.getInstance(context);
	}

	final void unregisterListener(AssetPackListener listener)
	{
		this.playAssetPackManager.unregisterListener(listener);
	}

	// each pack's state is reported to the callback; missing packs are fetched
	public final void downloadAssetPackAsync(String[] packNames, IAssetPackManagerDownloadStatusCallback callback)
	{
		// There is one getPackStates request per name, so each completion listener answers for
		// exactly one pack. An empty array issues no request at all.
		for (String packName : packNames)
			this.playAssetPackManager.getPackStates(Collections.singletonList(packName)).addOnCompleteListener(new AssetPackStatesListener(packName, callback));
	}
}
