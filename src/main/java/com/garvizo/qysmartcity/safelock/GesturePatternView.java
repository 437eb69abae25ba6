/*
 * Custom square view that draws a 3x3 grid of dots. Touch down cancels any pending reset and
 * starts a new pattern. Each move adds a dot the first time the finger enters it. Lifting the
 * finger reports the indices in order to the listener, while a cancel ends drawing without a
 * report. onDraw links the chosen dots, draws a trailing line to the finger while drawing, and
 * paints everything red while wrong is set. showWrongPattern sets that flag and schedules
 * clearPattern after 800 ms; the next touch down cancels that.
 */
package com.garvizo.qysmartcity.safelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3手势图案：手指依次经过的点（序号0-8，按行从左到右）抬起时以字符串（如"0124"）回调
 */
public class GesturePatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	private static final int NORMAL_COLOR = Color.parseColor("#3A7BDB");
	private static final int WRONG_COLOR = Color.RED;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<Integer> selected = new ArrayList<Integer>();
	private OnPatternListener onPatternListener;
	private boolean drawing;
	private boolean wrong;
	private float touchX;
	private float touchY;
	/**
	 * Always the same Runnable instance, so removeCallbacks on touch down can cancel a clear that
	 * is still pending.
	 */
	private final Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearPattern();
		}
	};

	public GesturePatternView(Context context) {
		super(context);
	}

	public GesturePatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/**
	 * 清除已画的图案
	 */
	public void clearPattern() {
		selected.clear();
		wrong = false;
		invalidate();
	}

	/**
	 * 以红色显示当前图案，稍后清除
	 */
	public void showWrongPattern() {
		wrong = true;
		invalidate();
		// The red pattern stays visible for 800 ms, then clearPattern empties it and resets the
		// color.
		postDelayed(clearRunnable, 800);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified height, as in a scrolling parent, height copies width. The smaller
		// side then sets both, so width 900 and height 1200 give a 900x900 view.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width;
		}
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// Size of one grid cell: a 900 px view gives 300 px cells.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		// Index 5 is in column 5%3=2 and row 5/3=1, so its center is (2.5*cell, 1.5*cell), which
		// is (750, 450) in a 900 px view.
		return (index % 3 + 0.5f) * cellSize();
	}

	private float centerY(int index) {
		return (index / 3 + 0.5f) * cellSize();
	}

	/**
	 * 手指所在的点，没有时为-1
	 */
	private int hitDot(float x, float y) {
		// The hit radius is 35% of a cell, 105 px for 300 px cells. Points between dots match
		// nothing, and a fast swipe can pass a dot without adding it.
		float radius = cellSize() * 0.35f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any pending clear from a wrong pattern, so that clear cannot wipe
			// the pattern now being drawn.
			removeCallbacks(clearRunnable);
			selected.clear();
			wrong = false;
			drawing = true;
			addDot(hitDot(touchX, touchY));
			break;
		case MotionEvent.ACTION_MOVE:
			addDot(hitDot(touchX, touchY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			// Only ACTION_UP with at least one dot is reported. Each index is a single digit from
			// 0 to 8, so the string's length equals the dot count.
			if (event.getAction() == MotionEvent.ACTION_UP && selected.size() > 0 && onPatternListener != null) {
				StringBuilder pattern = new StringBuilder();
				for (int index : selected) {
					pattern.append(index);
				}
				onPatternListener.onPatternDetected(pattern.toString());
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps the move and up events of this gesture coming to this view.
		return true;
	}

	private void addDot(int index) {
		// Misses (-1) and dots already chosen are ignored, so each digit appears at most once.
		if (index >= 0 && !selected.contains(index)) {
			selected.add(index);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		int color = wrong ? WRONG_COLOR : NORMAL_COLOR;
		linePaint.setColor(color);
		// The line is 5% of a cell wide; chosen dots are drawn at 15% of a cell in radius instead
		// of 10%.
		linePaint.setStrokeWidth(cell * 0.05f);
		for (int i = 1; i < selected.size(); i++) {
			int from = selected.get(i - 1);
			int to = selected.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
		}
		if (drawing && selected.size() > 0) {
			int last = selected.get(selected.size() - 1);
			// The trailing line runs from the last chosen dot to the finger, and appears only
			// while the finger is down.
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			dotPaint.setColor(on ? color : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell * (on ? 0.15f : 0.1f), dotPaint);
		}
	}
}
