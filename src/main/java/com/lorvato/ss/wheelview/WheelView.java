/*
 * Draws the adapter's items in rows around a highlighted centre band and turns drags and flings
 * into a pixel offset. Whenever the offset passes half a row, currentItem moves by one and the
 * offset keeps the remainder; a Scroller drives flings and the final snap. Listeners hear when
 * currentItem changes and when scrolling starts and, after the snap settles, finishes.
 */
package com.lorvato.ss.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import com.lorvato.ss.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示适配器的几项, 当前项在中间; 手指拖动或甩动滚动, 松手后停在最近的一项.
 */
public class WheelView extends View {

	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter of the item drawn in the centre band.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;

	private final int textSize;
	private final int itemHeight;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable centerDrawable;

	/** 各项相对静止位置下移的像素 */
	private float offset;
	private boolean scrolling;
	/**
	 * The Scroller's previous Y, so computeScroll can pass only the change since the last frame to
	 * doScroll.
	 */
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector detector;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 字号和行高随屏幕: 取 WheelMetrics 的标题高度
		WheelMetrics.initMetrics((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		// Example: a titleHeight of 16 gives textSize 24 and itemHeight 48 px per row.
		textSize = WheelMetrics.titleHeight * 3 / 2;
		itemHeight = textSize * 2;
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.DKGRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(textSize);
		labelPaint.setColor(Color.rgb(30, 136, 229));
		setBackgroundResource(R.anim.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.anim.wheel_val);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Touching down stops any fling or snap in progress, so the finger takes over at
				// the current offset.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// GestureDetector's distance is the previous position minus the current one, so it
				// is negated: dragging down gives a positive delta and moves the items down.
				doScroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The fling starts from 0 with an unbounded Y range; computeScroll then feeds each
				// frame's change to doScroll, and the ends of a non-cyclic wheel stop it there.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** 换适配器; 当前项超出新的项数时停在最后一项 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// If the new adapter has fewer items, the current item drops to the last one, e.g. index
		// 30 on a 28-item adapter becomes 27.
		currentItem = Math.min(currentItem, adapter.getItemsCount() - 1);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设当前项并通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		// Any leftover drag offset is dropped, so the new item is drawn exactly centred.
		offset = 0;
		setCurrent(index);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 当前项右边的单位, 如 "年" */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void setCurrent(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// A cyclic wheel wraps, e.g. index -1 with 12 items becomes 11; otherwise the index is
		// clamped to 0..count-1. Listeners are called only when the index really changes.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/** 各项下移 delta 像素; 移过半行即换当前项, 不循环时到头为止 */
	private void doScroll(float delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		offset += delta;
		// Example with itemHeight 48 on a cyclic wheel: currentItem 5 and offset 30 give
		// round(0.625) = 1, so the item becomes 4 and the offset 30 - 48 = -18.
		int count = Math.round(offset / itemHeight);
		int pos = currentItem - count;
		int last = adapter.getItemsCount() - 1;
		// At or past either end of a non-cyclic wheel, the position is clamped and the offset is
		// reduced only by the rows actually moved.
		if (!cyclic && (pos <= 0 || pos >= last)) {
			pos = Math.max(0, Math.min(last, pos));
			offset -= (currentItem - pos) * itemHeight;
			// Pulling further past the first or last item is cancelled: the offset goes to 0 and
			// any fling stops.
			if ((pos == 0 && offset > 0) || (pos == last && offset < 0)) {
				offset = 0;
				scroller.forceFinished(true);
			}
		} else {
			offset -= count * itemHeight;
		}
		setCurrent(pos);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the detector does not handle the lift, as after a plain drag, justify snaps at
		// once; a fling is snapped from computeScroll when the scroller finishes.
		if (!detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (!scroller.computeScrollOffset()) {
			return;
		}
		int y = scroller.getCurrY();
		doScroll(y - lastScrollY);
		lastScrollY = y;
		// When a fling or snap animation ends, justify runs again; once the offset rounds to 0, it
		// resets and reports that scrolling has finished.
		if (scroller.isFinished()) {
			justify();
		} else {
			invalidate();
		}
	}

	/** 滚动停下后回到最近一项的位置, 到位后通知滚动结束 */
	private void justify() {
		lastScrollY = 0;
		int distance = Math.round(offset);
		if (distance != 0) {
			// Animates the rounded offset back to 0 over 200 ms, with computeScroll applying each
			// step through doScroll.
			scroller.startScroll(0, 0, 0, -distance, 200);
		} else {
			offset = 0;
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
		}
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no adapter, or a negative maximum length, the width is sized for two characters.
		int length = adapter == null || adapter.getMaximumLength() < 0 ? 2 : adapter.getMaximumLength();
		// Width is the digit width times the character count plus one textSize of margin, plus the
		// label's width when there is one.
		float width = itemPaint.measureText("0") * length + textSize;
		if (label != null) {
			width += labelPaint.measureText(label);
		}
		setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		// The text column is shifted left by half the label's width, so the number and its label
		// together sit centred.
		float x = (getWidth() - (label == null ? 0 : labelPaint.measureText(label))) / 2;
		// Adding a third of the text size approximately centres the glyphs vertically on the
		// middle row.
		float baseline = center + textSize / 3f;
		// Example: a height of 240 with itemHeight 48 gives 240 / 48 / 2 + 1 = 3, so seven rows
		// are drawn. The extra row on each side fills the gap while the offset shifts the rows.
		int half = getHeight() / itemHeight / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				canvas.drawText(text, x, baseline + i * itemHeight + offset, itemPaint);
			}
		}
		if (label != null) {
			String text = adapter.getItem(currentItem);
			// The label follows the current item, 2 px past the right edge of its centred text.
			canvas.drawText(label, x + (text == null ? 0 : itemPaint.measureText(text) / 2) + 2, baseline, labelPaint);
		}
	}
}
