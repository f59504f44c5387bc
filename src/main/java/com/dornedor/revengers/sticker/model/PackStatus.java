package com.dornedor.revengers.sticker.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Download state per pack identifier, kept in memory only. A pack never set reads as 0.
 */
public class PackStatus {
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;

    private static final Map<String, Integer> statusMap = new ConcurrentHashMap<>();

    public static void setPackStatus(String identifier, int status) {
        statusMap.put(identifier, status);
    }

    public static int getPackStatus(String identifier) {
        Integer status = statusMap.get(identifier);
        return status == null ? 0 : status;
    }
}
