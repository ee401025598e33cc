/*
 * Tests Property's static game rules directly against the Robolectric application's
 * SharedPreferences, with no activity: shop prices and purchases, level unlocking and paging, save
 * and load, achievements, star rating, damage, life recovery and orb magic. All tests share
 * Property's static fields, so each one first binds the preference files and reloads.
 */
package com.belnevio;

import static com.belnevio.Property.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torrovia.model.Model;

@RunWith(RobolectricTestRunner.class)
public class PropertyTest {
	@Before
	public void fresh() {
		// save and save2 are bound before load() so it reads those files. The fields set after it
		// are run state that an earlier test may have left changed.
		Context c = RuntimeEnvironment.getApplication();
		save = c.getSharedPreferences("save", Context.MODE_PRIVATE);
		save2 = c.getSharedPreferences("save2", Context.MODE_PRIVATE);
		load();
		Model.music = new Music();
		SELECT_FLING_LEVEL = LEVEL_FOCUS = 0;
		bUnlimited = FAIL = false;
		MAX_LIVE = LIVE = 500;
		NEED_RECOVER_LIVE = orbCount = ORB_TYPE = 0;
		ZOMBIES_VALUE = ZOMBIES_MAX_VALUE = 0;
	}

	private static void shop(int key, int lv) {
		hashShop.put(key, lv);
	}

	/**
	 * hashShop's Integer is unboxed here, so a key with no entry throws NullPointerException
	 * rather than giving 0.
	 */
	private static int lv(int key) {
		return hashShop.get(key);
	}

	@Test
	public void pricesAndBuyChecks() {
		// Item 21 reads shop key 2: at level 3 the next upgrade costs 25000, and at level 4
		// getUpGold gives -1 and buySomething refuses.
		shop(2, 3);
		assertEquals(25000, getUpGold(21));
		shop(2, 4);
		assertEquals(-1, getUpGold(21));
		assertFalse(buySomething(21));
		// Item 32 follows key 9 the same way: buySomething succeeds at level 8 with shopValueMax
		// 2, and refuses at 9.
		shop(9, 8);
		assertEquals(25000, getUpGold(32));
		assertTrue(buySomething(32));
		assertEquals(2, shopValueMax);
		shop(9, 9);
		assertEquals(-1, getUpGold(32));
		assertFalse(buySomething(32));
		shop(15, 1);
		assertEquals(30000, getUpGold(38));

		// Item 22 is refused until onUnlock(4), which answers true only on its first call. After
		// that, buySomething fills shopGold 2000, shopPos 3 and shopValueMax 10.
		assertFalse(buySomething(22));
		assertTrue(onUnlock(4));
		assertFalse(onUnlock(4));
		assertTrue(buySomething(22));
		assertEquals(2000, shopGold);
		assertEquals(3, shopPos);
		assertEquals(10, shopValueMax);
	}

	@Test
	public void consumablesStopAtTen() {
		// onUnlock(0) opens item 28 and also sets key 5 to 3. With ten as the cap, 10 − 3 = 7 is
		// the shopValueMax, and at 10 the item is refused.
		assertFalse(buySomething(28));
		assertTrue(onUnlock(0));
		assertEquals(3, lv(5));
		assertTrue(buySomething(28));
		assertEquals(1000, shopGold);
		assertEquals(5, shopPos);
		assertEquals(7, shopValueMax);
		shop(5, 10);
		assertFalse(buySomething(28));
	}

	@Test
	public void buyOkSpendsOnlyWhatIsThere() {
		shop(9, 1);
		// buyOk takes shopGold × shopValue from GOLD and adds shopValue to the level at shopPos. 4
		// × 500 = 2000 must leave 0, so this relies on fresh() leaving GOLD at 2000; the level
		// goes 1 + 4 = 5.
		shopPos = 9;
		shopGold = 500;
		shopValue = 4;
		assertTrue(buyOk());
		assertEquals(0, GOLD);
		assertEquals(5, lv(9));
		shopValue = 1;
		// With no gold left, one more unit is refused and neither gold nor level moves.
		assertFalse(buyOk());
		assertEquals(0, GOLD);
		assertEquals(5, lv(9));
	}

