package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.HitEffect;
import com.belnevio.sprite.Zombies;

import org.junit.Test;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class UnlimitedTest extends GameHost {
	/** Unlimited mode, open after level 25, from the main menu through its shop. */
	private void unlimited(String shop) {
		saved("save", "shop", shop);
		launch();
		tap(338, 540);
		assertTrue(Property.bUnlimited);
		assertNotNull("shop", touchActor(17));
		tap(430, 770);
		await(Level.class);
	}

	@Test
	public void aWonRoundStartsTheNextOne() {
		saved("save", "lock", "000100000000000");
		unlimited("1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n10\n");
		Model round = view.model;
		until("round won", () -> {
			boolean skill = false, target = false;
			for (Actor a : Model.vActor) {
				skill |= a instanceof HitEffect && a.curStatus == 9;
				target |= a instanceof Zombies && a.m_pY > 20 && a.m_pY < 700;
			}
			if (target && !skill)
				tap(425, 45);
			return popup(46) != null;
		}, 2);
		assertEquals(1, Property.unlimitedValue);
		until("next round", () -> view.model != round, 20);
		await(Level.class);
		assertTrue(Property.bUnlimited);
		assertEquals(1, Property.getUnlimitedValue());
	}

	@Test
	public void theFailPanelShowsTheRunAndAgainGoesToTheShop() {
		unlimited("1\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n");
		until("fail panel", () -> popup(47) != null, 2);
		assertNotNull(popup(48));
		tick(15);
		tap(340, 580); // again
		await(Menu.class);
		assertNotNull("shop", touchActor(17));
		assertTrue(Property.bUnlimited);
	}
}
