// Stand-in for Play asset delivery (not served here).
package com.google.android.play.core.assetpacks;

/**
 * Holds one pack's name, status and byte counts; errorCode always gives 0 here, Play Core's
 * no-error code.
 */
public final class AssetPackState {
    private final String name;
    private final int status;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    AssetPackState(String name, int status, long bytesDownloaded, long totalBytesToDownload) {
        this.name = name;
        this.status = status;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    /** A pack request that fails here fails whole, with an AssetPackException. */
    public int errorCode() {
        return 0;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public int transferProgressPercentage() {
        return totalBytesToDownload == 0 ? 0 : (int) (100 * bytesDownloaded / totalBytesToDownload);
    }
}
