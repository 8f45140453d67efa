/*
 * Runs TowerHero headless and lets tests drive it frame by frame. start builds the backend once
 * per JVM and swaps Gdx.gl, graphics, input, audio and app for mocks or spies that read static
 * fields. newStart then builds a fresh game on top of them. press, drag and release set those
 * fields and render one frame each, and field and setField reach private state by reflection.
 */
package com.selrarix.hero;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.selrarix.desktop.AdStandIn;
import com.selrarix.map.ClassPoint;

import org.mockito.Answers;

import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Runs TowerHero as the desktop launcher joins it, on the headless backend: a mocked GL, an
 * 854x480 screen with a fixed frame time, taps from a mocked input, and audio that records what
 * it plays. Preferences live under target/, away from a player's saves.
 */
public class Harness {
	public static float delta = 1 / 30f;
	public static ArrayList<String> tracks = new ArrayList<String>();
	public static ArrayList<String> sounds = new ArrayList<String>();
	public static Music music;
	public static AdStandIn ad;
	static boolean touched, justTouched;
	static int touchX, touchY;
	static InputProcessor processor;

	public static TowerHero start() {
		// Gdx.app survives between tests, so the backend and its mocks are built only once.
		if (Gdx.app == null) {
			// Set before the headless application is created, so that its preferences use this
			// home.
			System.setProperty("user.home", new File("target/test-home").getAbsolutePath());
			new HeadlessApplication(new ApplicationAdapter() {
			});
			GL20 gl = mock(GL20.class, inv -> {
				Class<?> type = inv.getMethod().getReturnType();
				// An int result of 1 gives each new GL object a nonzero handle; a String result of
				// "" gives empty logs instead of null.
				return type == int.class ? 1 : type == String.class ? "" : Answers.RETURNS_DEFAULTS.answer(inv);
			});
			// Writes 1 into the status buffer so shader compile and program link checks pass.
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
			Gdx.gl = Gdx.gl20 = gl;
			Graphics graphics = spy(Gdx.graphics);
			doReturn(854).when(graphics).getWidth();
			doReturn(480).when(graphics).getHeight();
			doReturn(854).when(graphics).getBackBufferWidth();
			doReturn(480).when(graphics).getBackBufferHeight();
			// Each frame advances by the fixed delta, so 30 frames make one second.
			doAnswer(inv -> delta).when(graphics).getDeltaTime();
			Gdx.graphics = graphics;
			Input input = mock(Input.class);
			doAnswer(inv -> touched).when(input).isTouched();
			doAnswer(inv -> justTouched).when(input).justTouched();
			doAnswer(inv -> touchX).when(input).getX();
			doAnswer(inv -> touchY).when(input).getY();
			// The mocked Input does not dispatch events, so the processor is captured here so that
			// press, release and back can call it directly.
			doAnswer(inv -> processor = inv.getArgument(0)).when(input).setInputProcessor(any());
			doAnswer(inv -> processor).when(input).getInputProcessor();
			Gdx.input = input;
			Audio audio = mock(Audio.class);
			doAnswer(inv -> {
				tracks.add(((FileHandle) inv.getArgument(0)).name());
				// A new mock for each track, so music always refers to the latest track.
				music = mock(Music.class);
				return music;
			}).when(audio).newMusic(any());
			doAnswer(inv -> {
				String name = ((FileHandle) inv.getArgument(0)).name();
				Sound sound = mock(Sound.class);
				// add always returns true, so play returns 1.
				doAnswer(i -> sounds.add(name) ? 1L : 0L).when(sound).play();
				return sound;
			}).when(audio).newSound(any());
			Gdx.audio = audio;
			Application app = spy(Gdx.app);
			// Quitting from the home screen must not end the JVM, and tests verify the call
			// instead.
			doNothing().when(app).exit();
			Gdx.app = app;
		}
		return newStart();
	}

	/**
	 * A start from no save.
	 */
	public static TowerHero newGame() {
		start();
		Gdx.app.getPreferences("saveFile").clear();
		Gdx.app.getPreferences("saveFile").flush();
		return newStart();
	}

	/**
	 * A start that keeps what earlier starts saved.
	 */
	public static TowerHero newStart() {
		// Releases cached textures, sounds and music, so each game loads everything anew under the
		// mocks.
		Data1.LeaveApp();
		tracks.clear();
		sounds.clear();
		touched = false;
		ad = spy(new AdStandIn());
		TowerHero game = new TowerHero(ad);
		// Wires the reward the same way DesktopLauncher does.
		ad.setReward(game::resetHero);
		game.create();
		return game;
	}

	public static void frames(TowerHero game, int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
	}

	public static void seconds(TowerHero game, float s) {
		// Rounds up, so a fraction of a frame still counts as one frame; 1 second gives 30 frames.
		frames(game, (int) Math.ceil(s / delta));
	}

	/**
	 * A tap at world coordinates (the world is the 854x480 screen with y upwards): a frame with the
	 * finger down, then one with it lifted. The input processor gets the touch as well.
	 */
	public static void tap(TowerHero game, float x, float y) {
		press(game, x, y);
		release(game);
	}

	public static void press(TowerHero game, float x, float y) {
		touchX = (int) x;
		// Input is y-down and the world is y-up, so 480 - y converts a world y of 200 to 280.
		touchY = 480 - (int) y;
		touched = true;
		justTouched = true;
		if (processor != null) {
			processor.touchDown(touchX, touchY, 0, 0);
		}
		game.render();
		// justTouched holds for the press frame only, while touched stays set until release.
		justTouched = false;
	}

	public static void drag(TowerHero game, float x, float y) {
		touchX = (int) x;
		touchY = 480 - (int) y;
		// Moves the touch point without changing touched.
		game.render();
	}

	public static void release(TowerHero game) {
		touched = false;
		if (processor != null) {
			processor.touchUp(touchX, touchY, 0, 0);
		}
		game.render();
	}

	/**
	 * Taps the middle of a scene2d actor of the stage that takes the input.
	 */
	public static void tapActor(TowerHero game, Actor actor) {
		Stage stage = actor.getStage();
		Vector2 v = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// stageToScreenCoordinates gives y-down screen coordinates, which tap flips back.
		tap(game, v.x, 480 - v.y);
	}

	public static void back(TowerHero game) {
		// The key goes straight to the current processor, and no frame is rendered.
		Gdx.input.getInputProcessor().keyDown(Keys.ESCAPE);
	}

	public static Hero hero(TowerHero game) {
		return game.hero;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			// Looks only at the runtime class, so a field declared in a superclass is not found.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of returning null.
			throw new AssertionError(e);
		}
	}

	public static void setField(Object o, String name, Object value) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * From the map, taps the level of that Lv, then OK in its skill window.
	 */
	public static void enterLevel(TowerHero game, int lv) {
		game.backToMap(false);
		// One frame lets the map become the screen before the level is tapped.
		game.render();
		tapLevel(game, lv);
		tap(game, 427, 45);
	}

	public static void tapLevel(TowerHero game, int lv) {
		ArrayList<ClassPoint> points = field(game.mapMenu, "classPoint");
		float positionX = field(game.mapMenu, "positionX");
		for (ClassPoint p : points) {
			if (p.Lv == lv) {
				// The map scrolls, so its positionX offset is added to the point's x.
				tap(game, positionX + (float) field(p, "x"), field(p, "y"));
			}
		}
	}
}
