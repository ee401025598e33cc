/*
 * Checks the zombie book: touch actors 42 to 50 appear, a leftward fling and a tap on actor 46
 * each advance the page index by two, and back returns to the main menu.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class BookTest extends GameHost {
	@Test
	public void pagesTurnByFlingAndTapAndBackCloses() {
		launch();
		tap(440, 770);
		for (int id = 42; id <= 50; id++)
			assertNotNull(touchActor(id));
		tick(10);
		assertEquals(0, Property.BOOKS_ZOMBIES_INDEX);
		drag(300, 160, 100, 160);
		tick(30);
		assertEquals(2, Property.BOOKS_ZOMBIES_INDEX);
		tap(touchActor(46).m_pX, 160);
		tick(30);
		assertEquals(4, Property.BOOKS_ZOMBIES_INDEX);
		tap(40, 770);
		assertNotNull("main menu", touchActor(1));
	}
}
