/*
 * A GridView that, when its layout height is wrap_content, measures with an AT_MOST spec of
 * Integer.MAX_VALUE so its height can grow to fit every row.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {
	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightSpec;

		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// Let the grid take all the height it needs, e.g. inside a scroll view
			heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE,
					View.MeasureSpec.AT_MOST);
		}else{
			// Fixed or match_parent heights pass the parent's spec through unchanged.
			heightSpec = heightMeasureSpec;
		}

		super.onMeasure(widthMeasureSpec,
				heightSpec); 
	}
}
