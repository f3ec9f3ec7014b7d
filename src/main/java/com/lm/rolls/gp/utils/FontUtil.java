/*
 * Loads TrueType fonts from the app's assets and applies them to text views. Each loaded Typeface
 * is kept in a shared cache keyed by asset path, so a font file is read once. All cache access
 * goes through loadTypeface under a lock; the apply methods and getWatermarkTypeface only choose a
 * path.
 */
package com.lm.rolls.gp.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.lm.rolls.gp.MyApp;

public class FontUtil {
	// 为字体缓存而用的hash字典
	private final static SimpleArrayMap<String, Typeface> typefaceCache = new SimpleArrayMap<>();

	// 根据传入的字体名称返回一个对应的字体。
	private static Typeface loadTypeface(String typefaceName) {
		// 如果hash表中没有这个字体，那么就去获取一下，否则的话就直接返回。
		synchronized (typefaceCache) {
			// A failed load is never put in the map, so the next call for the same path tries the
			// asset again.
			if (!typefaceCache.containsKey(typefaceName)) {
				try {
					Typeface t = Typeface.createFromAsset(MyApp.getContext().getAssets(), typefaceName);
					typefaceCache.put(typefaceName, t);
				} catch (Exception e) {
					LogUtils.logError("FontTypefaceUtil get() error:" + e.toString());
					// Callers receive null for a font that could not be created.
					return null;
				}
			}
			return typefaceCache.get(typefaceName);
		}
	}

	public static Typeface getWatermarkTypeface() {
		int watermarkFontType = CameraPrefs.getInt("watermark_num");
		// Stored values 0 and 2 select the LCD font; every other value gets the LED counter font.
		if (watermarkFontType == 0 || watermarkFontType == 2) {
			return loadTypeface("font/LCD-BQ.TTF");
		}
		return loadTypeface("font/LED_COUNTER-7.TTF");
	}

	public static void applyLcdFont(TextView... textView) {
		try {
			Typeface tf = loadTypeface("font/LCD-BQ.TTF");
			// Every view passed in shares the same cached Typeface instance; an empty argument
			// list does nothing.
			for (TextView tv : textView) {
				tv.setTypeface(tf);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void applyLedFont(TextView... textView) {
		try {
			Typeface tf = loadTypeface("font/LED_COUNTER-7.TTF");
			for (TextView tv : textView) {
				tv.setTypeface(tf);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void applyTt0007mFont(TextView... textView) {
		try {
			Typeface tf = loadTypeface("font/TT0007M.TTF");
			for (TextView tv : textView) {
				tv.setTypeface(tf);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void applyTt0173mFont(TextView... textView) {
		try {
			Typeface tf = loadTypeface("font/TT0173M.TTF");
			for (TextView tv : textView) {
				tv.setTypeface(tf);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
