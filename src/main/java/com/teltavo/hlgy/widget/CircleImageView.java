/*
 * Draws its picture clipped to the largest circle that fits the view, shrunk by the border width,
 * then strokes a ring of that width just outside the clip. Border width and color come from the
 * CircleImageView styleable attributes, with no border and black as defaults.
 */
package com.teltavo.hlgy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teltavo.hlgy.R;

/**
 * 圆形头像：图片裁成圆形，外圈按 border_width/border_color 画边框
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Zero by default, which leaves no ring and clips at the full radius.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		// The picture fills the whole circle, whatever its proportions.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The picture is clipped to the circle inside the border.
		clipPath.reset();
		// The clip radius is half the shorter side minus the border: a 100 by 80 view with a
		// 4-pixel border clips at 40 - 4 = 36.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centered on its path, so radius minus half the width puts the ring
			// between radius - borderWidth and radius, e.g. from 36 to 40, touching the picture's
			// edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
