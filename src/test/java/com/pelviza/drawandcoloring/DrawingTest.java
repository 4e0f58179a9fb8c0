/*
 * Drives the drawing screen through HeadlessApp's simulated touches and checks the strokes,
 * colours, canvas pixels, textures, saved files and stored count that result. Helpers turn
 * colour-grid cells and page thumbnails into stage points, read pixmap pixels with row 0 at the
 * top, and compare colours within 0.01 per channel. Some tests call FillArea straight on the
 * pixmap; one wraps the app in a Mockito spy to see where taps send FillArea.
 */
package com.pelviza.drawandcoloring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import java.io.File;
import java.time.Duration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

class DrawingTest extends HeadlessApp
{
	/**
	 * JUnit runs HeadlessApp's set-up first, so the app already exists when this touch lands on
	 * START and opens the drawing screen.
	 */
	@BeforeEach
	void OpenTheDrawingScreen()
	{
		Touch(400, 296);
	}

	// The pixel at pixmap column x, row y (row 0 at the canvas top).
	int Pixel(int x, int y)
	{
		return game.pixmap.getPixel(x, y);
	}

	// Corners, edges and middle of the canvas pixmap are of colour c, to 8-bit rounding.
	void AssertAll(Color c)
	{
		// Columns 0, 355 and 711 and rows 0, 200 and 391 are the first, a middle and the last of
		// the 712x392 pixmap, nine points in all.
		for (int x : new int[] {0, 355, 711})
			for (int y : new int[] {0, 200, 391})
				AssertColor(c.r, c.g, c.b, new Color(Pixel(x, y)));
	}

	// The texture an image shows; its handle is 0 once it is disposed.
	Texture TextureOf(Actor a)
	{
		return ((TextureRegionDrawable)((Image)a).getDrawable()).getRegion().getTexture();
	}

	// Picks cell (x, y) of the 24x14 colour grid that tool1 and tool2 open.
	void PickCell(int x, int y)
	{
		// Cells sit 32 apart from (18, 434), with rows going down, and the added 14 aims inside
		// the cell. So cell (4, 3) is stage (160, 352), and its index is 3 * 24 + 4 = 76.
		Touch(18 + 32 * x + 14, 434 - 32 * y + 14);
	}

	// Opens tool6 and picks thumbnail (x, y) of the 4x3 grid of colouring pages.
	void PickPage(int x, int y)
	{
		Tap("tool6");
		// Thumbnails sit 176 apart across and 116 apart down from (56, 306), so page (1, 1) is
		// stage (312, 240).
		Touch(56 + 176 * x + 80, 306 - 116 * y + 50);
	}

	@Test
	void FreehandDragLeavesOneStrokeFollowingTheDrag()
	{
		Tap("color8");
		Tap("line3");
		// Each frame adds the point of the frame before, so the finger rests a frame at the end.
		Touch(100, 100, 150, 120, 200, 150, 200, 150);
		assertEquals(1, game.masLines.size);
		GameObject line = game.masLines.first();
		assertEquals(0, line.shape);
		assertEquals(3, line.lw);
		assertEquals(Color.RED, line.color);
		assertEquals(new Vector2(100, 100), line.pos.first());
		assertTrue(line.pos.contains(new Vector2(150, 120), false));
		assertEquals(new Vector2(200, 150), line.pos.peek());
	}

	@Test
	void ShapesStoreTheirTwoPointsAndSize()
	{
		Tap("shape2");
		Touch(100, 100, 160, 130, 200, 180, 200, 180);
		GameObject rect = game.masLines.peek();
		assertEquals(2, rect.shape);
		assertEquals(2, rect.pos.size);
		assertEquals(new Vector2(100, 100), rect.pos.get(0));
		assertEquals(new Vector2(200, 180), rect.pos.get(1));
		// The rectangle's size is the span of the drag: 200 - 100 = 100 wide and 180 - 100 = 80
		// high.
		assertEquals(100, rect.rw);
		assertEquals(80, rect.rh);

		Tap("shape6");
		Touch(300, 200, 330, 240, 330, 240);
		GameObject circle = game.masLines.peek();
		assertEquals(6, circle.shape);
		assertEquals(2, circle.pos.size);
		// The radius is the distance between the two points: the square root of 30 squared plus 40
		// squared, which is 50.
		assertEquals(50, circle.radius, 0.001f);
	}

