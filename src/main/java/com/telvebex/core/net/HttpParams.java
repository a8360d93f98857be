package com.telvebex.core.net;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Form fields (and files) of a POST, in the order they were put.
 */
public class HttpParams {
    public final Map<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final Map<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /**
     * @param isReplace empty or true: the value replaces the key's earlier values; false: it is added to them
     */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value == null ? "" : value);
    }

    public static class FileWrapper {
        public MediaType contentType;
        public File file;
        public String fileName;
    }
}
