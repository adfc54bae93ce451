/*
 * Maps a file name to a MIME type using the text after its last dot. A fixed table is checked
 * first, and the platform's MimeTypeMap is asked only when the table has no match. A null name, or
 * one without a dot, returns null.
 */
package com.rallevel.assistproject.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * 根据文件名的后缀得到MIME类型
 */
public class MimeTypeUtils {

    /**
     * Pairs of lowercase extension and MIME type, scanned in order. An entry here wins over
     * whatever MimeTypeMap would give for the same extension.
     */
    private static final String[][] MIME_TYPES = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"xml", "text/xml"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/mpeg"},
            {"amr", "audio/amr"},
            {"wav", "audio/x-wav"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"avi", "video/x-msvideo"},
            {"apk", "application/vnd.android.package-archive"},
            {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
    };

    /**
     * 没有后缀或无法识别返回null
     */
    public static String getFileMimiTypeByFileName(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return null;
        }
        // Lowercasing with a fixed locale makes matching independent of the device language, so
        // "Report.PDF" yields "pdf" and then "application/pdf".
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        for (String[] type : MIME_TYPES) {
            if (type[0].equals(ext)) {
                return type[1];
            }
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
