/*
 * Keeps a size- and count-limited string cache on disk, one instance per directory and process.
 * Each key maps to a file named by the key's hashCode inside the directory. put writes the value
 * and hands the file to SizeLimitedStore, which evicts the least recently used files. getString
 * reads a value back, dropping it when a valid expiry header shows it has expired.
 * SizeLimitedStore keeps running byte and file counts plus a map of file to last-use time, seeded
 * by CacheScanTask when the store is built.
 */
package com.pelveria.game.fd.two.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class DiskCache {

    /**
     * Instances are keyed by absolute path plus "_" and the process id, so each process gets its
     * own instance for a directory. Later calls reuse the first instance's limits even when they
     * pass different ones.
     */
    private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
    private SizeLimitedStore store;

    /**
     * Throws RuntimeException when the directory is missing and can't be created.
     */
    private DiskCache(File file, long maxSize, int maxCount) {
        if (!file.exists() && !file.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + file.getAbsolutePath());
        }
        this.store = new SizeLimitedStore(file, maxSize, maxCount);
    }

    public static DiskCache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    /**
     * Default limits are 50,000,000 bytes and Integer.MAX_VALUE files, so eviction here is driven
     * by size.
     */
    public static DiskCache getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DiskCache getInstance(File cacheDir, long maxSize, int maxCount) {
        DiskCache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessSuffix());
        if (manager == null) {
            manager = new DiskCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + getProcessSuffix(), manager);
        }
        return manager;
    }

    /**
     * Returns false when the file couldn't be deleted, including when no entry exists, and then
     * leaves the totals untouched.
     */
    public boolean remove(String key) {
        return store.deleteFile(key);
    }

    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    public void put(String key, String value) {
        // Deleting first takes the old entry's bytes and count off the totals, so the replacement
        // is not counted twice.
        store.deleteFile(key);
        File file = store.getCacheFile(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is registered with the store and may trigger eviction
            // even when writing failed.
            store.put(file);
        }
    }

    public void put(String key, JSONObject jsonObject) {
        put(key, jsonObject.toString());
    }

    /**
     * Returns null when getString's text can't be turned into a JSONObject; the exception is only
     * logged.
     */
    public JSONObject getJSONObject(String key) {
        String JSONString = getString(key);
        try {
            JSONObject obj = new JSONObject(JSONString);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key) {
        // touchFile refreshes the file's last-use time before reading, which moves the entry to
        // the back of the eviction order.
        File file = store.touchFile(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String text = "";
            char[] buffer = new char[1024];
            int count;
            // The file is read in 1024-char chunks and concatenated into one string.
            while ((count = reader.read(buffer)) != -1) {
                text += new String(buffer, 0, count);
            }
            // Only text that starts with a valid header is checked, so text written by put without
            // a header never expires. Example: "0000000001000-60 abc" was saved at 1000 ms with a
            // 60 s life, so it expires once the clock passes 61000 ms.
            if (CacheCodec.isExpired(text)) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The reader is closed and nulled before remove so the finally block doesn't close
                // it again.
                reader = null;
                remove(key);
                return null;
            }
            // stripHeader leaves headerless text unchanged and removes the header and its space
            // from the rest, so the example above yields "abc".
            return CacheCodec.stripHeader(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Static helpers that detect, parse and remove the expiry header at the start of stored text.
     */
    private static class CacheCodec {

        // header is FIXED SIZE in CACHE CODE.
        private final static int CACHE_ENTRY_FORMAT_HEADER_LENGTH = 14;

        private static boolean isExpired(byte[] data) {
            String[] fields = parseHeader(data);
            if (fields != null && fields.length == 2) {
                String createdText = fields[0];
                // Leading zeros are stripped before parsing, so "0000000001000" is read as 1000.
                while (createdText.startsWith("0")) {
                    createdText = createdText.substring(1, createdText.length());
                }
                long created = Long.valueOf(createdText);
                long expire = Long.valueOf(fields[1]);
                // The lifetime is in seconds and is scaled by 1000 to compare with millisecond
                // time.
                return System.currentTimeMillis() > created + expire * 1000;
            }
            // Text without a valid header, or whose header doesn't split into exactly two fields,
            // is treated as never expiring.
            return false;
        }

        private static boolean isExpired(String text) {
            return isExpired(text.getBytes());
        }

        // header: 13-digit save time, '-', lifetime in seconds, then a space before the value
        private static String[] parseHeader(byte[] data) {
            if (isValidHeader(data)) {
                return new String[]{
                        new String(copyRange(data, 0, CACHE_ENTRY_FORMAT_HEADER_LENGTH - 1)),
                        new String(copyRange(data, CACHE_ENTRY_FORMAT_HEADER_LENGTH, indexOfChar(data, ' ')))
                };
            }
            return null;
        }

        /**
         * Example: "0000000001000-60 abc" passes. It is longer than 15 bytes, has '-' at index 13
         * and its first space at index 16, and "0000000001000-60" before that space matches the
         * pattern.
         */
        private static boolean isValidHeader(byte[] data) {
            // The header length is fixed, so the '-' is checked at one position and the first
            // space must come after it; the two fields before that space are digits.
            return data != null && data.length > CACHE_ENTRY_FORMAT_HEADER_LENGTH + 1
                    && data[CACHE_ENTRY_FORMAT_HEADER_LENGTH - 1] == '-'
                    && indexOfChar(data, ' ') > CACHE_ENTRY_FORMAT_HEADER_LENGTH
                    && new String(data, 0, indexOfChar(data, ' ')).matches("\\d{13}-\\d+");
        }

        /**
         * Returns the first index whose byte equals the char, or -1 if there is none.
         */
        private static int indexOfChar(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        private static String stripHeader(String text) {
            if (text == null || !isValidHeader(text.getBytes())) {
                return text;
            }
            return text.substring(text.indexOf(' ') + 1, text.length());
        }

        /**
         * Copies bytes from..to-1 into a new array; if the source is shorter, the tail stays zero,
         * and to < from throws. For parseHeader, range 0..13 gives the 13 digits and 14..space
         * gives the seconds.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }
    }

    /**
     * Tracks the files in the cache directory with running totals and a file-to-last-use map, and
     * evicts the entry with the oldest time when a limit would be exceeded.
     */
    public class SizeLimitedStore {

        final AtomicLong totalBytes;
        final AtomicInteger totalCount;
        /**
         * Single calls are synchronized on the map, but iteration must hold its lock, as
         * evictOldest does.
         */
        final Map<File, Long> lastModifiedMap = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxBytes;
        private final int maxCount;

        private SizeLimitedStore(File file, long maxSize, int maxCount) {
            directory = file;
            maxBytes = maxSize;
            this.maxCount = maxCount;
            totalBytes = new AtomicLong();
            totalCount = new AtomicInteger();
            // The scan runs on a new thread, so the totals start at zero and are replaced when it
            // finishes.
            startScan();
        }

        /**
         * The size is read before delete, since a file that is gone reports length 0.
         */
        private boolean deleteFile(String key) {
            File f = getCacheFile(key);
            long size = getFileSize(f);
            if (!f.delete()) {
                return false;
            }
            lastModifiedMap.remove(f);
            totalBytes.addAndGet(-size);
            totalCount.addAndGet(-1);
            return true;
        }

        private void startScan() {
            new Thread(new CacheScanTask(this)).start();
        }


        /**
         * Evicts by count first, then by size, before adding the new file. The size loop stops
         * once the map is empty.
         */
        private void put(File file) {
            // Example: with maxCount 2 and two files, the oldest file is evicted, the count drops
            // to 1, then returns to 2. With maxBytes 100, 90 bytes held and a 30-byte new file,
            // oldest files are evicted until at most 70 bytes are held or the map is empty.
            int curr_count = totalCount.get();
            while (curr_count + 1 > maxCount) {
                long freedSize = evictOldest();
                totalBytes.addAndGet(-freedSize);
                curr_count = totalCount.addAndGet(-1);
            }
            totalCount.addAndGet(1);
            long valueSize = getFileSize(file);
            long curr_size = totalBytes.get();
            while (curr_size + valueSize > maxBytes && !lastModifiedMap.isEmpty()) {
                long freedSize = evictOldest();
                curr_size = totalBytes.addAndGet(-freedSize);
            }
            totalBytes.addAndGet(valueSize);
            // Stamping the file and the map with the same time keeps the in-memory order matching
            // what a later scan reads from disk.
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            lastModifiedMap.put(file, currentTime);
        }

        private File touchFile(String key) {
            File file = getCacheFile(key);
            if (file.exists()) {
                Long currentTime = System.currentTimeMillis();
                file.setLastModified(currentTime);
                lastModifiedMap.put(file, currentTime);
            }
            return file;
        }

        long getFileSize(File file) {
            return file.length();
        }

        /**
         * Keys with equal hashCode share one file; for example "Aa" and "BB" both map to 2112.
         */
        private File getCacheFile(String key) {
            return new File(directory, key.hashCode() + "");
        }

        /**
         * Finds the smallest time in one linear pass, and ties keep the first entry met. It
         * returns 0 when nothing is tracked.
         */
        private long evictOldest() {
            if (lastModifiedMap.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = lastModifiedMap.entrySet();
            File leastRecent = null;
            Long ts = null;
            synchronized (lastModifiedMap) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecent == null) {
                        leastRecent = entry.getKey();
                        ts = entry.getValue();
                    } else {
                        Long lastValueTs = entry.getValue();
                        if (lastValueTs < ts) {
                            leastRecent = entry.getKey();
                            ts = lastValueTs;
                        }
                    }
                }
            }
            long fileSize = getFileSize(leastRecent);
            // The entry is dropped once the file is gone, but its size is returned either way.
            if (leastRecent.delete() || !leastRecent.exists()) {
                lastModifiedMap.remove(leastRecent);
            }
            return fileSize;
        }
    }
}
