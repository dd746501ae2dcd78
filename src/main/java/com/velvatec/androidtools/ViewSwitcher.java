/*
 * Posts a task to the UI thread that hides the first view in the array and shows the second one.
 */
package com.velvatec.androidtools;

import android.view.View;

import com.velvatec.androidtools.gl.IGameContext;

public class ViewSwitcher {
	public static void ChangeViews(final View[] switcher, IGameContext context)
	{
		context.runOnUiThread(
				new Runnable() {
					public void run()
					{
						switcher[0].setVisibility(View.INVISIBLE);
						switcher[1].setVisibility(View.VISIBLE);
					}
				});
	}
}