	@Test
	public void levelsOpenOneByOne() {
		// The level index is SELECT_FLING_LEVEL × 8 + LEVEL_FOCUS. onNextLevel moves the focus on,
		// and grows vStar only when the level won is vStar's last entry.
		assertTrue(onFirstLevel());
		assertTrue(unLockLevel(0));
		assertFalse(unLockLevel(1));
		assertFalse(onNextLevel(true));
		assertEquals(2, vStar.size());
		assertEquals(1, LEVEL_FOCUS);
		assertFalse(onFirstLevel());
		LEVEL_FOCUS = 0;
		onNextLevel(true);
		assertEquals(2, vStar.size());

		// From focus 7 the next level opens the next page: index 7 won, focus 0, page 1.
		vStar.setSize(8);
		LEVEL_FOCUS = 7;
		onNextLevel(true);
		assertEquals(9, vStar.size());
		assertEquals(0, LEVEL_FOCUS);
		assertEquals(1, SELECT_FLING_LEVEL);
		assertTrue(unLockLevel(0));
		assertFalse(unLockLevel(1));

		// The win at index 24 leaves shop key 0 at 0, and the next one sets it to 1. Neither is
		// vStar's last entry, so its size stays 9.
		SELECT_FLING_LEVEL = 3; // index 24
		onNextLevel(true);
		assertEquals(0, lv(0));
		onNextLevel(true);
		assertEquals(1, lv(0));
		assertEquals(9, vStar.size());

		// Index 5 × 8 + 7 = 47 is the last level: onNextLevel returns true and changes neither
		// vStar nor the focus.
		vStar.setSize(48);
		SELECT_FLING_LEVEL = 5;
		LEVEL_FOCUS = 7;
		assertTrue(onNextLevel(true));
		assertEquals(48, vStar.size());
		assertEquals(7, LEVEL_FOCUS);

		// setFlingLevel adds its argument to the page and clamps to 0..5: 5 + 9 stays 5, 5 − 1 =
		// 4, and 4 − 9 goes to 0.
		setFlingLevel(9);
		assertEquals(5, SELECT_FLING_LEVEL);
		setFlingLevel(-1);
		assertEquals(4, SELECT_FLING_LEVEL);
		setFlingLevel(-9);
		assertEquals(0, SELECT_FLING_LEVEL);
	}

