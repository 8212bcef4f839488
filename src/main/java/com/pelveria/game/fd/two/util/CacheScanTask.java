/*
 * Rebuilds a store's byte and file totals and its last-use map by listing the cache directory; it
 * runs on the thread SizeLimitedStore starts.
 */
package com.pelveria.game.fd.two.util;

import java.io.File;

class CacheScanTask implements Runnable {

    final DiskCache.SizeLimitedStore store;

    CacheScanTask(DiskCache.SizeLimitedStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        File[] files = store.directory.listFiles();
        // listFiles returns null when the directory can't be listed, and then the totals are left
        // as they were.
        if (files != null) {
            int totalSize = 0;
            int totalCount = 0;
            for (File f : files) {
                totalSize += store.getFileSize(f);
                totalCount++;
                // Each file's on-disk modification time seeds the map, so eviction after a restart
                // follows those times.
                store.lastModifiedMap.put(f, f.lastModified());
            }
            // The totals are replaced with the scanned values, not added to.
            store.totalBytes.set(totalSize);
            store.totalCount.set(totalCount);
        }
    }
}
