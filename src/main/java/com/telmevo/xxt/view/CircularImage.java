/*
 * Draws the ImageView's drawable as a circle. onDraw converts each new drawable to a bitmap once,
 * wraps it in a clamped BitmapShader whose matrix scales it to cover the circle, fills a circle
 * inset by the border width, then strokes the border if there is one. shaderDrawable and bitmap
 * cache the last conversion between draws. The border width and color are read only in the
 * constructor.
 */
package com.telmevo.xxt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telmevo.xxt.R;

/**
 * 圆形头像：图片按 centerCrop 裁成圆形显示，可在布局里用 border_width、border_color 加一圈边框。
 */
public class CircularImage extends ImageView {

	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	private int borderWidth;
	private int borderColor = Color.WHITE;
	private Drawable shaderDrawable;
	private Bitmap bitmap;

	public CircularImage(Context context) {
		this(context, null);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// When attrs is null (code construction), the defaults apply: border width 0 and white.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(
				R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color,
				Color.WHITE);
		a.recycle();
		// A stroke is centred on the circle's edge, so onDraw draws the border half its width
		// inside the radius.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		// Only a different drawable object triggers conversion; the identity comparison skips the
		// work on ordinary redraws.
		if (drawable != shaderDrawable) {
			shaderDrawable = drawable;
			bitmap = toBitmap(drawable);
			bitmapPaint.setShader(bitmap == null ? null : new BitmapShader(
					bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		if (bitmap == null) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = Math.min(width, height) / 2f;

		// centerCrop：短边铺满圆的直径，居中
		float diameter = radius * 2;
		// Taking the larger ratio makes the shorter side fill the diameter; e.g. a 200x100 bitmap
		// in a 100px circle gives max(0.5, 1.0) = 1.0, and 50px is cut from each side.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter
				/ bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Translating after scaling centres the scaled bitmap on (cx, cy).
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy
				- bitmap.getHeight() * scale / 2f);
		bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
		// Shrinking the image circle by borderWidth leaves the outer ring for the border.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke centred at radius - borderWidth/2 spans radius - borderWidth to radius;
			// e.g. radius 50 and border 4 give a centre line at 48 covering 46 to 50.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Drawables such as ColorDrawable report -1 as their intrinsic size.
		if (w <= 0 || h <= 0) {
			// 颜色等没有固有尺寸的图按控件大小画
			w = getWidth();
			h = getHeight();
		}
		// w and h are positive here, because onDraw has already rejected an empty content area
		// before calling.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return result;
	}

}
