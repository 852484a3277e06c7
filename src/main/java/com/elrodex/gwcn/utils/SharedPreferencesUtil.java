/*
 * Stores the privacy-consent flag as a boolean under privacy_agree in the private preferences file
 * named login. setIsAgree writes it asynchronously with apply, and getIsAgree reads it, returning
 * false until it has been set.
 */
package com.elrodex.gwcn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static final String LOGIN = "login";
    public static final String PRIVACY_AGREE = "privacy_agree";


    public static void setIsAgree(Context context, boolean isAgree) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PRIVACY_AGREE, isAgree);
        editor.apply();
    }

    public static boolean getIsAgree(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
        boolean privacy_agree = pref.getBoolean(PRIVACY_AGREE, false);
        return privacy_agree;
    }


}