	@Test
	public void saveThenLoadRestores() {
		GOLD = 123456;
		unlimitedHistoryValue = 77;
		activate = 1;
		shop(16, 10);
		vLock.set(4, 1);
		// vStar holds one entry before this, so the reload gives [3, 2, 0].
		vStar.addAll(0, Arrays.asList(3, 2));
		vAchieve.set(8, 2);
		vAchieveValue.set(0, 1234);
		save();
		GOLD = unlimitedHistoryValue = activate = 0;
		hashShop.clear();
		// Nulling the vectors proves load() builds them anew from the saved strings.
		vLock = vStar = vAchieve = vAchieveValue = null;
		load();
		assertEquals(123456, GOLD);
		assertEquals(77, unlimitedHistoryValue);
		assertEquals(1, activate);
		assertEquals(10, lv(16));
		// All 17 shop keys come back, not only the one set here.
		assertEquals(17, hashShop.size());
		assertEquals(1, (int) vLock.get(4));
		assertEquals(Arrays.asList(3, 2, 0), vStar);
		assertEquals(2, (int) vAchieve.get(8));
		assertEquals(Arrays.asList(1234, 0, 0, 0, 0, 0), vAchieveValue);
		// a last line without its line break still counts
		save.edit().putString("value", "1\n2\n3\n4\n5\n6").commit();
		load();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), vAchieveValue);
	}

	@Test
	public void achievements() {
		// getAchieveLock gives -1 when nothing is earned: 99 zombies with 29 earn nothing, while
		// one zombie earns achievement 1.
		ZOMBIES_VALUE = 99;
		achieveCount(-1, 29);
		assertEquals(-1, getAchieveLock());
		ZOMBIES_VALUE = 1;
		achieveCount(-1, 0);
		assertEquals(1, getAchieveLock());
		// 400 and then 1600 zombies earn achievements 2 and 3, and vAchieveValue entry 0 reads
		// 2000 after them.
		ZOMBIES_VALUE = 400;
		achieveCount(-1, 0);
		assertEquals(1, (int) vAchieve.get(2));
		ZOMBIES_VALUE = 1600;
		achieveCount(-1, 0);
		assertEquals(1, (int) vAchieve.get(3));
		assertEquals(2000, (int) vAchieveValue.get(0));

		ZOMBIES_VALUE = 0;
		// A first argument of 119 doesn't count, and three calls with 120 earn achievement 5,
		// counted 3 in entry 1. A second argument of 30 earns achievement 8, stored in entry 5,
		// where 29 earned nothing.
		achieveCount(119, 0);
		achieveCount(120, 0);
		achieveCount(120, 0);
		assertEquals(0, (int) vAchieve.get(5));
		achieveCount(120, 30);
		assertEquals(1, (int) vAchieve.get(5));
		assertEquals(3, (int) vAchieveValue.get(1));
		assertEquals(1, (int) vAchieve.get(8));
		assertEquals(30, (int) vAchieveValue.get(5));

		LIVE = 10; // a win with life at most MAX_LIVE / LIVE, three times
		achieveCount(-1, 0);
		achieveCount(-1, 0);
		assertEquals(0, (int) vAchieve.get(13));
		achieveCount(-1, 0);
		assertEquals(1, (int) vAchieve.get(13));
		assertEquals(3, (int) vAchieveValue.get(4));

		// achieveUnlock(1) turns true only after setAchieve(1), and getAchieveLock then moves on
		// to 2. setAchieve on the unearned achievement 4 leaves it 0.
		assertFalse(achieveUnlock(1));
		setAchieve(1);
		assertTrue(achieveUnlock(1));
		assertEquals(2, getAchieveLock());
		setAchieve(4);
		assertEquals(0, (int) vAchieve.get(4));
	}

	@Test
	public void runRules() {
		// With all 10 kills, 6 orbs give 3 stars, while 9 or 5 kills give 2. One more orb drops 5
		// kills to 1. 60 orbs give 2 at index 0 but 3 at index 16.
		ZOMBIES_MAX_VALUE = ZOMBIES_VALUE = 10;
		orbCount = 6; // efficiency 100 at level 0
		assertEquals(3, getPassStar());
		ZOMBIES_VALUE = 9;
		assertEquals(2, getPassStar());
		ZOMBIES_VALUE = 5;
		assertEquals(2, getPassStar());
		orbCount = 7;
		assertEquals(1, getPassStar());
		ZOMBIES_VALUE = 8;
		assertEquals(2, getPassStar());
		orbCount = 60;
		ZOMBIES_VALUE = 10;
		assertEquals(2, getPassStar());
		SELECT_FLING_LEVEL = 2; // index 16: 163 - 60
		assertEquals(3, getPassStar());

		// 499 of 500 damage leaves the run alive; 5 more fail it, and LIVE stops at 0 instead of
		// going negative.
		zombiesAtt(499);
		assertFalse(FAIL);
		zombiesAtt(5);
		assertTrue(FAIL);
		assertEquals(0, LIVE);

		// recoverItemLive queues 500 / 3 = 166, paid back 10 per recoverLive: 16 steps take 100 to
		// 260, and two more add only the last 6.
		LIVE = 100;
		recoverItemLive();
		for (int i = 0; i < 16; i++)
			recoverLive();
		assertEquals(260, LIVE);
		recoverLive();
		recoverLive();
		assertEquals(266, LIVE); // 500 / 3
		// From 480 recovery stops at MAX_LIVE and the queue empties, and at full life the item
		// queues nothing.
		LIVE = 480;
		recoverItemLive();
		recoverLive();
		recoverLive();
		assertEquals(500, LIVE);
		assertEquals(0, NEED_RECOVER_LIVE);
		recoverItemLive();
		assertEquals(0, NEED_RECOVER_LIVE);

		// With 3000 stored, onUseOrbMagic allows one use and then refuses. After two uses the
		// store is 0 and only one orb is counted.
		orbCount = 0;
		ORB_TYPE = 2;
		hashMp.put(2, 3000);
		assertTrue(onUseOrbMagic());
		useOrbMagic();
		assertFalse(onUseOrbMagic());
		useOrbMagic();
		assertEquals(0, (int) hashMp.get(2));
		assertEquals(1, orbCount);
	}
}
