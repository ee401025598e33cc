/*
 * Unit tests for Model's bookkeeping, run without a running game. They cover paint ordering, slot
 * reuse and the 450-slot capacity of vActor, and touch tracking through down, fling and up, with a
 * 960x1600 screen scaled to 480x800. They also cover the popup stack handing a touch to its first
 * hit. M and A are minimal subclasses, and fresh clears the shared static lists before each test.
 */
package com.belnevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/**
	 * Exposes the stack dispatch to the tests.
	 */
	static class M extends Model {
		M() {
			super(0);
		}

		public int onCreate() {
			return 0;
		}

		Actor stack(MotionEvent e) {
			return onTouchEventStack(e);
		}
	}

	/**
	 * Counts logic calls and touches, and reports a hit when the touch falls inside area.
	 */
	static class A extends Actor {
		Rect area = new Rect();
		int logic, touches;

		A(int order, int y) {
			_order = order;
			m_pY = y;
		}

		public void onLogic(Actor[] a, boolean b) {
			logic++;
		}

		public int onTouchEvent(MotionEvent e) {
			touches++;
			// getMotionEvent gives the touch in game coordinates: x when passed true, y when
			// passed false.
			bTouch = area.contains(Model.getMotionEvent(e, true), Model.getMotionEvent(e, false));
			return 0;
		}
	}

	M m;

	@Before
	public void fresh() {
		Model.removeAllActor();
		Model.vTouch.clear();
		Model.getStack().clear();
		GameView.SCREEN_W = 480;
		GameView.SCREEN_H = 800;
		// The screen is twice the game size, so touch coordinates are halved.
		MainActivity.WIDTH = 960;
		MainActivity.HEIGHT = 1600;
		m = new M();
	}

	private static MotionEvent ev(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void paintOrderByOrderThenY() {
		A a = new A(100, 50), b = new A(100, 10), c = new A(5, 99), d = new A(200, 0);
		for (A x : new A[] { a, b, c, d })
			m.addActorPaintList(x);
		// Paint order sorts by _order, then by y: c (5) comes first, then b and a (both 100, y 10
		// before 50), then d (200).
		assertArrayEquals(new Actor[] { c, b, a, d }, Arrays.copyOf(m.vPaintActor, m.actorPaintNum));

		for (A x : new A[] { a, b, c, d })
			Model.addActor(x);
		// The removed b drops out of the paint list on the next onLogic.
		Model.removeActor(b);
		m.onLogic();
		assertEquals(1, a.logic);
		assertArrayEquals(new Actor[] { c, a, d }, Arrays.copyOf(m.vPaintActor, m.actorPaintNum));

		// Under PAUSE_L, onLogic neither runs the actors' logic nor adds b back to the paint list.
		m.setControl(Model.PAUSE_L);
		Model.addActor(b);
		m.onLogic();
		assertEquals(1, a.logic);
		assertEquals(3, m.actorPaintNum);
	}

	@Test
	public void freedSlotsAreReusedFirst() {
		A a = new A(0, 0), b = new A(0, 0), c = new A(0, 0);
		Model.addActor(a);
		Model.addActor(b);
		Model.addActor(c);
		Model.removeActor(b);
		// Freed slots are reused in the order they were freed: b's slot 1 goes to d, a's slot 0
		// goes to e, and f takes the next new slot, 3.
		Model.removeActor(a);
		assertNull(Model.vActor[1]);
		A d = new A(0, 0), e = new A(0, 0), f = new A(0, 0);
		Model.addActor(d);
		Model.addActor(e);
		Model.addActor(f);
		assertSame(d, Model.vActor[1]);
		assertSame(e, Model.vActor[0]);
		assertSame(f, Model.vActor[3]);
		assertEquals(4, Model.actorNum);

		// After filling all 450 slots, a further add is ignored.
		for (int i = 4; i < 450; i++)
			Model.addActor(new A(0, 0));
		Model.addActor(a);
		assertEquals(450, Model.actorNum);
		assertTrue(Arrays.asList(Model.vActor).indexOf(a) < 0);
		Model.removeAllActor();
		assertEquals(0, Model.actorNum);
		// removeAllActor also nulls the slots, up to the last one, 449.
		assertNull(Model.vActor[449]);
	}

	@Test
	public void touchTurnsIntoFling() {
		// The down at 200,400 maps to 100,200, which vVel now holds.
		m.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 400));
		assertEquals(Model.DOWN, m.curAction);
		assertEquals(Arrays.asList(100, 200), m.vVel);
		// The move to 120,220 still counts as down; the next move, to 121,200, turns the touch
		// into a fling.
		m.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 240, 440));
		assertEquals(Model.DOWN, m.curAction);
		m.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 242, 400));
		assertEquals(Model.FLING, m.curAction);
		m.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 400));
		assertEquals(-33, (int) m.angle); // from (120,220) to (150,200)
		m.onTouchEvent(ev(MotionEvent.ACTION_UP, 300, 400));
		assertEquals(Model.TABUP, m.curAction);
		assertTrue(m.vVel.isEmpty());
		// 960 is halved to 480.
		assertEquals(480, Model.getMotionEvent(ev(MotionEvent.ACTION_UP, 960, 0), true));

		// Once bFinish is set, a down is ignored: the action stays TABUP and vVel stays empty.
		m.bFinish = true;
		m.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 200, 400));
		assertEquals(Model.TABUP, m.curAction);
		assertTrue(m.vVel.isEmpty());
	}

	@Test
	public void stackGivesTouchToFirstHit() {
		A a = new A(0, 0), b = new A(0, 0), c = new A(0, 0);
		a.area.set(0, 0, 100, 100);
		b.area.set(0, 0, 480, 800);
		c.area.set(0, 0, 480, 800);
		// Pushing null leaves the stack empty.
		Model.pushStack(null);
		assertTrue(Model.isEmpty());
		Model.pushStack(a);
		Model.pushStack(b);
		Model.pushStack(c);
		// The touch at 400,400 (200,200 in game coordinates) is offered to the actors in the order
		// they were pushed. a misses and b hits, so c is never asked and b becomes eventActor.
		assertSame(b, m.stack(ev(MotionEvent.ACTION_DOWN, 400, 400)));
		assertSame(b, m.eventActor);
		assertEquals(1, a.touches);
		assertEquals(0, c.touches);
		// At 100,100 (50,50 in game coordinates) a hits first, so b is not asked again.
		assertSame(a, m.stack(ev(MotionEvent.ACTION_DOWN, 100, 100)));
		assertEquals(1, b.touches);

		// clear empties the stack and sets point back to RUN even under PAUSE_L; a touch after
		// that finds no actor.
		m.setControl(Model.PAUSE_L);
		m.clear();
		assertTrue(Model.isEmpty());
		assertEquals(Model.RUN, m.point);
		assertNull(m.stack(ev(MotionEvent.ACTION_DOWN, 100, 100)));
	}
}
