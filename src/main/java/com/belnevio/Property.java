/*
 * Keeps the game's global state in static fields and static methods: health and its gradual
 * refill, mana per orb type in hashMp, combo tracking, shop levels and item counts in hashShop,
 * level stars, locks and achievements. Shop purchases take two calls: buySomething checks an entry
 * through enoughGold and leaves the price, slot and remaining quantity in shopGold, shopPos and
 * shopValueMax, then buyOk charges shopGold times shopValue and raises the slot. Levels are
 * indexed as SELECT_FLING_LEVEL * 8 + LEVEL_FOCUS across 48 entries. save and save2 must be
 * assigned before load or save, and hashShop must be loaded before any method that reads it, since
 * a missing key would unbox null.
 */
package com.belnevio;

import android.content.SharedPreferences;

import com.belnevio.sprite.DEF;
import com.belnevio.sprite.HitEffect;

import java.util.HashMap;
import java.util.Vector;

import org.torrovia.model.Model;
import org.torrovia.utils.Time;
import org.torrovia.utils.Xutils;

public class Property {
	public static final int MAX_FLING_LEVEL = 6;
	public static final int MAX_MP = 10000;

	/**
	 * COMBO_MAX_LV is the best combo of the current round and is cleared by reset outside
	 * unlimited mode; COMBO_MAX is the best across rounds.
	 */
	public static int COMBO_MAX, COMBO_MAX_LV, ZOMBIES_MAX_VALUE;// 判定分數
	public static int ZOMBIES_VALUE;
	public static int LEVEL_FOCUS;// 顯示關卡數
	public static boolean bUnlimited = false;
	public static int BOOKS_ZOMBIES_INDEX = 0;
	public static boolean FAIL = false;
	public static int ORB_TYPE = 0;
	/**
	 * LIVE stays within 0..MAX_LIVE, and onUpdateMaxLive recomputes MAX_LIVE from shop slot 9.
	 */
	public static int MAX_LIVE = 500, LIVE = MAX_LIVE;
	/**
	 * Remainder that recoverLive adds on the last step of a queued refill instead of a full 10.
	 */
	private static int TAKEOVER_LIVE = 0;
	/**
	 * Health still queued for refill; recoverLive drains it 10 per call.
	 */
	public static int NEED_RECOVER_LIVE = 0;
	public static int ZOMBIES_INDEX = 0;
	public static int TOUCH_ORB_COUNT = 0;
	public static int ANIMATION_INDEX = 0;
	public static int SHOP_FLING_DIS = 0;
	public static int alpha_injure = 0;
	public static int TOUCH_ITEMS = 0;
	/**
	 * -1 means no orb index has been handed out since the last clear.
	 */
	private static int orbPoint = -1;
	public static int orbCount = 0;
	public static boolean MUSIC_SWITCH = true, VIBRATE = false,bAlpha,bMask;
	public static int GOLD = 9999999;
	public static boolean bTouchLife,bAchieve;
	public static Vector<Integer> vItemOdds = new Vector<Integer>();// 掉道具的機率
	public static Vector<Integer> vAchieve = new Vector<Integer>();
	public static Vector<Integer> vAchieveValue = new Vector<Integer>();
	public static Vector<Integer> vStar = new Vector<Integer>();
	public static Vector<Integer> vLock = new Vector<Integer>();
	/**
	 * Mana per orb type 0..2, capped at MAX_MP.
	 */
	public static HashMap<Integer, Integer> hashMp = new HashMap<Integer, Integer>();
	/**
	 * Shop slot number to upgrade level or item count; updateHash fills keys from 0 upward.
	 */
	public static HashMap<Integer, Integer> hashShop = new HashMap<Integer, Integer>();
	public static Time COMBO_MILLIS = new Time();
	public static int COMBO_COUNT = 0;
	public static int unlimitedLiveRates = 10, unlimitedValue, unlimitedHistoryValue;
	public static boolean USE_RISEN = false;
	public static int activate, goldCount = 0;
	/**
	 * save2 holds achievements and stars; save holds locks, shop, gold and achievement counters.
	 */
	public static SharedPreferences save, save2;
	public static int shopGold, shopPos, shopValue, shopValueMax;
	public static int SELECT_FLING_LEVEL = 0;

	static {
		NEED_RECOVER_LIVE = 0;
		// Mana starts full for all three orb types before any reset.
		hashMp.put(0, MAX_MP);
		hashMp.put(1, MAX_MP);
		hashMp.put(2, MAX_MP);
	}

