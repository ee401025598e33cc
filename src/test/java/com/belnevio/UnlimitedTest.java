package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.HitEffect;
import com.belnevio.sprite.Zombies;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class UnlimitedTest extends GameHost {
	/** Unlimited mode, open after level 25, from the main menu through its shop. */
	private void unlimited(String shop) {
		// 17 lines, one level for each shop key, 0 to 16.
		saved("save", "shop", shop);
		launch();
		tap(338, 540);
		assertTrue(Property.bUnlimited);
		assertNotNull("shop", touchActor(17));
		tap(430, 770);
		await(Level.class);
	}

	/**
	 * A won round starts the next one; a run that ends in round 2 beats the record of 0 and keeps
	 * it, and the next run, out in round 1, leaves it.
	 */
	@Test
	public void aWonRoundLeadsOnAndTheFailPanelKeepsABeatenRecord() {
		saved("save", "lock", "000100000000000");
		unlimited("1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n10\n");
		Model round = view.model;
		until("round won", () -> {
			boolean skill = false, target = false;
			for (Actor a : Model.vActor) {
				skill |= a instanceof HitEffect && a.curStatus == 9;
				target |= a instanceof Zombies && a.m_pY > 20 && a.m_pY < 700;
			}
			// The skill at 425, 45 is tapped only with a zombie between y 20 and 700 and no
			// HitEffect in status 9.
			if (target && !skill)
				tap(425, 45);
			return popup(46) != null;
		}, 2);
		assertEquals(1, Property.unlimitedValue);
		// A new round is a new Model instance.
		until("round 2", () -> view.model != round, 20);
		await(Level.class);
		assertTrue(Property.bUnlimited);
		assertEquals(1, Property.getUnlimitedValue());
		until("fail panel", () -> popup(47) != null, 2);
		// bScale is true only on the run that beat the record.
		assertEquals(true, ReflectionHelpers.getField(popup(48), "bScale"));
		assertEquals(1, Property.unlimitedHistoryValue);
		assertEquals("1", savedRecord());
		tick(15);
		tap(340, 580); // again
		await(Menu.class);
		assertNotNull("shop", touchActor(17));
		assertTrue(Property.bUnlimited);
		tap(430, 770);
		await(Level.class);
		until("fail panel", () -> popup(47) != null, 2);
		assertEquals(false, ReflectionHelpers.getField(popup(48), "bScale"));
		assertEquals(2, ((Vector<?>) ReflectionHelpers.getField(popup(48), "vCount")).get(1)); // RECORD 2
		assertEquals(1, Property.unlimitedHistoryValue);
		// A run that doesn't beat the record leaves the saved record at 1.
		assertEquals("1", savedRecord());
	}

	@Test
	public void aDragOnTheMenuAfterTheShopScrollsNothing() {
		saved("save", "shop", "1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n");
		launch();
		tap(338, 540);
		assertNotNull("shop", touchActor(17));
		tap(40, 770);
		tick(15);
		assertNotNull("main menu", touchActor(1));
		drag(340, 434, 340, 150);
		// After a drag the main menu's actor 1 keeps a velocity of 0.
		assertEquals(0, touchActor(1).m_velocity, 0);
	}

	/** The record's line of the saved gold, record and activation. */
	private static String savedRecord() {
		// Fails on index 1 if the saved string has fewer than two lines.
		return stored("save", "ghv").split("\n")[1];
	}
}
