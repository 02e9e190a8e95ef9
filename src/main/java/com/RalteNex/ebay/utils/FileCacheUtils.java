/*
 * Measures and formats the disk space a file or directory tree uses. getFolderSize walks
 * directories recursively and sums the file lengths, counting a missing file or an unlistable
 * directory as 0. getFormatSize divides by 1024 until the value drops below 1024 or reaches TB,
 * then rounds half up to two places. Counts under 1024 bytes are shown as whole bytes without
 * decimals.
 */
package com.RalteNex.ebay.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小的统计与显示
 */
public final class FileCacheUtils {
    private FileCacheUtils() {
    }

    /**
     * 目录（或文件）占用的大小，格式化后显示，例如 "1.25MB"；不存在时为 "0B"
     */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数换成 B/KB/MB/GB/TB，保留两位小数，例如 2048 → "2.00KB"
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraByte = gigaByte / 1024;
        if (teraByte < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraByte) + "TB";
    }

    private static String scale(double value) {
        // Going through Double.toString rounds the decimal text as printed; for example, 1.005
        // becomes 1.01 and not 1.00.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
