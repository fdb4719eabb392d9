/*
 * Checks how a face reacts, on its own tick, to each kind of misfortune placed in the shared
 * GameState lists: damage, halting, slowing, spreading infection, a delayed explosion and kills.
 * Tests add faces with face, drop one misfortune beside a face with hit, tick, and then read
 * private fields through peek.
 */
package com.bellavio.lifebuster;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Faces taking the misfortunes placed near them
 */
public class FaceTest extends GameTest {

	private static Face face(double x, double y) {
		Face f = new Face();
		f.pos = new Vector2D(x, y);
		GameState.faces.add(f);
		return f;
	}

	private static void hit(Face f, int type) throws Exception {
		// The misfortune lands 45 px to the right, inside the 50 px reach the first test checks,
		// and the face's tick must consume it.
		GameState.attacks.add(new Attack(type, new Vector2D(f.pos.x + 45, f.pos.y)));
		f.tick();
		assertTrue(GameState.attacks.isEmpty());
	}

	/** ticks the face where it stands: a face without a target takes one and does not move */
	private static void tickInPlace(Face f) throws Exception {
		f.noTar = true;
		f.tick();
	}

	private static int hp(Face f) throws Exception {
		return (Integer) peek(f, "hp");
	}

	@Test
	public void lifedreamHurtsAndHaltsOnlyWithin50px() throws Exception {
		Face f = face(100, 100);
		// At (151, 100) the misfortune is 51 px away, just outside reach, so it stays in the list.
		GameState.attacks.add(new Attack(Attack.A_DREAMCRUSH, new Vector2D(151, 100)));
		f.tick();
		assertEquals(1, GameState.attacks.size());
		GameState.attacks.clear();
		hit(f, Attack.A_DREAMCRUSH);
		assertEquals(60, hp(f));
		double x = f.pos.x, y = f.pos.y;
		for (int i = 0; i < 300; i++)
			f.tick();
		assertEquals(x, f.pos.x, 0);
		assertEquals(y, f.pos.y, 0);
	}

	@Test
	public void divorceHurtsAndSlowsTheFaceAndOneOther() throws Exception {
		Face f = face(100, 100), g = face(500, 100), h = face(500, 400);
		hit(f, Attack.A_DIVORCE);
		assertEquals(50, hp(f));
		assertEquals(1, peek(f, "speed"));
		int slowed = 0;
		for (Face o : new Face[] { g, h })
			if ((Integer) peek(o, "speed") == 1)
				slowed++;
		assertEquals(1, slowed);
	}

	@Test
	public void diseaseHurtsAndSpreadsToANearFace() throws Exception {
		Face f = face(100, 100), g = face(130, 100), far = face(300, 100);
		hit(f, Attack.A_ILLNESS);
		assertTrue(f.infected);
		for (int i = 0; i < 100; i++)
			tickInPlace(f);
		assertTrue(hp(f) > 20 && hp(f) < 80);
		assertTrue(g.infected);
		assertFalse(far.infected);
	}

	@Test
	public void cancerExplodesAfterADelay() throws Exception {
		// near stands 200 px below the face and far 260 px, so the blast must reach past 200 px
		// but not 260 px.
		Face f = face(300, 300), near = face(300, 500), far = face(300, 560);
		hit(f, Attack.A_CANCER);
		int delay = 0;
		while (!f.dead && delay < 200) {
			tickInPlace(f);
			delay++;
		}
		assertTrue("exploded after " + delay, delay >= 50 && delay < 150);
		assertEquals(50, hp(near));
		assertEquals(100, hp(far));
	}

	@Test
	public void deathKillsOneAndTheGoatKillsAll() throws Exception {
		Face f = face(100, 100), g = face(400, 300), h = face(700, 500);
		// Starting from 3 lives, death costs one and the goat takes the remaining two.
		GameState.lives = 3;
		hit(f, Attack.A_DEATH);
		assertTrue(f.dead);
		assertFalse(g.dead);
		assertEquals(2, GameState.lives);
		hit(g, Attack.A_GOAT);
		assertTrue(g.dead && h.dead);
		assertEquals(0, GameState.lives);
	}
}
