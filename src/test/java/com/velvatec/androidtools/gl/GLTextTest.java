/*
 * Draws text with the game's font once the host reaches the title, and checks GLFont's glyph
 * fallback on a font loaded on its own.
 */
package com.velvatec.androidtools.gl;

import static org.junit.Assert.assertEquals;

import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.HostTest;

import org.junit.Test;

/**
 * Text drawn with the game's bitmap font on its renderer.
 */
public class GLTextTest extends HostTest
{
	@Test
	public void TextWithANewlineDraws()
	{
		host.RunUntil("StartScreen", 20);
		EngineState e = EngineState.instance;
		// Drawing under host.frame keeps it from overlapping a running frame.
		synchronized (host.frame)
		{
			// The same two-line string goes through left-to-right, right-to-left and GLString
			// drawing, and the test passes if none of them throws.
			e.glView.renderer.DrawText("Game\nover", e.defaultfont, 100, 100, 30);
			e.glView.renderer.DrawTextRToL("Game\nover", e.defaultfont, 900, 100, 30);
			GLString.RenderAt(e.glView.renderer, "Game\nover", 30, e.defaultfont, 100, 200);
		}
	}

	@Test
	public void ALetterWithoutItsGlyphUsesTheUpperCaseOne()
	{
		GLFont font = new GLFont("ui/font", host.activity);
		// Removing the lowercase glyph forces CharToFontImage onto its upper case fallback.
		font.images['q'] = null;
		assertEquals('Q', font.CharToFontImage('q'));
	}
}
