package org.torrovia.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.belnevio.MainActivity;

import java.io.InputStream;
import java.util.Random;

import org.torrovia.sprite.cSprite;

/**
 * 封装Xutils的一些基础包橙函数
 * 
 */
public class Xutils {

	public static Random random = null;
	static {
		if (random == null)
			random = new Random(System.currentTimeMillis());
	}

	public Xutils() {
	}

	public static void yield() {
		Thread.yield();
	}
	/** 获得jpg的图像
	 * @param name
	 * @return
	 */
	public static Bitmap getBitmapJpg(String name) {
		// Returns null if the asset is missing, because getInputStream then gives null.
		return decodeBitmap(name + ".jpg");
	}
	/** 根据图片名字进行读取图片
	 * @param name
	 * @return
	 */
	public static Bitmap getBitmap(String name) {
		return decodeBitmap(name + ".png");
	}

	/** Decodes the asset and closes its stream. */
	private static Bitmap decodeBitmap(String fileName) {
		InputStream s = getInputStream(fileName);
		Bitmap b = BitmapFactory.decodeStream(s);
		try {
			s.close();
		} catch (Exception e) {
		}
		return b;
	}
	/**
	 * 获得流的文件
	 * @param fileName
	 * @return
	 */
	public static InputStream getInputStream(String fileName) {
		// Errors are logged and null is returned, so callers must handle a null stream.
		InputStream stream = null;
		try {
			AssetManager am = MainActivity.activity.getAssets();
			stream = am.open(fileName);
		} catch (Exception e) {
			Log.i("E:", e.toString());
		}
		return stream;
	}

