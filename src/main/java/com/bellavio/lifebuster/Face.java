/*
 * A wandering target that spawns off-screen, drifts between random points, and reacts to attacks
 * in the shared GameState lists. Each tick recomputes its image state from hp, then either fades
 * if dead, waits if halted, or moves and runs infection spread, the explosion countdown, and a
 * check for a nearby attack, which applies its effect and removes it. damage() lowers
 * GameState.lives once when hp reaches zero, and GameState drops the face after exists turns
 * false.
 */
package com.bellavio.lifebuster;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

public class Face {
	private static final Color COLOR_INFECTED = new Color(0,180,0,100);
	
	/**
	 * Index into MediaLib.faces, derived from hp with Misc.getScale at the start of every tick.
	 */
	private int state;
	
	private int speed;
	private int hp;
	
	public Vector2D pos; // enable acess
	public Vector2D target;
	public Vector2D vel;
	public boolean noTar;
	public boolean dead;
	public boolean exists = true;
	public boolean infected; 
	
	private double rot;
	private double roting;
	
	private int fade;
	private int halt;
	/**
	 * -1 (set in the constructor) means no explosion is pending, since tick only counts down while
	 * the value is above zero.
	 */
	private int exploTimer; // if explosion is active, this counts the ticks till an explosion
	
	public Face() {
		hp = 100;
		halt = 0;
		speed = 2 + Misc.getRandomInt(3);
		exploTimer = -1;
		pos = new Vector2D();
		
		// set the pos to a rndm point outside
		switch(Misc.getRandomInt(4)) {
			case 0: // top
				pos.x = Misc.getRandomInt(800);
				pos.y = -100;
			break;
			case 1: // bot
				pos.x = Misc.getRandomInt(800);
				pos.y = 700;
			break;
			case 2: // left
				pos.x = -100;
				pos.y = Misc.getRandomInt(600);
			break;
			case 3: // right
				pos.x = 900;
				pos.y = Misc.getRandomInt(600);
			break;
		}
		
		target = new Vector2D();
		vel = new Vector2D();
		noTar = true;
		randomTarget();
	}
	
	public void tick() throws Exception {
		// Recomputed before the dead check, so a fading face still shows its last hp image.
		state = 2 - Misc.getScale(2, hp, 100);
		
		// dead -> just fade out and return
		
		if(dead) {
			// fade starts at 50 in damage(), so a dead face takes about 50 ticks to vanish.
			fade--;
			if(fade <= 0)
				exists = false;
			return;
		}
		
		// halt -> just stand in place and return
		
		if(halt > 0) {
			halt--;
			return;
		}
		
		// movement
		
		if(!noTar) {
			rot += roting;
			rot %= 2*Math.PI;
			// move speed steps
			for(int i = 0; i < speed; i++) {
				// when close to target, set new movement vector
				if(pos.dis(target) < 2) {
					noTar = true;
					break;
				}
				pos.x += vel.x;
				pos.y += vel.y;
			}
		} else {
			noTar = false;
			roting = -0.01 + Math.random() * 0.02;
			randomTarget();
			double dis = pos.dis(target);
			// Clamping to 1 keeps the division finite when the new target lands on the current
			// position. Example: pos (0,0), target (300,400) gives dis 500 and vel (0.6,0.8).
			if(dis < 1) dis = 1;
			vel.x = (target.x - pos.x) / dis;
			vel.y = (target.y - pos.y) / dis;
		}
		
		// infected -> possible infection and spread
		
		if(infected) {			
			if(Misc.getRandomBool())
				damage(1);
			
			// Each successful roll infects at most one uninfected face within 50 px.
			if(Misc.getRandomInt(10) == 0) {
				List<Face> faces = GameState.faces;
				int iC = faces.size();
				for(int i = 0; i < iC; i++) {
					Face f = faces.get(i);
					if(f != this && !f.infected) {
						if(pos.dis(f.pos) < 50) {
							MediaLib.playSound(MediaLib.SND_SPREAD);
							f.infect();
							break;
						}
					}
				}
			}
		}
		
		// explosion -> countdown and if reached 0, explode
		
		if(exploTimer > 0) {
			exploTimer--;
			if(exploTimer == 0) {
				MediaLib.playSound(MediaLib.SND_EXPLO);
				
				List<Face> faces = GameState.faces;
				int iC = faces.size();
				// The loop includes this face, so at distance 0 it takes 250 damage. Damage falls
				// off linearly: a face 100 px away takes 150.
				for(int i = 0; i < iC; i++) {
					Face f = faces.get(i);
					double dis = pos.dis(f.pos);
					if(dis < 250) {
						f.damage(250 - (int) dis);
					}
				}
			}
		}
		
		// check if a atk hits me
		
		List<Attack> attacks = GameState.attacks;
		int iC = attacks.size();
		// Only one attack hits per tick. The break is needed because the list shrinks after remove
		// while iC stays stale.
		for(int i = 0; i < iC; i++) {
			Attack a = attacks.get(i);
			
			if(pos.dis(a.pos) < 50) {
				a.haveEffect(this);
				attacks.remove(a);
				break;
			}
		}
	}
	
	private void randomTarget() {
		// Targets range over -100..900 by -100..700, so they can lie off-screen.
		target.x = -100 + Math.random() * 1000;
		target.y = -100 + Math.random() * 800;
	}
	
	/**
	 * Leaves the transform and composite changed, so the caller must restore them.
	 */
	public void render(Graphics2D g) {
		if(dead)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fade / 50f));
		g.translate(pos.x, pos.y);
		g.rotate(rot);
		g.drawImage(MediaLib.faces[state], -50, -50, null);
		if(infected) {
			g.setColor(COLOR_INFECTED);
			g.fillOval(-50, -50, 100, 100);
		}
	}
	
	public void damage(int amount) {
		// Later hits on a dead face are ignored, so lives drops once per face.
		if(hp <= 0) return;
		
		hp -= amount;
		
		if(hp <= 0) {
			hp = 0;
			fade = 50;
			dead = true;
			GameState.lives--;
		}
	}
	
	public void halt(int amount) {
		halt = amount;
		// Forces a fresh target and velocity once the halt runs out.
		noTar = true;
	}
	
	/**
	 * Slows this face and only the first other face in the list that is still faster than 1.
	 */
	public void slow() {
		speed = 1;
		List<Face> faces = GameState.faces;
		int iC = faces.size();
		for(int i = 0; i < iC; i++) {
			Face f = faces.get(i);
			if(f != this && f.speed > 1) {
				f.speed = 1;
				break;
			}
		}
	}
	
	public void infect() {
		infected = true;
	}
	
	public void explode(int timer) {
		exploTimer = timer;
	}
}
