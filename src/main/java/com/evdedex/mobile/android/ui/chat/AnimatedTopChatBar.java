/*
 * Shows a branded top bar that swaps between a logo view and short text alerts using slide
 * animations. animateInText and animateInLogo each queue an out-then-in pair of requests.
 * nextAnimation starts the head of the queue only while currentlyAnimating is false. Animation
 * listeners set and clear that flag and call nextAnimation when they finish, so the queue drains
 * one step per completed animation. A text alert schedules a return to the logo after
 * ALERT_MAX_ONSCREEN_TIME if its view is still visible.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public class AnimatedTopChatBar extends FrameLayout {

	private static final int ANIMATE_IN_DURATION = 500;
	private static final int ANIMATE_UP_OFFSCREEN_DURATION = 500;
	/**
	 * Milliseconds a text alert stays up before the logo is queued again.
	 */
	private static final int ALERT_MAX_ONSCREEN_TIME = 3000;
	/**
	 * Request kinds stored in AnimationRequest.type and dispatched by animate.
	 */
	private static final int TYPE_CONTENT_OUT = 1;
	private static final int TYPE_CONTENT_IN = 2;
	private static final int TYPE_CONTENT_IN_LOGO = 3;

	/**
	 * Gate checked by nextAnimation; the animation listeners toggle it, and animate also writes it
	 * directly.
	 */
	protected boolean currentlyAnimating;
	private Queue<AnimationRequest> animationPipeline = new LinkedList<AnimationRequest>();
	/**
	 * The view currently shown: set to null when an out animation ends, and replaced by each in
	 * animation.
	 */
	LinearLayout currentView;
	private Context context ; 
	private PxDpConverter pxDp;
	/**
	 * The empty string and -1 below act as not-yet-loaded markers, which the constructor fills
	 * from branding.
	 */
	private String textColor ="";
	private int textSize = -1 ;
	
	private GradientDrawable background;

	public AnimatedTopChatBar(Context parentContext, Activity parent) {
		super(parentContext);
		// Metrics come from the activity's display, and sendInNewView uses their width as the
		// slide distance.
		this.pxDp = new PxDpConverter(parent);
		this.context = parentContext;
		
		// Branding must be loaded before newLogoView runs, because it parses textColor and uses
		// textSize; Color.parseColor throws on a string it cannot parse.
		if (textColor.isEmpty())
			textColor = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.notifications.font.color");
		
		if (textSize == -1)
			textSize = BrandingHandler.getEngagementBrandingFieldInt("branding_bar.notifications.font.size");
			
		this.addView(this.currentView = this.newLogoView());	
		
		if (background == null){
			background = setTopBarBackground();
		}

		this.setBackgroundDrawable(background);

	}
	
	private Bitmap getLogoBitmap(){
		// Loads the bundled header image from the classpath next to LPMobileResource; decodeStream
		// returns null if the stream is missing or unreadable.
		InputStream logo = LPMobileResource.class.getResourceAsStream("lp_header.png");
		return android.graphics.BitmapFactory.decodeStream(logo);
	}
	
	/**
	 * Queues hiding the current view, then showing the text. The first request starts at once only
	 * if nothing is running; otherwise the running animation's end listener picks the queue up.
	 */
	public synchronized void animateInText(String string){
		this.animationPipeline.add(new AnimationRequest(TYPE_CONTENT_OUT));
		this.animationPipeline.add(new AnimationRequest(TYPE_CONTENT_IN, string));
		this.nextAnimation();
	}
	
	public synchronized void animateInLogo(){
		this.animationPipeline.add(new AnimationRequest(TYPE_CONTENT_OUT));
		this.animationPipeline.add(new AnimationRequest(TYPE_CONTENT_IN_LOGO));
		this.nextAnimation();
	}
	

	/**
	 * Not synchronized itself; it is reached from the synchronized queue methods and from
	 * animation listeners on the UI thread.
	 */
	private void nextAnimation(){
		if (this.currentlyAnimating == false){
			AnimationRequest nextRequest = this.animationPipeline.poll();
			if (nextRequest!=null){
				this.animate(nextRequest);
			}
		}
		
	}

	protected synchronized void animate(final AnimationRequest task){
		if (task!=null){
			// Each case only posts work to the UI thread; the animation itself starts later, when
			// that runnable runs.
			this.currentlyAnimating = true;
			switch (task.type){
			case TYPE_CONTENT_OUT: 

		        post(new Runnable() {
		            public void run() {
		            	if (LPMobileLog.isDebug())LPMobileLog.d("task- animating content out " + AnimatedTopChatBar.this.currentView);
		            	if (AnimatedTopChatBar.this.currentView!=null)
							AnimatedTopChatBar.this.currentView.startAnimation(sendCurrentViewOffscreen());
			            }
		        });

				// the animation listener clears currentlyAnimating when done
				return;
			case TYPE_CONTENT_IN: 

		        post(new Runnable() {
		            public void run() {
		            if (LPMobileLog.isDebug())LPMobileLog.d("task- animating content in " + task.text);
			        // The new text view starts INVISIBLE, and the in-animation's start listener
			        // makes it visible.
			        AnimatedTopChatBar.this.addView(AnimatedTopChatBar.this.currentView = AnimatedTopChatBar.this.newTextView(task.text));
					// announceForAccessibility exists from API level 16, so older devices skip the
					// spoken announcement.
					if (android.os.Build.VERSION.SDK_INT >= 16) {		
						 AnimatedTopChatBar.this.announceForAccessibility(task.text);
					}
              
					AnimatedTopChatBar.this.currentView.startAnimation(sendInNewView());
					// Captures this particular alert view, so the delayed check looks at it rather
					// than at whatever currentView holds later. Once an out animation has set it
					// GONE, the logo is not queued again.
					final View ref = currentView;
					AnimatedTopChatBar.this.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if ( ref.getVisibility() == View.VISIBLE)
								animateInLogo();
						}

						
					}, ALERT_MAX_ONSCREEN_TIME);

		            }
		        });
		        return;

			case TYPE_CONTENT_IN_LOGO: 

		        post(new Runnable() {
		            public void run() {
		            	if (LPMobileLog.isDebug())LPMobileLog.d("task- animating content in logo");
		            	AnimatedTopChatBar.this.addView(AnimatedTopChatBar.this.currentView = AnimatedTopChatBar.this.newLogoView());
		            	
		            	AnimatedTopChatBar.this.currentView.startAnimation(sendInNewView());
		     			
	
		            }
		        });
		        // Unlike the other two cases, this breaks out of the switch, so the flag is
		        // cleared right after posting instead of waiting for a listener.
		        break;

			
			}
			this.currentlyAnimating = false;
		

		}
	}

	/**
	 * Without a branded logo, shows a localized powered-by label followed by the bundled header
	 * image; with one, shows only that image.
	 */
	protected LinearLayout newLogoView(){
		LinearLayout inner = new LinearLayout(this.context);
		ImageView logoView = new ImageView(this.getContext());
        Bitmap customLogo = BrandingHandler.getLogoImage();
		
        if (customLogo == null){
			TextView textView = new TextView(this.context);
			textView.setText(LocalizedStringsHandler.getStringMsg("ChatView.PoweredByNotificationStr") + " ");
			textView.setTextColor(Color.parseColor(textColor));
			textView.setTypeface(BrandingHandler.getFont());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			
			logoView.setImageBitmap(getLogoBitmap());
			logoView.setContentDescription("Evdedex mobile");
					
		    inner.addView(textView);
        } else{
			logoView.setImageBitmap(customLogo);			
        }
		
		

		// Adds 1 dp of top padding on the image, converted through the display density.
		pxDp.setPaddingDp(logoView, 0, 1, 0, 0);
		inner.addView(logoView);
		inner.setGravity(Gravity.CENTER);
		return inner;
		
	}
	
	private LinearLayout newTextView(String text){
		LinearLayout inner = new LinearLayout(this.context);
		
		TextView textView = new TextView(this.context);
		textView.setText(text);
		textView.setTypeface(MainChatWindow.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		textView.setTextColor(Color.parseColor(textColor));

		inner.addView(textView);
		inner.setGravity(Gravity.CENTER);
		// Stays hidden until the slide-in's start listener shows it.
		inner.setVisibility(View.INVISIBLE);
		return inner;
	}
	
	protected Animation sendInNewView(){
		
		// Slides from one full screen width left of the view's place to that place, e.g. from
		// -1080 px to 0 on a 1080 px wide display.
		TranslateAnimation translation = new TranslateAnimation(
				-this.pxDp.getDisplayMetrics().widthPixels,0,0,0);
		
		translation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				AnimatedTopChatBar.this.currentlyAnimating = true;
				AnimatedTopChatBar.this.currentView.setVisibility(VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the flag before calling nextAnimation lets the next queued request
				// start.
				AnimatedTopChatBar.this.currentlyAnimating = false;
				AnimatedTopChatBar.this.nextAnimation();

		 		}
		});
		
		
		translation.setDuration(ANIMATE_IN_DURATION);
		translation.setRepeatCount(0);
		// Filling before and after holds the view at the start offset until the animation starts,
		// and at rest in place afterwards.
		translation.setFillBefore(true);
		translation.setFillAfter(true);
		translation.setFillEnabled(true);
		
		return translation;
		
	}
	
	
	
	protected Animation sendCurrentViewOffscreen(){
		
		// Moves the view 100 px upward, with no horizontal change.
		TranslateAnimation translation = new TranslateAnimation(
				0,0,0,-100);

		translation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				AnimatedTopChatBar.this.currentlyAnimating = true;
				
			}         
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The finished view is hidden and dropped, so currentView stays null until the
				// next in animation replaces it. The delayed check in TYPE_CONTENT_IN then sees
				// GONE and does not queue the logo.
				AnimatedTopChatBar.this.currentView.setVisibility(GONE);
				AnimatedTopChatBar.this.currentView = null;
				AnimatedTopChatBar.this.currentlyAnimating = false;
				AnimatedTopChatBar.this.nextAnimation();
		 		}
		});
		
		
		translation.setDuration(0);
		translation.setRepeatCount(0);
		// This second call replaces the zero duration set above.
		translation.setDuration(ANIMATE_UP_OFFSCREEN_DURATION);
		translation.setFillAfter(false);
		
		return translation;
		 
	}
		
	
	/**
	 * One queued step: a TYPE_ constant plus, for TYPE_CONTENT_IN, the text to show; for other
	 * kinds the text is null.
	 */
	private static class AnimationRequest{
		int type;
		String text;
		public AnimationRequest(int type){
			this(type, null);
		}

		public AnimationRequest( int type, String string) {
			this.type = type;
			this.text = string;
		}
		
	}
	
	/**
	 * Uses a left-to-right gradient when both gradient colours are branded, otherwise a solid
	 * background colour. A branded alpha of -1 leaves the drawable's alpha unchanged.
	 */
	public GradientDrawable setTopBarBackground(){
		String edgeColor = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.gradient.edge");
		String middleColor = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.gradient.middle");
		int alpha = BrandingHandler.getEngagementBrandingFieldInt("branding_bar.background.alpha");
	    GradientDrawable gradient;
		if (!edgeColor.isEmpty() && !middleColor.isEmpty())
	    {
	    	int topBarEdgeColor = Color.parseColor(edgeColor);
	    	int topBarMiddleColor = Color.parseColor(middleColor);
	    	// The four colours are spaced evenly at 0, 1/3, 2/3 and 1, so repeating the middle
	    	// colour makes it solid across the centre third.
	    	int colors []= {topBarEdgeColor, topBarMiddleColor, topBarMiddleColor, topBarEdgeColor};
	    	gradient = new GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT,
	    			 colors);
	    }else{
	    	gradient = new GradientDrawable();
	    	String backgroundColor = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.color");
	    	gradient.setColor(Color.parseColor(backgroundColor));
	    }
	    
	    if (alpha!=-1)
		    gradient.setAlpha(alpha);
	    
	    return gradient;
	}
}
