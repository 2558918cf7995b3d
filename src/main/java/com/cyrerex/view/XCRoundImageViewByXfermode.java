/*
 * Draws its image clipped to rounded corners by compositing inside an offscreen layer. The paint
 * and xfermode are reused across draws, while a full-size copy of the rendered image is made and
 * freed on every frame.
 */
package com.cyrerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：先画圆角矩形，再以 SRC_IN 画图片，只留下圆角内的部分
 */
public class XCRoundImageViewByXfermode extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private float mRadius;

	public XCRoundImageViewByXfermode(Context context) {
		this(context, null);
	}

	public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10 dp converted to pixels; at density 3 the corner radius is 30 px.
		mRadius = 10 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// createBitmap rejects a zero width or height, so with no size or no drawable the plain
		// ImageView drawing is used.
		if (getDrawable() == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// 图片按 ImageView 的缩放方式画到一张位图上
		Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(image));
		// The offscreen layer makes SRC_IN keep image pixels only where the rounded rectangle was
		// drawn, not where the view's background already sits on the canvas.
		int sc = canvas.saveLayer(0, 0, w, h, null);
		// Reset so the mask is drawn normally even if an earlier draw left the xfermode set.
		mPaint.setXfermode(null);
		canvas.drawRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, mPaint);
		mPaint.setXfermode(mXfermode);
		canvas.drawBitmap(image, 0, 0, mPaint);
		mPaint.setXfermode(null);
		canvas.restoreToCount(sc);
		// Frees this frame's bitmap pixels at once, since a new one is made each draw.
		image.recycle();
	}
}
