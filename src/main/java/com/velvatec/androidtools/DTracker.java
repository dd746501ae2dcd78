/*
 * Start accepts an activity, code and email and does nothing.
 */
package com.velvatec.androidtools;

import android.app.Activity;

public class DTracker {

	public void Start(Activity activity, String CODE, String DEVELOPER_EMAIL) {

	}

}