	/** 读取文件
	 * @param name
	 * @return
	 */
	public static byte[] LoadFile(String name) {
		byte[] array = null;
		try {
			InputStream s = getInputStream(name + ".ani");
			// Assumes available() gives the whole asset length. A missing file throws on the null
			// stream and returns null.
			int len = s.available();
			array = new byte[len];
			s.read(array);
			s.close();
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	/** 获得精灵图片
	 * @param name
	 * @return
	 */
	public static final cSprite LoadSpriteFromFile(String name) {
		Log.i("cSprite", name);
		cSprite aux = new cSprite();
		aux.Load(LoadFile(name), 0);

		return aux;
	}

	/**
	 * 随机数产生器
	 * 
	 * @param ani
	 * @return
	 */
	public static int RandomForOne(int[] ani) {
		int ret = 0;
		if (ani == null || ani.length <= 1) {
			return ret;
		}
		// Weights are per 10000. Example: [5000,3000,2000] gives index 0 for 0..4999, 1 for
		// 5000..7999 and 2 otherwise. Any weight left over when the sum is below 10000 goes to the
		// last index.
		int rnd = Math.abs(random.nextInt()) % 10000;
		if (rnd >= ani[0]) {
			int[] i1 = new int[ani.length];
			System.arraycopy(ani, 0, i1, 0, ani.length);
			for (int i = 1; i < i1.length; i++) {
				i1[i] += i1[i - 1];
				if (rnd < i1[i]) {
					ret = i;
					break;
				}
			}
			if (ret == 0)
				ret = ani.length - 1;
		}
		return ret;
	}

	/**
	 * 
	 *随机数产生1个从a到b的正整数
	 *          
	 * @param a
	 * @param b 表示以正整数递增,每次增加1
	 * @return
	 */
	public static int RandomAtoB(int a, int b) {
		// The result is in [a, b): b itself is never returned.
		int r = a;
		if (b != a) {
			int value = random.nextInt();
			if (value < 0) {
				value = value * -1;
			}
			value = value % (b - a); 
			r = a + value;
		}
		return r;
	}

	/**
	 * @param r1
	 * @param r2
	 * @return
	 */
	public static boolean isCollideWithRect(Rect r1, Rect r2) {
		int x1 = r1.left;
		int y1 = r1.top;
		int width1 = r1.right - r1.left;
		int height1 = r1.bottom - r1.top;

		int x2 = r2.left;
		int y2 = r2.top;
		int width2 = r2.right - r2.left;
		int height2 = r2.bottom - r2.top;

		// Strict overlap test: rects that only share an edge do not collide.
		return ((x1 < x2) || (x1 < (x2 + width2)))
				&& ((x1 > x2) || ((x1 + width1) > x2))
				&& ((y1 < y2) || (y1 < (y2 + height2)))
				&& ((y1 > y2) || ((y1 + height1) > y2));
	}

	/**
	 * 两个圆形的碰撞检测
	 * 
	 * @param x1
	 * @param y1: 第一个圆心位置
	 * @param x2
	 * @param y2：第二个圆心位置
	 * @param r1
	 * @param r2:两个半径尺寸
	 * @return
	 */
	public static boolean isCollisionWithCircle(int x1, int y1, int x2, int y2,
			int r1, int r2) {
		// 计算两圆心距离
		double distance = Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
		return distance <= (r1 + r2);
	}
	public static boolean isCollideWithRect(Rect[] arr1, Rect[] arr2) {
		for (int i = 0; i < arr1.length; i++) {
			Rect r1 = arr1[i];
			for (int j = 0; j < arr2.length; j++) {
				Rect r2 = arr2[j];
				if (isCollideWithRect(r1, r2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves halfway toward DestPos and snaps once within 2. Example: 0 to 10 goes 5, 7, 8, 10.
	 */
	public static int spread(int ActPos, int DestPos) {
		int delta = 0;
		int ret = DestPos;
		if (ActPos == DestPos)
			return ret;
		delta = DestPos - ActPos;
		if (Math.abs(delta) <= 2)
			ret = DestPos;
		else
			ret = ActPos + delta / 2;
		return ret;
	}

	/**
	 * 获取弧度
	 * 
	 * @param x1
	 * @param y1：第1点
	 * @param x2
	 * @param y2：第2点
	 * @return
	 */
	public static int getRad(float x1, float y1, float x2, float y2) {
		float rad = 0;
		float a = x2 - x1, q;
		// 计算两点距离
		q = getDistanceToPoint(x1, y1, x2, y2);
		// acos gives 0..180 degrees. Negating it when y2 < y1 gives -180..180. For equal points q
		// is 0, acos gives NaN, and the int cast gives 0.
		rad = (float) Math.acos(a / q);
		if (y2 < y1) {
			// 上半圆
			rad = -rad;
		}
		// 计算角度
		return (int) Math.toDegrees(rad);
	}

	/**
	 * 计算两点距离
	 * 
	 * @param x1
	 * @param y1:第1点
	 * @param x2
	 * @param y2：第2点
	 * @return
	 */
	public static float getDistanceToPoint(float x1, float y1, float x2,
			float y2) {
		float a, b, q;
		// 计算差值
		a = x2 - x1;
		b = y1 - y2;
		// a的平方+b的平方
		q = (float) Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));
		return q;
	}

	/**
	 * 重绘
	 * 
	 * @param c
	 * @param p
	 * @param num
	 * @param anim
	 * @param x
	 * @param y
	 * @param width
	 * @param ani
	 */
	public static void drawNum(Canvas c, Paint p, String num, int anim,
			float x, float y, int width, cSprite ani) {
		if (ani != null) {
			int digit = num.length();
			for (int i = 0; i < digit; i++) {
				// hashCode of a one-char string is that char's code, so '0'..'9' map to anim+0..9
				// and '/' maps to anim+10.
				int asc = num.substring(i, i + 1).hashCode();
				int curAnim;
				if (asc == '/') {
					curAnim = anim + 10;
				} else {
					curAnim = asc - 48 + anim;
				}
				int off;
				if (digit > 1) {
					// Centres the string on x. Example: 3 digits with width 10 give offsets -10, 0,
					// 10.
					off = i * width - (width >> 1) * (digit - 1);
				} else {
					off = 0;
				}

				ani.PaintAFrame(c, p, curAnim, 0, off + x, y, 0, 0, 0);
			}
		}
	}

	public static final void drawBit(Canvas c, Paint p, Bitmap bit, float x,
			float y) {
		if (bit != null) {
			// Draws with x, y as the bitmap centre.
			c.drawBitmap(bit, x - (bit.getWidth() >> 1), y
					- (bit.getHeight() >> 1), p);

		}
	}

	/**
	 * @param c
	 * @param p
	 * @param bmp
	 * @param mat
	 * @param mx
	 * @param my
	 * @param scale
	 */
	public static void drawBitmap(Canvas c, Paint p, Bitmap bmp, Matrix mat,
			float mx, float my, float scale) {

		if (bmp != null) {
			float kx = (bmp.getWidth() / 2) * scale;
			float ky = (bmp.getHeight() / 2) * scale;
			// The pre-calls apply first: scale, then move to mx/my, then move by half the scaled
			// size, so the scaled bitmap is centred on mx, my.
			mat.setTranslate(-kx, -ky);
			mat.preTranslate(mx, my);
			mat.preScale(scale, scale);
			c.drawBitmap(bmp, mat, p);
			// Reset so the caller's shared matrix can be reused.
			mat.reset();
		}
	}

	public static void drawNum(Canvas c, Paint p, String num, float x,
			float y, int width, Bitmap[] bmp) {
		int digit = num.length();
		for (int i = 0; i < digit; i++) {
			int asc = num.substring(i, i + 1).hashCode();
			int curAnim;
			if (asc == '/') {
				curAnim = 10;
			} else {
				curAnim = asc - 48;
			}
			int off;
			if (digit > 1) {
				off = i * width - (width >> 1) * (digit - 1);
			} else {
				off = 0;
			}

			// Any character other than '0'..'9' or '/' gives an index outside the bitmap array.
			c.drawBitmap(bmp[curAnim], off + x, y, p);
		}
	}

	/**
	 * Splits into lines on '\n'; text after the last '\n' is one more line. A string without one
	 * comes back as a single-element array.
	 */
	public static String[] splitString(String str) {
		if (str != null) {
			StringBuffer s = new StringBuffer(str);
			int n = 0;
			char[] c = str.toCharArray();
			for (int j = 0, h = c.length; j < h; j++) {
				if (c[j] == 10) {// \n
					n++;
				}
			}
			return splitStringArray(s.toString(), '\n', str.endsWith("\n") ? n : n + 1);
		} else {
			return new String[] { "BUG split: " + str };
		}
	}

	private static String[] splitStringArray(String s, char c, int k) {
		String[] a;
		// With no count given, it counts the separators and uses one more piece than that.
		if (k <= 0) {
			int lastOccur = -1;
			char c1 = '\n';
			k = 1;
			for (;;) {
				lastOccur = s.indexOf(c1, lastOccur + 1);
				if (lastOccur >= 0) {
					k++;
				} else {
					break;
				}
			}

			if (k < 0) {
				a = new String[1];
				a[0] = s;
				return a;
			}
		}
		a = new String[k];
		for (int i = 0, idx = 0; i < k; i++) {
			idx = s.indexOf(c);
			if (idx == -1) {
				a[i] = s;
			} else {
				a[i] = s.substring(0, idx);
				s = s.substring(idx + 1);
			}
		}

		return a;
	}
}
