/*
 * Checks the menu screen's three buttons and every path away from it and back: START opens the
 * drawing screen and hides ads, HELP and CREDITS show their text, and the menu button or the back
 * key return to the menu and show ads again. Touches reach the app through HeadlessApp as a user's
 * would.
 */
package com.pelviza.drawandcoloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Array;

class MenuTest extends HeadlessApp
{
	@Test
	void StartsOnTheMenuWithItsThreeButtons()
	{
		assertEquals("menu", game.status);
		// START's centre is (400, 296), the point the other tests touch to open the drawing
		// screen.
		assertEquals(400, Find("menu0").getX() + Find("menu0").getWidth() / 2);
		assertEquals(296, Find("menu0").getY() + Find("menu0").getHeight() / 2);
		assertEquals(184, Find("menu2").getY() + Find("menu2").getHeight() / 2);
		assertTrue(Labels().containsAll(Array.with("START", "HELP", "CREDITS"), false));
	}

	@Test
	void StartOpensTheDrawingScreenAndHidesTheAds()
	{
		Touch(400, 296);
		assertEquals("game", game.status);
		verify(ads).showAds(false);
		// The canvas spans stage x 44 to 756 and y 40 to 432, and DrawingTest uses these bounds to
		// turn taps into pixmap points.
		assertEquals(712, Find("canvas").getWidth());
		assertEquals(392, Find("canvas").getHeight());
		assertEquals(44, Find("canvas").getX());
		assertEquals(40, Find("canvas").getY());
		assertNotNull(Find("tool6"));
		assertNotNull(Find("colorBG12"));
		assertNotNull(Find("line7"));
		assertNotNull(Find("shape7"));
		assertNull(Find("tool3"));
	}

	@Test
	void HelpShowsTheHelpLines()
	{
		// HELP sits at (400, 240), halfway between START at 296 and CREDITS at 184.
		Touch(400, 240);
		assertEquals("help", game.status);
		assertTrue(Labels().contains("HELP", false));
		for (String line : game.masHelp)
			assertTrue(Labels().contains(line, false), line);
	}

	@Test
	void CreditsShowTheCreditLines()
	{
		Touch(400, 184);
		assertEquals("credits", game.status);
		assertTrue(Labels().contains("CREDITS", false));
		assertTrue(Labels().contains("Ivan Petrov (c) 2015", false));
		assertTrue(Labels().contains("www.studio.example", false));
	}

	@Test
	void TheMenuButtonReturnsToTheMenuAndShowsTheAds()
	{
		Touch(400, 296);
		// Opening the drawing screen on its own must not show ads; only leaving it does.
		verify(ads, never()).showAds(true);
		// (696, 456) is the menu button near the drawing screen's top right.
		Touch(696, 456);
		assertEquals("menu", game.status);
		verify(ads).showAds(true);
		assertNotNull(Find("menu0"));
	}

	@Test
	void TheBackKeyReturnsToTheMenuAndShowsTheAds()
	{
		Touch(400, 296);
		// The colour window is still open when the back key arrives.
		Tap("tool1");
		game.keyDown(Input.Keys.BACK);
		assertEquals("menu", game.status);
		verify(ads).showAds(true);
		assertNotNull(Find("menu0"));

		// Back from an open window, then START again: the canvas takes strokes.
		Touch(400, 296);
		Touch(100, 100, 120, 120);
		assertEquals(1, game.masLines.size);
	}
}
