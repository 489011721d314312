/*
 * Draws a vertical picker itself. onDraw paints adapter texts in rows of itemHeight around the
 * middle row, shifted by offset, and touch moves feed drag, which turns offset into changes of
 * currentItem. The measured height is visibleItems rows and the width fits the widest text plus
 * one row height. Scroll listeners hear when a drag passes the touch slop and when the finger
 * lifts, and at that point the partial offset is dropped so the middle item stays current.
 */
package com.teltavo.hlgy.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.teltavo.hlgy.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示visibleItems项，中间一项为当前项并高亮，手指上下拖动换项
 */
public class WheelView extends View {

	private static final int COLOR_CURRENT = 0xFF000000;
	private static final int COLOR_OTHER = 0xFF999999;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private int itemHeight;
	private int touchSlop;
	/** How far the items are dragged from their rest place, in pixels; within half an item. */
	private float offset;
	private float downY;
	private float lastY;
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		linePaint.setColor(COLOR_OTHER);
		// Row height is twice the text size: 18sp at a scaled density of 2 gives 36px text and
		// 72px rows.
		itemHeight = (int) (textPaint.getTextSize() * 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置数据。列表变短时当前项落在最后一项
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Clamps into 0..count-1; with no adapter or no items count-1 is -1, and the outer max
		// brings it back to 0.
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项的下标。超出范围时：循环滚轮取模，否则忽略
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (!cyclic && (index < 0 || index >= count)) {
			return;
		}
		// The double modulo keeps negative indexes in range: count 12 and index -1 give (-1 % 12 +
		// 12) % 12 = 11; index 13 gives 1. An index that passed the non-cyclic check is already in
		// range and stays the same.
		currentItem = (index % count + count) % count;
		invalidate();
	}

	/**
	 * 是否循环：最后一项之后接第一项
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItemText(i).toString()));
		}
		// One extra itemHeight is added to the widest text as room at the sides.
		int width = (int) textWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * itemHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		// Vertical middle of the area inside the padding; row i is drawn i itemHeights above or
		// below it.
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Two lines mark the row of the current item.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// drawText places the baseline, so this shift puts the middle of the glyphs on the row
		// center instead of their baseline.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// One extra row on each side shows the item coming in while dragging.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Only row i == 0 gets the current color, even while offset has moved it partly off
			// the two lines.
			textPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
			canvas.drawText(adapter.getItemText(index).toString(), centerX,
					centerY + i * itemHeight + offset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves stay ignored until the finger has gone farther than the touch slop from the
			// down point, so a tap neither scrolls nor notifies listeners.
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (scrolling) {
				// lastY is only advanced while scrolling, so the first drag delta is measured from
				// the down point and includes the slop distance.
				drag(event.getY() - lastY);
				lastY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the item now in the middle.
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		// Every action, the down included, is claimed, so the moves and the up of the same gesture
		// keep coming to this view.
		return true;
	}

	/**
	 * Moves the items by dy pixels. Once an item passes half its height the next one becomes
	 * current; a wheel that is not cyclic stops at its first and last item.
	 */
	private void drag(float dy) {
		int count = getItemsCount();
		offset += dy;
		// Dragging down past half a row makes the previous item current and pulls offset back by a
		// whole row. Example: itemHeight 72 and offset 40 > 36, so currentItem drops by one and
		// offset becomes -32. Looping covers a fast move over several rows in one event.
		while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
			currentItem = (currentItem - 1 + count) % count;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
			currentItem = (currentItem + 1) % count;
			offset += itemHeight;
		}
		// A non-cyclic wheel at its first or last item cannot be pulled beyond it, so offset is
		// held at 0 there.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
		invalidate();
	}
}
