// Stand-in for Play asset delivery (not served here). A pack is not installed until it is
// fetched; a fetch reports downloading, then completed, to the registered listeners. What is
// installed is kept in the app's preferences. Statuses and error codes are the library's.
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AssetPackManager {
    private static final String TAG = "AssetPackManager";
    private static final int DOWNLOADING = 2, COMPLETED = 4, NOT_INSTALLED = 8;
    private static final int INVALID_REQUEST = -3;
    /** Every pack here has this size. */
    private static final long PACK_BYTES = 1 << 20;
    private final SharedPreferences installed;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AssetPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    AssetPackManager(Context context) {
        installed = context.getSharedPreferences("asset_packs", Context.MODE_PRIVATE);
    }

    public void registerListener(AssetPackStateUpdateListener listener) {
        Log.i(TAG, "registerListener");
        listeners.add(listener);
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
        Log.i(TAG, "unregisterListener");
        listeners.remove(listener);
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        Log.i(TAG, "getPackStates " + packNames);
        return answer(packNames, false);
    }

    public Task<AssetPackStates> fetch(List<String> packNames) {
        Log.i(TAG, "fetch " + packNames);
        return answer(packNames, true);
    }

    private Task<AssetPackStates> answer(List<String> packNames, boolean download) {
        TaskCompletionSource<AssetPackStates> source = new TaskCompletionSource<>();
        mainHandler.post(() -> {
            if (packNames.contains("")) {
                source.setException(new AssetPackException(INVALID_REQUEST));
                return;
            }
            Map<String, AssetPackState> states = new HashMap<>();
            for (String name : packNames) {
                // A fetch here goes from DOWNLOADING at 0 bytes straight to COMPLETED within one
                // main-looper task, without the PENDING and TRANSFERRING updates the library
                // sends.
                if (download && !installed.getBoolean(name, false)) {
                    report(new AssetPackState(name, DOWNLOADING, 0, PACK_BYTES));
                    installed.edit().putBoolean(name, true).apply();
                    report(new AssetPackState(name, COMPLETED, PACK_BYTES, PACK_BYTES));
                }
                boolean done = installed.getBoolean(name, false);
                states.put(name, new AssetPackState(name, done ? COMPLETED : NOT_INSTALLED, done ? PACK_BYTES : 0, PACK_BYTES));
            }
            source.setResult(new AssetPackStates(PACK_BYTES * packNames.size(), states));
        });
        return source.getTask();
    }

    private void report(AssetPackState state) {
        for (AssetPackStateUpdateListener listener : listeners)
            listener.onStateUpdate(state);
    }
}
