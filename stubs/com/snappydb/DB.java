/*
 * Stand-in for SnappyDB's key/value store (com.snappydb; the library's native code is built for
 * Android only). It really stores: each key is one UTF-8 file in the store's folder, written to a
 * temporary file first and then renamed over the old one. Only the members the app calls.
 */
package com.snappydb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class DB {
    private final File dir;
    private boolean open = true;

    DB(File dir) {
        this.dir = dir;
    }

    private File fileOf(String key) throws SnappydbException {
        if (!open) {
            throw new SnappydbException("Database is closed");
        }
        if (key == null || key.isEmpty()) {
            throw new SnappydbException("Key must not be empty");
        }
        try {
            return new File(dir, "k_" + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new SnappydbException(e.getMessage(), e);
        }
    }

    public void put(String key, String value) throws SnappydbException {
        File file = fileOf(key);
        if (value == null) {
            throw new SnappydbException("Value must not be null");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Cannot create " + dir);
        }
        File temp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("Cannot write " + key, e);
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new SnappydbException("Cannot write " + key);
        }
    }

    public String get(String key) throws SnappydbException {
        File file = fileOf(key);
        if (!file.isFile()) {
            throw new SnappydbException("Key not found: " + key);
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SnappydbException("Cannot read " + key, e);
        }
    }

    /** Deleting a key that is not there is not an error. */
    public void del(String key) throws SnappydbException {
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            throw new SnappydbException("Cannot delete " + key);
        }
    }

    public void close() throws SnappydbException {
        open = false;
    }
}
