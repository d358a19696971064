/*
 * Draws up to two text models, a k set through one a overload and a w set through the other, and
 * each setter requests a redraw. onDraw fits each string to the width of a fractional box scaled
 * by values read from field e, reusing one Paint. Grouped k text is split into four pieces spaced
 * evenly across its box.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View
{
    /**
     * Read in onDraw to choose the layout for grouped k text and for the w model's text.
     */
    boolean f;
    private Bitmap g;
    private Canvas h;
    private k j;
    private w k_2;
    public int a_3;
    public int b_3;
    aj e;
    Context c;
    private Path i;
    Paint d;

    public OverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        c = context;
        i = new Path();
        d = new Paint();
        // Color -1 is 0xFFFFFFFF, opaque white; this one Paint serves every string, with its text
        // size reset before each draw.
        d.setAntiAlias(true);
        d.setColor(-1);
        d.setStyle(Paint.Style.FILL);
    }

    // Scales the text size so that the text spans the given width
    private static void a(Paint paint, float width, String text)
    {
        // Measures at a 48-pixel reference size, then scales linearly: text 240 pixels wide with a
        // target width of 120 gets size 24. Text with zero measured width makes the divisor zero
        // and yields a non-finite size.
        paint.setTextSize(48.0F);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setTextSize(48.0F * width / textBounds.width());
    }

    private void a(String text, e bounds, Canvas canvas)
    {
        // Box fields a and b are fractions of e.a's width: a box from 0.1 to 0.5 on a
        // 1000-pixel-wide e.a gives text 400 pixels wide starting at x=100, with the baseline at
        // e.c() plus d times e.b().
        float width = (bounds.b - bounds.a) * e.a.getWidth();
        a(d, width, text);
        canvas.drawText(text, bounds.a * e.a.getWidth(), e.c() + bounds.d * e.b(), d);
    }

    public final void a(k model)
    {
        j = model;
        // postInvalidate queues a redraw and may be called off the UI thread, so the model can be
        // replaced from any thread.
        postInvalidate();
    }

    public final void a(w model)
    {
        k_2 = model;
        postInvalidate();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawColor(Color.argb(0, 0, 0, 0));
        if (j != null)
        {
            String text = j.a();
            if (!j.g)
                a(text, j.h, canvas);
            else if (!f)
            {
                // The text must split on single spaces into exactly four pieces and j.i must hold
                // four groups; otherwise nothing is drawn for k.
                String[] groups = text.split(" ");
                if ((groups.length == 4) && (j.i.size() == 4))
                {
                    float totalGroupWidth = 0.0F;
                    for (m group : j.i)
                    {
                        totalGroupWidth += group.a.d - group.a.c;
                    }
                    // Worked example: a box from 0.1 to 0.9 with group widths summing to 0.6 gives
                    // groupWidth 0.15 and gap 0.0667, so groups start at 0.1, 0.3167, 0.5333 and
                    // 0.75, and the last one ends at 0.9.
                    float groupWidth = totalGroupWidth / 4.0F;
                    float gap = (j.h.d - j.h.c - totalGroupWidth) / 3.0F;
                    float position = j.h.c;
                    for (int index = 0; index < 4; ++index)
                    {
                        if (index != 0)
                            position += groupWidth + gap;
                        e groupBounds = new e(position, j.h.a, position + groupWidth, j.h.b);
                        a(groups[index], groupBounds, canvas);
                    }
                }
                else
                {
                    ad.b("Invalid format for quickread card! Not showing on overlay");
                }
            }
            else
                a(text, ((k.b) null).k, canvas);
        }
        // The w text is drawn after the k text, so it lands on top wherever the boxes overlap.
        if (k_2 != null)
        {
            boolean flag = f;
            String secondaryText = k_2.b();
            if (flag)
            {
                a(secondaryText, ((w.a) null).g, canvas);
                return;
            }
            a(secondaryText, k_2.c, canvas);
        }
    }

    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        a_3 = width;
        b_3 = height;
        // Reallocated on every size change; at 1080 by 1920 an ARGB_8888 bitmap takes 8,294,400
        // bytes, and a zero width or height makes createBitmap throw.
        g = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        h = new Canvas(g);
    }
}
