/*
 * Logs error messages under one fixed tag.
 */
package com.zalrevio.utils;

import android.util.Log;

public class L {

    private static final String TAG = "zalrevio";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
