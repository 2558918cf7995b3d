/*
 * Makes a 4-digit picture captcha: getBitmap picks a fresh random code, remembers it and draws it
 * with coloured digits and noise lines, and getCode returns the text behind the last picture so a
 * caller can check input against it. One shared instance from getInstance holds that text, so
 * getBitmap must run before getCode, which gives null until then.
 */
package com.cyrerex.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：4位数字（调用方区分大小写比较，所以只用数字）
 */
public class Code {
	private static final char[] CHARS = "0123456789".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 50, LENGTH = 4;
	private static Code code;
	private Random random = new Random();
	private String text;

	public static Code getInstance() {
		if (code == null) {
			code = new Code();
		}
		return code;
	}

	/** 生成新验证码并画成图片 */
	public Bitmap getBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// Overwritten on every call, so getCode only matches the bitmap returned most recently.
		text = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(36);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// Digits start at x=10 and step 27 px, so the fourth starts at 91 and stays inside the
			// 120 px width; the baseline falls between 35 and 44 of the 50 px height.
			canvas.drawText(String.valueOf(text.charAt(i)), 10 + i * 27,
					35 + random.nextInt(10), paint);
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/** 最近一张图片的验证码 */
	public String getCode() {
		return text;
	}

	private int randomColor() {
		// Each channel is 0 to 199, below white's 255, so no digit or line can match the white
		// background.
		return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
	}
}
