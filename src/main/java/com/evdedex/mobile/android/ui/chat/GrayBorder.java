package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * Wraps a view in a rounded background and an optional rounded border. The bubble is aligned left
 * or right as its configuration says.
 */
public class GrayBorder extends RelativeLayout
{
    PxDpConverter pxDp;
    /**
     * The -1 sentinel makes the corner radius computed once, at the first construction, and shared
     * by all instances.
     */
    private static float cornerRadius = -1;

    public GrayBorder(Context context, View view, PxDpConverter pxDp, ChatBubbleConf bc)
    {
        super(context);
        this.pxDp = pxDp;

        if (cornerRadius == -1)
        {
            cornerRadius = pxDp.pxToDp(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.corner_radius"));
        }
        
        RelativeLayout grayBorderLayout = new RelativeLayout(context);

        RelativeLayout.LayoutParams grayBorderParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        grayBorderParams.addRule(bc.isLeftAlignment() ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT);

        int borderWidthPx = bc.getBorderWidth();
        float borderWidthDp = pxDp.pxToDp(borderWidthPx);

        int alpha = bc.getAlpha();

    	float[] outerR = new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
    	
    	// A border is drawn only for a positive width. The inner rect insets every side by that
    	// width, leaving a ring.
    	if (borderWidthPx > 0)
    	{
            RoundRectShape shape_border = new RoundRectShape(outerR, new RectF(borderWidthPx, borderWidthPx, borderWidthPx, borderWidthPx), outerR);
            ShapeDrawable bgDrawable_border = new ShapeDrawable(shape_border);
            bgDrawable_border.getPaint().setColor(bc.getBorderColor());
            
            // An alpha of -1 keeps the color's own alpha.
            if (alpha != -1)
            {
                bgDrawable_border.getPaint().setAlpha(alpha);
            }
            
            bgDrawable_border.getPaint().setStrokeWidth(borderWidthPx);
            
            grayBorderLayout.setBackgroundDrawable(bgDrawable_border);
    	}
        
        RoundRectShape shape = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(shape);
        bgDrawable.getPaint().setColor(bc.getBackgroundColor());
        
        if (alpha != -1)
        {
            bgDrawable.getPaint().setAlpha(alpha);
        }
        
        view.setBackgroundDrawable(bgDrawable);
        
        // Padding equal to the border width keeps the child inside the ring, so the border shows
        // around it.
        pxDp.setPaddingDp(grayBorderLayout, borderWidthDp, borderWidthDp, borderWidthDp, borderWidthDp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        grayBorderLayout.addView(view, params);

        addView(grayBorderLayout, grayBorderParams);
    }
}
