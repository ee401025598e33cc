/*
 * Plays the first level through the game host. The tests cover waves of zombies until the level is
 * won and its stars saved, orbs flung to hit and kill, lingering bio damage, the fail panel with
 * retry and exit, the revive item, and trap, skill, orb selector and item pickup by touch.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnevio.menu.Cai;
import com.belnevio.sprite.HitEffect;
import com.belnevio.sprite.Items;
import com.belnevio.sprite.Trap;
import com.belnevio.sprite.Zombies;
import com.belnevio.sprite.ZombiesDead;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

public class LevelTest extends GameHost {
	/**
	 * Returns the first zombie below y 100, used as one that has come onto the screen.
	 */
	private static Zombies zombie() {
		for (Actor a : Model.vActor)
			if (a instanceof Zombies && a.m_pY > 100)
				return (Zombies) a;
		return null;
	}

	@Test
	public void zombiesComeWaveByWaveUntilTheLevelIsWon() {
		launch();
		play(90, 260);
		List<Integer> waves = new ArrayList<>();
		Set<Actor> seen = new HashSet<>();
		// A one-element array lets the lambda keep the highest alpha_injure seen.
		int[] flash = { 0 };
		until("the level's end", () -> {
			for (Actor a : Model.vActor)
				if (a instanceof Zombies && seen.add(a))
					waves.add(((Zombies) a)._event);
			flash[0] = Math.max(flash[0], Property.alpha_injure);
			return popup(Cai.UNLOCK_ITEMS) != null;
		}, 2);
		// Each zombie's _event is recorded once, in the order it was first seen: two zombies in
		// each of three waves.
		assertEquals(List.of(0, 0, 1, 1, 2, 2), waves);
		// Six zombies at 70 each: 500 − 420 leaves 80 life.
		assertEquals(500 - 6 * 70, Property.LIVE);
		assertEquals(150, flash[0]);
		tick(10); // the unlocked item zooms in
		tap(240, 400);
		// Tapping the unlock popup sets the first item's lock flag to 1.
		assertEquals(1, (int) Property.vLock.elementAt(0));
		until("result panel", () -> popup(44) != null, 2);
		// efficiency 106 but six left alive: two stars, and the next level open
		assertEquals("20", stored("save2", "star"));
		until("results shown", () -> popup(42) != null, 20);
		tap(160, 630);
		await(Menu.class);
		// Continuing returns to the menu's shop, with the next level, index 1, chosen.
		assertNotNull("shop", touchActor(17));
		assertEquals(1, Property.getLevelIndex());
	}

	@Test
	public void orbsFlungAtAZombieHitAndKillIt() {
		launch();
		play(90, 260);
		until("a zombie on screen", () -> zombie() != null, 2);
		Zombies z = zombie();
		drag(z.m_pX, 600, z.m_pX, 450);
		// Flinging an orb spends from hashMp entry 0, which then reads below 10000.
		assertTrue(Property.hashMp.get(0) < 10000);
		until("hit", () -> z.curStatus == 0 && z.life < 65, 0);
		// One orb leaves the zombie at 15 life, so the second orb kills it; that counts one zombie
		// and one combo and adds a ZombiesDead.
		assertEquals(15, z.life);
		drag(z.m_pX, 600, z.m_pX, 450);
		until("killed", () -> Property.ZOMBIES_VALUE == 1, 0);
		assertEquals(1, Property.COMBO_COUNT);
		assertEquals(1, count(ZombiesDead.class));
		assertTrue(count(HitEffect.class) > 0);
	}

	@Test
	public void bioDamageThatUsesUpALifeKills() {
		launch();
		play(90, 260);
		until("a zombie on screen", () -> zombie() != null, 2);
		Zombies z = zombie();
		z.life = 150; // the bio orb's 84 leaves 66 for its lingering damage
		Property.ORB_TYPE = 2;
		drag(z.m_pX, 600, z.m_pX, 450);
		until("hit", () -> z.curStatus == 2, 0);
		until("life used up", () -> z.life <= 0, 0);
		// The kill comes only from the lingering damage after hit status 2, yet the zombie still
		// ends in DEAD.
		assertEquals(Zombies.DEAD, z.curStatus);
	}

	@Test
	public void aFailedLevelOffersRetryAndExit() {
		// Three levels open and none won; the third tile's level ends in the fail panel without
		// any input.
		saved("save2", "star", "000");
		launch();
		play(390, 260);
		until("fail panel", () -> popup(41) != null, 2);
		back();
		assertNotNull("back is ignored", popup(41));
		tap(160, 480); // again: through the shop
		await(Menu.class);
		tap(430, 770);
		pastTheTeaching();
		until("fail panel", () -> popup(42) != null, 2);
		tap(320, 480); // exit
		await(Menu.class);
		assertNotNull("main menu", touchActor(1));
	}

	@Test
	public void theLifeItemRevives() {
		saved("save2", "star", "000");
		// Each line is one shop entry; entry 8 holds one revive, which the level uses up when life
		// runs out.
		saved("save", "shop", "0\n0\n0\n0\n0\n0\n0\n0\n1\n0\n0\n0\n0\n0\n0\n0\n0\n");
		launch();
		play(390, 260);
		Model level = view.model;
		until("revived", () -> Property.USE_RISEN, 2);
		assertEquals(0, (int) Property.hashShop.get(8));
		until("life back", () -> !Property.USE_RISEN, 0);
		// The revive restores life to MAX_LIVE, leaves no popup open and keeps the same level
		// model.
		assertEquals(Property.MAX_LIVE, Property.LIVE);
		assertTrue(Model.isEmpty());
		assertSame(level, view.model);
	}

	@Test
	public void trapSkillOrbSelectorAndItemsByTouch() {
		// No achievement is reached, so none pops up over the level.
		saved("save2", "achieve", "000000000000000");
		saved("save", "lock", "111111000000000");
		// Three of shop entry 5 and two of entry 16.
		saved("save", "shop", "0\n0\n0\n0\n0\n3\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n2\n");
		launch();
		play(90, 260);
		// Dragging from the slot at the top to 240,500 places a trap there and uses one of the
		// three.
		drag(160, 35, 240, 500);
		assertEquals(2, (int) Property.hashShop.get(5));
		Trap trap = last(Trap.class);
		assertEquals(Trap.UP, trap.curStatus);
		assertEquals(240, trap.m_pX, 3);
		assertEquals(500, trap.m_pY, 3);

		// The slot at 425,45 uses one of entry 16 and turns vibration on.
		tap(425, 45);
		assertEquals(1, (int) Property.hashShop.get(16));
		assertTrue(Property.VIBRATE);

		assertEquals(0, Property.ORB_TYPE);
		tap(420, 600); // the blitz orb beside the fire orb
		tick(1);
		assertEquals(1, Property.ORB_TYPE);

		// An Items built with 0 is added by hand; once it has landed and waits, a tap collects it
		// for 5000 gold on top of the starting 2000.
		Items gold = new Items(0, 240, 400);
		Model.addActor(gold);
		until("landed", () -> gold.curStatus == Items.WAIT, 0);
		tap(gold.m_pX, gold.m_pY);
		until("collected", () -> count(Items.class) == 0, 0);
		assertEquals(2000 + 5000, Property.GOLD);
	}
}
