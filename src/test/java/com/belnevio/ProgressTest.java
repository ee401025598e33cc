/*
 * Checks that progress made in one app process comes back in the next. It seeds saved values, lets
 * launch claim an achievement, buys an upgrade and enters a level. It then destroys the activity,
 * wipes Property's static state and relaunches to read everything back.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressTest extends GameHost {
	@Test
	public void progressSurvivesARestart() {
		saved("save2", "star", "20");
		saved("save2", "achieve", "100000000000000");
		saved("save", "lock", "100000000000000");
		launch();
		// Launch alone turns the seeded first achievement to 2 with no tap, and its popup must
		// close before the menu takes taps.
		until("achievement claimed", () -> Property.vAchieve.elementAt(0) == 2, 0);
		tap(240, 400);
		until("popup gone", () -> !view.model.bModel, 0);
		tick(15);
		tap(324, 446);
		tick(10);
		tap(240, 260);
		tap(240, 350); // fire orb upgrade, 1000 gold
		tap(180, 580);
		assertEquals(1500, Property.GOLD);
		tap(430, 770); // into the level, which saves
		// Entering the level is what writes the save, so the restart below checks what that save
		// held.
		await(Level.class);
		app.pause().stop().destroy();
		// a new process knows nothing but what was saved
		Property.GOLD = 0;
		Property.hashShop.clear();
		Property.vStar.clear();
		Property.vAchieve.clear();
		Property.vLock.clear();
		launch();
		assertEquals(1500, Property.GOLD);
		assertEquals(1, (int) Property.hashShop.get(2));
		assertEquals(2, Property.vStar.size());
		assertEquals(2, (int) Property.vStar.elementAt(0));
		assertEquals(2, (int) Property.vAchieve.elementAt(0));
		assertEquals(1, (int) Property.vLock.elementAt(0));
	}
}
