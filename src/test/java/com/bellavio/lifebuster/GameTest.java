package com.bellavio.lifebuster;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A new game for each test, with the media loaded as the program loads them
 */
abstract class GameTest {
	protected GameState gs;

	@BeforeClass
	public static void load() throws Exception {
		// Loaded once for the class, before any GameState is built.
		MediaLib.loadImportant();
		MediaLib.loadOtherStuff();
	}

	@Before
	public void newGame() throws Exception {
		gs = new GameState(null);
	}

	/** reads a private field of the game; a Class reads a static one */
	static Object peek(Object o, String name) throws Exception {
		Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
		// Finds only fields declared on that exact class, not inherited ones.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o instanceof Class ? null : o);
	}
}
