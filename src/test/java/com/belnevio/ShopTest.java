/*
 * Drives the shop on a launched app through GameHost's taps and ticks. Each test seeds star
 * progress, walks from the main menu to a level's shop, then checks popups, gold, shop levels,
 * toasts, row scrolling and the go-to-level button.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class ShopTest extends GameHost {
	/** Opens the shop before the given level of the first page. */
	private void shop(String stars, float x, float y) {
		// The star string decides which levels can be picked. touchActor(17) is taken as the shop
		// being up, and the ticks let its opening finish before the caller taps.
		saved("save2", "star", stars);
		launch();
		tap(324, 446);
		tick(10);
		tap(x, y);
		assertNotNull("shop", touchActor(17));
		tick(5);
	}

	@Test
	public void goldUpgradeThroughThePopupThenTooLittleGold() {
		shop("00", 240, 260);
		tap(240, 350); // fire orb, level 0: 1000 gold
		// Tapping an item raises popups 58 and 56, and cancel closes both with gold still 2000.
		assertNotNull(popup(58));
		assertNotNull(popup(56));
		tap(300, 580); // cancel
		assertTrue(Model.isEmpty());
		assertEquals(2000, Property.GOLD);
		tap(240, 350);
		tap(180, 580); // upgrade
		assertTrue(Model.isEmpty());
		assertEquals(1000, Property.GOLD);
		assertEquals(1, (int) Property.hashShop.get(2));
		tap(240, 350); // level 1: 5000 gold
		tap(180, 580);
		// 1000 gold against a 5000 price raises popup 39 and changes neither gold nor level.
		assertNotNull("no gold", popup(39));
		tick(2);
		assertEquals(1000, Property.GOLD);
		assertEquals(1, (int) Property.hashShop.get(2));
		tap(240, 490);
		assertTrue(Model.isEmpty());
	}

	@Test
	public void lockedAndPaidItemsRefuse() {
		shop("00", 240, 260);
		tap(240, 470); // blitz orb: locked
		assertTrue(Model.isEmpty());
		tap(240, 180); // double gold: paid
		// The paid item is refused with a toast and no popup, its level and the gold unchanged.
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) Property.hashShop.get(1));
		assertEquals(2000, Property.GOLD);
		assertTrue(Model.isEmpty());
	}

	@Test
	public void rowsScrollOnAfterTheFinger() {
		shop("00", 240, 260);
		Actor row = touchActor(19), go = touchActor(17);
		// Row 19 must keep moving after the finger lifts and then stop, while the go button 17
		// never moves.
		float y = row.m_pY, goY = go.m_pY;
		drag(240, 600, 240, 300);
		tick(1);
		float first = row.m_pY;
		tick(3);
		float later = row.m_pY;
		tick(60);
		float end = row.m_pY;
		tick(5);
		assertTrue(first < y);
		assertTrue(later < first);
		assertEquals("stopped", end, row.m_pY, 0);
		assertEquals(goY, go.m_pY, 0);
	}

	@Test
	public void goToLevelStartsItButLevelFiveStaysBehindPayment() {
		shop("00000", 240, 410); // level 5
		tap(430, 770);
		// Level 5 won't start: the refusal toast shows, the menu stays and activate remains 0.
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		tick(5);
		assertTrue(view.model instanceof Menu);
		assertEquals(0, Property.activate);
		tap(40, 770); // back to the level select
		assertNotNull(touchActor(7));
		assertNull(touchActor(17));
		tap(240, 260);
		tap(430, 770);
		await(Level.class);
		assertEquals(1, Property.getLevelIndex());
	}
}
