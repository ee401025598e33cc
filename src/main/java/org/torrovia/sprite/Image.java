/*
 * Thin holder of an Android Bitmap, built from ARGB pixel ints (always ARGB_8888) or from encoded
 * image bytes through BitmapFactory; getWidth and getHeight read that Bitmap, so it must have been
 * created successfully.
 */
package org.torrovia.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {
	Bitmap Bmp;

	public static Image createRGBImage(int[] rgb, int width, int height,
			boolean processAlpha) {
		Image img = new Image();
		img.Bmp = Bitmap.createBitmap(rgb, width, height,
				Bitmap.Config.ARGB_8888);
		return img;
	}
	
	public static Image createImage(byte[] imageData, int imageOffset,
			int imageLength) {
		Image img=new Image();
		img.Bmp=BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength);
		return img;
	}
	public int getWidth() {
		return Bmp.getWidth();
	}

	public int getHeight() {
		return Bmp.getHeight();
	}
	public Bitmap getBitmap(){
		return Bmp;
	}
}
