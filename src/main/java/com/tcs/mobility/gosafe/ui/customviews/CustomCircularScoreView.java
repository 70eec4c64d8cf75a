/*
 * Draws a score ring: a background circle styled by scoreType, then an arc colored by themeColor
 * that sweeps clockwise from the top by arcAngle degrees. Constructors read animation settings
 * from the ScoreCircle styleable and build the paints. setPercent stores the score, turns it into
 * a target angle and either animates arcAngle from 0 up to it or redraws. onSizeChanged supplies
 * the center, radius and default arc bounds that onDraw uses.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.tcs.mobility.gosafe.ui.R;

/**
 * Custom view to create circular score view
 */
public class CustomCircularScoreView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint whitePaint, themePaint, greyPaint, greenPaint,greenLightPaint,darkGrey;
    private RectF rectF;
    private int mHeight, mWidth, mRadius;
    /**
     * START_ANGLE 270 puts the arc's start at twelve o'clock; arcAngle is the sweep drawn now,
     * anglePercent the sweep the score asks for.
     */
    private int START_ANGLE = 270, arcAngle, anglePercent;
    private float scale = 0;
    /**
     * strokeMutiple is in dp and is multiplied by scale at draw time; themeColor picks one of six
     * colors and scoreType one of seven background styles in onDraw.
     */
    private int strokeMutiple, animDuration, progAnimWidth, themeColor, scorePercent, minRadius, scoreType;
    private boolean toBAnimate;
    private Context mContext;
    private ValueAnimator animator;
    public CustomCircularScoreView(Context context) {
        super(context);
        setUp();
    }

    public CustomCircularScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config(context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScoreCircle,
                0, 0));
        setUp();
    }

    public CustomCircularScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config(context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScoreCircle,
                defStyleAttr, 0));
        setUp();
    }

    @SuppressLint("NewApi")
    public CustomCircularScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        config(context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScoreCircle,
                defStyleAttr, defStyleRes));
        setUp();
    }

    /**
     * set custom attribute of the view
     */
    private void config(TypedArray array) {
        // Indices 0 to 3 follow the attribute order of R.styleable.ScoreCircle; the defaults are
        // 2000 ms, no animation, 200 px and 10.
        animDuration = array.getInt(0, 2000);
        toBAnimate = array.getBoolean(1, false);
        minRadius = array.getDimensionPixelSize(2, 200);
        progAnimWidth = array.getInt(3, 10);
        // The array must be recycled after reading and can't be used afterwards.
        array.recycle();
    }

    /**
     * Set up the paint value of the view
     */
    private void setUp() {
        scale = getResources().getDisplayMetrics().density;
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        whitePaint.setDither(true);
        themePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        themePaint.setAntiAlias(true);
        themePaint.setStyle(Paint.Style.STROKE);
        greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greyPaint.setAntiAlias(true);
        greyPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorBkgnd));
        greyPaint.setStyle(Paint.Style.STROKE);
        greyPaint.setDither(true);
        greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenPaint.setAntiAlias(true);
        greenPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setDither(true);
        greenLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        greenLightPaint.setAntiAlias(true);
        greenLightPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        greenLightPaint.setStyle(Paint.Style.STROKE);
        greenLightPaint.setDither(true);
        darkGrey = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkGrey.setAntiAlias(true);
        darkGrey.setColor(ContextCompat.getColor(getContext(), R.color.title_text_color));
        darkGrey.setStyle(Paint.Style.FILL);
        darkGrey.setDither(true);
        // From a constructor anglePercent is still 0, so this either animates from 0 to 0 or sets
        // a zero sweep; the arc stays empty until setPercent.
        if(toBAnimate){
            startAnimation();
        } else {
            arcAngle = anglePercent;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt makes the animated value an Integer; each frame stores it and asks for a redraw.
        arcAngle = (Integer) valueAnimator.getAnimatedValue();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // greyPaint is reset on every draw because the type 1 and 3 branches below change its
        // style or color.
        greyPaint.setStrokeWidth(strokeMutiple * scale);
        greyPaint.setStyle(Paint.Style.STROKE);
        greyPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorBkgnd));
        // Color code to set the color as per the score percentage
        switch (themeColor){
            case 0:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.light_green_text_color));
                break;
            case 1:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.green_round));
                break;
            case 2:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.amber));
                break;
            case 3:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.circular_score_color_code1));
                break;
            case 4:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.circular_score_color_code4));
                break;
            case 5:
                themePaint.setColor(ContextCompat.getColor(getContext(), R.color.circular_score_color_code3));
                break;
        }
        themePaint.setDither(true);
        themePaint.setStrokeWidth(strokeMutiple * scale);

        float pointAngle = START_ANGLE + mRadius / 80.0f;
        float pointAngle1 = START_ANGLE + mRadius / 80.0f;

        calculatePointOnArc(mWidth, mHeight, mRadius - 16, pointAngle);
        calculatePointOnArc(mWidth, mHeight, mRadius - 18, pointAngle1);

        // Types 0 and 4 draw their ring at mRadius - 16, matching the default arc bounds; types 3
        // and 5 replace rectF so the arc follows their own ring.
        if (scoreType == 0) {
            canvas.drawCircle(mWidth, mHeight, mRadius - 16, greyPaint);
        } else if (scoreType == 1) {
            // The style change on greyPaint applies to this draw only; onDraw resets it first.
            greyPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mWidth, mHeight, mRadius - 11 - strokeMutiple * scale, greyPaint);
        } else if(scoreType == 2) {
            canvas.drawCircle(mWidth, mHeight, mRadius - 4, greyPaint);
            canvas.drawCircle(mWidth, mHeight, mRadius - strokeMutiple * scale, greenPaint);
        } else if (scoreType == 3) {
            // Example: strokeMutiple 3 at density 2 gives (3 - 1.5) * 2 = 3 px, so ring and arc
            // sit 3 px inside mRadius.
            float offsetbFactor = (strokeMutiple - 1.5f) * scale;
            rectF = new RectF(mWidth - (mRadius - offsetbFactor), mHeight - (mRadius - offsetbFactor), mWidth + (mRadius - offsetbFactor), mHeight + (mRadius - offsetbFactor));
            canvas.drawCircle(mWidth, mHeight, mRadius, whitePaint);
            // The grey_round color applies to this draw only; onDraw resets it first.
            greyPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_round));
            canvas.drawCircle(mWidth, mHeight, mRadius - offsetbFactor, greyPaint);

        } else if(scoreType == 4) {
            greenLightPaint.setStrokeWidth(strokeMutiple * scale);
            canvas.drawCircle(mWidth, mHeight, mRadius -16, greenLightPaint);
        } else if(scoreType == 5) {
            // A fixed 8 px inset, so the arc bounds match the ring drawn at mRadius - 8.
            float offsetbFactor = 8f;
            rectF = new RectF(mWidth - (mRadius - offsetbFactor), mHeight - (mRadius - offsetbFactor), mWidth + (mRadius - offsetbFactor), mHeight + (mRadius - offsetbFactor));
            float pointAngle2 = START_ANGLE + mRadius / 80.0f;
            float pointAngle3 = START_ANGLE + mRadius / 80.0f;

            calculatePointOnArc(mWidth, mHeight, mRadius - 8, pointAngle2);
            calculatePointOnArc(mWidth, mHeight, mRadius - 8, pointAngle3);

            canvas.drawCircle(mWidth, mHeight, mRadius -8, greyPaint);
        } else if(scoreType == 6) {
            greenLightPaint.setStrokeWidth(strokeMutiple * scale);
            canvas.drawCircle(mWidth, mHeight, mRadius -8, greenLightPaint);
        }
        // rectF keeps the bounds last assigned, by onSizeChanged or by the type 3 and 5 branches,
        // until the next size change.
        canvas.drawArc(rectF, START_ANGLE, arcAngle, false, themePaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mWidth and mHeight hold the center, not the size: for w=300, h=400 the center is
        // (150,200), mRadius 150, and the default arc rect spans x 16..284 and y 66..334.
        mHeight = h / 2;
        mWidth = w / 2;
        mRadius = Math.min(w, h) / 2;
        rectF = new RectF(mWidth - (mRadius - 16), mHeight - (mRadius - 16), mWidth + (mRadius - 16), mHeight + (mRadius - 16));
    }

    /**
     * The score is truncated before scaling, so 50.9 becomes 50 and a 180 degree sweep, and 100
     * maps to a full circle.
     */
    public void setPercent(float percentage, boolean animate, int multiple, int colorType, Context context, int scoreType){
        mContext = context;
        this.themeColor = colorType;
        this.scoreType = scoreType;
        scorePercent = (int) percentage;
        anglePercent = (int) (3.6 * scorePercent);
        strokeMutiple = multiple;
        if (animate) {
            startAnimation();
        } else {
            invalidate();
        }
    }

    /**
     * Start animating the progress bar.
     */
    public void startAnimation() {
        // Each call cancels any running animator before starting a new one.
        if (animator != null) {
            animator.cancel();
        }
        // The sweep always grows from an empty arc over animDuration, from XML or its 2000 ms
        // default, easing in at the start and out at the end.
        animator = ValueAnimator.ofInt(0, anglePercent);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(animDuration);
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * Degrees become radians and the point is rounded to whole pixels: cx=150, cy=200, r=100 at
     * 270 degrees gives cos 0 and sin -1, so (150,100), the top of the circle.
     */
    private Point calculatePointOnArc(int cx, int cy, int r, float degree) {
        Point point = new Point();
        int tempX = (int) Math.round(cx + r * Math.cos(Math.PI / 180 * degree));
        int tempY = (int) Math.round(cy + r * Math.sin(Math.PI / 180 * degree));
        point.x = tempX;
        point.y = tempY;
        return point;
    }
}
