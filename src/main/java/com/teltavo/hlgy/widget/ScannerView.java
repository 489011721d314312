/*
 * Draws three evenly spaced rings and, while searching is on, a 60-degree wedge that redraws
 * itself about every 20 ms, moving 4 degrees each frame.
 */
package com.teltavo.hlgy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描视图：三个同心圆，搜索时一个扇形绕圆心旋转
 */
public class ScannerView extends View {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean searching;
	/** Leading edge of the sweep, in degrees. */
	private float angle;

	public ScannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		circlePaint.setColor(0xFF3F9FE0);
		sweepPaint.setColor(0x663F9FE0);
	}

	/**
	 * true 开始扫描动画，false 停止
	 */
	public void setSearching(boolean searching) {
		// invalidate starts the animation loop through onDraw.
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The stroke width is taken off so the outer ring is not cut at the view edge; the rings
		// sit at one, two and three thirds of this radius.
		float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
		for (int i = 1; i <= 3; i++) {
			canvas.drawCircle(cx, cy, radius * i / 3, circlePaint);
		}
		if (searching) {
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			// A filled wedge, drawn to the center, spans from angle - 60 up to angle.
			canvas.drawArc(oval, angle - 60, 60, true, sweepPaint);
			// Each frame turns the sweep a little and asks for the next one until searching stops.
			angle = (angle + 4) % 360;
			// Turning searching off ends the loop because no new redraw is posted; a full turn
			// takes 90 frames, at least about 1.8 s.
			postInvalidateDelayed(20);
		}
	}
}