	@Test
	void PenColourFromASwatchAndFromTheColourWindow()
	{
		Tap("color5");
		assertEquals(Color.BLUE, game.color);

		Tap("tool1");
		assertTrue(game.splash);
		// The window's textures are gathered before the pick, because the pick empties grpSplash
		// and they could not be reached afterwards.
		Array<Texture> window = new Array<Texture>();
		for (Actor a : game.grpSplash.getChildren()) window.add(TextureOf(a));
		PickCell(4, 3);
		assertEquals(game.GetColor(76), game.color);
		assertFalse(game.splash);
		assertEquals(0, game.grpSplash.getChildren().size);
		// The window's background and 336 cells free their textures.
		assertEquals(337, window.size);
		for (Texture t : window) assertEquals(0, t.getTextureObjectHandle());
	}

	@Test
	void BackgroundColourRefillsTheCanvas()
	{
		Tap("colorBG7");
		AssertAll(Color.GREEN);

		// The canvas texture is kept before the refill so the test can check that picking a
		// background colour frees it.
		Texture canvas = TextureOf(game.grpCanvas.getChild(0));
		Tap("tool2");
		Actor cell = game.grpSplash.getChildren().peek();
		PickCell(4, 4);
		// Cell (4, 4) is index 4 * 24 + 4 = 100.
		AssertAll(game.GetColor(100));
		assertFalse(game.splash);
		assertEquals(0, canvas.getTextureObjectHandle());
		assertEquals(0, TextureOf(cell).getTextureObjectHandle());
	}

	@Test
	void WidthButtonSetsTheNextStrokesWidth()
	{
		Tap("line5");
		Touch(100, 100, 120, 120);
		assertEquals(5, game.masLines.peek().lw);
	}

	@Test
	void UndoRemovesTheLastStrokeAndNewPictureClearsAll()
	{
		Touch(100, 100, 120, 120);
		GameObject first = game.masLines.first();
		Touch(200, 200, 220, 220);
		Tap("tool4");
		assertEquals(1, game.masLines.size);
		// Undo leaves the earlier stroke in place as the same object.
		assertSame(first, game.masLines.first());

		Tap("colorBG8");
		Tap("tool0");
		assertEquals(0, game.masLines.size);
		AssertAll(Color.WHITE);
	}

	@Test
	void ColouringPageLoadsThenATapFillsTheTappedRegion()
	{
		Tap("colorBG8");
		PickPage(1, 1);
		AssertAll(Color.WHITE);
		// The page does not enter fill mode until the next rendered frame.
		assertFalse(game.paint);
		game.render();
		assertTrue(game.paint);

		game.pixmap.setColor(Color.BLACK);
		// drawRectangle draws only an outline: columns 100 to 299 and rows 100 to 199 turn black,
		// and the inside, 101 to 298 by 101 to 198, stays white for the fill.
		game.pixmap.drawRectangle(100, 100, 200, 100);
		Tap("color5");
		Texture page = TextureOf(game.grpCanvas.getChild(0));
		// Pixmap (150, 150) lies at stage (44 + 150, 432 - 150).
		Touch(194, 282);
		// The fill shows in a new canvas texture and frees the old one.
		assertEquals(0, page.getTextureObjectHandle());
		// The new texture's handle is 1 because the mocked GL returns 1 for every texture it
		// creates.
		assertEquals(1, TextureOf(game.grpCanvas.getChild(0)).getTextureObjectHandle());
		int blue = Color.rgba8888(Color.BLUE);
		assertEquals(blue, Pixel(150, 150));
		assertEquals(blue, Pixel(101, 101));
		assertEquals(blue, Pixel(298, 198));
		assertEquals(Color.rgba8888(Color.BLACK), Pixel(100, 100));
		assertEquals(Color.rgba8888(Color.BLACK), Pixel(299, 199));
		// (50, 50) lies outside the outline, so the fill must stop at the black border.
		AssertColor(1, 1, 1, new Color(Pixel(50, 50)));
	}

	@Test
	void ButtonsUnderTheCanvasStartNoFillAndNoStroke()
	{
		Create(spy(new DrawAndColoring(ads)));
		// The spy records FillArea calls without running them, so the point a tap sends can be
		// checked.
		doNothing().when(game).FillArea(anyFloat(), anyFloat());
		Touch(400, 296);
		PickPage(0, 0);
		game.render();
		assertTrue(game.paint);
		// Tapping this button while in fill mode must not reach FillArea.
		Tap("line1");
		verify(game, never()).FillArea(anyFloat(), anyFloat());

		Tap("shape1");
		assertEquals(0, game.masLines.size);

		// The canvas' lowest row and first column still draw and fill.
		Touch(44, 41, 60, 41);
		assertEquals(1, game.masLines.size);
		// A page is loaded again and a frame rendered, as at the start, before the tap that must
		// fill.
		PickPage(0, 0);
		game.render();
		Touch(44, 41);
		// Stage (44, 41) maps to pixmap (44 - 44, 432 - 41) = (0, 391), the bottom-left pixel.
		verify(game).FillArea(0, 391);
	}

