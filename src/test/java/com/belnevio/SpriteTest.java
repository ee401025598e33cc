/*
 * Checks sprite geometry and animation on a launched app. One test covers a zombie's visible rect
 * and its hit animation, set off by a flung orb. The other covers a module sprite that takes its
 * opacity from a separate alpha sprite, and the size of an actor painting it.
 */
package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.belnevio.sprite.Zombies;

import org.junit.Test;
import org.torrovia.model.Model;
import org.torrovia.sprite.Actor;
import org.torrovia.sprite.cSprite;
import org.torrovia.utils.Xutils;

public class SpriteTest extends GameHost {
	@Test
	public void zombieHitAnimationRunsToItsEndAndItsRectFollowsIt() {
		launch();
		play(90, 260);
		until("a zombie on screen", () -> zombie() != null && zombie().m_pY > 60, 2);
		Zombies z = zombie();
		// GetRectVis is a 50 × 70 box centred on the zombie's position, truncated to int.
		Rect r = z.GetRectVis();
		assertEquals(50, r.width());
		assertEquals(70, r.height());
		assertEquals((int) z.m_pX, r.centerX());
		assertEquals((int) z.m_pY, r.centerY());
		// an orb flung up at it from below
		drag(z.m_pX, z.m_pY + 300, z.m_pX, z.m_pY + 150);
		until("hit", () -> z.curStatus == 2, 0);
		tick(1);
		assertEquals(1, z._nCrtAnim);
		assertEquals(1, z._nCrtAFrame);
		// three frames of one tick each: the hit ends, and deals its damage, on reaching the last
		tick(1);
		assertEquals(0, z.curStatus);
		// 65 life less the hit's 50 leaves 15.
		assertEquals(65 - 50, z.life);
	}

	private static Zombies zombie() {
		for (Actor a : Model.vActor)
			if (a instanceof Zombies)
				return (Zombies) a;
		return null;
	}

	@Test
	public void modulesTakeTheirOpacityFromTheAlphaSprite() {
		launch();
		cSprite orb = Xutils.LoadSpriteFromFile("pixorb_0");
		// The pixorb_alpha sprite supplies the opacity when the cache is built, and the checks
		// below paint from the built module.
		orb.BuildCacheImages(0, 0, -1, Xutils.LoadSpriteFromFile("pixorb_alpha"));
		orb.ClearCompressedImageData();
		short[] rect = new short[4];
		orb.GetModuleRect(rect, 0, 0);
		assertEquals(119, rect[2]);
		Bitmap b = Bitmap.createBitmap(119, 119, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		orb.PaintModule(c, new Paint(), 0, 0, 0, 0);
		// The corner keeps the white background, so it is transparent, while a point inside is
		// painted opaque and strongly red.
		assertEquals(Color.WHITE, b.getPixel(1, 1));
		assertTrue(Color.red(b.getPixel(20, 59)) > 200 && Color.green(b.getPixel(20, 59)) < 100);
		orb.GetAFrameRect(rect, 0, 0, -1, 0, 0, 0);
		// The whole frame's rect[2] reads 90 more than the module's 119.
		assertEquals(90 + 119, rect[2]);
		// an actor in module mode is as big as the module it paints
		Actor module = new Actor() {
		};
		module.ani = orb;
		// With _nCrtTime at -1, GetRectVis spans the module's 119 × 119 from m_pX 10, m_pY 0.
		module._nCrtTime = -1;
		module.m_pX = 10;
		assertEquals(new Rect(10, 0, 10 + 119, 119), module.GetRectVis());
	}
}
