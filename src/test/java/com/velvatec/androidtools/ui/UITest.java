/*
 * Builds UI classes directly under Robolectric, without the game host, to check a root's teardown
 * with a mouse overlay, RelFrame's fitting of margins, and ImageRotatorButton's cursor.
 */
package com.velvatec.androidtools.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.velvatec.androidtools.ui.ctrls.ImageRotatorButton;
import com.velvatec.androidtools.util.DRectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The UI tree, its layout frame and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class UITest
{
	@Test
	public void ARootWithAMouseOverlayIsDestroyed()
	{
		UIRoot root = new UIRoot(new Rect(0, 0, 1920, 1080));
		root.AddMouseOverLay(new Rect(0, 0, 1920, 1080), null);
		// Passes if onDestroy throws nothing for an overlay added with a null second argument.
		root.onDestroy();
	}

	@Test
	public void FittingShrinksTheMarginsByTheOverhang()
	{
		// A 100 square inset by 40 reaches 140; fitted into 110 its margins shrink to 10
		RelFrame f = new RelFrame();
		DRectF box = new DRectF(0, 0, 100, 100);
		f.placeRelToXAndY(box, 0, 0, offsetmode.in_left, 40, offsetmode.in_top, 40);
		f.CalcAndFit(110, 110);
		// 140 - 110 = 30 of overhang, so the margin falls from 40 to 10, and 10 + 100 puts the far
		// edge at 110.
		assertEquals(110, box.l + box.w, 0.01f);
		assertEquals(110, box.t + box.h, 0.01f);
	}

	@Test
	public void ShowingTheSelectedOptionKeepsIt()
	{
		ImageRotatorButton b = new ImageRotatorButton(0, 0, 100, 100, 1, "");
		// Three options with the same image, loaded through the Robolectric application.
		b.SetContent(new String[] { "title.png", "title.png", "title.png" }, RuntimeEnvironment.getApplication());
		// Unhiding option 0 must leave the cursor on option 0.
		b.SetOptionHidden(0, false);
		assertEquals(0, b.cursor);
	}
}
