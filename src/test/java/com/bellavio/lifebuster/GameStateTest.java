/*
 * Drives a GameState directly through read, mouseAt, clickAt, tick, togglePause, lose and damage,
 * and checks its rules by reading private fields via peek. Faces and misfortunes live in static
 * lists on GameState, so the tests inspect those lists.
 */
package com.bellavio.lifebuster;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The rules of a game: the intro and pause, the faces, placing, busting and losing
 */
public class GameStateTest extends GameTest {

	private void tick(int n) throws Exception {
		for (int i = 0; i < n; i++)
			gs.tick();
	}

	private Object state(String name) throws Exception {
		return peek(gs, name);
	}

	@Test
	public void theIntroHoldsTheGameAndCannotBePaused() throws Exception {
		gs.togglePause();
		gs.mouseAt(400, 300);
		tick(120);
		gs.clickAt(400, 300, true);
		assertTrue(GameState.faces.isEmpty());
		assertTrue(GameState.attacks.isEmpty());
	}

	@Test
	public void facesComeFromOutsideAndWander() throws Exception {
		gs.read();
		// No face appears in the first 119 ticks; the 120th brings the first one and raises lives
		// to 1.
		tick(119);
		assertTrue(GameState.faces.isEmpty());
		tick(1);
		assertEquals(1, GameState.lives);
		Vector2D pos = GameState.faces.get(0).pos;
		double x = pos.x, y = pos.y;
		// Faces start 100 px outside one edge of the 800 by 600 field.
		assertTrue(x == -100 || x == 900 || y == -100 || y == 700);
		tick(119);
		assertEquals(1, GameState.faces.size());
		assertTrue(pos.x != x || pos.y != y);
		// The second face arrives 100 ticks after the first, at tick 220.
		tick(100);
		assertEquals(2, GameState.faces.size());
		assertEquals(2, GameState.lives);
	}

	@Test
	public void placingRechargesThenTakesTheNextInLine() throws Exception {
		gs.read();
		gs.mouseAt(400, 300);
		tick(1);
		Object next = state("nextAttack"), next2 = state("nextAttack2");
		gs.clickAt(400, 300, true);
		// A click 60 ticks after placing is still refused, leaving one misfortune; the next tick
		// then advances the queue.
		tick(59);
		gs.clickAt(400, 300, true);
		assertEquals(1, GameState.attacks.size());
		tick(1);
		assertEquals(next, state("currentAttack"));
		assertEquals(next2, state("nextAttack"));
	}

	@Test
	public void nothingIsPlacedNearAFaceOrAfterGameOver() throws Exception {
		gs.read();
		Face f = new Face();
		f.pos = new Vector2D(430, 300);
		GameState.faces.add(f);
		gs.mouseAt(400, 300);
		tick(1);
		gs.clickAt(400, 300, true);
		assertTrue(GameState.attacks.isEmpty());
		gs.mouseAt(500, 300);
		tick(1);
		assertEquals(Boolean.TRUE, state("canPlace"));
		gs.lose();
		gs.clickAt(500, 300, true);
		assertTrue(GameState.attacks.isEmpty());
	}

	@Test
	public void aBustedFaceFadesOutAndCounts() throws Exception {
		gs.read();
		tick(120);
		Face f = GameState.faces.get(0);
		f.damage(100);
		assertEquals(0, GameState.lives);
		// A busted face stays in the list for 50 ticks while it fades.
		tick(49);
		assertTrue(GameState.faces.contains(f));
		tick(1);
		assertFalse(GameState.faces.contains(f));
		assertEquals(1, state("kills"));
	}

	@Test
	public void twentyWorryFreeLivesEndTheGame() throws Exception {
		gs.read();
		// From 18 lives, the faces arriving at ticks 120 and 220 bring the count to 20, which ends
		// the game.
		GameState.lives = 18;
		tick(120);
		assertEquals(Boolean.FALSE, state("lost"));
		tick(220);
		assertEquals(Boolean.TRUE, state("lost"));
		assertEquals(20, GameState.lives);
	}
}
