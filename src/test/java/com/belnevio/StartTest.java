/*
 * Starts the app the way Play does and checks its first screens. Menu is set before the game
 * thread runs, and a loading screen shows. Then the main menu is drawn with its actors, display
 * width and music.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.Loading;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.torrovia.model.Model;

public class StartTest extends GameHost {
	@Test
	public void loadingScreenThenTheMainMenuOnTheGameThread() {
		AtomicBoolean loading = loadingSeen();
		app = Play.launch();
		view = Play.view(app);
		assertTrue(view.model instanceof Menu);
		view.surfaceCreated(view.getHolder());
		long end = System.currentTimeMillis() + 20000;
		// Polls up to 20 s for actor 62 and the menu's colour at (240, 300). Clearing bRun then
		// stops the game thread, and the sleep lets it finish before the checks.
		while (touchActor(62) == null || view.buffer.getPixel(240, 300) != 0xFF1B3A2A) {
			assertTrue("no main menu drawn", System.currentTimeMillis() < end);
			sleep(50);
		}
		view.bRun = false;
		sleep(200);
		assertTrue("no loading screen", loading.get());
		for (int id : new int[] { 1, 2, 3, 4, 5, 53, 61, 62, 40 })
			assertEquals(id, touchActor(id).curStatus);
		assertEquals(0, count(Loading.class));
		assertEquals(MainActivity.WIDTH, app.get().getResources().getDisplayMetrics().widthPixels);
		assertTrue(Model.music.media.isPlaying());
	}
}
