/*
 * Starts the game: fonts, icon, images and sounds load on the launching thread, then the Swing
 * event thread builds an 800x600 window around a drawing panel, creates the GameState and starts a
 * ticker thread. Each tick runs GameState.tick on the event thread through invokeAndWait and then
 * asks for a repaint, and painting the panel renders the GameState. One listener object takes all
 * keyboard and mouse input and keeps pressed-key flags, which keyDown and keyDownAndOut expose.
 * Any exception from game code goes to onError, which sets the shared static stopped flag, so
 * painting and ticking end, and swaps the panel for a text area showing the stack trace.
 */
package com.bellavio.lifebuster;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class LifeBuster {

	public static final String VERSION = "1.0.0";

	/**
	 * Constants
	 */
	//keys
	public static final int KEY_PAUSE = 0;
	/**
	 * Each KEY_ value is an index into the input manager's two 7-slot arrays, so a new key needs
	 * those arrays enlarged and a case in getKey.
	 */
	public static final int KEY_RENDERTIME = 1;
	public static final int KEY_SCREENSHOT = 2;
	public static final int KEY_LOSE = 3;
	public static final int KEY_READ = 4;
	
	public static final int KEY_SOUND = 5;
	public static final int KEY_MUSIC = 6;

	/**
	 * Main Method
	 */
	public static void main(String[] args) {
		// Load failures from the constructor land here before any window exists; the trace is
		// printed and stopped is set.
		try{
			new LifeBuster();
		}catch (Exception ex) {
			ex.printStackTrace();
			stopped = true;
		}
	}

	/**
	 * Media loads on the calling thread first; component creation and onLoaded are deferred to the
	 * event thread, where Swing components must be built.
	 */
	private LifeBuster() throws Exception{
		//loading
		MediaLib.loadImportant();
		MediaLib.loadOtherStuff();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				//init
				makeUI();
				onLoaded();
			}
		});
	}

	/**
	 * Variables
	 */
	public static boolean stopped = false;
	private JFrame window;
	private Container content;
	private Drawscreen ds;
	private InputMgr input;
	private JTextArea textBug;
	private JScrollPane scrollerBug;
	private GameState gs;

	/**
	 * Init methods
	 */
	private void makeUI() {
		textBug = new JTextArea();
		textBug.setEditable(false);
		scrollerBug = new JScrollPane(textBug);
		ds = new Drawscreen();

		window = new JFrame("Life Buster v" + VERSION + " - By Alex for LD 25");
		window.setIconImage(MediaLib.icon);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setResizable(false);
		content = window.getContentPane();
		// The preferred size goes on the content pane, so pack sizes the frame to give an 800x600
		// drawing area, the same size Misc.makeSS captures.
		content.setPreferredSize(new Dimension(800, 600));
		window.pack();
		// The panel is added after the first pack, so the delayed timer packs again once it is in
		// place.
		content.add(ds);
		window.setLocationRelativeTo(null);
		input = new InputMgr();
		//show the window after a short delay
		Timer t = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				window.pack();
				window.setVisible(true);
			}
		});
		// One-shot: the window is packed and shown once, about 100 ms after makeUI.
		t.setRepeats(false);
		t.start();
	}

	/**
	 * If GameState creation fails, onError sets stopped, so the ticker started below exits on its
	 * first loop and paint draws nothing.
	 */
	private void onLoaded() {
		try {
			gs = new GameState(this);
		} catch (Exception ex) {
			onError(ex);
		}

		ds.addKeyListener(input);
		ds.addMouseListener(input);
		ds.addMouseMotionListener(input);
		// Key events only reach the listener while the panel holds focus.
		ds.requestFocusInWindow();
		new Ticker();
		ds.repaint();
		MediaLib.toggleMusic();
	}

	/**
	 * Guarded by stopped, so only the first error is shown and later ones are dropped. Callers in
	 * this file run it on the event thread, where swapping components is allowed.
	 */
	public void onError(Exception ex) {
		if (!stopped) {
			stopped = true;
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.flush();
			String s = sw.toString();
			pw.close();
			textBug
					.setText("An unexpected error occured!\nPlease report this to the creator of the program!\n\n"
							+ s);
			content.remove(ds);
			content.add(scrollerBug);
			// validate lays out the newly added scroll pane; without it the swap would not appear.
			window.validate();
			window.repaint();
		}
	}

	/**
	 * Listeners
	 */
	private class InputMgr implements MouseListener, MouseMotionListener,
			KeyListener {

		/**
		 * keys is the state that keyDownAndOut may consume; keys2 stays true while a key is
		 * physically held, so auto-repeated keyPressed events trigger each action only once per
		 * press.
		 */
		private boolean[] keys, keys2;
		/**
		 * Blocks repeated left-button presses until the matching release.
		 */
		private boolean mb = false;

		public InputMgr() {
			keys = new boolean[7];
			keys2 = new boolean[keys.length];
			resetKeys();
		}

		public void resetKeys() {
			mb = false;
			for (int i = 0; i < keys.length; i++) {
				keys[i] = false;
				keys2[i] = false;
			}
		}

		/**
		 * Pause and P both map to KEY_PAUSE; any other code gives -1, which the callers ignore.
		 */
		public int getKey(int kc, int kl) {
			switch (kc) {
			case KeyEvent.VK_PAUSE:
			case KeyEvent.VK_P:
				return KEY_PAUSE;// pause
			case KeyEvent.VK_X:
				return KEY_READ;// read
			case KeyEvent.VK_F2:
				return KEY_SCREENSHOT;// screenshot
			case KeyEvent.VK_F3:
				return KEY_RENDERTIME;// render time
			case KeyEvent.VK_F5:
				return KEY_SOUND;
			case KeyEvent.VK_F6:
				return KEY_MUSIC;
			case KeyEvent.VK_F10:
				return KEY_LOSE;// lose
			}
			return -1;
		}

		public void keyPressed(KeyEvent e) {
			int key = getKey(e.getKeyCode(), e.getKeyLocation());
			if (key != -1 && !keys2[key]) {
				keys[key] = true;
				keys2[key] = true;
				try {
					switch (key) {
					case KEY_PAUSE:
						gs.togglePause();
						break;
					case KEY_RENDERTIME:
						gs.toggleRendertime();
						break;
					case KEY_SCREENSHOT:
						Misc.makeSS(ds, "");
						break;
					case KEY_LOSE:
						gs.lose();
						break;
					case KEY_READ:
						gs.read();
						break;
					case KEY_SOUND:
						// Only the flag flips here; music also needs toggleMusic to start or stop
						// the clip.
						GameState.playSound = !GameState.playSound;
						break;
					case KEY_MUSIC:
						GameState.playMusic = !GameState.playMusic;
						MediaLib.toggleMusic();
						break;
					}
				} catch (Exception ex) {
					onError(ex);
				}
			}
		}

		public void keyReleased(KeyEvent e) {
			int key = getKey(e.getKeyCode(), e.getKeyLocation());
			if (key != -1) {
				// Release clears both arrays, re-arming the key for its next press.
				keys[key] = false;
				keys2[key] = false;
			}
		}

		public void mouseClicked(MouseEvent e) {/* useless */
		}

		public void mouseDragged(MouseEvent e) {
			try {
				gs.mouseAt(e.getX(), e.getY());
			} catch (Exception ex) {
				onError(ex);
			}
		}

		public void mouseMoved(MouseEvent e) {
			try {
				gs.mouseAt(e.getX(), e.getY());
			} catch (Exception ex) {
				onError(ex);
			}
		}

		public void keyTyped(KeyEvent e) {/* useless */
		}

		public void mouseEntered(MouseEvent e) {/* useless */
		}

		public void mouseExited(MouseEvent e) {/* useless */
		}

		public void mousePressed(MouseEvent e) {
			// Only the left button passes this test, so the boolean given to clickAt is always
			// true.
			if (e.getButton() == MouseEvent.BUTTON1 && !mb) {
				mb = true;
				try {
					gs.clickAt(e.getX(), e.getY(),
							(e.getButton() == MouseEvent.BUTTON1));
				} catch (Exception ex) {
					onError(ex);
				}
			}
		}

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				mb = false;
			}
		}
	}

	/**
	 * Draw panel
	 */
	private class Drawscreen extends JPanel {

		private static final long serialVersionUID = 1L;

		public Drawscreen() {
			super();
			setFocusable(true);
			// Disabling focus traversal keys lets Tab reach the key listener instead of moving
			// focus.
			setFocusTraversalKeysEnabled(false);
		}

		public void paintComponent(Graphics graphics) {
			// gs stays null until GameState is created in onLoaded, so earlier paints draw an
			// empty panel.
			if (stopped) {
				return;
			}
			Graphics2D g = (Graphics2D) graphics;
			if (gs != null) {
				try {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);
					gs.render(g);
				} catch (Exception ex) {
					onError(ex);
				}
			}
		}
	}

	/**
	 * Process
	 */
	private void tick() {
		try {
			gs.tick();
		} catch (Exception ex) {
			onError(ex);
		}
		// The repaint is requested even when tick threw.
		ds.repaint();
	}

	/**
	 * Useful tool
	 */
	public boolean keyDown(int key) {
		// Reads the held state by KEY_ index; input exists only after makeUI has run.
		return input.keys[key];
	}

	/**
	 * Clears the flag after reading, so a caller sees each press once until the key is released
	 * and pressed again.
	 */
	public boolean keyDownAndOut(int key) {
		boolean down = input.keys[key];
		input.keys[key] = false;
		return down;
	}

	public class Ticker extends Thread {
		public Ticker() {
			// The thread starts itself in its constructor.
			setName("Game Ticker");
			start();
		}

		public void run() {
			Runnable run = new Runnable() {
				public void run() {
					tick();
				}
			};
			// Target tick length in nanoseconds, about 1/60 s.
			long shouldTime = 16666666;
			long startTime = System.nanoTime();
			long ticks = 0;
			long lastTime = shouldTime;
			while (true) {
				ticks++;
				if (stopped)
					return;
				try {
					// Blocks until tick finishes on the event thread, so ticks never queue up;
					// exceptions are printed and the loop goes on.
					SwingUtilities.invokeAndWait(run);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Averages the time left until tick number ticks is due with the previous sleep,
				// to smooth the rate. Example: after tick 1 with 5 ms elapsed, (16,666,666 -
				// 5,000,000 + 16,666,666) / 2 = 14,166,666 ns.
				long sleepTime = (ticks * shouldTime
						- (System.nanoTime() - startTime) + lastTime) / 2;
				lastTime = sleepTime;
				// lastTime keeps nanoseconds; the division to milliseconds truncates, so a result
				// below 1 ms skips the sleep.
				sleepTime /= 1000000;
				if (sleepTime > 0)
					Misc.sleep(sleepTime);
			}
		}
	}

}
