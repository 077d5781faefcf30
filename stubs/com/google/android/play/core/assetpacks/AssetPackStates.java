// Stand-in for Play asset delivery (not served here).
package com.google.android.play.core.assetpacks;

import java.util.Map;

/**
 * Total byte count plus pack states keyed by name.
 */
public final class AssetPackStates {
    private final long totalBytes;
    private final Map<String, AssetPackState> packStates;

    AssetPackStates(long totalBytes, Map<String, AssetPackState> packStates) {
        this.totalBytes = totalBytes;
        this.packStates = packStates;
    }

    public long totalBytes() {
        return totalBytes;
    }

    public Map<String, AssetPackState> packStates() {
        return packStates;
    }
}
