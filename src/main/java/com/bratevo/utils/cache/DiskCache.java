/*
 * Keeps one file per key under a directory, each holding an expiry time in milliseconds followed
 * by the value. read throws NoSuchKeyException for a missing or expired entry and deletes expired
 * files; write overwrites the file, and on failure deletes it and only logs the error.
 */
package com.bratevo.utils.cache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存：每个 key 一个文件，记录过期时间与内容
 */
public class DiskCache {
    private final File dir;

    public DiskCache(String path) {
        dir = new File(path);
        dir.mkdirs();
    }

    public String read(String key) throws NoSuchKeyException, CacheException {
        File file = fileOf(key);
        if (!file.isFile()) {
            throw new NoSuchKeyException(key, "no cache for key");
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expireAt = in.readLong();
            // An expiry of 0 never expires; any other entry becomes unreadable once the clock
            // passes it.
            if (expireAt > 0 && expireAt < System.currentTimeMillis()) {
                file.delete();
                throw new NoSuchKeyException(key, "cache expired");
            }
            return in.readUTF();
        } catch (IOException e) {
            throw new CacheException(key, "read failed", e);
        }
    }

    /**
     * @param expiry 有效时长（毫秒），不大于 0 表示不过期
     */
    public void write(String key, String value, long expiry) {
        File file = fileOf(key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(expiry > 0 ? System.currentTimeMillis() + expiry : 0);
            out.writeUTF(value);
        } catch (IOException e) {
            file.delete();
            CacheLogger.error("DiskCache", "write " + key + " failed", e);
        }
    }

    private File fileOf(String key) {
        // The hash prefix keeps apart keys that clean to the same name: "a/b" and "a:b" both
        // become "a_b" but have different hash codes.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
