/*
 * Holds the server roots used by the networking layer: BASE_URL and DOMAIN_NAME both resolve to
 * the online host, while images and logos come from separate hosts.
 */
package com.RalteNex.ebay.http.config;

public class UrlConfig {

    private static final String URL_TEST = "http://203.0.113.10:30617/";
    private static final String URL_ONLINE = "https://api.app-host.example/";

    public static final String BASE_URL = URL_ONLINE;

    /**域名*/
    public static final String DOMAIN_NAME = URL_ONLINE;
    /**图片域名*/
    public static final String IMG_DOMAIN_NAME = "https://bigdata-s3.wmcloud.com";
    /**Logo域名*/
    public static final String LOGO_DOMAIN_NAME = "https://logo.app-host.example";
}