	/**
	 * Starts a new round. In unlimited mode health, kill count and unlimited progress carry over
	 * between rounds; otherwise onUpdateMaxLive recomputes MAX_LIVE and refills LIVE.
	 */
	public static void reset() {
		USE_RISEN = false;
		orbPoint = -1;
		orbCount = 0;
		COMBO_COUNT = 0;
		if (!Property.bUnlimited) {
			COMBO_MAX_LV = 0;
			Property.onUpdateMaxLive();
			Property.LIVE = Property.MAX_LIVE;
			Property.ZOMBIES_VALUE = 0;
			unlimitedLiveRates = 10;
			unlimitedValue = 0;
		}
		TOUCH_ITEMS = 0;
		Property.ANIMATION_INDEX = 0;
		Property.ORB_TYPE = 0;
		Property.hashMp.put(0, Property.MAX_MP);
		Property.hashMp.put(1, Property.MAX_MP);
		Property.hashMp.put(2, Property.MAX_MP);
	}

	/**
	 * Returns 0, 1, 2 and so on, one per call; after clearOrbIndex the next call returns 0, and
	 * getOrbMaxNum reports the last index handed out, or -1 if none.
	 */
	public static int getOrbIndex() {
		orbPoint++;
		if (orbPoint <= 0)
			orbPoint = 0;
		return orbPoint;
	}

	public static int getOrbMaxNum() {
		return orbPoint;
	}

	public static void clearOrbIndex() {
		orbPoint = -1;
	}

	/**
	 * Scales the lost-health percentage by r using truncating integer math. With MAX_LIVE 500,
	 * LIVE 350 and r 60: 150*100/500 = 30, then 30*60/100 = 18. Full health gives 0.
	 */
	public static int getLiveRatio(int r) {
		int b = MAX_LIVE - LIVE;
		return (b * 100 / MAX_LIVE) * r / 100;
	}

	/**
	 * Queues a third of MAX_LIVE and keeps the last digit of the queue. With MAX_LIVE 500 the
	 * queue becomes 166 and TAKEOVER_LIVE 6. Nothing is queued at full health.
	 */
	public static void recoverItemLive() {
		if (LIVE < MAX_LIVE) {
			NEED_RECOVER_LIVE += MAX_LIVE / 3;
			TAKEOVER_LIVE = NEED_RECOVER_LIVE % 10;
		}
	}

	/**
	 * Drains the queue by 10 per call. When the queue drops to zero or below, the final step adds
	 * TAKEOVER_LIVE instead. For 166 that is 16 steps of 10 and then one step of 6.
	 */
	public static void recoverLive() {
		if (NEED_RECOVER_LIVE > 0) {
			int i = 10;
			NEED_RECOVER_LIVE -= i;
			if (NEED_RECOVER_LIVE <= 0) {
				NEED_RECOVER_LIVE = 0;
				i = TAKEOVER_LIVE;
			}
			LIVE += i;
			// Reaching full health drops whatever is left in the queue.
			if (LIVE >= MAX_LIVE) {
				LIVE = MAX_LIVE;
				NEED_RECOVER_LIVE = 0;
			}
		}
	}

	/**
	 * While USE_RISEN is set, adds 10 per call and returns true on every call at which LIVE is at
	 * MAX_LIVE.
	 */
	public static boolean recoverRisenLive() {
		if (USE_RISEN) {
			LIVE += 10;
			if (LIVE >= MAX_LIVE) {
				LIVE = MAX_LIVE;
				return true;
			}
		}
		return false;
	}

	public static void zombiesAtt(int att) {
		LIVE -= att;
		// FAIL is rewritten on every hit, so a later hit that leaves health above zero clears it
		// again.
		if (LIVE <= 0) {
			LIVE = 0;
			FAIL = true;
		} else
			FAIL = false;
	}

	public static int getMagicRatio(int r, int type) {
		int mp = hashMp.get(type);
		int b = (MAX_MP - mp);
		// Same truncating math as getLiveRatio. With mp 7500 and r 60: 2500*100/10000 = 25, then
		// 25*60/100 = 15.
		return b * 100 / MAX_MP * r / 100;
	}

	/**
	 * Checks the cost without spending it. The cost is (type*10+10)*100, so 1000, 2000 or 3000
	 * mana for types 0, 1 and 2.
	 */
	public static boolean onUseOrbMagic() {
		int use = (ORB_TYPE * 10 + 10) * 100;
		int mp = hashMp.get(ORB_TYPE) - use;
		if (mp >= 0) {
			return true;
		} else
			return false;
	}

	/**
	 * Spends the same cost as onUseOrbMagic and counts the orb in orbCount, which lowers
	 * getEfficiency.
	 */
	public static void useOrbMagic() {
		int use = (ORB_TYPE * 10 + 10) * 100;
		int mp = hashMp.get(ORB_TYPE);
		mp -= use;
		if (mp >= 0) {
			hashMp.put(ORB_TYPE, mp);
			orbCount++;
		}
	}

