/*
 * Runs the real game window end to end and drives it as a player would, by dispatching synthetic
 * key and mouse events to its drawing component on the event thread. start launches main, waits
 * for the window to show, then pulls the window, component and game state out of GameState.game by
 * reflection. The tests share that one game, so each depends on the earlier ones: b dismisses the
 * intro, the later tests run on the ticking clock, and F10 and the forced error end it.
 */
package com.bellavio.lifebuster;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.sound.sampled.Clip;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game as a player runs it: LifeBuster.main under a display, with keys and clicks sent to its panel.
 * The tests follow one game, in the order of their names.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LifeBusterTest {
	/**
	 * Set once by start and used by every test, since all of them act on the same running game.
	 */
	private static JFrame window;
	private static Component ds;
	private static GameState gs;

	@BeforeClass
	public static void start() throws Exception {
		LifeBuster.main(new String[0]);
		// main may return before the frame is showing, so this polls every 100 ms, up to 100 times
		// (about ten seconds), reading window once GameState.game is set.
		for (int i = 0; i < 100 && (window == null || !window.isShowing()); i++) {
			Thread.sleep(100);
			if (GameState.game != null)
				window = (JFrame) GameTest.peek(GameState.game, "window");
		}
		ds = (Component) GameTest.peek(GameState.game, "ds");
		gs = (GameState) GameTest.peek(GameState.game, "gs");
	}

	private static Object state(String name) throws Exception {
		return GameTest.peek(gs, name);
	}

	private static void send(AWTEvent... events) throws Exception {
		// invokeAndWait runs the dispatch on the event dispatch thread and returns only after the
		// handlers ran, so a test can read state right after send.
		SwingUtilities.invokeAndWait(() -> {
			for (AWTEvent e : events)
				ds.dispatchEvent(e);
		});
	}

	private static KeyEvent key(int id, int key) {
		// Only the key code identifies the key; no modifiers are set and the char is left
		// undefined.
		return new KeyEvent(ds, id, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
	}

	private static void press(int key) throws Exception {
		// A press followed by a release, as a real keystroke delivers them.
		send(key(KeyEvent.KEY_PRESSED, key), key(KeyEvent.KEY_RELEASED, key));
	}

	/**
	 * Measures how far the game's tick counter moves during a sleep of the given length; 0 means
	 * the clock is stopped.
	 */
	private static int ticksIn(int millis) throws Exception {
		int before = (Integer) state("ticks");
		Thread.sleep(millis);
		return (Integer) state("ticks") - before;
	}

	/** whether the music loop plays, once it had a second to start or stop as expected */
	private static boolean musicPlays(boolean expected) throws Exception {
		// music is a static SmallSound in MediaLib, and its clip is reached through two reflective
		// peeks.
		Clip clip = (Clip) GameTest.peek(GameTest.peek(MediaLib.class, "music"), "clip");
		// Polls every 10 ms for up to about a second, stopping early once the clip matches
		// expected, then reports the actual state so the caller's assert fails if it never
		// changed.
		for (int i = 0; i < 100 && clip.isRunning() != expected; i++)
			Thread.sleep(10);
		return clip.isRunning();
	}

	@Test
	public void a_startOpensTheWindowWithIntroAndMusic() throws Exception {
		assertTrue(window.isShowing());
		assertEquals("Life Buster v1.0.0 - By Alex for LD 25", window.getTitle());
		assertEquals(800, window.getContentPane().getWidth());
		assertEquals(600, window.getContentPane().getHeight());
		assertSame(MediaLib.icon, window.getIconImage());
		assertEquals(Boolean.TRUE, state("intro"));
		// While the intro shows, the game does not tick at all.
		assertEquals(0, ticksIn(200));
		assertTrue(musicPlays(true));
	}

	@Test
	public void b_xReadsTheIntroAndStartsTheClock() throws Exception {
		press(KeyEvent.VK_X);
		assertEquals(Boolean.FALSE, state("intro"));
		int ticks = ticksIn(1000);
		assertTrue("ticks in a second: " + ticks, ticks > 20 && ticks < 120);
	}

	@Test
	public void c_leftClickPlacesTheCurrentMisfortune() throws Exception {
		int current = (Integer) state("currentAttack");
		// The move is sent 100 ms ahead of the press so at least one tick sees the cursor before
		// the click, as GameStateTest ticks after mouseAt.
		send(new MouseEvent(ds, MouseEvent.MOUSE_MOVED, 0, 0, 400, 300, 0, false));
		Thread.sleep(100);
		send(new MouseEvent(ds, MouseEvent.MOUSE_PRESSED, 0, 0, 400, 300, 1, false, MouseEvent.BUTTON1));
		assertEquals(1, GameState.attacks.size());
		// Placing counts the misfortune in used at its index and empties the current slot to -1.
		assertEquals(1, ((int[]) state("used"))[current]);
		assertEquals(-1, state("currentAttack"));
	}

	@Test
	public void d_pPausesAndResumes() throws Exception {
		// P stops the clock; the Pause key then starts it again.
		press(KeyEvent.VK_P);
		assertEquals(0, ticksIn(200));
		press(KeyEvent.VK_PAUSE);
		assertTrue(ticksIn(200) > 0);
	}

	@Test
	public void e_f2TakesAScreenshot() throws Exception {
		// System.out is swapped for a buffer only around the key press and restored in finally, so
		// a failing press cannot leave later output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			press(KeyEvent.VK_F2);
		} finally {
			System.setOut(out);
		}
		assertEquals("Screenshot taken!", printed.toString().trim());
		// The shot is written to the working directory; exactly one must match, and it is deleted
		// after reading so no file is left behind.
		File[] shots = new File(".").listFiles((dir, name) -> name.matches("lifebuster_\\d+\\.png"));
		assertEquals(1, shots.length);
		BufferedImage shot = ImageIO.read(shots[0]);
		shots[0].delete();
		assertEquals(800, shot.getWidth());
		assertEquals(600, shot.getHeight());
	}

	@Test
	public void f_f3ShowsAndHidesTheRenderTime() throws Exception {
		BufferedImage[] shots = new BufferedImage[3];
		// The first pass sends only a release, so shot 0 is the baseline; each later pass sends a
		// full F3 keystroke and paints the component straight into an 800 by 600 image.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < shots.length; i++) {
				if (i > 0)
					ds.dispatchEvent(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F3));
				ds.dispatchEvent(key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F3));
				shots[i] = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
				ds.paint(shots[i].getGraphics());
			}
		});
		// Compares a 485 by 30 pixel strip starting at (140, 5), where the render time appears: it
		// must change after one keystroke and match the baseline after the second.
		int[] before = shots[0].getRGB(140, 5, 485, 30, null, 0, 485);
		assertFalse(Arrays.equals(before, shots[1].getRGB(140, 5, 485, 30, null, 0, 485)));
		assertArrayEquals(before, shots[2].getRGB(140, 5, 485, 30, null, 0, 485));
	}

	@Test
	public void g_f5TurnsSoundEffectsOffAndOn() throws Exception {
		// F5 flips the static playSound flag.
		press(KeyEvent.VK_F5);
		assertFalse(GameState.playSound);
		press(KeyEvent.VK_F5);
		assertTrue(GameState.playSound);
	}

	@Test
	public void h_f6StopsAndRestartsTheMusic() throws Exception {
		press(KeyEvent.VK_F6);
		// musicPlays waits for the expected state, so these asserts check that the clip really
		// stopped and then restarted.
		assertFalse(musicPlays(false));
		press(KeyEvent.VK_F6);
		assertTrue(musicPlays(true));
	}

	@Test
	public void i_f10EndsTheGame() throws Exception {
		press(KeyEvent.VK_F10);
		assertEquals(Boolean.TRUE, state("lost"));
		// Once lost, the clock no longer advances.
		assertEquals(0, ticksIn(200));
	}

	@Test
	public void j_anErrorReplacesTheGameWithItsReport() throws Exception {
		// A null face is added on the event thread, which makes the next render throw; the 500 ms
		// sleep gives the game time to replace its content with a scroll pane holding the report.
		SwingUtilities.invokeAndWait(() -> GameState.faces.add(null));
		Thread.sleep(500);
		Container content = window.getContentPane();
		assertTrue(content.getComponent(0) instanceof JScrollPane);
		String report = ((JTextArea) ((JScrollPane) content.getComponent(0)).getViewport().getView()).getText();
		assertTrue(report, report.startsWith("An unexpected error occured!"));
		assertTrue(report, report.contains("NullPointerException"));
		// The stack trace in the report must name GameState.render as the source of the error.
		assertTrue(report, report.contains("at com.bellavio.lifebuster.GameState.render"));
	}
}
