/*
 * An edit field that hands every key event to one listener before the keyboard handles it, then
 * lets the field's usual pre-keyboard handling decide the result; it also reports whether an error
 * is showing.
 */
package com.garbetor.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit field that tells its listener of the keys pressed while the keyboard is up (e.g. back,
 * which closes the keyboard before the screen hears of it).
 */
public class CustomEditTextListner extends AppCompatEditText {

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChange keyImeChangeListener;

    public CustomEditTextListner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            // The listener sees key-down and key-up events alike and can't stop them, since the
            // return value always comes from the superclass.
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** Whether the field shows an error (the buy box's quantity above its limit). */
    public boolean getQtyError() {
        return getError() != null;
    }
}