	/**
	 * Regenerates mana per call from the upgrade level in slot type+2. Each branch overwrites the
	 * first value of i.
	 */
	public static void recoverOrbMagic(int type) {
		int lv = hashShop.get(type + 2);
		int i = ((type + 2) * lv + 5) * 10 / 3;
		if (type == 0) {
			// Integer division at each step. With lv 0: 135/21 = 6, then 60/3 = 20. With lv 3:
			// 135/9 = 15, giving 50. With lv 4: 135/5 = 27, giving 90.
			i = 135 / (21 - lv * 4) * 10 / 3;
		} else if (type == 1) {
			// With lv 0: 5*10/3 = 16. With lv 2, type 2 gives 15*10/3 = 50.
			i = (lv * 4 + 5) * 10 / 3;
		} else {
			i = (lv * 5 + 5) * 10 / 3;
		}
		int mp = hashMp.get(type) + i;
		if (mp >= MAX_MP)
			mp = MAX_MP;
		hashMp.put(type, mp);
	}

	public static int getFlingLevel() {
		return SELECT_FLING_LEVEL;
	}

	/**
	 * Adds a delta rather than setting a value, then clamps the result to 0..MAX_FLING_LEVEL-1.
	 */
	public static void setFlingLevel(int i) {
		SELECT_FLING_LEVEL += i;
		if (SELECT_FLING_LEVEL >= MAX_FLING_LEVEL)
			SELECT_FLING_LEVEL = MAX_FLING_LEVEL - 1;
		if (SELECT_FLING_LEVEL <= 0)
			SELECT_FLING_LEVEL = 0;
	}

	public static boolean flingRight() {
		return (SELECT_FLING_LEVEL == 0);
	}

	public static boolean flingLeft() {
		return (SELECT_FLING_LEVEL == MAX_FLING_LEVEL - 1);
	}

	/**
	 * Scales each drop weight by 100 and returns whatever Xutils.RandomForOne picks for that
	 * array.
	 */
	public static int getItemIndex() {
		int size = vItemOdds.size(), rates[] = new int[size];
		for (int i = 0; i < size; i++) {
			rates[i] = vItemOdds.elementAt(i) * 100;
		}
		return Xutils.RandomForOne(rates);
	}

	/**
	 * Each hit restarts COMBO_MILLIS, which resetComboHit checks with a 3000 limit.
	 */
	public static void addComboHit() {
		COMBO_COUNT++;// 連擊次數+1
		ZOMBIES_VALUE++;// 殺殭屍總值+1
		Property.COMBO_MILLIS.reset();
		Property.COMBO_MILLIS.start();
		if (COMBO_COUNT > COMBO_MAX_LV) {
			COMBO_MAX_LV = COMBO_COUNT;
		}
		if (COMBO_MAX_LV > COMBO_MAX) {
			COMBO_MAX = COMBO_MAX_LV;
		}
		Model.addActor(new HitEffect(COMBO_COUNT));
	}

	/**
	 * Once COMBO_MILLIS.updateMillis(3000) reports true, the combo count drops to 0 and the timer
	 * is reset.
	 */
	public static void resetComboHit() {
		if (Property.COMBO_MILLIS.updateMillis(3000)) {
			COMBO_COUNT = 0;
			Property.COMBO_MILLIS.reset();
		}
	}

	/**
	 * Price of shop entry cur, or -1 when nothing can be bought. Entries not listed cost 2345.
	 */
	public static int getUpGold(int cur) {
		int i = -1;
		switch (cur) {
		default:
			i = 2345;
			break;
		case 19:
			// One-time purchase: it becomes unavailable once slot 1 is above 0.
			i = hashShop.get(1) > 0 ? -1 : 99999;
			break;
		case 21:
		case 22:
		case 23: {
			// Entries 21..23 map to slots 2..4, and the row is picked by slot and the column by
			// current level. For example, entry 22 uses slot 3, and at lv 1 it costs 8000. At
			// level 4 or above the price stays -1.
			int pos = cur - 21 + 2, lv = hashShop.get(pos), gold[][] = { { 1000, 5000, 16000, 25000 },
					{ 2000, 8000, 16000, 25000 },
					{ 8000, 15000, 20000, 30000 } }, maxlv = gold[pos - 2].length - 1;
			if (lv <= maxlv) {
				i = gold[pos - 2][lv];
			}
		}
			break;
		case 25:
			i = 3000;
			break;
		case 27:
		case 28:
		case 29:
		case 30: {
			// Entries 27..30 each have one fixed price that does not depend on level.
			int pos = cur - 27 + 5, gold[][] = { { 20000 }, { 1000 }, { 1000 }, { 2000 } };
			i = gold[pos - 5][0];
		}
			break;
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38: {
			// Entries 32..38 map to slots 9..15. Entry 36 uses slot 13 and costs 25000 at lv 1,
			// and at lv 2 it is past its row and returns -1.
			int pos = cur - 32 + 9, lv = hashShop.get(pos), gold[][] = {
					{ 500, 1000, 3000, 6000, 10000, 13000, 16000, 20000, 25000 },
					{ 2000, 5000, 12000, 20000 },
					{ 2000, 5000, 12000, 15000, 20000 },
					{ 2500, 5000, 10000, 15000 },
					{ 8000, 25000 },
					{ 10000, 25000 },
					{ 15000, 30000 } };
			int maxlv = gold[pos - 9].length - 1;
			if (lv <= maxlv) {
				i = gold[pos - 9][lv];
			}
		}
			break;
		}
		return i;
	}

