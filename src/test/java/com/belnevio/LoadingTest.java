/*
 * Checks that entering a level shows the Loading actor while the level is being made. Afterwards
 * that actor is gone, and the new model has been created only once.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.belnevio.sprite.Bground;
import com.belnevio.sprite.Loading;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class LoadingTest extends GameHost {
	@Test
	public void enteringALevelShowsTheLoadingScreenThenTheLevelMadeOnce() {
		launch();
		tap(324, 446);
		tick(10);
		// The watcher starts before the tap, so it is already polling when loading begins.
		AtomicBoolean loading = loadingSeen();
		Menu menu = (Menu) view.model;
		tap(90, 260);
		await(Level.class);
		assertTrue("no loading screen", loading.get());
		assertNotSame(menu, view.model);
		assertEquals(0, count(Loading.class));
		// level 0's background and its mask: a second onCreate would add two more
		assertEquals(2, count(Bground.class));
	}
}
