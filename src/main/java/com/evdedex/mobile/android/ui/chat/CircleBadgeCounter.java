package com.evdedex.mobile.android.ui.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

/**
 * Draws the unread agent-message count as text over a filled circle in the top-left corner.
 * Colors, size and font come from branding.
 */
public class CircleBadgeCounter extends TextView {

	public static int RADIUS = 30;

	private TextPaint counterPaint;
	private Paint bgPaint;
	private int bgColor;
	private int textColor;
	private int fontSize;

	public CircleBadgeCounter(Context context) {

		super(context);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		PxDpConverter pxDp = new PxDpConverter(metrics);

		getMsgCounter();
		bgColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("visit.badge.background.color"));
		textColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("visit.badge.font.color"));

		fontSize = BrandingHandler.getEngagementBrandingFieldInt("visit.badge.font.size");
		counterPaint = this.getPaint();
		counterPaint.setTextAlign(Paint.Align.CENTER);
		counterPaint.setTextSize(pxDp.dpToPx(fontSize));
		counterPaint.setTypeface(BrandingHandler.getFont());

		bgPaint = new Paint();
	}

	/**
	 * Counts above 99 are capped: 120 gives "99+", 7 gives "7".
	 */
	protected String getMsgCounter() {
		Integer counter = StateHandler.getAgentUnreadMsgCounter();
		if (counter > 99)
			return "99+";
		else
			return counter.toString();

	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		// draw background
		bgPaint.setColor(bgColor);
		bgPaint.setStyle(Paint.Style.FILL);
		// The circle's center and radius are both RADIUS, so it fills a 60-by-60 square from the
		// origin.
		c.drawCircle(RADIUS, RADIUS, RADIUS, bgPaint);

		// draw counter
		counterPaint.setColor(textColor);
		// The count is read again on each draw, and invalidate() schedules the next draw, so the
		// badge keeps itself current.
		c.drawText(getMsgCounter(), RADIUS, RADIUS + fontSize,
				counterPaint);

		invalidate();
	}
}