	@Test
	void SaveWritesTheCanvasAndStoresTheCount()
	{
		// External storage is a temporary folder; the count read at start is 5.
		File home = new File(tmp, "home");
		HeadlessFiles files = spy(new HeadlessFiles());
		// The spy's answers point external storage at a folder inside the JUnit temporary
		// directory.
		doReturn(home.getPath() + "/").when(files).getExternalStoragePath();
		doAnswer(a -> new FileHandle(new File(home, (String)a.getArgument(0)))).when(files).external(anyString());
		Gdx.files = files;
		prefs.putInteger("numImages", 5);
		prefs.flush();
		// A new app is created after the flush so that its create() reads the stored count.
		Create(new DrawAndColoring(ads));
		Touch(400, 296);

		Tap("tool5");
		// Drawings go into a folder whose name starts with a space, one file per save.
		File[] saved = new File(home, " My Drawings").listFiles();
		assertEquals(1, saved.length);
		// The file name holds a stamp in the form year-month-day hour-minute-second.
		assertTrue(saved[0].getName().matches(" My Drawing \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.png"), saved[0].getName());
		Pixmap png = new Pixmap(new FileHandle(saved[0]));
		assertEquals(712, png.getWidth());
		assertEquals(392, png.getHeight());
		// The count goes up by one for each save and is read back fresh from the preferences file.
		assertEquals(6, ReadPrefs().getInteger("numImages"));

		// Without external storage the drawing goes to local storage.
		File local = new File(tmp, "local");
		doReturn(false).when(files).isExternalStorageAvailable();
		doReturn(local.getPath() + "/").when(files).getLocalStoragePath();
		doAnswer(a -> new FileHandle(new File(local, (String)a.getArgument(0)))).when(files).local(anyString());
		Tap("tool5");
		assertEquals(1, new File(local, " My Drawings").listFiles().length);
		assertEquals(1, new File(home, " My Drawings").listFiles().length);
		assertEquals(7, ReadPrefs().getInteger("numImages"));
	}

	@Test
	void FillMatchesWithinToleranceAndStopsAtThePixmapEdges()
	{
		game.color = Color.RED;
		// 245 is 0.039 from white, within 0.05; 240 is 0.059 away, outside it.
		game.pixmap.setColor(Color.rgba8888(245 / 255f, 245 / 255f, 245 / 255f, 1));
		game.pixmap.fillRectangle(10, 10, 5, 5);
		game.pixmap.setColor(Color.rgba8888(240 / 255f, 240 / 255f, 240 / 255f, 1));
		game.pixmap.fillRectangle(30, 30, 5, 5);
		// Filling from (0, 0) covers the white field and the 245 square, but stops at the 240
		// square.
		game.FillArea(0, 0);
		AssertAll(Color.RED);
		assertEquals(Color.rgba8888(Color.RED), Pixel(12, 12));
		assertEquals(Color.rgba8888(240 / 255f, 240 / 255f, 240 / 255f, 1), Pixel(32, 32));

		// A pen colour within the tolerance of the region fills it once and ends.
		game.color = new Color(245 / 255f, 0, 0, 1);
		// The timeout turns a fill that never ends into a test failure instead of a hung run.
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> game.FillArea(0, 0));
		// The far corner (711, 391) shows that the whole region took the new colour.
		assertEquals(Color.rgba8888(game.color), Pixel(711, 391));
	}

	@Test
	void ATapOnThePenColourFillsNothing()
	{
		game.color = Color.RED;
		game.pixmap.setColor(Color.RED);
		game.pixmap.fillRectangle(0, 0, game.CW, game.CH);
		int nearRed = Color.rgba8888(245 / 255f, 0, 0, 1);
		game.pixmap.drawPixel(6, 5, nearRed);
		Object canvas = Find("canvas");
		// The tapped point already has the pen colour, so the fill does nothing: the near-red
		// pixel beside it keeps its value and the canvas actor is not replaced.
		game.FillArea(5, 5);
		assertEquals(nearRed, Pixel(6, 5));
		assertSame(canvas, Find("canvas"));
	}

	@Test
	void GetColorBands()
	{
		AssertColor(0, 0, 1, game.GetColor(0));
		AssertColor(4 / 24f, 1, 0.511905f, game.GetColor(100));
		AssertColor(0.5f, 1, 0, game.GetColor(168));
		AssertColor(1, 0.279762f, 10 / 24f, game.GetColor(250));
		AssertColor(1, 23 / 24f, 0.985119f, game.GetColor(335));
	}

	void AssertColor(float r, float g, float b, Color c)
	{
		// Each channel may differ by up to 0.01; alpha is not compared.
		assertEquals(r, c.r, 0.01f, "r");
		assertEquals(g, c.g, 0.01f, "g");
		assertEquals(b, c.b, 0.01f, "b");
	}
}
