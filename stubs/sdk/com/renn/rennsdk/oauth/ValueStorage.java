// Stand-in for the Renren sign-in SDK (com.renn.rennsdk), not served by any registry: the SDK's
// value store, kept in the app's SharedPreferences (nothing is written to it here, as Renren
// sign-in is not available, so a value read is null).
package com.renn.rennsdk.oauth;

import android.content.Context;
import android.content.SharedPreferences;

public class ValueStorage {

    private static ValueStorage instance;

    private final SharedPreferences preferences;

    private ValueStorage(Context context) {
        preferences = context.getSharedPreferences("renn_sdk_values", Context.MODE_PRIVATE);
    }

    public static synchronized ValueStorage getInstance(Context context) {
        if (instance == null) {
            instance = new ValueStorage(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
