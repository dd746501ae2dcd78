/*
 * Turns arrays into strings for saving: booleans as one '1' or '0' each, ints as comma-separated
 * decimals, so {3,-1,42} gives "3,-1,42". An empty array logs a warning and gives an empty string.
 */
package com.velvatec.androidtools.util;

import android.util.Log;

public class PrefsSaver {

    public static String BooleanToSave(boolean[] in) {
        if (in.length == 0) {
            Log.w("boolean[] save", "Array length 0");
            return "";
        }
        String s = "";
        for (int i = 0; i < in.length; i++) {
            if (in[i]) s += "1";
            else s += "0";
        }
        return s;
    }

    public static String IntToSave(int[] in) {
        if (in.length == 0) {
            Log.w("int[] save", "Array length 0");
            return "";
        }
        String s = "";
        for (int i = 0; i < in.length; i++) {
            if (i != 0) s += ",";
            s += in[i];
        }
        return s;
    }
}