	/**
	 * Maps an entry to its shop slot and level cap, then defers to enoughGold. Entry 27 maps to
	 * slot 8, entries 28..30 to slots 5..7, and entry 25 to slot 16. Unlisted entries return
	 * false.
	 */
	public static boolean buySomething(final int cur) {
		boolean bOk = false;
		switch (cur) {
		default:
			break;
		case 19:
			bOk = enoughGold(cur, 1, 0, false);
			break;
		case 21:
		case 22:
		case 23: {
			int pos = cur - 21 + 2;
			bOk = enoughGold(cur, pos, 3, false);
			break;
		}
		case 25:
			bOk = enoughGold(cur, 16, 10, true);
			break;
		case 27: {
			int pos = cur - 27 + 8;
			bOk = enoughGold(cur, pos, 10, true);
			break;
		}
		case 28:
		case 29:
		case 30: {
			int pos = cur - 28 + 5;
			bOk = enoughGold(cur, pos, 10, true);
		}
			break;
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38: {
			int pos = cur - 32 + 9;
			// Each cap is the last index of that entry's price row in getUpGold, so lv <= maxlv
			// keeps the price lookup inside its table.
			int maxlv = new int[] { 8, 3, 4, 3, 1, 1, 1 }[cur - 32];
			bOk = enoughGold(cur, pos, maxlv, false);
		}
			break;
		}
		return bOk;
	}

	/**
	 * On success, stores the purchase in shopGold, shopPos and shopValueMax (10 minus the current
	 * level) for buyOk and returns true. The num argument is not read.
	 */
	private static boolean enoughGold(int cur, int pos, int maxlv, boolean num) {
		boolean bOk = false;
		int lv = hashShop.get(pos);
		int needGold = getUpGold(cur);
		switch (cur) {
		case 25:
		case 28:
		case 29:
		case 30:
			// Consumables at a count of 10 are refused silently, because break skips the no-gold
			// sound.
			if (lv >= 10) {
				break;
			}
			// fall through
		default: {
			// Requires the level within its cap, a price other than -1 and the entry unlocked.
			// Entry 27 at count 10 passes here but gets shopValueMax 0, so it returns false
			// without a sound.
			if (lv <= maxlv && needGold != -1 && Property.onLock(cur)) {
				Property.shopValueMax = (10 - lv);
				Property.shopGold = needGold;
				Property.shopPos = pos;
				if (Property.shopValueMax > 0) {
					bOk = true;
				}
			} else {
				Model.music.soundPoolPlaying(DEF.MUSIC_NO_GOLD);
			}
		}

			break;
		}

		return bOk;
	}

	/**
	 * shopValue is the quantity the caller chose. With a shopGold of 1000, a quantity of 3 and
	 * GOLD 5000, gold falls to 2000 and slot shopPos rises by 3. If the total cost is more than
	 * GOLD, nothing changes.
	 */
	public static boolean buyOk() {
		boolean bOk = false;
		int gold = GOLD - shopGold * shopValue;
		if (gold >= 0) {
			bOk = true;
			GOLD = gold;
			Model.music.soundPoolPlaying(DEF.MUSIC_GOLD);
			int lv = hashShop.get(shopPos);
			hashShop.put(shopPos, lv + shopValue);
		} else {
			bOk = false;
		}
		return bOk;
	}

	/**
	 * Level or count to show for an entry, or -1. Entry 19 shows -1 once bought, entries 21..23
	 * show -1 above level 3, and consumables are capped at 10. Unlisted entries show 98.
	 */
	public static int getShopItemsValue(int cur) {
		int lv, i = -1, maxLv = 10;
		switch (cur) {
		default:
			i = 98;
			break;
		case 19:
			lv = hashShop.get(1);
			if (lv > 0)
				lv = -1;
			i = lv;
			break;
		case 21:
		case 22:
		case 23: {
			int pos = cur - 21 + 2;
			lv = hashShop.get(pos);
			if (lv <= 3)
				i = lv;
		}
			break;
		case 25:
			lv = hashShop.get(16);
			if (lv >= maxLv)
				lv = maxLv;
			i = lv;
			break;
		case 27: {
			int pos = cur - 27 + 8;
			lv = hashShop.get(pos);
			i = lv < maxLv ? lv : maxLv;
		}
			break;
		case 28:
		case 29:
		case 30: {
			int pos = cur - 28 + 5;
			lv = hashShop.get(pos);
			i = lv < maxLv ? lv : maxLv;
		}
			break;
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38: {
			int pos = cur - 32 + 9;
			lv = hashShop.get(pos);
			// pos - 9 equals cur - 32, so this is the same cap table as in buySomething.
			int maxlv = new int[] { 8, 3, 4, 3, 1, 1, 1 }[pos - 9];
			if (lv <= maxlv) {
				i = lv;
			}
		}
			break;
		}
		return i;
	}

