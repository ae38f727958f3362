/*
 * Reads a string setting from the app's private "picpro" preferences and returns defValue when the
 * key is absent.
 */
package com.calbetix.picpro.util;

import android.content.Context;

public class SaveByteUtil {
    public static String readString(Context context, String key, String defValue) {
        return context.getSharedPreferences("picpro", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
