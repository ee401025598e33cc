/*
 * Walks the level select screen from saved stars. It pages by fling in both directions, ignores a
 * locked level, routes a later level through the shop and enters the first level directly.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.torrovia.model.Model;

public class LevelSelectTest extends GameHost {
	@Test
	public void pagesLocksShopAndPlay() {
		saved("save2", "star", "3300000000"); // ten levels open
		launch();
		tap(324, 446);
		tick(10);
		for (int id = 7; id <= 14; id++)
			assertNotNull(touchActor(id));
		drag(400, 400, 100, 400);
		until("next page", () -> Property.SELECT_FLING_LEVEL == 1 && touchActor(7) != null, 0);
		tick(10);
		Model menu = view.model;
		tap(390, 260); // level 11: locked
		assertNull(touchActor(17));
		tap(90, 260); // level 9: through the shop
		assertNotNull("shop", touchActor(17));
		// Level 9 has index 8, because level indices count from zero.
		assertEquals(8, Property.getLevelIndex());
		tap(40, 770);
		tick(10);
		drag(100, 400, 400, 400);
		until("first page", () -> Property.SELECT_FLING_LEVEL == 0 && touchActor(7) != null, 0);
		tick(10);
		// A rightward fling on the first page leaves SELECT_FLING_LEVEL at 0.
		drag(100, 400, 400, 400); // no page before the first
		tick(20);
		assertEquals(0, Property.SELECT_FLING_LEVEL);
		tap(40, 770);
		assertNotNull("main menu", touchActor(1));
		tick(15);
		tap(324, 446);
		tick(10);
		tap(90, 260); // the first level: straight into play
		// Right after the tap the view still holds the menu model; the Level replaces it only once
		// it is created and await sees it.
		assertSame(menu, view.model);
		await(Level.class);
		assertFalse(Property.bUnlimited);
		assertEquals(0, Property.getLevelIndex());
	}
}
