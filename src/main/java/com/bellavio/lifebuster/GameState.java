/*
 * Holds one game session and drives it. tick(), skipped while lost or paused, advances every face,
 * spawns new ones, refills the attack queue after a recharge, decides whether the cursor spot is
 * free, and updates the clock. render() draws the attacks and faces, then the UI panels and the
 * game-over or intro overlay. clickAt() places the current attack only if the last tick allowed
 * it. The static attacks, faces and lives are shared with Face and Attack, and the constructor
 * resets them. read() must end the intro before pausing can be toggled.
 */
package com.bellavio.lifebuster;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class GameState {
	private static final Color COLOR_OVERLAY = new Color(255, 255, 255, 200);
	private static final int RECHARGE_TIME = 60;
	private static final int MAX_LIVES = 20;
	public static LifeBuster game;
	
	/**
	 * -1 after an attack is placed, until the recharge countdown pulls in nextAttack.
	 */
	private int currentAttack;
	private int nextAttack;
	private int nextAttack2;
	public static List<Attack> attacks; 
	public static List<Face> faces;
	private boolean showRendertime = false;
	private boolean canPlace;
	private boolean lost;
	private boolean intro;
	private boolean paused;
	public static boolean playSound;
	public static boolean playMusic;
	
	private int nextFace;
	private int recharge;
	/**
	 * Raised on every spawn and lowered when a face dies, so it counts living spawned faces.
	 * Reaching MAX_LIVES ends the game.
	 */
	public static int lives;
	
	private Point mousePos;
	/**
	 * Per-type usage counts indexed by the Attack type constants, so its size must match the
	 * number of types.
	 */
	private int[] used;
	private int kills;
	private int ticks;
	private String time;
	
	GameState(LifeBuster lgame) throws Exception {
		game = lgame;
		used = new int[6];
		kills = 0;
		ticks = 0;
		lives = 0;
		mousePos = new Point();
		attacks = new ArrayList<Attack>();
		faces = new ArrayList<Face>();
		currentAttack = Attack.getRandomAttack();
		nextAttack = Attack.getRandomAttack();
		nextAttack2 = Attack.getRandomAttack();
		// Ticks until the first face spawns.
		nextFace = 120;
		playSound = true;
		playMusic = true;
		// The game starts paused behind the intro, and read() unpauses it.
		paused = true;
		canPlace = false;
		lost = false;
		intro = true;
		time = "00:00:00";
	}
	
	public void render(Graphics2D g) throws Exception {
		long renderStart = System.nanoTime();
		AffineTransform t = g.getTransform();
		g.drawImage(MediaLib.bgimg, 0, 0, null);
		int iC = attacks.size();
		for(int i = 0; i < iC; i++) {
			Attack a = attacks.get(i);
			a.render(g);
			// Restored after each draw because Face.render translates and rotates, and dead faces
			// also change the composite.
			g.setTransform(t);
		}
		Composite c = g.getComposite();
		iC = faces.size();
		for(int i = 0; i < iC; i++) {
			Face f = faces.get(i);
			f.render(g);
			g.setTransform(t);
			g.setComposite(c);
		}
		
		
		// ui!
		g.setFont(MediaLib.fontUI);
		
		// nextAtk window
		renderWin(g, 5, 5, 135, 150);
		g.setColor(Color.BLACK);
		Misc.drawVerticalCenteredString("Next", 15, 15, 20, g);
		g.drawImage(MediaLib.attacks[nextAttack], 15, 40, null);
		g.drawImage(MediaLib.attacks[nextAttack2], 55, 40, null);
		g.setColor(Color.BLACK);
		g.fillRoundRect(100, 20, 20, 50, 6, 6);
		g.setColor(Color.RED);
		// The bar grows as recharge counts down: at recharge 60 it is empty, and at 0 it is full.
		int h = Misc.getScale(46, RECHARGE_TIME - recharge, RECHARGE_TIME);
		g.fillRoundRect(102, 68 - h, 16, h, 3, 3);

		// current atk
		g.setColor(Color.BLACK);
		g.setFont(MediaLib.fontUISmall);
		g.fillRect(15, 80, 114, 2);
		// No current attack is drawn while recharging.
		if(currentAttack != -1) {
			g.drawImage(MediaLib.attacks[currentAttack], 15, 90, null);
			Misc.drawVerticalCenteredString(Attack.getName(currentAttack), 50, 100, 20, g);
			if(currentAttack == Attack.A_DREAMCRUSH)
				g.fillRect(50, 108, 70, 1);
			Misc.drawVerticalCenteredString(Attack.getDesc(currentAttack), 15, 125, 20, g);
			if(currentAttack == Attack.A_GOAT)
				g.drawImage(MediaLib.oneGoat, 37, 118, null);
		}
		
		// misfortunes
		g.setFont(MediaLib.fontUI);
		renderWin(g, 5, 310, 135, 285);
		g.setColor(Color.BLACK);
		Misc.drawVerticalCenteredString(time, 15, 570, 20, g);
		for(int i = 0; i < used.length; i++) {
			g.drawImage(MediaLib.attacks[i], 15, 325 + (40 * i), null);
			Misc.drawVerticalCenteredString("x " + used[i], 50, 330 + (40 * i), 30, g);
		}
		
		// kills
		renderWin(g, 625, 5, 170, 80);
		g.setColor(Color.BLACK);
		Misc.drawVerticalCenteredString("Lives busted:", 635, 5, 40, g);
		Misc.drawVerticalCenteredString(kills + "", 635, 40, 40, g);
		
		// lives
		renderWin(g, 575, 515, 220, 80);
		g.setColor(Color.BLACK);
		Misc.drawVerticalCenteredString("Worry-free lives:", 585, 515, 40, g);
		g.setColor(getColor(lives, MAX_LIVES));
		g.fillRoundRect(585, 555, Misc.getScale(200, lives, MAX_LIVES), 20, 6, 6);
		
		g.setColor(Color.LIGHT_GRAY);
		Misc.drawShadowedCenteredString("2012 (c) by Tovik for LD 25", 0, 570, 700, 30, g);
		
		// attack preview at the cursor
		if(!lost && currentAttack != -1) {
			// The preview is hidden while a face is within 50 px of the cursor.
			if(canPlace)
				g.drawImage(MediaLib.attacks[currentAttack], mousePos.x - 15, mousePos.y - 15, null);
		}
		
		if(lost) {
			renderWin(g, 200, 100, 400, 400);
			g.setColor(Color.DARK_GRAY);
			g.setFont(MediaLib.fontBig);
			Misc.drawVerticalCenteredString("Game over!", 210, 110, 40, g);
			g.setFont(MediaLib.fontUI);
			g.setColor(Color.BLACK);
			g.drawString("Too many lives were", 210, 180);
			g.drawString("left unspoiled!", 210, 200);
			
			g.drawString("Look at your time, life busts,", 210, 250);
			g.drawString("and used misfortunes, and", 210, 270);
			g.drawString("go post it in the comments!", 210, 290);

			g.drawString("Tovik would like to thank you", 210, 340);
			g.drawString("for trying out his game! :)", 210, 360);

			g.drawString("Made in 5 hours. My first idea", 210, 410);
			g.drawString("was great, but way too big! ^^", 210, 430);
			
			g.drawImage(MediaLib.goatz, 480, 170, null);
			g.drawImage(MediaLib.that, 580, 190, null);
			g.setFont(MediaLib.fontUISmall);
			g.drawString("Goatz! - 2d RTS", 470, 165);
			
			g.drawString("If you wish to replay, just restart the game.", 210, 470);
		} else if(intro) {
			g.setColor(COLOR_OVERLAY);
			g.fillRect(0, 0, 800, 600);
			renderWin(g, 200, 10, 400, 550);
			g.drawImage(MediaLib.intro, 107, 30, null);
		}
		
		// render time
		if(showRendertime) {
			g.setFont(MediaLib.fontUI);
			g.setColor(Color.LIGHT_GRAY);
			Misc.drawShadowedCenteredString("Render: " + (System.nanoTime() - renderStart) / 1000000 + " ms", 140, 5, 485, 30, g);
		}
	}
	
	private Color getColor(int v, int max) {
		// Maps v to tenths of max. With lives 7 of 20 the value is 3, so yellow; a full 20 gives
		// 10, so red.
		switch( (int) ((float) v / max * 10)) {
			case 0:
			case 1:
			case 2:
				return Color.GREEN;
			case 3:
			case 4:
			case 5:
				return Color.YELLOW;
			case 6:
			case 7:
				return Color.ORANGE;
			case 8:
			case 9:
			case 10:
				return Color.RED;
		}
		return Color.black;
	}
	
	private void renderWin(Graphics2D g, int x, int y, int w, int h) {
		g.setColor(Color.BLACK);
		g.fillRoundRect(x, y, w, h, 30, 30);
		g.setColor(Color.WHITE);
		g.fillRoundRect(x + 3, y + 3, w - 6, h - 6, 24, 24);
	}
	
	public void mouseAt(int x, int y) throws Exception {
		mousePos.x = x;
		mousePos.y = y;
	}
	
	public void clickAt(int x, int y, boolean leftBtn) throws Exception {
		// Only a left click inside the 800x600 field with an attack ready places it. The last tick
		// must also have found no face near the cursor.
		if(leftBtn && !lost && currentAttack != -1)
			if(x >= 0 && y >= 0 && x < 800 && y < 600)
				if(canPlace) {
					attacks.add(new Attack(currentAttack, new Vector2D(x, y)));
					recharge = RECHARGE_TIME;
					used[currentAttack]++;
					currentAttack = -1;
				}
	}
	
	public void tick() throws Exception {
		if(lost || paused)
			return;
		
		// Tick every face and delete the dead ones
		int iC = faces.size();
		// Removing a face shifts the list, so i and iC both step back. Faces are removed whether
		// they vanished earlier or finished fading during their own tick, and every removal counts
		// as a kill.
		for(int i = 0; i < iC; i++) {
			Face f = faces.get(i);
			
			if(!f.exists) {
				faces.remove(f);
				kills++;
				i--;
				iC--;
				continue;
			}
			
			f.tick();
			if(!f.exists) {
				faces.remove(f);
				kills++;
				i--;
				iC--;
			}
		}
		
		// Create new faces and add up lives
		nextFace--;
		if(nextFace <= 0) {
			// The next spawn comes 120 ticks plus a random extra later.
			nextFace = 120 + Misc.getRandomInt(100);
			faces.add(new Face());
			lives++;
			// Checked right after the increment, so the game is lost on the spawn that reaches
			// MAX_LIVES.
			if(lives >= MAX_LIVES)
				lose();
		}
		
		// The queue only shifts after a placement, once recharge has counted down from
		// RECHARGE_TIME.
		if(currentAttack == -1) {
			recharge--;
			if(recharge <= 0) {
				currentAttack = nextAttack;
				nextAttack = nextAttack2;
				nextAttack2 = Attack.getRandomAttack();
			}
		}
		
		// Recomputed every tick from the last mouse position, and clickAt relies on this value.
		canPlace = true;
		iC = faces.size();
		for(int i = 0; i < iC; i++) {
			Face f = faces.get(i);
			if(f.pos.dis(mousePos.x, mousePos.y) < 50) {
				canPlace = false;
				break;
			}
		}
		
		// Treats 60 ticks as one second. Example: 223500 ticks gives 3725 secs, then 62 mins and 5
		// secs, then 1 hour and 2 mins, shown as "01:02:05".
		ticks++;
		int secs = ticks / 60;
		int mins = secs / 60;
		secs -= mins * 60;
		int hours = mins / 60;
		mins -= hours * 60;
		time = fill(hours) + ":" + fill(mins) + ":" + fill(secs);
	}
	
	private String fill(int t) {
		// Pads single digits to two. Values of 100 or more print in full.
		if(t < 10)
			return "0" + t;
		else
			return t + "";
	}
	
	public void toggleRendertime() {
		showRendertime = !showRendertime;
	}
	
	public void togglePause() {
		// Ignored during the intro, so only read() can first unpause.
		if(!intro)
			paused = !paused;
	}
	
	public void lose() throws Exception {
		lost = true;
		MediaLib.playSound(MediaLib.SND_LOST);
	}

	public void read() throws Exception {
		MediaLib.playSound(MediaLib.SND_START);
		intro = false;
		paused = false;
	}
}
