/*
 * An EditText that can apply a typeface from a ttf_name attribute, forward key events seen before
 * the input method to a KeyImeChange listener, pin the cursor to the end of the text, and remember
 * the text watchers it was given so clearTextChangedListeners can remove them all at once.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tcs.mobility.gosafe.ui.utils.GuiUtils;

import java.util.ArrayList;

public class CustomEditText extends EditText {
	String TAG = getClass().getName();
	private Context mContext;
	private String ttfName;
	private KeyImeChange keyImeChangeListener;
	private ArrayList<TextWatcher> mListeners = null;
	private boolean isCurserDisable = false;

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// In the layout editor preview the font lookup is skipped.
		if(this.isInEditMode()){
			return;
		}

		// init runs once per XML attribute whenever the custom attribute is present, reading the
		// same value each time.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			ttfName = attrs
					.getAttributeValue(
							"http://schemas.android.com/apk/lib/com.tcs.mobility.gosafe.ui.customviews",
							"ttf_name");
			if (ttfName != null) {
				init();
			}
		}
	}

	public CustomEditText(Context context) {
		super(context);
		mContext = context;
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setCurserDisable(boolean isCurserDisable) {
		this.isCurserDisable = isCurserDisable;
	}

	private void init() {
		Typeface font = GuiUtils.getFonts(mContext, ttfName);

		if (font != null)
			setTypeface(font);
	}

	public interface KeyImeChange {
		public void onKeyIme(int keyCode, KeyEvent event);
	}

	public void setKeyImeChangeListener(KeyImeChange listener) {
		keyImeChangeListener = listener;
	}

	/**
	 * Returning false lets the event go on to normal handling, so the listener only observes it.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		if (keyImeChangeListener != null)
			keyImeChangeListener.onKeyIme(keyCode, event);
		return false;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// With the cursor disabled, any selection change moves the cursor back to the end of the
		// text and the superclass is not told of it.
		if (isCurserDisable) {
			int textLength = length();
			setSelection(textLength);
		} else {
			super.onSelectionChanged(selStart, selEnd);
		}
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		// The list is created on first use; adding a watcher twice records it twice.
		if (mListeners == null) {
			mListeners = new ArrayList<TextWatcher>();
		}

		mListeners.add(watcher);

		super.addTextChangedListener(watcher);
	}

	public void clearTextChangedListeners() {
		if (mListeners != null) {
			for (TextWatcher watcher : mListeners) {
				super.removeTextChangedListener(watcher);
			}

			// Dropping the list returns to the state before any watcher was added.
			mListeners.clear();
			mListeners = null;
		}
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (mListeners != null) {
			// Only the first matching entry is dropped, and the superclass is asked to remove the
			// watcher whether or not it was tracked.
			int i = mListeners.indexOf(watcher);

			if (i >= 0) {
				mListeners.remove(i);
			}
		}

		super.removeTextChangedListener(watcher);
	}
}
