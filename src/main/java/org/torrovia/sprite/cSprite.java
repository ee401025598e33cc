package org.torrovia.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sprite read from a .ani file, big-endian:
 * modules: short count, then per module short width, short height, int length and that many
 * bytes of PNG; frames: short count, then per frame short parts and per part short module, x, y
 * (the module's top left around the frame's anchor); animations: short count, then per
 * animation short aframes and per aframe short frame, time (ticks; 0 holds the frame).
 * The flags arguments are accepted for the callers; this format has no flipped drawing.
 */
public class cSprite {
	private byte[][] _modules_data;
	private Image[] _modules_image;
	private short[] _modules_w, _modules_h;
	private short[][] _frames;
	private short[][] _anims;

	/**
	 * offset is where the .ani data starts in file; data that ends early throws EOFException,
	 * rethrown as IllegalArgumentException.
	 */
	public void Load(byte[] file, int offset) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(file, offset, file.length - offset));
			// Counts are signed shorts; a negative count throws NegativeArraySizeException, which
			// is not wrapped.
			int n = in.readShort();
			_modules_data = new byte[n][];
			_modules_image = new Image[n];
			_modules_w = new short[n];
			_modules_h = new short[n];
			for (int i = 0; i < n; i++) {
				_modules_w[i] = in.readShort();
				_modules_h[i] = in.readShort();
				_modules_data[i] = new byte[in.readInt()];
				in.readFully(_modules_data[i]);
			}
			// Frames keep three shorts per part, animations two per aframe.
			_frames = readTable(in, 3);
			_anims = readTable(in, 2);
		} catch (IOException e) {
			throw new IllegalArgumentException("bad .ani data", e);
		}
	}

	private static short[][] readTable(DataInputStream in, int width) throws IOException {
		short[][] table = new short[in.readShort()][];
		for (int i = 0; i < table.length; i++) {
			// Rows are flat: a frame of 2 parts is 6 shorts, module, x, y, module, x, y.
			table[i] = new short[in.readShort() * width];
			for (int j = 0; j < table[i].length; j++)
				table[i][j] = in.readShort();
		}
		return table;
	}

	/**
	 * Decodes modules m1..m2 (m2 -1: to the last); each pixel's opacity is the grey level of the
	 * same pixel of the same module in alpha.
	 */
	public void BuildCacheImages(int pal, int m1, int m2, cSprite alpha) {
		// e.g. 5 modules with m1 0 and m2 -1 build modules 0 to 4.
		if (m2 == -1)
			m2 = _modules_data.length - 1;
		for (int i = m1; i <= m2; i++) {
			int w = _modules_w[i], h = _modules_h[i];
			int[] rgb = pixels(_modules_data[i], w, h);
			// alpha needs at least as many modules, each decoding to at least w by h; the mask's
			// low byte, its blue channel, is taken as the grey level.
			int[] mask = pixels(alpha._modules_data[i], w, h);
			// e.g. pixel 0xFF336699 with mask grey 0x80 becomes 0x80336699.
			for (int k = 0; k < rgb.length; k++)
				rgb[k] = (rgb[k] & 0xffffff) | ((mask[k] & 0xff) << 24);
			_modules_image[i] = Image.createRGBImage(rgb, w, h, true);
		}
	}

	private static int[] pixels(byte[] png, int w, int h) {
		int[] rgb = new int[w * h];
		// getPixels with stride w reads a w by h block from the top left of the decoded PNG.
		Image.createImage(png, 0, png.length).getBitmap().getPixels(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}

	/**
	 * BuildCacheImages can't run after this; modules already built still paint.
	 */
	public void ClearCompressedImageData() {
		_modules_data = null;
	}

	public int GetAFrames(int anim) {
		// Two shorts per aframe, frame then time.
		return _anims[anim].length / 2;
	}

	public int GetAFrameTime(int anim, int aframe) {
		return _anims[anim][aframe * 2 + 1];
	}

	public void PaintAFrame(Canvas c, Paint p, int anim, int aframe, float x, float y, int flags, int hx, int hy) {
		PaintFrame(c, p, _anims[anim][aframe * 2], x, y, flags, hx, hy);
	}

	public void PaintFrame(Canvas c, Paint p, int frame, float x, float y, int flags, int hx, int hy) {
		short[] parts = _frames[frame];
		// x, y is the anchor; the part's offset plus hx, hy gives the module's top left.
		for (int i = 0; i < parts.length; i += 3)
			PaintModule(c, p, parts[i], x + parts[i + 1] + hx, y + parts[i + 2] + hy, flags);
	}

	public void PaintModule(Canvas c, Paint p, int module, float x, float y, int flags) {
		c.drawBitmap(_modules_image[module].getBitmap(), x, y, p);
	}

	public void GetAFrameRect(short[] rect, int anim, int aframe, int part, int flags, int hx, int hy) {
		GetFrameRect(rect, _anims[anim][aframe * 2], part, flags, hx, hy);
	}

	/** Left, top, right, bottom around the anchor of one part, or of all parts for part -1. */
	public void GetFrameRect(short[] rect, int frame, int part, int flags, int hx, int hy) {
		short[] parts = _frames[frame];
		// part -1 covers all parts, e.g. a row of 9 shorts gives parts 0 to 2.
		int first = part == -1 ? 0 : part, last = part == -1 ? parts.length / 3 - 1 : part;
		for (int i = first; i <= last; i++) {
			int m = parts[i * 3], l = parts[i * 3 + 1] + hx, t = parts[i * 3 + 2] + hy;
			int r = l + _modules_w[m], b = t + _modules_h[m];
			// The first part sets all four edges, so rect's old content counts only when the frame
			// has no parts and the loop never runs. Edges are cut to short.
			if (i == first || l < rect[0]) rect[0] = (short) l;
			if (i == first || t < rect[1]) rect[1] = (short) t;
			if (i == first || r > rect[2]) rect[2] = (short) r;
			if (i == first || b > rect[3]) rect[3] = (short) b;
		}
	}

	/**
	 * Modules paint from their top left, so the rect starts at 0, 0.
	 */
	public void GetModuleRect(short[] rect, int module, int flags) {
		rect[0] = 0;
		rect[1] = 0;
		rect[2] = _modules_w[module];
		rect[3] = _modules_h[module];
	}
}
