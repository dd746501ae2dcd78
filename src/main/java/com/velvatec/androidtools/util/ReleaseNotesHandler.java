/*
 * Reads a text asset and shows it in a dialog when it is longer than the length stored under its
 * key in the activity's private preferences. The constructor reads the file, compares lengths,
 * stores the new length and decides; ShowIfNeeded acts on that decision. FromResource builds the
 * asset path and key from a string resource. The context passed in must be an Activity, since it
 * is cast to one.
 */
package com.velvatec.androidtools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReleaseNotesHandler {

    boolean shouldshow = true;
    String savekey = "lastnotes";
    private String text;

    public ReleaseNotesHandler(Context context, String fullPath, String key) {
        this.savekey = key;

        InputStream textFile = null;
        try {
            textFile = context.getAssets().open(fullPath);
            BufferedReader sr = new BufferedReader(new InputStreamReader(textFile));
            String line = "";
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                line = sr.readLine();
                // readLine strips line endings, so each line gets "\r\n" added back.
                if (line!=null) sb.append(line + "\r\n");
            }
            text = sb.toString();
            StreamHelper.CloseStream(textFile);
        } catch (Exception e) {
            StreamHelper.CloseStream(textFile);
        }

        SharedPreferences settings = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        // The old length is read before the new one is written: with 100 stored and 120-character
        // notes the dialog shows once, and the next run sees 120 against 120 and stays quiet.
        // Notes that get shorter never show.
        int lastlen = settings.getInt(key, 0);
        // notes that could not be read count as empty
        int currentlen = text == null ? 0 : text.length();
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, currentlen);
        editor.apply();
        shouldshow = currentlen > lastlen;
    }

    public void onDestroy() {
        this.text = null;
    }

    public void ShowIfNeeded(Context context) {
        if (!shouldshow) return;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder((Activity) context);

        // set dialog message
        alertDialogBuilder
                .setMessage(text);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


    }

    public static ReleaseNotesHandler FromResource(int textresId, Context context, String filesavename) {
        String textName = context.getResources().getString(textresId);
        // The resource string names the asset, ".txt" is appended, and the key gets "_lastnotes"
        // appended.
        return new ReleaseNotesHandler(context, textName + ".txt", filesavename + "_lastnotes");
    }
}
