/*
 * Drives the achievement screen through the game host. One test scrolls the list and leaves it;
 * the other starts from an achievement already reached in saved progress, which pops up at launch,
 * pays its gold and is then dismissed.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnevio.menu.AchieveTips;

import org.junit.Test;
import org.torrovia.model.Model;

public class AchievementTest extends GameHost {
	@Test
	public void theListScrollsAndBackReturns() {
		launch();
		tap(350, 770);
		float y = Menu.achieve[0].m_pY;
		drag(240, 600, 240, 300);
		assertTrue(Menu.achieve[0].m_pY < y - 200);
		// The entries keep a spacing of 170 through the drag, so entry 14 sits 14 × 170 = 2380
		// below entry 0.
		assertEquals(Menu.achieve[0].m_pY + 14 * 170, Menu.achieve[14].m_pY, 0);
		tap(40, 770);
		assertNotNull("main menu", touchActor(1));
	}

	@Test
	public void aReachedAchievementPopsUpAndIsClaimed() {
		// A leading 1 marks the first achievement reached; launch turns it into 2 and adds 500
		// gold to the starting 2000.
		saved("save2", "achieve", "100000000000000");
		launch();
		AchieveTips tip = (AchieveTips) Model.peekStack();
		assertTrue(Property.bAlpha);
		assertEquals(2, (int) Property.vAchieve.elementAt(0));
		assertEquals(2000 + 500, Property.GOLD);
		assertTrue(stored("save2", "achieve").startsWith("2"));
		until("in place", () -> tip.m_pY == 400, 0);
		tap(240, 400);
		until("gone", () -> !view.model.bModel, 0);
		assertEquals(0, count(AchieveTips.class));
		assertTrue(Model.isEmpty());
		assertEquals(false, Property.bAlpha);
	}
}
