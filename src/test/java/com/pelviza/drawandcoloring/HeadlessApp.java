package com.pelviza.drawandcoloring;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Runs the real app headless at 800x480: libGDX's natives, files and preferences, with mocks for
 * the window, GL, audio, input and the ad service. Touches reach the app as a user's do.
 */
abstract class HeadlessApp
{
	@TempDir
	File tmp;
	DrawAndColoring game;
	Input input;
	Functions ads;
	Preferences prefs;

	@BeforeEach
	void StartApp()
	{
		GdxNativesLoader.load();
		Gdx.files = new HeadlessFiles();

		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(a -> ((IntBuffer)a.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(a -> ((IntBuffer)a.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;

		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		when(graphics.getBackBufferWidth()).thenReturn(800);
		when(graphics.getBackBufferHeight()).thenReturn(480);
		when(graphics.getGL20()).thenReturn(gl);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);

		input = mock(Input.class);
		prefs = ReadPrefs();
		Application app = mock(Application.class);
		when(app.getInput()).thenReturn(input);
		when(app.getPreferences(anyString())).thenReturn(prefs);
		Gdx.app = app;
		Gdx.input = input;

		ads = mock(Functions.class);
		Create(new DrawAndColoring(ads));
	}

	// The app's preferences as stored in their file now.
	Preferences ReadPrefs()
	{
		return new HeadlessPreferences(new HeadlessFileHandle(new File(tmp, "prefs"), FileType.Absolute));
	}

	void Create(DrawAndColoring app)
	{
		game = app;
		game.create();
	}

	/**
	 * One touch at stage points (x, y, x, y, ...), y up: touchDown and a rendered frame at the
	 * first point, a dragged frame at each further one, then touchUp and a frame after the release.
	 */
	void Touch(float... p)
	{
		int n = p.length / 2;
		game.touchDown((int)p[0], 480 - (int)p[1], 0, 0);
		for (int i = 0; i < n; i++)
		{
			when(input.justTouched()).thenReturn(i == 0);
			when(input.isTouched()).thenReturn(true);
			when(input.getX()).thenReturn((int)p[2 * i]);
			when(input.getY()).thenReturn(480 - (int)p[2 * i + 1]);
			if (i > 0) game.touchDragged((int)p[2 * i], 480 - (int)p[2 * i + 1], 0);
			game.render();
		}
		when(input.justTouched()).thenReturn(false);
		when(input.isTouched()).thenReturn(false);
		game.touchUp((int)p[2 * n - 2], 480 - (int)p[2 * n - 1], 0, 0);
		game.render();
	}

	// The named actor on the stage, searched through every group.
	Actor Find(String name)
	{
		return game.stage.getRoot().findActor(name);
	}

	// Taps the middle of the named actor.
	void Tap(String name)
	{
		Actor a = Find(name);
		Touch(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() / 2);
	}

	// The texts of every label on the stage.
	Array<String> Labels()
	{
		Array<String> texts = new Array<String>();
		for (Actor group : game.stage.getActors())
			for (Actor a : ((Group)group).getChildren())
				if (a instanceof Label) texts.add(((Label)a).getText().toString());
		return texts;
	}
}
