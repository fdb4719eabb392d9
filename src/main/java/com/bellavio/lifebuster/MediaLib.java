/*
 * Holds the game's fonts, images and sounds in static fields, which loadImportant and
 * loadOtherStuff fill before the UI is built and game code then reads. Sounds play by index
 * through playSound, and toggleMusic starts or stops the music loop according to
 * GameState.playMusic.
 */
package com.bellavio.lifebuster;

import java.awt.Font;
import java.awt.image.BufferedImage;

/**
 * A media library
 */
public class MediaLib {

	public static BufferedImage icon;
	public static BufferedImage goatz;
	public static BufferedImage that;

	public static BufferedImage bgimg;
	public static BufferedImage intro;
	public static BufferedImage oneGoat;

	public static BufferedImage[] faces;
	public static BufferedImage[] attacks;

	public static Font fontUI;
	public static Font fontUISmall;
	public static Font fontBig;

	/**
	 * Entries line up with the SND_ constants below; a new sound needs both, plus a matching wav
	 * under /res/sfx.
	 */
	public static final String[] SOUND_NAMES = { "cancer", "crush", "death", "disease", "divorce", "explo", "goat",
			"lost", "spread", "start" };

	public static final int SND_CANCER = 0;
	public static final int SND_CRUSH = 1;
	public static final int SND_DEATH = 2;
	public static final int SND_DISEASE = 3;
	public static final int SND_DIVORCE = 4;
	public static final int SND_EXPLO = 5;
	public static final int SND_GOAT = 6;
	public static final int SND_LOST = 7;
	public static final int SND_SPREAD = 8;
	public static final int SND_START = 9;

	private static SmallSound[] sounds;
	private static SmallLoop music;

	/**
	 * One TrueType font from the classpath is derived into three sizes: 20 plain, 12 plain and 40
	 * bold.
	 */
	public static void loadImportant() throws Exception {
		Font fontBase = Font.createFont(Font.TRUETYPE_FONT, Misc.class.getResourceAsStream("/res/mael.ttf"));
		MediaLib.fontUI = fontBase.deriveFont(Font.PLAIN, 20);
		MediaLib.fontUISmall = fontBase.deriveFont(Font.PLAIN, 12);
		MediaLib.fontBig = fontBase.deriveFont(Font.BOLD, 40);
		icon = Misc.loadImage("icon.png");
	}

	public static void loadOtherStuff() throws Exception {
		oneGoat = Misc.loadImage("1goat.png");
		bgimg = Misc.loadImage("background.jpg");
		intro = Misc.loadImage("intro.png");

		goatz = Misc.loadImage("goatz.png");
		that = Misc.loadImage("that.png");

		// Splits each strip horizontally, into 3 face tiles and 6 attack tiles.
		faces = Misc.loadImages("faces.png", 3, 1);
		attacks = Misc.loadImages("attacks.png", 6, 1);

		sounds = new SmallSound[SOUND_NAMES.length];
		for (int i = 0; i < sounds.length; i++)
			sounds[i] = SmallSound.load("/res/sfx/" + SOUND_NAMES[i] + ".wav");

		// SmallLoop.load returns null on failure, and toggleMusic checks for that, so the game
		// then runs without music.
		music = SmallLoop.load("/res/sfx/lifebuster.wav");
	}

	public static void toggleMusic() {
		if (music != null) {
			if (GameState.playMusic)
				music.start();
			else
				music.stop();
		}
	}
	
	/**
	 * sound must be an SND_ index, and loadOtherStuff must have run first so the sounds array
	 * exists.
	 */
	public static void playSound(int sound) throws Exception {
		if (GameState.playSound) {
			if( sounds[sound] != null)
				sounds[sound].play();
		}
	}

}