	/**
	 * True once entry 19 has been bought, which sets slot 1.
	 */
	public static boolean pricing() {
		int value = hashShop.get(1);
		if (value > 0) {
			return true;
		} else
			return false;
	}

	public static int getOrbAttack(final int orbType) {
		int i;
		if (orbType == DEF.ORB_ICE) {
			i = getIceTrapAttack();
		} else {
			// Rows are orb types and columns are the level of slot orbType+2, from 0 to 4. Type 1
			// at level 3 gives 143.
			int lv = hashShop.get(orbType + 2), att[][] = { { 50, 50, 75, 100, 143 }, { 67, 67, 100, 143, 250 },
					{ 84, 84, 125, 250, 500 } };
			i = att[orbType][lv];
		}
		return i;
	}

	public static int getOrbBounceCount(int orbType) {
		int lv = hashShop.get(orbType + 2), att[][] = { { 1, 3, 5, 6, 7 }, { 2, 3, 4, 5, 6 }, { 1, 2, 2, 2, 2 } };
		return att[orbType][lv];
	}

	public static int getOrbBioHit() {
		// One plus the level of slot 4.
		return 1 + hashShop.get(4);
	}

	public static void addoneItems(int type) {
		int num = hashShop.get(type);
		// Item counts stop at 10, the same ceiling enoughGold enforces.
		if (num < 10) {
			hashShop.put(type, num + 1);
		}
	}

	/**
	 * With b false this only tests that at least one item is left; with b true it also uses one
	 * up.
	 */
	public static boolean onUseItems(int type, boolean b) {
		int num = hashShop.get(type);
		if (num > 0) {
			if (b) {
				hashShop.put(type, --num);
			}
			return true;
		} else
			return false;
	}

	public static void onUpdateMaxLive() {
		int num = hashShop.get(9);
		// Slot 9 level 0 gives 500 and level 8 gives (100+240)*5 = 1700. LIVE is refilled as well.
		MAX_LIVE = (100 + num * 30) * 5;
		LIVE = MAX_LIVE;
	}

	/**
	 * The threshold grows with slot 10. At level 3, true once count reaches 5.
	 */
	public static boolean onOrbBounceCount(int count) {
		int lv = hashShop.get(10);
		if (count >= 2 + lv) {
			return true;
		}
		return false;
	}

	public static void addGolds(int type) {
		int lv = hashShop.get(11);
		// Rows are reward types and columns are the level of slot 11, from 0 to 5. Type 2 at level
		// 3 adds 650.
		int gold[][] = { { 5000, 5200, 5400, 5600, 5800, 6000 },
				{ 2500, 2600, 2700, 2800, 2900, 3000 },
				{ 500, 550, 600, 650, 700, 750 },
				{ 50, 55, 60, 65, 70, 75 } };
		GOLD += gold[type][lv];
		Model.addActor(new HitEffect("" + gold[type][lv]));// +金幣
		// GOLD is capped at the same 9999999 it starts with.
		if (GOLD >= 9999999) {
			GOLD = 9999999;
		}
	}

	public static int getMoreRates() {
		// Slot 12 level 0 to 4 maps to 100 to 200.
		int lv = hashShop.get(12), rates[] = { 100, 140, 160, 180, 200 };
		return rates[lv];
	}

	public static int getItemsUpLv(int type) {
		return hashShop.get(type);
	}

	public static int getItemUpNum(int type) {
		return hashShop.get(type);
	}

	public static int getEfficiency() {
		int lv = getLevelIndex();
		// One bonus per level index, 48 in all, matching indices 0..47. Level index 2 with 20 orbs
		// used gives 100 + 16 - 20 = 96.
		int[] efficiency = { 6, 10, 16, 19, 25, 37, 47, 55, 55, 56, 52, 55, 67, 54, 53, 70, 63, 63, 63, 63, 63, 63, 63,
				63, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };
		return 100 + efficiency[lv] - orbCount;
	}

	public static int getPassStar() {
		// Three stars need efficiency of at least 100 and no zombies left. Either efficiency of at
		// least 100 or fewer than 3 left gives two stars. Efficiency 96 with 2 left gives 2 stars,
		// and with 5 left gives 1.
		int star = 1, r = getEfficiency(), z = ZOMBIES_MAX_VALUE - ZOMBIES_VALUE;
		if (r >= 100 && z == 0) {
			star = 3;
		} else if (r >= 100 || z < 3) {
			star = 2;
		}
		return star;
	}

	public static int getWaterTrapTime() {
		int lv = Property.getItemsUpLv(DEF.ITEMS_PUDDLE_UP);
		// These trap tables have three entries, so their upgrade levels must stay within 0..2.
		int time[] = { 60000, 60000, 60000 };
		return time[lv];
	}

	public static int getWaterTrapCount() {
		int lv = Property.getItemsUpLv(DEF.ITEMS_PUDDLE_UP);
		return (1 + lv) * 3;
	}

