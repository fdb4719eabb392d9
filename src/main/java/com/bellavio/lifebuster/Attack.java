package com.bellavio.lifebuster;

import java.awt.Graphics2D;
import java.util.List;

public class Attack {
	public static final int A_DREAMCRUSH = 0; // damages the face and stops it for a while
	public static final int A_DIVORCE = 1; // slows the hit face and one other face
	public static final int A_DEATH = 2; // instantly kills a face
	public static final int A_ILLNESS = 3; // spreads to other faces if they get near an infected one
	public static final int A_CANCER = 4; // explodes after a random delay
	public static final int A_GOAT = 5; // kills all faces on the map
	
	/**
	 * Weights per attack, indexed by the A_ constants, so the order must match them. They sum to
	 * 42: DREAMCRUSH comes up 15 times in 42, GOAT once.
	 */
	private static final int[] LIKELYNESS = {
		15,	// DREAMCRUSH
		11,	// DIVORCE
		7,	// DEATH
		5,	// ILLNESS
		3,	// CANCER
		1	// GOAT
	};
	
	private int type;
	public Vector2D pos;
	
	public Attack(int type, Vector2D pos) {
		this.type = type;
		this.pos = pos;
	}
	
	public void render(Graphics2D g) {
		g.drawImage(MediaLib.attacks[type], (int) (pos.x - 15), (int) (pos.y - 15), null);
	}
	
	/**
	 * Returns a random attack according to LIKELYNESS
	 * @return the random attack
	 */
	public static int getRandomAttack() {
		int max = 0;
		for(int i = 0; i < LIKELYNESS.length; i++)
			max += LIKELYNESS[i];
		int r = Misc.getRandomInt(max);
		// Walks the cumulative weights. For example, r = 20 is not below 15, becomes 5, and 5 < 11
		// picks DIVORCE.
		for(int i = 0; i < LIKELYNESS.length; i++) {
			if(r < LIKELYNESS[i])
				return i;
			else
				r -= LIKELYNESS[i];
		}
		// -1 is the same value GameState uses for an empty attack slot.
		return -1;
	}
	
	public void haveEffect(Face face) throws Exception {
		switch (type) {
			case A_DREAMCRUSH:
				face.damage(40);
				face.halt(300);
				MediaLib.playSound(MediaLib.SND_CRUSH);
			break;
			case A_DEATH:
				face.damage(100);
				MediaLib.playSound(MediaLib.SND_DEATH);
			break;
			case A_DIVORCE:
				face.damage(50);
				MediaLib.playSound(MediaLib.SND_DIVORCE);
				face.slow();
			break;
			case A_ILLNESS:
				face.infect();
				MediaLib.playSound(MediaLib.SND_DISEASE);
			break;
			case A_CANCER:
				// The fuse is 50 ticks plus a random extra; Face.tick counts it down.
				face.explode(50 + Misc.getRandomInt(100));
				MediaLib.playSound(MediaLib.SND_CANCER);
			break;
			case A_GOAT:
				// 99999 kills any face, since faces start at 100 hp. Faces that are already dead
				// ignore further damage, so lives drop only once per face.
				List<Face> faces = GameState.faces;
				int iC = faces.size();
				for(int i = 0; i < iC; i++) {
					Face f = faces.get(i);
					f.damage(99999);
				}
				MediaLib.playSound(MediaLib.SND_GOAT);
			break;
		}
	}
	
	public static String getName(int at) {
		switch(at) {
			case A_DREAMCRUSH: return "Lifedream"; 
			case A_DIVORCE: return "Divorce"; 
			case A_DEATH: return "Death"; 
			case A_ILLNESS: return "Disease"; 
			case A_CANCER: return "Cancer"; 
			case A_GOAT: return "G.O.A.T."; 
		}
		return "?";
	}
	
	public static String getDesc(int at) {
		switch(at) {
			case A_DREAMCRUSH: return "Rethink life"; 
			case A_DIVORCE: return "Slows life"; 
			case A_DEATH: return "Instakill"; 
			case A_ILLNESS: return "Spreads"; 
			case A_CANCER: return "Explosive"; 
			case A_GOAT: return ""; 
		}
		return "?";
	}
	
}
