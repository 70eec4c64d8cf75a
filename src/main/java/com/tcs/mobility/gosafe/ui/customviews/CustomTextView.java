package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tcs.mobility.gosafe.ui.utils.GuiUtils;

/**
 * Custom TextView class for TextViews.
 */

public class CustomTextView extends TextView {
    private Context mContext;
    private String ttfName;
    boolean fit = false;
    
    /**
     * Constructor.
     * @param context    activity.
     */
    public CustomTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Constructor.
     * @param context    activity.
     * @param attrs      the set of attributes.
     * @param defStyle   the default style.
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Constructor that reads the ttf_name attribute and applies the font.
     * @param context  activity
     * @param attrs    the set of attributes
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Skips font loading in the layout editor preview.
        if (this.isInEditMode()) {
            return;
        } else {
            // The lookup does not depend on i, so each pass reads the same ttf_name and reapplies
            // the same typeface. A view with no attributes keeps the default font.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                ttfName =
                                attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.tcs.mobility.gosafe.ui.customviews",
                                                "ttf_name");

                /* Setting the font from assets */

                if (mContext != null) {
                    init();
                }
            }
        }
    }
    
    /**
     * Method for setting the Font for the TextView attached.
     */
    private void init() {
        // If no typeface comes back, the current one is kept.
        Typeface fonts = (GuiUtils.getFonts(mContext, ttfName));
        if (fonts != null) {
            this.setTypeface(fonts);
        }
    }
    /**
     * Shrinks by 2 px per call while the last line's bound exceeds the view height and the size is
     * at least 8 px. Example: 14 → 12 → 10 → 8 → 6, then it stops.
     */
    protected void _shrinkToFit(){
    	int availableHeight = this.getHeight();
    	int currentLines = this.getLineCount();
        final Rect bounds = new Rect();
        this.getLineBounds(0, bounds);
        int requiredHeight = this.getLineBounds(currentLines - 1, bounds);
    	float originalTextSize = this.getTextSize();
    	if (  (requiredHeight > availableHeight) && (originalTextSize>=8.f) ) {
    	  this.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize - 2);
    	  _shrinkToFit(); //recursive call
    	}
    }
    @Override
    protected void onDraw(Canvas canvas) {
      // Let the TextView do its magic first
      super.onDraw(canvas);

      // Fitting happens after the text is drawn and only once setFitTextToBox(true) was called.
      if (fit) {
        this._shrinkToFit();
      }
    }
    
    /**
     * Setter for implementing Font.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setFitTextToBox(Boolean bool) {
        this.fit = bool;
      }

}
