/*
 * Draws a vertical tab button from app settings: the label, capped at 30 characters plus "...", is
 * measured with the branded font size and typeface, and that width plus 30 dp of padding becomes
 * the tab's long side. onDraw rotates the canvas so the tab and its label read from bottom to top,
 * then paints a tinted rounded rectangle, a faint inset ring and the centered label. updateView
 * re-reads the settings and refreshes text, colors and sizes in place. The VERTICAL_ sizes are
 * static, so the last instance built or updated sets them for every instance.
 */
package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.PxDpConverter;

public class VerticalTabTextView extends TextView {

    /**
     * Long side of the tab in pixels: the measured label width plus the padding.
     */
    public static int VERTICAL_TEXT_WIDTH = 240;
    public static int VERTICAL_TEXT_HEIGHT = 70;
    /**
     * Offset of the tab along the rotated y axis; zero here, so the tab starts at the rotated
     * origin.
     */
    public static int VERTICAL_CIRCLE_BADGE_HEIGHT = 0;

    private ShapeDrawable mDrawables[];
    private PxDpConverter pxDp;
    private String tabText;
    private int tabTextWidth;
    private int textPadding;
    private int textColor;
    private TextPaint paint;

    public VerticalTabTextView(Context context) {
        super(context, null);
        final Resources res = getResources();
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        pxDp = new PxDpConverter(displayMetrics);

        tabText = VisitService.getAppSettings().getButtonText();
        // A 40-character label becomes its first 30 characters plus "...", 33 in all.
        if (tabText.length()>30) {
            tabText = tabText.substring(0,30)+"...";
        }
        // Settings hold colors without the leading '#', so it is added here; a malformed value
        // makes Color.parseColor throw IllegalArgumentException.
        final int buttonColor = Color.parseColor('#' + VisitService.getAppSettings().getButtonTint());
        textColor = Color.parseColor('#' + VisitService.getAppSettings().getButtonTextColor());

        paint = getPaint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(pxDp.dpToPx(BrandingHandler.getEngagementBrandingFieldInt("visit.control_button.font.size")));
        paint.setTypeface(BrandingHandler.getFont());
        // Measured only after the size and typeface are set, because measureText uses the paint's
        // current state.
        tabTextWidth = Math.round(paint.measureText(tabText));
        textPadding = pxDp.dpToPx(30);
        // For a 150 px label and padding that converts to 60 px, the tab is 210 px long.
        VERTICAL_TEXT_WIDTH = tabTextWidth + textPadding;
        VERTICAL_TEXT_HEIGHT = pxDp.dpToPx(35);

        setFocusable(true);

        // Round corners for the top of the tab
        float outerR[] = new float[]{18, 18, 18, 18, 0, 0, 0, 0};
        // Inset of the inner shadow ring
        RectF inset = new RectF(5,5, 5,5);

        mDrawables = new ShapeDrawable[2];
        mDrawables[0] =  new ShapeDrawable(new RoundRectShape(outerR, null, null));
        mDrawables[0].getPaint().setColor(buttonColor);
        // Alpha 168 of 255 leaves the tinted tab about two-thirds opaque.
        mDrawables[0].getPaint().setAlpha(168);
        mDrawables[1] = new ShapeDrawable(new RoundRectShape(outerR, inset, new float[]{18,18,18,18,0,0,0,0}));
        mDrawables[1].setAlpha(48);
    }

    // The view is drawn rotated, so width and height are swapped
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the constraints swapped and then swaps the results back, so the parent's
        // width limit applies to the label's length.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = 0;
        int y = VERTICAL_CIRCLE_BADGE_HEIGHT;

        int width = VERTICAL_TEXT_WIDTH;
        int height = VERTICAL_TEXT_HEIGHT;

        // Translating to the bottom edge and then rotating by -90 maps a rotated point (x, y) to
        // screen (y, viewHeight - x), so the tab's long side runs up from the bottom.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);

        // Tab button
        mDrawables[0].setBounds(x, y, x + width, y + height);
        mDrawables[0].draw(canvas);
        // Inner shadow
        mDrawables[1].setBounds(x, y, x + width, y + height + pxDp.dpToPx(2));
        mDrawables[1].draw(canvas);

        // Tab text
        paint.setColor(textColor);
        // With center alignment, x is the label's midpoint: 15 dp, half the padding, plus half the
        // text width, leaving equal margins. The baseline sits 9 dp inside the tab's far edge.
        canvas.drawText(tabText, tabTextWidth/2 + x + pxDp.dpToPx(15), y+height-pxDp.dpToPx(9), paint);

        // Then draws the TextView's own layout in the same rotated frame, in the current text
        // color and offset by the compound padding.
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public CharSequence getText() {
        // Returns the truncated settings label, not the text stored in the TextView.
        return tabText;
    }

    /**
     * Repeats the constructor's setup but keeps the existing shapes and only recolors them. It
     * calls neither invalidate nor requestLayout.
     */
    public void updateView() {
        tabText = VisitService.getAppSettings().getButtonText();
        if (tabText.length()>30) {
            tabText = tabText.substring(0,30)+"...";
        }
        final int buttonColor = Color.parseColor('#' + VisitService.getAppSettings().getButtonTint());
        textColor = Color.parseColor('#' + VisitService.getAppSettings().getButtonTextColor());

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(pxDp.dpToPx(BrandingHandler.getEngagementBrandingFieldInt("visit.control_button.font.size")));
        paint.setTypeface(BrandingHandler.getFont());
        tabTextWidth = Math.round(paint.measureText(tabText));
        textPadding = pxDp.dpToPx(30);
        VERTICAL_TEXT_WIDTH = tabTextWidth + textPadding;
        VERTICAL_TEXT_HEIGHT = pxDp.dpToPx(35);

        setFocusable(true);

        mDrawables[0].getPaint().setColor(buttonColor);
        mDrawables[0].getPaint().setAlpha(168);
        mDrawables[1].setAlpha(48);
    }
}
