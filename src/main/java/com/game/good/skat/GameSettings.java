package com.game.good.skat;

import android.content.Context;
import android.content.SharedPreferences;

/*
システム設定
 */
public class GameSettings {
    // Kept apart from the settings screen's default SharedPreferences, so a reset of the screen
    // leaves these alone.
    static final String SYSPREF_NAME = "syspref";

    static SharedPreferences getSyspref(Context context) {
        return context.getSharedPreferences(SYSPREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSysprefString(Context context, String key, String defaultValue) {
        return getSyspref(context).getString(key, defaultValue);
    }

    public static void putSysprefString(Context context, String key, String value) {
        getSyspref(context).edit().putString(key, value).commit();
    }
}
