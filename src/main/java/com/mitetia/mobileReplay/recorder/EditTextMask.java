package com.mitetia.mobileReplay.recorder;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Layout;
import android.widget.EditText;

/**
 * For text inputs the masking is done per line of text
 */
class EditTextMask extends ViewMask {
    private EditText textView;

    /**
     * For text inputs the masking is done per line of text
     */
    EditTextMask(EditText view, int paddingPx) {
        super(view, paddingPx);
        textView = view;
    }

    /**
     * For text inputs the masking is done per line of text
     */
    EditTextMask(EditText view){
        this(view, 0);
    }

    /**
     * Retrieves a list of the rects representing the areas to mask portions on screen
     */
    Rect[] getRects(Paint paint){

        // Lines with no text or lying outside the clipping rect leave a null slot in the array, so
        // callers must skip nulls.
        Rect[] masks = new Rect[textView.getLineCount()];

        paint.setTextSize(textView.getTextSize());

        // looping thru lines of text
        Rect parentRect = getClippingRect(getView());
        for(int i=0; i<textView.getLineCount(); i++) {
            Rect maskRect = getRectForLine(textView, i);
            if (maskRect != null) {
                Rect clippedRect = getRectInsideBounds(maskRect, parentRect);
                if (clippedRect != null) {
                    // The clipped rect only filters lines out; the unclipped line rect is what
                    // gets stored.
                    masks[i] = maskRect;
                }
            }
        }
        return masks;
    }

    private Rect getRectForLine(EditText view, int line) {
        Rect boundsInRoot = getRectForView(view);

        Rect initialLineBounds = new Rect();
        // Line 0 gives the offset from layout coordinates to root coordinates, which is then
        // applied to the requested line.
        view.getLineBounds(0, initialLineBounds);
        Point delta = new Point();
        delta.x = boundsInRoot.left - initialLineBounds.left;
        delta.y = boundsInRoot.top - initialLineBounds.top;

        Rect lineBounds = new Rect();
        view.getLineBounds(line, lineBounds);
        lineBounds.left += delta.x;
        lineBounds.right += delta.x;
        lineBounds.top += delta.y;
        lineBounds.bottom += delta.y;

        // get text for this line
        Layout layout = view.getLayout();
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        String text = view.getText().toString().substring(lineStart, lineEnd);

        // don't mask empty lines
        if(text.length() == 0)
            return null;

        // extending the size of lines for padding
        lineBounds.bottom += 4;

        // measure the text
        if(!text.endsWith("\n")){
            // A trailing space widens the rect by one space width, except where the line ends in a
            // newline.
            text += " ";
        }
        float lineLength = view.getPaint().measureText(text);
        // Width is the measured text rounded up, for example 87.2 pixels gives 88.
        lineBounds.right = lineBounds.left + (int)Math.ceil(lineLength);

        return lineBounds;
    }

}
