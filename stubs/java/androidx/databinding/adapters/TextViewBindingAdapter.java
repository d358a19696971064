/*
 * Stand-in for the data binding runtime's TextViewBindingAdapter (androidx.databinding, not served by
 * Maven Central): android:text set by a binding, left alone when the view already shows that text.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence shown = view.getText();
        if (text == shown || (text == null && shown.length() == 0)) {
            return;
        }
        // Spans are ignored here; the library compares Spanned text by equals.
        if (text != null && TextUtils.equals(text, shown)) {
            return;
        }
        view.setText(text);
    }
}
