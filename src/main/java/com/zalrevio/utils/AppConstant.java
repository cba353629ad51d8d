/*
 * Shared string constants for the API base URL, two tab titles and request-method tags.
 */
package com.zalrevio.utils;

public class AppConstant {

    public static final String MAIN_URL = "http://videoapi.example/api.php?";

    public static final String TAB_FIRST = "Latest Video";
    /**
     * The surrounding spaces are part of the value.
     */
    public static final String TAB_SECOND = "  Category  ";

    public static final String M_POST = "POST";
    public static final String M_GET = "GET";
    /**
     * This is a tag distinct from M_POST, not a standard HTTP method name.
     */
    public static final String M_POST_WITH_IMAGE = "POST_IMAGE";

}
