package com.tcs.mobility.gosafe.ui.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Entry field for a four-digit PIN or OTP: digits only, hidden unless showDigits is called. The
 * PIN listener is told once four digits stand in the field; the keyboard listener when the
 * keyboard's Done key is pressed.
 */
public class PinEntryView extends EditText {

    private static final int PIN_LENGTH = 4;

    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }

    public interface OnKeyboardActionListener {
        void onActionDone();
    }

    private OnPinEnteredListener onPinEnteredListener;
    private OnKeyboardActionListener onKeyboardActionListener;

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH && onPinEnteredListener != null) {
                    onPinEnteredListener.onPinEntered(s.toString());
                }
            }
        });
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && onKeyboardActionListener != null) {
                onKeyboardActionListener.onActionDone();
            }
            return false;
        });
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        onPinEnteredListener = listener;
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        onKeyboardActionListener = listener;
    }

    /** Shows the digits as typed. */
    public void showDigits() {
        setTransformationMethod(null);
        setSelection(length());
    }

    /** Hides the digits behind dots again. */
    public void hideDigit() {
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setSelection(length());
    }

    public void clearText() {
        setText("");
    }
}
