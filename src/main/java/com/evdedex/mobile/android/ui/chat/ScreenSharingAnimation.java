/*
 * Handles the device side of a remote agent viewing the screen and of a remote cursor. After the
 * user agrees in a Yes/No dialog, a background thread repeatedly asks the UI thread to render the
 * window into a JPEG, then hands the latest image to the chat manager for sending. Cursor move and
 * click requests go into a FIFO queue and play as view animations. The end callback of a move or
 * click animation starts the next queued request. oldX/oldY hold the cursor's last reached
 * position and are the start point of every translation. cursorStart or loadCursorClickImage must
 * have set cursor before any request is animated.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.chat.ChatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public class ScreenSharingAnimation {

	/**
	 * Values stored in CursorAnimationRequest.type to choose between the pulse and the
	 * translation.
	 */
	private static final int CLICK_ANIMATION = 1;
	private static final int MOVE_ANIMATION = 2;

	/**
	 * Length in milliseconds of one click pulse pass and of one move translation.
	 */
	static final int CURSOR_ANIMATION_DURATION = 200;
	/**
	 * JPEG quality on the 0–100 scale used by Bitmap.compress; lower means smaller screenshot
	 * payloads.
	 */
	static final int IMAGE_COMPRESSION = 30;

	/**
	 * Both coordinates start at 0, so the first translation begins at the top-left of the cursor's
	 * parent.
	 */
	protected int oldY;
	protected int oldX;

	/**
	 * Pending cursor requests, in the order they arrived.
	 */
	private Queue<CursorAnimationRequest> animationQueue = new LinkedList<CursorAnimationRequest>();
	/**
	 * While true, startAnimation leaves requests queued, and an animation end callback takes the
	 * next one.
	 */
	private boolean currentlyAnimating = false;
	private Context context;
	private Activity activity;
	private ChatManager chatManager;
	private RelativeLayout supportUIWrapper;
	private View activeSupportView;
	private RelativeLayout layout;
	private ImageView cursor;

	public ScreenSharingAnimation(Context context, Activity activity, ChatManager chatManager, RelativeLayout supportUIWrapper, View activeSupportView,
			RelativeLayout layout) {
		super();
		this.context = context;
		this.activity = activity;
		this.chatManager = chatManager;
		this.supportUIWrapper = supportUIWrapper;
		this.activeSupportView = activeSupportView;
		this.layout = layout;
	}

	/**
	 * The dialog has to be built on the UI thread, so this method can be called from any thread.
	 */
	public void screenSharingMode() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				askForScreenSharing();
			}
		});
	}

	/**
	 * Asks the user with a Yes/No dialog whether the agent may see the screen.
	 */
	protected void askForScreenSharing() {
		LPMobileLog.d("Asking for screen sharing");
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setCancelable(true);
		alertBuilder.setMessage("Allow remote agent to see your screen?");
		alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   chatManager.setScreenSharing(true);
	        	   // The capture loop ends within one iteration after setScreenSharing(false).
	        	   Thread startScreenCapture = new Thread(new Runnable() {
						
						@Override
						public void run() {
							while (chatManager.isScreenSharingOn()) {
								// The render is only posted, so the image read just below may come
								// from an earlier pass or still be null.
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										createSimpleScreenshot();
									}
								});
								Image image = chatManager.getImage();
								// Sends only when an image is ready and either no next share time
								// is set (0) or that time has passed. Clearing the image
								// afterwards sends each capture at most once; captures made while
								// waiting are overwritten by newer ones.
								if (image != null && (chatManager.getNextScreenshotShareTime() == 0 || System.currentTimeMillis() > chatManager.getNextScreenshotShareTime())) {
									LPMobileLog.d("Going to send screenshot");
									chatManager.sendScreenshot(image);
									chatManager.setImage(null);
								}
								// A pause of about 320 ms caps the loop at roughly three captures
								// a second.
								sleep(320);
							}
						}
					});
	  				startScreenCapture.start();
	           }
	       });
		alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   chatManager.setScreenSharing(false);
	                dialog.cancel();
	           }
	       });
		

		AlertDialog alert = alertBuilder.create();
		alert.setTitle("Question");
		alert.show();
	}

	private void sleep(int milliseconds) {
		try {
			// An interruption is ignored, so the loop keeps running while sharing is on.
			Thread.sleep(milliseconds );
		} catch (InterruptedException e) {
		}
	}

	protected void createSimpleScreenshot() {
		final DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    // ARGB_8888 uses 4 bytes per pixel; a 1080x1920 display needs about 8.3 MB before
	    // compression.
	    final Bitmap render = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(render);
	    View view = activity.getWindow().getDecorView();
		view.draw(canvas);
	    

	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		render.compress(Bitmap.CompressFormat.JPEG, IMAGE_COMPRESSION,  baos);
		byte[] imageBytes = baos.toByteArray();
		// Width and height are read before recycle, because the bitmap is unusable afterwards.
		int width = render.getWidth();
		int height= render.getHeight();
		render.recycle();
        // Offsets 0,0 with the full display size: the image covers the whole window.
        chatManager.setImage(new Image(0, 0, width, height, imageBytes));
	}

	// Cursor Animation
	public void cursorStart() {
		// Looked up on the classpath beside LPMobileResource. A null stream adds no view and
		// leaves cursor unchanged.
		final InputStream is = LPMobileResource.class.getResourceAsStream("control_button.png");
		if (is != null) {
			final Bitmap bitmap = BitmapFactory.decodeStream(is);
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final ImageView cursorView = new ImageView(activity);
					cursorView.setImageBitmap(bitmap);
					cursorView.setAdjustViewBounds(true);
					cursorView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					cursorView.setVisibility(View.INVISIBLE);
		
					// A fixed 32x32 pixel size, aligned to the parent's top-left, so translations
					// are measured from that corner.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(32, 32);
					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					params.addRule(RelativeLayout.ALIGN_LEFT);
					params.addRule(RelativeLayout.ALIGN_TOP);
					supportUIWrapper.addView(cursorView, params);
					// The stream is closed on the UI thread only after the view exists, because
					// decoding already ran before the post.
					closeQuiety(is);
					cursor = cursorView;
				}
			});
		}
	}

	public void cursorStop() {
		// cursorStart adds its view to supportUIWrapper and loadCursorClickImage to layout,
		// so the view is removed from both.
		supportUIWrapper.removeView(cursor);
		layout.removeView(cursor);
	}

	public void cursorMove(final int newX, final int newY) {
		LPMobileLog.d("Cursor = " + cursor);
		// Enqueuing is posted to the UI thread, where the animation callbacks also touch the queue
		// and currentlyAnimating.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ScreenSharingAnimation.this.move(newX, newY);
			}
		});

	}

	/**
	 * Creates the click animation at the current cursor position
	 */
	Animation createCursorAnimation() {
		// Scales 1→1.5 around the view's centre and back (REVERSE, repeat 1). A zero-distance
		// translate at oldX/oldY keeps the cursor in place, because starting a new animation
		// replaces the fill of the previous translation. AnimationSet(false) lets each child keep
		// its own interpolator.
		AnimationSet set = new AnimationSet(false);

		TranslateAnimation t = new TranslateAnimation(TranslateAnimation.ABSOLUTE, oldX, TranslateAnimation.ABSOLUTE, oldX,
				TranslateAnimation.ABSOLUTE, oldY, TranslateAnimation.ABSOLUTE, oldY);

		ScaleAnimation a = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

		a.setRepeatMode(ScaleAnimation.REVERSE);
		a.setRepeatCount(1);

		set.addAnimation(a);
		set.addAnimation(t);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				currentlyAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				currentlyAnimating = false;
				nextAnimation();
			}
		});
		set.setRepeatCount(10);
		set.setDuration(CURSOR_ANIMATION_DURATION);
		set.setFillAfter(true);
		set.setFillEnabled(true);
		return set;
	}

	/**
	 * Queues a move and then a click, so the pulse plays at the target. For example, with the
	 * cursor at 0,0, a click at 100,200 translates there first and then pulses.
	 */
	public void cursorClick(int x, int y) {
		CursorAnimationRequest moveRequest = new CursorAnimationRequest();
		moveRequest.x = x;
		moveRequest.y = y;
		moveRequest.type = MOVE_ANIMATION;
		animationQueue.add(moveRequest);

		LPMobileLog.d("Cursor click");
		CursorAnimationRequest request = new CursorAnimationRequest();
		request.x = x;
		request.y = y;
		request.type = CLICK_ANIMATION;
		animationQueue.add(request);
		startAnimation();
	}

	public void move(int x, int y) {
		CursorAnimationRequest request = new CursorAnimationRequest();
		request.x = x;
		request.y = y;
		request.type = MOVE_ANIMATION;
		animationQueue.add(request);
		startAnimation();
	}

	private void startAnimation() {
		if (!currentlyAnimating) {
			// poll returns null on an empty queue, and animate ignores null.
			animate(animationQueue.poll());
		}
	}

	private void nextAnimation() {
		if (animationQueue.size() > 0)
			animate(animationQueue.poll());
	}

	protected void animate(final CursorAnimationRequest task) {
		if (task == null)
			return;
		// An invisible cursor has never been placed, so it first jumps to the target through
		// positionCursor. Posting to the cursor view runs the animation on the UI thread.
		if (cursor.getVisibility() == View.INVISIBLE) {
			cursor.post(new Runnable() {

				@Override
				public void run() {
					Animation a = positionCursor(task);
					cursor.startAnimation(a);
				}
			});
		}
		else if (task.type == CLICK_ANIMATION) {
			cursor.post(new Runnable() {

				@Override
				public void run() {
					Animation a = createCursorAnimation();
					cursor.startAnimation(a);
				}
			});

		}
		else if (task.type == MOVE_ANIMATION) {
			cursor.post(new Runnable() {
				@Override
				public void run() {
					Animation a = createMoveAnimation(task.x, task.y);
					cursor.startAnimation(a);
				}
			});
		}
	}

	/**
	 * A zero-duration translation from the old position to the target. When it ends, the new
	 * position is stored and the cursor becomes visible.
	 */
	private Animation positionCursor(final CursorAnimationRequest task) {
		TranslateAnimation t = new TranslateAnimation(TranslateAnimation.ABSOLUTE, oldX, TranslateAnimation.ABSOLUTE, task.x,
				TranslateAnimation.ABSOLUTE, oldY, TranslateAnimation.ABSOLUTE, task.y);

		t.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				currentlyAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				oldX = task.x;
				oldY = task.y;
				cursor.setVisibility(View.VISIBLE);
				currentlyAnimating = false;
				if (task.type != MOVE_ANIMATION) {
					// For a click, calling animate again now sees a visible cursor and plays the
					// pulse at the spot just reached.
					animate(task);
				}
			}
		});
		t.setDuration(0);
		t.setRepeatCount(0);
		t.setFillAfter(true);
		t.setFillEnabled(true);

		return t;
	}

	/**
	 * Adds a 46x46 pixel indicator 10 px in from the top-left of layout and makes it the cursor,
	 * replacing any view set by cursorStart.
	 */
	public void loadCursorClickImage () {
		InputStream is = LPMobileResource.class.getResourceAsStream("click_indicator.png");
		if (is != null) {
			ImageView i = new ImageView(context);
			Bitmap referenceImage = BitmapFactory.decodeStream(is);
			closeQuiety(is);
			i.setImageBitmap(referenceImage);
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			i.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(46, 46);
			params.leftMargin = 10;
			params.topMargin = 10;
			layout.addView(i, params);
			cursor = i;
		}
	}

	/**
	 * Creates the animation moving the cursor from its old to the new position
	 * 
	 * @param newX
	 * @param newY
	 */
	Animation createMoveAnimation(final int newX, final int newY) {
		LPMobileLog.d("Animating cursor from " + oldX + "," + oldY + " to " + newX + "," + newY);
		// When it ends, the target becomes oldX/oldY. For example, moving 0,0→100,200 and then
		// →150,200 shifts the second move only 50 px to the right.
		TranslateAnimation t = new TranslateAnimation(TranslateAnimation.ABSOLUTE, oldX, TranslateAnimation.ABSOLUTE, newX,
				TranslateAnimation.ABSOLUTE, oldY, TranslateAnimation.ABSOLUTE, newY);

		t.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				currentlyAnimating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				oldX = newX;
				oldY = newY;
				currentlyAnimating = false;
				nextAnimation();
			}
		});
		t.setDuration(CURSOR_ANIMATION_DURATION);
		t.setRepeatCount(0);
		t.setFillAfter(true);
		t.setFillEnabled(true);
		return t;
	}

	protected void closeQuiety(InputStream is) {
		if (is != null)
			try {
				is.close();
			} catch (IOException e1) {
			}
	}

	/**
	 * One queued cursor request: target pixel coordinates and CLICK_ANIMATION or MOVE_ANIMATION.
	 */
	private static class CursorAnimationRequest {
		int x;
		int y;
		int type;
	}
}
