// Stand-in for Play asset delivery (not served here).
package com.google.android.play.core.assetpacks;

public class AssetPackException extends RuntimeException {
    private final int errorCode;

    AssetPackException(int errorCode) {
        super("Asset pack error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
