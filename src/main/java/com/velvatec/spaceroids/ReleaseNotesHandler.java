/*
 * Reads a text asset into one string, line by line with CRLF endings, and decides whether to show
 * it in a dialog by comparing its length with the length stored in the activity's private
 * preferences. The constructor does the loading and the comparison, and stores the new length
 * right away, so ShowIfNeeded must be called on the same instance.
 */
package com.velvatec.spaceroids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.velvatec.androidtools.util.StreamHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReleaseNotesHandler {

	private String text;
	
	boolean shouldshow = true;

	public ReleaseNotesHandler(Context context,String releaseNotesFile) {
		InputStream is = null;
		try {
			is = context.getAssets().open(releaseNotesFile);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			String line = "";
			StringBuilder b = new StringBuilder();
			while (line != null) {
				line = reader.readLine();
				if (line != null) {
					b.append(line + "\r\n");
				}
			}
			text = b.toString();
			StreamHelper.CloseStream(is);
		}
		catch(Exception e) {
			StreamHelper.CloseStream(is);
		}
		
		// The notes are shown only when they have grown since the last stored length
		SharedPreferences settings = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
		int lastlength = settings.getInt("superspaceadventure_lastnotes", 0);
		int currentlength = text == null ? 0 : text.length();
		SharedPreferences.Editor editor = settings.edit();
		// The length is saved before any dialog appears, so notes that are never shown still count
		// as seen.
		editor.putInt("superspaceadventure_lastnotes",currentlength);
		editor.apply();
		
		// Example: stored 120, now 150 shows the notes; an equal or shorter length does not.
		shouldshow = (currentlength>lastlength);
	}
	
	public void onDestroy() {
		text = null;
	}
	
	public void ShowIfNeeded(Context context) {
		if(shouldshow) {
			Activity act = ((Activity)context);
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setMessage(text);
			builder.show();
		}
	}
}
