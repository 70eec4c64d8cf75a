/*
 * A Button that can take a typeface named by a custom ttf_name attribute and loaded through
 * GuiUtils.getFonts; only the two-argument constructor, the one used for XML inflation, reads the
 * attribute.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.tcs.mobility.gosafe.ui.utils.GuiUtils;

public class CustomButton extends Button {
    private Context mContext;
    private String ttfName;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The same attribute is read on every pass, so the font lookup runs once per XML
        // attribute, and with no attributes no font is set.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            ttfName = attrs
                    .getAttributeValue(
                            "http://schemas.android.com/apk/lib/com.tcs.mobility.gosafe.ui.customviews",
                            "ttf_name");
            if (mContext != null) {
                init();
            }
        }
    }

    /**
     * If getFonts gives null, the inherited typeface stays in place.
     */
    private void init() {
        Typeface font = GuiUtils.getFonts(mContext, ttfName);
        if (font != null)
            setTypeface(font);
    }


    public CustomButton(Context context) {
        super(context);
        mContext = context;

    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