	public static int getIceTrapAttack() {
		int i, lv = Property.getItemsUpLv(DEF.ITEMS_BLIZZARA_UP);
		i = 100 + 50 * lv;
		return i;
	}

	public static int getIceCount() {
		int stop[] = { 2, 4, 6 };
		int tmp = Property.getItemsUpLv(DEF.ITEMS_BLIZZARA_UP);
		return stop[tmp];
	}

	public static int getIceTrapAttackTime() {
		int att[] = { 1000, 1000, 1000 };
		int tmp = Property.getItemsUpLv(DEF.ITEMS_BLIZZARA_UP);
		return att[tmp];
	}

	public static int getIceTrapOrbNum() {
		int i = 1, att[] = { 1, 3, 5 };
		int tmp = Property.getItemsUpLv(DEF.ITEMS_BLIZZARA_UP);
		i = att[tmp];
		return i;
	}

	public static int getIceTrapTime() {
		int time[] = { 10000, 15000, 20000 }, tmp = Property.getItemsUpLv(DEF.ITEMS_BLIZZARA_UP);
		return time[tmp];
	}

	public static boolean unLockLevel(int lv) {
		// A level is open when vStar already has an entry at its index. Pages hold 8 levels, and
		// onNextLevel appends entries.
		int p = SELECT_FLING_LEVEL * 8 + lv;
		if (vStar.size() > p) {
			return true;
		} else
			return false;
	}

	public static boolean onFirstLevel() {
		return SELECT_FLING_LEVEL == 0 && LEVEL_FOCUS == 0;
	}

	public static int getLevelStar(int lv) {
		int i = -1;
		// An index beyond vStar ends up here, and the method returns -1.
		try {
			int p = SELECT_FLING_LEVEL * 8 + lv;
			i = vStar.elementAt(p);
		} catch (Exception e) {
		}
		return i;
	}

	public static int getLevelIndex() {
		return LEVEL_FOCUS + SELECT_FLING_LEVEL * 8;
	}

	public static int getLevelIndex(int cur) {
		return SELECT_FLING_LEVEL * 8 + cur;
	}

	public static void setLevelStar(final int star) {
		int lv = getLevelIndex();
		// The current level must already have an entry in vStar.
		vStar.setElementAt(star, lv);
	}

	public static boolean onNextLevel(boolean b) {
		boolean bOk = false;
		int lv = getLevelIndex();
		// Passing level index 25 or later sets slot 0 to 1, once.
		if (lv >= 25 && hashShop.get(0) == 0) {
			hashShop.put(0, 1);
		}
		// Index 47 is the last of the 48 levels, so true means no further level.
		if (lv >= 47) {
			bOk = true;
		} else {
			if (b) {
				int next = lv + 1;
				// Appends a zero-star entry only when the next level has none yet, which keeps
				// vStar one longer than the highest index reached. From index 15 the next is 16,
				// giving LEVEL_FOCUS 0 and SELECT_FLING_LEVEL 2.
				if (vStar.size() < 48 && vStar.size() == next) {
					vStar.add(0);
				}
				LEVEL_FOCUS = next % 8;
				SELECT_FLING_LEVEL = next / 8;
			}
		}
		return bOk;
	}

	public static boolean onUseSkill() {
		// Slot 16 is the same count that shop entry 25 sells.
		return onUseItems(16, true);
	}

	public static int getTrapBombValue() {
		int lv = hashShop.get(DEF.ITEMS_BOMB_UP), value[] = { 300, 600, 900 };
		return value[lv];
	}

	/**
	 * Maps shop entries to vLock indices: 28..30 and 36..38 both to 0..2, 25 to 3, 22 to 4 and 23
	 * to 5. Other entries count as unlocked.
	 */
	public static boolean onLock(final int cur) {
		boolean bOk = true;
		switch (cur) {
		case 28:
		case 29:
		case 30:
			bOk = onLockIndex(cur - 28);
			break;
		case 22:
			bOk = onLockIndex(4);
			break;
		case 23:
			bOk = onLockIndex(5);
			break;
		case 25:
			bOk = onLockIndex(3);
			break;
		case 36:
		case 37:
		case 38:
			bOk = onLockIndex(cur - 36);
			break;
		}
		return bOk;
	}

	public static boolean onLockIndex(final int pos) {
		boolean bOk = true;
		try {
			// An index beyond vLock counts as unlocked.
			if (vLock.elementAt(pos) > 0) {
				bOk = true;
			} else
				bOk = false;
		} catch (Exception e) {
			System.out.println("Error onLock");
			bOk = true;
		}
		return bOk;
	}

