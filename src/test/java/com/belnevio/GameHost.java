package com.belnevio;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnevio.sprite.Loading;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.torrovia.model.GameView;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;

/**
 * Hosts the game for a test as the Play runner does, but steps the game loop itself (GameView's
 * onDraw and onLogic, as its thread would) so that a test counts its ticks. Each test class runs
 * in a JVM of its own (see the pom), as the game keeps its state in statics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {
	protected ActivityController<MainActivity> app;
	protected GameView view;

	/** Saved progress a player already has, in the game's own save format. */
	protected static void saved(String file, String key, String value) {
		prefs(file).edit().putString(key, value).commit();
	}

	/** What the game has saved under the key, or "". */
	protected static String stored(String file, String key) {
		return prefs(file).getString(key, "");
	}

	private static SharedPreferences prefs(String file) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** Launches the app and waits for the main menu. */
	protected void launch() {
		app = Play.launch();
		view = Play.view(app);
		await(Menu.class);
		// The same settling ticks the tests give the menu after each return to it.
		tick(15);
	}

	@After
	public void noMissingAsset() {
		// Asset loads log failures under "E:" and carry on, so any such log fails the test here.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertNotEquals("missing asset: " + item.msg, "E:", item.tag);
	}

	/** From the main menu into the first page's level at the tile, past its teaching pages. */
	protected void play(float x, float y) {
		tap(324, 446);
		tick(10);
		tap(x, y);
		// Touch actor 17 is the shop, shown before levels after the first; 430, 770 goes on into
		// the level.
		if (touchActor(17) != null)
			tap(430, 770); // from the shop
		pastTheTeaching();
	}

	protected void pastTheTeaching() {
		await(Level.class);
		tick(2);
		// Up to six taps close the teaching pages; a level with more fails the assert.
		for (int i = 0; i < 6 && !Model.isEmpty(); i++) {
			tap(240, 400);
			tick(2);
		}
		assertTrue("teaching still open", Model.isEmpty());
	}

	protected void tick(int n) {
		for (int i = 0; i < n; i++) {
			// Draw before logic, the order the class comment gives for GameView's thread.
			view.onDraw();
			view.onLogic();
		}
	}

	/** Ticks until the model is of the class, created and its loading over. */
	protected void await(Class<? extends Model> model) {
		long end = System.currentTimeMillis() + 30000;
		// LoadThread WAITING means it is back in takeModel, so no onCreate is running.
		while (!(model.isInstance(view.model) && !view.model.bFinish && Model.loading.getState() == Thread.State.WAITING)) {
			if (System.currentTimeMillis() > end)
				fail("no " + model.getSimpleName() + ", still " + view.model.getClass().getSimpleName());
			// while a model loads nothing is ticked, so a test sees no half-made state
			if (!view.model.bFinish || view.model.mode != null)
				tick(1);
			sleep(5);
		}
	}

	/** Ticks, with ms between them, until the condition holds. */
	protected void until(String what, java.util.function.BooleanSupplier condition, int ms) {
		// At most 4000 ticks; with ms 2 that sleeps at least eight seconds.
		for (int i = 0; i < 4000; i++) {
			if (condition.getAsBoolean())
				return;
			tick(1);
			sleep(ms);
		}
		fail("never: " + what);
	}

	protected static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void tap(float x, float y) {
		// A tap is a drag that doesn't move.
		drag(x, y, x, y);
	}

	protected void drag(float x1, float y1, float x2, float y2) {
		Play.drag(view, x1, y1, x2, y2);
	}

	protected void back() {
		Play.back(view);
	}

	/** Turns true once the Loading actor is among the model's actors. */
	protected static AtomicBoolean loadingSeen() {
		AtomicBoolean seen = new AtomicBoolean();
		// Polls from its own thread, as Loading is among the actors only while onCreate runs, when
		// await ticks nothing.
		Thread watch = new Thread(() -> {
			long end = System.currentTimeMillis() + 30000;
			while (!seen.get() && System.currentTimeMillis() < end)
				seen.set(count(Loading.class) > 0);
		});
		// A watcher still polling doesn't keep the JVM from exiting.
		watch.setDaemon(true);
		watch.start();
		return seen;
	}

	/** The touch actor of the current screen with that id, or null. */
	protected static Actor touchActor(int id) {
		for (Actor a : Model.vTouch)
			if (a.curStatus == id)
				return a;
		return null;
	}

	/** The popup on the model's stack with that id, or null. */
	protected static Actor popup(int id) {
		for (Actor a : Model.getStack())
			if (a.curStatus == id)
				return a;
		return null;
	}

	/** The model's last actor of the class, or null. */
	protected static <T> T last(Class<T> type) {
		T found = null;
		// Freed slots are reused, so the last slot's actor isn't always the newest.
		for (Actor a : Model.vActor)
			if (type.isInstance(a))
				found = type.cast(a);
		return found;
	}

	/** How many actors of the class the model runs. */
	protected static int count(Class<?> type) {
		int n = 0;
		for (Actor a : Model.vActor)
			if (type.isInstance(a))
				n++;
		return n;
	}
}
