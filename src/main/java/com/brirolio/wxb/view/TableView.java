/*
 * Draws a month grid over a WebView: a header row of the day numbers 1 to monthOfdays, with a back
 * bitmap in its top-left corner, and one row per entry in names. Each onDraw recomputes the cell
 * sizes from the current view size and then draws the lines, the bitmap, the dates and the names
 * in that order. All of these steps share one Paint, and drawDate switches it to black fill before
 * the names are drawn. A one-finger vertical drag moves the view, but never lower than its
 * parent's top edge.
 */
package com.brirolio.wxb.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class TableView extends WebView {
	/**
	 * 边距
	 */
	private float margin;
	/**
	 * 表格线宽
	 */
	private int lineWidth;
	/**
	 * 表格线颜色
	 */
	private String lineColor = "#b9b9b9";
	/**
	 * 文本大小
	 */
	private int textSize;
	/**
	 * 文本颜色
	 */
	private String textColor;
	/**
	 * 每月天数
	 */
	private int monthOfdays = 31;
	/**
	 * 小格宽度
	 */
	private float cellWidth;
	/**
	 * 纵向小格高度
	 */
	private float cellHeight;
	/**
	 * 存储的数据
	 */
	private List<List<String>> symbols;
	/**
	 * 姓名
	 */
	private List<String> names;
	private BackListener listener;
	/**
	 * 画笔
	 */
	private Paint paint;
	/**
	 * 纵向表格数据个数
	 */
	private int verticalNumber = 10;
	/**
	 * 横向表格数据个数
	 */
	private int horizontalNumber = 16;
	private Bitmap backNormal, backPress;
	private ScaleGestureDetector mScaleGestureDetector;


	public void setOnBackListener(BackListener listener) {
		this.listener = listener;
	}

	public TableView(Context context) {
		this(context, null);
	}

	public TableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Because onScale returns false, the detector keeps accumulating movement, so this
			// factor is measured from the start of the gesture rather than from the last event; a
			// pinch to 1.5× sets scale 1.5, and pinching in below 1 leaves the last scale in
			// place.
			float scale = detector.getScaleFactor();//获取缩放倍数
			if (scale >= 1 && scale < 4) {
				setScaleX(scale);
				setScaleY(scale);
			}

			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {

			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}
	}

	private void init(Context context) {
		// All sizes are converted from dp to pixels, so the grid looks the same across screen
		// densities.
		margin = ActivityUtils.dip2px(6, context);
		lineWidth = ActivityUtils.dip2px(1, context);
		textSize = ActivityUtils.dip2px(10, context);
		backNormal = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back_normal);
		backPress = BitmapFactory.decodeResource(getResources(), R.drawable.icon_back_press);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth);// 线宽
		paint.setColor(Color.parseColor(lineColor));
		paint.setTextSize(textSize);//文本大小
		// The number of body rows follows names, so these four entries give four rows under the
		// header.
		names = new ArrayList<>();
		names.add("张三风");
		names.add("张三风");
		names.add("张三风");
		names.add("张三");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		int contentWidth = (int) (this.getWidth() - margin * 2);
		int contentHeight = (int) (this.getHeight() - margin * 2);

		// Both operands are ints, so the quotient is truncated before it is stored. With a width
		// of 1000 and 33 columns, the cell width is 30 rather than 30.3. The two extra columns
		// form the name column, which spans two cells.
		cellWidth = (contentWidth) / (monthOfdays + 2);
		//纵向cell个数为姓名个数加表头一行
		cellHeight = (contentHeight) / (names.size() + 1);

		//画表格
		drawLine(canvas, contentWidth, contentHeight);
		//画左上角
		drawBack(canvas, backNormal);
		//画table头部(横轴)
		drawDate(canvas);
		for (int i = 0; i < names.size(); i++) {
			Rect rect = new Rect();
			paint.getTextBounds(names.get(i), 0, names.get(i).length(), rect);
			int rectWi = rect.width();
			int rectHe = rect.height();
			// Each name is centred on x = margin + cellWidth, the middle of the two-cell name
			// column. Its baseline sits half a text height above the bottom of row i + 1, because
			// row 0 is the header.
			canvas.drawText(names.get(i), margin + cellWidth - rectWi / 2, margin + (i + 2) * cellHeight - rectHe / 2, paint);
		}
	}

	/**
	 * 绘制日期
	 *
	 * @param canvas
	 */
	private void drawDate(Canvas canvas) {

		// The paint is shared and is not restored here, so the names that onDraw draws next use
		// this black fill.
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < monthOfdays; i++) {
			Rect rect = new Rect();
			paint.getTextBounds(i + 1 + "", 0, (i + 1 + "").length(), rect);
			int rectWi = rect.width();
			int rectHe = rect.height();
			// Day i + 1 is centred in column i + 2. For example, day 1 (i = 0) sits at 2.5 cells,
			// the middle of the third column. The baseline is half a text height below the
			// header's midline, which centres the text vertically.
			canvas.drawText(i + 1 + "", (float) (margin + cellWidth * (i + 2.5)) - rectWi / 2, margin + cellHeight / 2 + rectHe / 2, paint);
		}
	}

	private void drawBack(Canvas canvas, Bitmap bitmap) {
		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The bitmap is stretched over the first two columns of the header row.
		Rect desRect = new Rect((int) margin, (int) margin, (int) (margin + 2 * cellWidth), (int) (margin + cellHeight));
		canvas.drawBitmap(bitmap, srcRect, desRect, null);
	}

	private void drawLine(Canvas canvas, int width, int height) {

		if (names != null && names.size() > 0) {
			//横向线条
			for (int i = 0; i < names.size() + 2; i++) {
				// names.size() + 2 lines cover the top of the header and the bottom of every name
				// row.
				canvas.drawLine(margin, margin + i * cellHeight, width + margin / 2, margin + i * cellHeight, paint);
			}
			//纵向线条
			for (int i = 0; i < monthOfdays + 3; i++) {
				if (i != 1) {
					// With an even number of names the lines reach margin + height; with an odd
					// number they stop at y = height.
					if (names.size() % 2 == 0) {
						canvas.drawLine(margin + i * cellWidth, margin, margin + i * cellWidth, margin + height, paint);
					} else {
						canvas.drawLine(margin + i * cellWidth, margin, margin + i * cellWidth, height, paint);
					}

				}
			}
		}
	}

	private int rawX = 0;
	private int rawY = 0;
	private int lastX = 0;
	private int lastY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_DOWN and ACTION_MOVE are consumed here so that the view keeps receiving the drag.
		// Every other action goes to WebView.
		boolean flag = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				rawX = (int) event.getRawX();
				rawY = (int) event.getRawY();
				// Raw coordinates are screen-relative, so moving the view does not shift the
				// reference point.
				lastX = rawX;
				lastY = rawY;
				break;
			case MotionEvent.ACTION_MOVE:
				rawX = (int) event.getRawX();
				rawY = (int) event.getRawY();
				int offsetX = rawX - lastX;
				int offsetY = rawY - lastY;
				Log.d("TableView", "getY():" + getY());
				Log.d("TableView", "offsetY:" + offsetY);
				Log.d("TableView", "rawY:" + rawY);
				if (getY() <= 0) {
					//不允许向下拖出顶部
					if (getY() + offsetY > 0) {
						// This pins the top at 0. For example, with getY() = -30 and offsetY = 50,
						// the view moves by 30 and not by 50.
						offsetTopAndBottom((int) -getY());
					} else {
						offsetTopAndBottom(offsetY);
					}
					// lastY only advances while the view is at or above the top, so it is the
					// reference for the next delta.
					lastY = rawY;

				}
				break;
			default:
				flag = super.onTouchEvent(event);
				break;
		}
		return flag;
	}

	public interface BackListener {
		void onBack();
	}
}
