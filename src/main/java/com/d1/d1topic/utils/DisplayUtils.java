package com.d1.d1topic.utils;

import com.d1.d1topic.http.Urls;

/**
 * Addresses of server files.
 */
public class DisplayUtils {

    /**
     * A path relative to the server becomes a full address under Urls.HEAD_URL; a full address
     * (or an empty one) is returned as it is.
     */
    public static String getImageUrl(String fileUrl) {
        if (fileUrl == null || fileUrl.length() == 0 || fileUrl.startsWith("http://") || fileUrl.startsWith("https://")) {
            return fileUrl;
        }
        return Urls.HEAD_URL + (fileUrl.startsWith("/") ? "" : "/") + fileUrl;
    }
}