	/**
	 * Unlocking index 0..2 grants 3 items in slots 5..7, and index 3 grants 2 in slot 16. Returns
	 * false if it was already unlocked. The change is not saved here.
	 */
	public static boolean onUnlock(final int pos) {
		boolean bOk = true;

		if (!onLockIndex(pos)) {
			switch (pos) {
			case 0:
			case 1:
			case 2:
				hashShop.put(pos + 5, 3);
				break;
			case 3:
				hashShop.put(16, 2);
				break;
			}
			vLock.setElementAt(1, pos);
		} else {
			bOk = false;
		}
		return bOk;
	}

	/**
	 * With b false each element becomes one character, which is what updateLoad reads back, so
	 * those values must stay within 0..9. vAchieveValue uses b true because its counters reach
	 * 2000.
	 */
	private static String getVector(Vector<Integer> v, boolean b) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			str.append(v.elementAt(i));
			if (b)
				str.append("\n");
		}
		return str.toString();
	}

	/**
	 * Writes keys 0..size-1 one per line, so keys are expected to run contiguously from 0, as
	 * updateHash writes them.
	 */
	private static String getHash() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < hashShop.size(); i++) {
			str.append(hashShop.get(i));
			str.append("\n");
		}
		return str.toString();
	}

	/**
	 * The line order here must match the parse order in updateGoldAndHistory.
	 */
	private static String getGoldAndHistory() {
		StringBuffer str = new StringBuffer();
		str.append(Property.GOLD);
		str.append("\n");
		str.append(Property.unlimitedHistoryValue);
		str.append("\n");
		str.append(Property.activate);
		str.append("\n");
		return str.toString();
	}

	public static void save() {
		// Achievements and stars go to save2 in one commit, and each of the four later writes to
		// save commits separately.
		save2.edit().putString("achieve", Property.getVector(Property.vAchieve, false))
				.putString("star", Property.getVector(Property.vStar, false)).commit();
		save.edit().putString("lock", Property.getVector(Property.vLock, false)).commit();
		save.edit().putString("shop", Property.getHash()).commit();
		save.edit().putString("ghv", Property.getGoldAndHistory()).commit();
		save.edit().putString("value", Property.getVector(Property.vAchieveValue, true)).commit();
	}

	public static void load() {
		// Defaults for a first run: one zero per achievement and lock, a single zero-star level,
		// one zero per shop slot, 2000 gold and zeroed counters. updateHash overwrites keys
		// without clearing hashShop.
		String load = "000000000000000";
		Property.vAchieve = Property.updateLoad(save2.getString("achieve", load));
		Property.vStar = Property.updateLoad(save2.getString("star", "0"));
		Property.vLock = Property.updateLoad(save.getString("lock", load));
		Property.updateHash(save.getString("shop", "0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n0\n"));
		Property.updateGoldAndHistory(save.getString("ghv", "2000\n0\n0\n"));
		Property.vAchieveValue = Property.updateAchieveValue(save.getString("value", "0\n0\n0\n0\n0\n0\n"));
	}

	private static void updateGoldAndHistory(String str) {
		try {
			// On a parse error, fields already read keep their new values and the rest keep what
			// they had.
			String v[] = Xutils.splitString(str);
			Property.GOLD = Integer.parseInt(v[0]);
			Property.unlimitedHistoryValue = Integer.parseInt(v[1]);
			Property.activate = Integer.parseInt(v[2]);
		} catch (Exception e) {
			System.out.println("updateGoldAndHistory:" + e.toString());
		}
	}

	private static void updateHash(String str) {
		try {
			String v[] = Xutils.splitString(str);
			for (int i = 0; i < v.length; i++) {
				Property.hashShop.put(i, Integer.parseInt(v[i]));
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private static Vector<Integer> updateAchieveValue(String str) {
		Vector<Integer> v = new Vector<Integer>();
		try {
			String s[] = Xutils.splitString(str);
			for (int i = 0; i < s.length; i++) {
				v.addElement(Integer.parseInt(s[i]));
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		return v;
	}

	private static Vector<Integer> updateLoad(String str) {
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < str.length(); i++) {
			// A one-character String hashes to its char code, so subtracting 48 turns '0'..'9'
			// into 0..9.
			int asc = str.substring(i, i + 1).hashCode() - 48;
			v.addElement(asc);
		}
		return v;
	}

	public static int getUnlimitedValue() {
		int value = unlimitedValue;
		// From 10 on the value cycles through 10..19, so 23 gives 13.
		if (unlimitedValue >= 10)
			value = unlimitedValue % 10 + 10;
		return value;
	}

	public static void passUnlimited() {// 無盡
		unlimitedValue++;
		if (unlimitedValue >= 10) {
			// From the tenth pass on, each pass multiplies the rate by 11: 10, then 110, then
			// 1210.
			unlimitedLiveRates *= 11;
		}
	}

	public static boolean alphaInjure() {// 受到損傷後閃爍時間
		boolean b = false;
		// Counts down by 10 per call and returns true once it reaches 0, so 30 takes three calls.
		if (alpha_injure > 0)
			alpha_injure -= 10;
		if (alpha_injure <= 0) {
			b = true;
			alpha_injure = 0;
		}
		return b;
	}

	/**
	 * First achievement that is ready but unclaimed (state 1), or -1 if there is none.
	 */
	public static int getAchieveLock() {
		int i;
		for (i = 0; i < Property.vAchieve.size(); i++) {
			if (Property.vAchieve.elementAt(i) == 1) {
				return i;
			}
		}
		return -1;
	}

	public static boolean achieveUnlock(int type) {
		// Achievement states: 0 is locked, 1 is ready (set by setAchieveReady), and 2 is claimed
		// (set by setAchieve).
		if (Property.vAchieve.elementAt(type) == 2) {
			return true;
		} else
			return false;
	}

	public static void setAchieve(int type) {
		// Only a ready achievement can be claimed, and claiming saves at once. setAchieveReady
		// below does not save.
		if (Property.vAchieve.elementAt(type) == 1) {
			Property.vAchieve.setElementAt(2, type);
			Property.save();
		}
	}

	public static void setAchieveReady(int type) {
		if (Property.vAchieve.elementAt(type) == 0) {
			Property.vAchieve.setElementAt(1, type);
		}
	}

	/**
	 * Folds this round's figures into the stored counters and marks achievements ready. An
	 * efficiency of -1 skips the efficiency counters.
	 */
	public static void achieveCount(int efficiency, int combo) {
		int count;
		// Size 48 means every level has a star entry.
		if (Property.vStar.size() >= 48) {
			setAchieveReady(0);
		}
		// 殺殭屍時
		count = Property.vAchieveValue.elementAt(0) + Property.ZOMBIES_VALUE;
		// Kill totals are capped at 2000, with thresholds at 100, 500 and 2000.
		if (count >= 2000) {
			count = 2000;
			setAchieveReady(3);
		}
		if (count >= 100) {
			setAchieveReady(1);
		}
		if (count >= 500) {
			setAchieveReady(2);
		}
		Property.vAchieveValue.setElementAt(count, 0);
		if (Property.GOLD >= 100000) {
			setAchieveReady(4);
		}

		if (efficiency != -1) {
			count = Property.vAchieveValue.elementAt(1);
			// One round can advance several counters: efficiency 160 counts toward the 120 and 150
			// goals but not 180.
			if (efficiency >= 120) {
				if (++count >= 3) {
					count = 3;
					setAchieveReady(5);
				}
				Property.vAchieveValue.setElementAt(count, 1);
			}
			count = Property.vAchieveValue.elementAt(2);
			if (efficiency >= 150) {
				if (++count >= 5) {
					count = 5;
					setAchieveReady(6);
				}
				Property.vAchieveValue.setElementAt(count, 2);
			}

			count = Property.vAchieveValue.elementAt(3);
			if (efficiency >= 180) {
				if (++count >= 10) {
					count = 10;
					setAchieveReady(7);
				}
				Property.vAchieveValue.setElementAt(count, 3);
			}
		}
		count = Property.vAchieveValue.elementAt(5);
		// 最大連擊數
		if (combo > count) {
			Property.vAchieveValue.setElementAt(combo, 5);
		}
		if (combo >= 30) {
			setAchieveReady(8);
		}
		if (combo >= 50) {
			setAchieveReady(9);
		}
		if (combo >= 100) {
			setAchieveReady(10);
		}
		// Skipping zero health also avoids dividing by zero on the next line.
		if (Property.LIVE != 0) {
			count = Property.vAchieveValue.elementAt(4);
			// True only for very low health. With MAX_LIVE 500, LIVE 22 passes because 500/22 =
			// 22, while LIVE 23 fails because 500/23 = 21. This counter is not capped.
			if (Property.LIVE <= Property.MAX_LIVE / Property.LIVE) {
				if (++count >= 3) {
					setAchieveReady(13);
				}
				Property.vAchieveValue.setElementAt(count, 4);
			}
		}
		if (Property.TOUCH_ITEMS >= 20) {// 觸摸道具達到次數
			setAchieveReady(14);
		}

	}

	/**
	 * Zero gold takes priority. Otherwise, slots 2..4 all at 3 or more qualify. Returns true
	 * whenever either condition holds, even if the achievement was already set.
	 */
	public static boolean achieveInShop() {
		int gold = Property.GOLD;
		boolean bOk = false;
		if (gold <= 0) {// 金錢為0
			setAchieveReady(11);
			bOk = true;
		} else if (Property.hashShop.get(2) >= 3 && Property.hashShop.get(3) >= 3 && Property.hashShop.get(4) >= 3) {
			setAchieveReady(12);
			bOk = true;
		}
		return bOk;
	}

	/**
	 * True for the consumable entries, whose shown count is capped at 10 in getShopItemsValue.
	 */
	public static boolean onValue(int cur) {
		boolean bOk = false;
		switch (cur) {
		case 25:
		case 27:
		case 28:
		case 29:
		case 30:
			bOk = true;
			break;
		default:
			bOk = false;
			break;
		}
		return bOk;
	}
}
