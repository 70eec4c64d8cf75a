/*
 * Draws a circular progress ring: a light grey full ring, a colored arc sweeping percentage times
 * 3.6 degrees, and a white disc over the center. onSizeChanged fixes the center, radius and arc
 * bounds that onDraw reads. Percentage and stroke setters redraw at once, while start angle and
 * enabled show only on the next draw. When disabled, ring and arc both use a pale grey.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.ui.R;

public class CustomCircularImageView extends View {
	private int mCenterX;
	private int mCenterY;
	private int mRadius;
	/**
	 * Screen density turns strokeMultiple from dp into pixels: at density 2 the default multiple 3
	 * gives a 6 px stroke.
	 */
	float scale = getResources().getDisplayMetrics().density;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF rect = new RectF();

	// This determines percentage loaded: 25 means 1/4 loaded
	private double percentage = 100;
	// This multiple determine stroke width
	private int strokeMultiple = 3;
	/**
	 * Canvas angles run clockwise from three o'clock, so 270 starts the arc at the top.
	 */
	private int startAngle = 270;
	private boolean enabled = true ;
	private String disabledColor = "#E9E9E9" ;

	public CustomCircularImageView(Context context) {
		super(context);
	}

	public CustomCircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCircularImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("NewApi")
	public CustomCircularImageView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// supercircle
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeMultiple * scale);
		paint.setColor(Color.TRANSPARENT);
		paint.setDither(true);
		canvas.drawPaint(paint);
		if(!enabled){
			paint.setColor(Color.parseColor(disabledColor));
		} else {
			paint.setColor(Color.LTGRAY);
		}
		canvas.drawCircle(mCenterX, mCenterY, mRadius - 4, paint);
		// draw static arc
		int increCount = (int) (3.6 * percentage);
		paint.setAntiAlias(true);


		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeMultiple * scale);
		paint.setDither(true);
		if(!enabled){
			paint.setColor(Color.parseColor(disabledColor));
		} else {
			paint.setColor((ContextCompat.getColor(getContext(), R.color.primary)));

		}
		canvas.drawArc(rect, startAngle, increCount, false, paint);

		// centershape
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setDither(true);
		// FILL_AND_STROKE adds half the stroke width, so the disc reaches mRadius - 4 - stroke/2,
		// the ring's inner edge.
		canvas.drawCircle(mCenterX, mCenterY, mRadius - 4 - strokeMultiple * scale, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenterX = w / 2;
		mCenterY = h / 2;
		// This determine the radius of the whole circle
		mRadius = Math.min(w, h) / 2;
		// Arc bounds share the ring's 4 px inset: for w=200, h=150 the center is (100,75), mRadius
		// 75, and the rect spans x 29..171 and y 4..146.
		rect = new RectF(mCenterX - (mRadius - 4), mCenterY - (mRadius - 4),
				mCenterX + (mRadius - 4), mCenterY + (mRadius - 4));

	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
		invalidate();
	}

	public double getPercentage() {
		return percentage;
	}

	public void setStrokeMultiple(int strokeMultiple) {
		this.strokeMultiple = strokeMultiple;
		invalidate();
	}

	public int getStartAngle() {
		return startAngle;
	}

	/**
	 * No invalidate here, so a new start angle shows only on the next draw.
	 */
	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// This flag replaces View's enabled state: super.setEnabled is not called and no redraw is
		// requested.
		this.enabled = enabled;
	}
}
