/*
 * Turns horizontal drags on the rows of a container view into a swipe-to-reveal "add to shopping
 * list" action, and tells taps apart from swipes. onTouch finds the row under the finger on
 * ACTION_DOWN, slides its inner item container with the finger on ACTION_MOVE, and on ACTION_UP
 * either slides it fully open over an action view inserted behind it, or treats the gesture as a
 * tap that opens the item screen. Tapping the action view swaps it for a "View List?" tile and
 * reports the added item to the hosting activity; tapping the tile opens the shopping list. The
 * methods share the touched row, the last opened container (old_mDownView) and the widths measured
 * on the first touch. GestureScroll closes the open row while the list scrolls and asks for more
 * data near the end.
 */
package com.garbetor.product.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.logging.l;
import com.garbetor.localads.activities.LocalAdPrintPodPLPActivity;
import com.garbetor.shoppinglist.activities.ShoppingListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class LocalAdPrintAdSwipeGesture implements OnTouchListener, OnClickListener {

	/**
	 * Values for SwipeType. Only Single is treated specially below; any other value uses the wider
	 * threshold and slide distance.
	 */
	public static int Dismiss = 3;
	public static int Double = 2;
	public static int Single = 1;
	private float mDownX;
	private boolean mSwiping;
	private int mSlop;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;
	private long mAnimationTime;
	/**
	 * Inner item container (R.id.list_display_view_container) of the touched row; this is the view
	 * that gets translated.
	 */
	private ViewGroup mDownView;
	private int mDownPosition;
	private boolean mPaused;
	/**
	 * Current slide distance in Single mode. It starts at a third of the container width and is
	 * later replaced by the measured width of the action view or tile.
	 */
	private int textwidth = 1;
	public int SwipeType;
	static TouchCallbacks tcallbacks;
	float x1, y1;
	private BaseAdapter resultAdapter;
	Activity activity;
	ViewGroup mTouchedView;
	public boolean moptionsDisplay;
	public int itemAddedBGColor;
	public String HalfTextFinal;
	public String FullTextFinal;
	public Drawable itemAddedDrawable;
	public Drawable addToListDrawable;
	public int addtoShpngLstColor;
	/**
	 * Touched row itself; its Integer tag is read as the item position, so every row must carry
	 * one.
	 */
	private ViewGroup mDownView_parent;
	private TextView mDownView_parent_txt2;
	private View mDownView_swipe_action;
	private int textheight = 1;
	private int temp_position;
	String TextColor = "#FFFFFF";
	String RangeOneColor = "#FFD060";
	String RangeTwoColor = "#92C500";
	String singleColor = "#FF4444";
	/**
	 * Container left slid open by the last full swipe, so that a later tap, swipe or scroll can
	 * slide it back.
	 */
	private ViewGroup old_mDownView;
	private int stagged_position;
	private int opened_position;
	/**
	 * Position of the row currently shown open, or -1 when none is open.
	 */
	int swipeEnabledPosition = -1;
	int parentHeight = 0;
	static final String viewShpngLstMsg = "Added to Shopping List <br/><br/><b> View List? </b>";

	/**
	 * The context must be an Activity, and the tap and add paths also cast it to
	 * LocalAdPrintPodPLPActivity. Fling speeds are in pixels per second; the platform minimum is
	 * multiplied by 16, so with a scaled minimum of 50 only flings of 800 px/s or more count.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public LocalAdPrintAdSwipeGesture(Context ctx, ViewGroup plpTouchedView) {
		super();
		moptionsDisplay = false;
		mTouchedView = plpTouchedView;
		activity = (Activity) ctx;
		ViewConfiguration vc = ViewConfiguration.get(activity);
		mSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		SwipeType = Single;
		GetResourcesValues();
	}

	/**
	 * Builds the "View List?" tile that replaces the action view after an item is added, then
	 * slides the open row to the tile's width.
	 */
	private void addNewLayout(ViewGroup v) {
		mDownView_parent_txt2 = new TextView(activity.getApplicationContext());
		Log.i(getClass().getSimpleName(), "==mDownView_parent_txt2 " + mDownView_parent_txt2);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// DownViewClickListener dispatches on this id, and ResetListItem uses it to remove the
		// tile.
		mDownView_parent_txt2.setId(222222);
		mDownView_parent_txt2.setLayoutParams(lp1);
		// 17 is Gravity.CENTER.
		mDownView_parent_txt2.setGravity(17);
		mDownView_parent_txt2.setText(Html.fromHtml(viewShpngLstMsg));
		mDownView_parent_txt2.setWidth(textwidth2 - 10);
		// Padding scales with the row height: a 280 px row gives 35 px left and right and 20 px
		// top and bottom.
		mDownView_parent_txt2.setPadding(parentHeight / 8, parentHeight / 14, parentHeight / 8, parentHeight / 14);
		mDownView_parent_txt2.setHeight(textheight);
		mDownView_parent_txt2.setBackgroundColor(itemAddedBGColor);
		mDownView_parent_txt2.setTextColor(Color.BLACK);
		mDownView_parent_txt2.setCompoundDrawablesWithIntrinsicBounds(null, itemAddedDrawable, null, null);
		// Added at index 0 so it is drawn beneath the item container, which is added to the row
		// after it.
		v.addView(mDownView_parent_txt2, 0);

		// With a 1050 px container, textwidth2 is 350, so the row now slides 340 px, the width
		// given to the tile.
		textwidth = textwidth2 - 10;
		moreSwipeTrigger();

	}

	/**
	 * Loads the animation time, colours and icons once, so each swipe reuses the same objects.
	 */
	private void GetResourcesValues() {
		mAnimationTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
		itemAddedBGColor = activity.getResources().getColor(R.color.itemaddedBg);
		addtoShpngLstColor = activity.getResources().getColor(R.color.light_grey_background_color);
		itemAddedDrawable = activity.getResources().getDrawable(R.drawable.small_green_check);
		addToListDrawable = activity.getResources().getDrawable(R.drawable.overlay_shopping_list);
	}

	/**
	 * While paused, ACTION_DOWN returns false and MOVE does nothing; GestureScroll pauses swiping
	 * during touch scrolling.
	 */
	public void setEnabled(boolean enabled) {
		mPaused = !enabled;
	}

	public GestureScroll makeScrollListener() {
		return new GestureScroll();
	}

	/**
	 * Sized lazily in onTouch because the container has no width before layout.
	 */
	private int smallWidth = 1, largewidth = 1, textwidth2 = 1, mViewWidth = 1;
	int tempwidth = 0;

	@Override
	@SuppressLint("ResourceAsColor")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// Recomputed on every touch until the container reports a width of 2 or more. For width
		// 1050: smallWidth 150, textwidth2 350, largewidth 700.
		if (mViewWidth < 2) {

			mViewWidth = mTouchedView.getWidth();
			smallWidth = mViewWidth / 7;
			textwidth2 = mViewWidth / 3;
			textwidth = textwidth2;
			largewidth = textwidth + textwidth2;
		}

		// Distance a left drag must pass on release to count as a full swipe: 150 px in Single
		// mode for a 1050 px container, 350 px otherwise.
		if (SwipeType == Single) {
			tempwidth = smallWidth;
		} else {
			tempwidth = textwidth2;
		}

		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {

				// TODO: ensure this is a finger, and set a flag
				if (mPaused) {
					return false;
				}
				Rect rect = new Rect();
				int childCount = mTouchedView.getChildCount();
				l.i(getClass().getSimpleName(), "-childCount==" + childCount);
				int[] listViewCoords = new int[2];
				mTouchedView.getLocationOnScreen(listViewCoords);
				// Converts screen coordinates to container coordinates so they can be compared
				// with child hit rects; a touch at raw (500, 900) in a container at (0, 300)
				// becomes (500, 600).
				int x = (int) motionEvent.getRawX() - listViewCoords[0];
				int y = (int) motionEvent.getRawY() - listViewCoords[1];

				// Every child is cast to ViewGroup, so the container may only hold ViewGroup rows.
				for (int i = 0; i < childCount; i++) {
					ViewGroup child = (ViewGroup) mTouchedView.getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains(x, y)) {

						mDownView_parent = child;
						// Measured only on the first touch, with unspecified size specs, so it is
						// the row's natural height.
						if (parentHeight == 0) {
							mDownView_parent.measure(0, 0);
							parentHeight = mDownView_parent.getMeasuredHeight();
							l.i(getClass().getSimpleName(), "-Parent Height==" + parentHeight);

						}
						mDownView = (ViewGroup) child.findViewById(R.id.list_display_view_container);

						break;
					}
				}

				// A VelocityTracker is created only when a row was hit; without it MOVE and UP do
				// nothing.
				if (mDownView != null) {
					mDownX = motionEvent.getRawX();
					mDownPosition = (Integer) mDownView_parent.getTag();

					mVelocityTracker = VelocityTracker.obtain();
					mVelocityTracker.addMovement(motionEvent);
				} else {
					mDownView = null;
				}
				l.i(getClass().getSimpleName(), "==Swiped Item Position==" + mDownPosition);

				// temp_position outlives the gesture: the end of FullSwipeTrigger and the
				// add-to-list click use it after mDownPosition has been cleared.
				if (mDownView_parent != null) {
					temp_position = (Integer) mDownView_parent.getTag();
				}
				l.i(getClass().getSimpleName(), "==Swiped Item temp_position==" + temp_position);
				// Passes the down event to the container's own handling as well; returning true
				// makes the listener receive the rest of the gesture.
				mTouchedView.onTouchEvent(motionEvent);
				return true;
			}

			case MotionEvent.ACTION_UP: {

				if (mVelocityTracker != null) {
					// Negative when the finger moved left.
					float deltaX = motionEvent.getRawX() - mDownX;

					// TODO: ensure a finger was used to do the touch
					mVelocityTracker.addMovement(motionEvent);
					// Units of 1000 give velocity in pixels per second, matching the fling limits.
					mVelocityTracker.computeCurrentVelocity(1000);
					float velocityX = mVelocityTracker.getXVelocity();
					float absVelocityX = Math.abs(velocityX);
					float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
					boolean dismiss = false;
					boolean dismissRight = false;

					// A long drag decides by distance alone. A shorter one still counts if it is a
					// fast fling, more horizontal than vertical and in the same direction as the
					// drag. Only a left result opens the row.
					if (Math.abs(deltaX) > tempwidth) {
						dismiss = true;
						if (deltaX > 0) {
							dismissRight = true;
						} else {
							dismissRight = false;
						}
					} else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
							&& absVelocityY < absVelocityX) {
						// dismiss only if flinging in the same direction as
						// dragging
						dismiss = (velocityX < 0) == (deltaX < 0);
						if (mVelocityTracker.getXVelocity() > 0) {
							dismissRight = true;
						} else {
							dismissRight = false;
						}
					}
					// If disance between the x positions is greater than zero
					// the view moves to right
					// less than zero the view moves to Left
					if (deltaX < 0 && dismiss) {
						// A row with one child holds only the item container; otherwise child 0 is
						// the action view or tile from an earlier swipe and is removed before a
						// new action view goes in.
						if (dismiss && !dismissRight) {
							// full swipe
							if (mDownView_parent.getChildCount() == 1) {
								textheight = mDownView_parent.getHeight();
								SetBackGroundforList();

							} else {
								textheight = mDownView_parent.getHeight();
								mDownView_parent.removeViewAt(0);
								SetBackGroundforList();
							}
							// Closes the previously opened row before this one takes over as
							// old_mDownView.
							if (old_mDownView != null) {
								ResetListItem(old_mDownView);
							}
							FullSwipeTrigger();
						}
					} else {

						// Any release that does not open a row lands here, including short drags,
						// rightward drags and plain taps, and first slides the touched container
						// back.
						ResetListItem(mDownView);
						if (mDownView != null && mDownView.getChildCount() > 1) {
							mDownView.removeViewAt(0);

						}
						// treat as a tap on the item
						if (mPaused) {
							return false;
						}
						l.e(getClass().getSimpleName(), "==single tap confirmed at ===" + mDownPosition);
						if (moptionsDisplay) {

							// Tapping the row that is open only closes it. Tapping any other row
							// opens its item screen.
							if (mDownPosition != swipeEnabledPosition) {

								((LocalAdPrintPodPLPActivity) activity).launchPIPScreen(mDownPosition, mDownView);
							} else {
								if (old_mDownView != null) {
									ResetListItem(old_mDownView);
								}
								swipeEnabledPosition = -1;
							}

						} else {
							// If no more Options and No item moved
							if (old_mDownView != null) {
								ResetListItem(old_mDownView);
							}

							((LocalAdPrintPodPLPActivity) activity).launchPIPScreen(mDownPosition, mDownView);
						}
					}
					// Clears the gesture state so the next ACTION_DOWN starts fresh.
					mVelocityTracker.recycle();
					mVelocityTracker = null;
					mDownX = 0;
					mDownView = null;
					mDownPosition = ListView.INVALID_POSITION;
					mSwiping = false;
				}

				break;
			}

			case MotionEvent.ACTION_MOVE: {

				if (mVelocityTracker == null || mPaused) {
					break;
				}
				float deltaX = motionEvent.getRawX() - mDownX;
				// Rightward movement is ignored entirely; the row only follows the finger to the
				// left.
				if (deltaX > 0) {
					break;
				}
				mVelocityTracker.addMovement(motionEvent);
				// Past the touch slop the gesture becomes a swipe, and the parent is told not to
				// take the events for scrolling.
				if (Math.abs(deltaX) > mSlop) {
					mSwiping = true;
					mTouchedView.requestDisallowInterceptTouchEvent(true);
				}

				if (mSwiping && deltaX < 0) {
					int temp_swipe = 0;

					if (SwipeType == Single) {
						temp_swipe = textwidth;
					} else {
						temp_swipe = largewidth;

					}
					// The container follows the finger only while the drag is shorter than the
					// slide distance. With textwidth 350, a drag of -200 moves it to -200, and a
					// drag of -400 leaves it where it last was.
					if (-deltaX < temp_swipe) {
						// fold the view
						mDownView.setTranslationX(deltaX);
						return false;
					} else {
						return false;
					}

				} else if (mSwiping) {

					// Reached only when deltaX is exactly 0 after swiping has begun, since
					// positive deltas break out above.
					Log.e(getClass().getSimpleName(), "==Check this Reset===");
					ResetListItem(mDownView);
				}

				break;
			}

		}
		return false;

	}

	/**
	 * Inserts the inflated add-to-list action view behind the touched row's container and records
	 * its width as the slide distance.
	 */
	private void SetBackGroundforList() {

		mDownView_parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mDownView_parent.measure(0, 0);
		parentHeight = mDownView_parent.getMeasuredHeight();
		// Uses the larger of the measured and laid-out height so the action view fills the whole
		// row.
		if (parentHeight < mDownView_parent.getHeight()) {
			parentHeight = mDownView_parent.getHeight();
		}
		mDownView_swipe_action = LayoutInflater.from(activity).inflate(R.layout.plp_shoppinglist_swipe_item, null);

		// RelativeLayout params aligned right, so the view sits in the area the container uncovers
		// when it slides left.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, parentHeight);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mDownView_swipe_action.setLayoutParams(lp1);
		// DownViewClickListener matches this id to run the add-to-list action.
		mDownView_swipe_action.setId(111111);
		mDownView_parent.addView(mDownView_swipe_action, 0);
		mDownView_swipe_action.measure(0, 0);
		l.i(getClass().getSimpleName(), "-Swipe1 width==" + mDownView_swipe_action.getMeasuredWidth());
		l.i(getClass().getSimpleName(), "-Swipe1 height==" + mDownView_swipe_action.getMeasuredHeight());
		// FullSwipeTrigger then slides exactly this width in Single mode.
		textwidth = mDownView_swipe_action.getMeasuredWidth();
		mDownView_swipe_action.setOnClickListener(new DownViewClickListener());

	}

	private VelocityTracker mVelocityTracker;

	/**
	 * Slides a container back to 0 and full opacity. When the animation starts, the row's extra
	 * children are cleared, and when it ends the row no longer counts as open. A null view, or one
	 * with no parent, is ignored.
	 */
	private void ResetListItem(final View tempView) {
		if (tempView != null) {
			if (tempView.getParent() != null) {

				final ViewGroup parent = (ViewGroup) tempView.getParent();
				Log.d("Shortlist reset call", "Works");
				tempView.animate().translationX(0).alpha(1)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								moptionsDisplay = false;
							}

							public void onAnimationStart(Animator animation) {
								super.onAnimationStart(animation);

								Log.i(getClass().getSimpleName(), "Child At first position " + parent.getChildAt(0));
								Log.i(getClass().getSimpleName(), "Child Count-2 " + mDownView_parent.getChildCount());

								// Remove the "view list" tile and hide the other swipe actions
								for (int i = 0, count = parent.getChildCount() - 1; i < count; i++) {
									// Children are visited up to the second to last; swipe views
									// are always inserted at index 0, so the last child is the
									// item container.
									final View V = parent.getChildAt(i);

									// The tile is removed at index 0, where addNewLayout put it.
									// Other extra children such as the action view are only hidden
									// and made unclickable.
									if (V.getId() == 222222) {
										Log.d("removing child class", "" + String.valueOf(V.getClass()));
										parent.removeViewAt(0);
									} else {
										V.setClickable(false);
										parent.setBackgroundColor(Color.WHITE);
										V.setVisibility(View.GONE);
									}
									Log.d("removing child with ID:", "" + V.getId());

									Log.d("removing child class", "" + V);

								}
							}
						});
				// Cleared immediately, not when the animation ends.
				stagged_position = -1;
				opened_position = -1;
			}
		}
	}

	/**
	 * Slides the touched container left by the slide distance to reveal the action view, then
	 * records that row as the open one.
	 */
	private void FullSwipeTrigger() {
		Log.d("FUll Swipe trigger call", "==Swipe==");
		old_mDownView = mDownView;
		int temp_swipe = textwidth;

		if (SwipeType == Single) {

			temp_swipe = textwidth;
			if (SwipeType == Dismiss) {
				mDismissAnimationRefCount++;
			}
		} else {
			temp_swipe = largewidth;
		}
		Log.i(getClass().getSimpleName(), "Move to " + temp_swipe);

		// Uses a fixed 300 ms rather than mAnimationTime.
		mDownView.animate().translationX(-temp_swipe).setDuration(300).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Set only when the slide ends, so a tap during the animation still takes the
				// closed-row path.
				moptionsDisplay = true;
				stagged_position = temp_position;
				swipeEnabledPosition = stagged_position;
				mDownView_swipe_action.setOnClickListener(new DownViewClickListener());
			}

			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

		});
	}

	@Override
	public void onClick(View v) {
		l.i(getClass().getSimpleName(), "---view click--");
	}

	/**
	 * Handles taps on the action view (111111) and on the "View List?" tile (222222); other ids
	 * are ignored.
	 */
	class DownViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.i(getClass().getSimpleName(), "Click event of " + v.getId());
			switch (v.getId()) {
				// Replaces the action view with the tile, then tells the activity which row and
				// position were added.
				case 111111:
					replaceOldView((ViewGroup) v.getParent());
					Log.i(getClass().getSimpleName(), "stagged_position " + stagged_position + ", temp+position = "
							+ temp_position);
					((LocalAdPrintPodPLPActivity) activity).onItemAddedToList(mDownView_parent, temp_position);

					break;
				case 222222:

					launchShoppingList();
					break;

			}
		}

	}

	/**
	 * Opens the shopping list, reusing an existing instance on top of the task, and finishes the
	 * current screen.
	 */
	private void launchShoppingList() {

		Intent intent = new Intent(activity, ShoppingListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		// The transition is asked for after finish so it applies to this screen change.
		activity.finish();
		((LocalAdPrintPodPLPActivity) activity).startActivityAnimation("foldback");

	}

	/**
	 * Removes the action view at the index it holds in the touched row, then builds the tile in
	 * its place.
	 */
	private void replaceOldView(ViewGroup v) {
		int childOnePosition = mDownView_parent.indexOfChild(mDownView_swipe_action);
		Log.i(getClass().getSimpleName(), "===childOnePosition=" + v.getChildCount());
		v.removeViewAt(childOnePosition);
		addNewLayout(v);
		mDownView_parent_txt2.setOnClickListener(new DownViewClickListener());

	}

	/**
	 * Rows whose height animation finished but whose dismissal has not been reported yet.
	 */
	private List<PendingDismissData> mPendingDismisses = new ArrayList<LocalAdPrintAdSwipeGesture.PendingDismissData>();
	/**
	 * performDismiss reports to the callback only when this counter falls back to zero.
	 */
	private int mDismissAnimationRefCount = 0;

	/**
	 * Slides the row's second child back, drops its first child, then shrinks the row's height to
	 * 0 frame by frame. Once the running count reaches zero, it reports every pending position at
	 * once.
	 */
	private void performDismiss(final View dismissView, final int dismissPosition) {
		// Animate the dismissed list item to zero-height and fire the
		// dismissal
		// callback when all dismissed list item animations have
		// completed.
		// This triggers layout on each animation frame.

		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		// Read before any change, since the height animation starts from it.
		final int originalHeight = dismissView.getHeight();

		((ViewGroup) dismissView).getChildAt(1).animate().translationX(0).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						((ViewGroup) dismissView).removeViewAt(0);
						Log.d("Selected view",
								String.valueOf(dismissView.getClass()) + "..." + dismissView.getId() + ""
										+ mDismissAnimationRefCount);
						// Uses the platform's short animation time, read in GetResourcesValues.
						ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(mAnimationTime);
						animator.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								--mDismissAnimationRefCount;
								if (mDismissAnimationRefCount == 0) {
									// No active animations, process all
									// pending dismissals.
									// Sort by descending position
									Collections.sort(mPendingDismisses);

									// After sorting, the array keeps the list's order, so
									// positions reach onDismiss highest first.
									int[] dismissPositions = new int[mPendingDismisses.size()];
									for (int i = mPendingDismisses.size() - 1; i >= 0; i--) {
										dismissPositions[i] = mPendingDismisses.get(i).position;
										Log.d("Dismiss positions....", "" + dismissPositions[i]);
									}
									tcallbacks.onDismiss(mListView, dismissPositions);

									mPendingDismisses.clear();
								}
							}
						});

						animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator valueAnimator) {
								// Sets the height on the layout params at each frame, which makes
								// the row lay itself out again.
								lp.height = (Integer) valueAnimator.getAnimatedValue();
								dismissView.setLayoutParams(lp);
							}
						});

						mPendingDismisses.add(new PendingDismissData(dismissPosition, dismissView));
						animator.start();
					}
				});

	}

	/**
	 * Position and row of one pending dismissal; sorts in descending position order.
	 */
	class PendingDismissData implements Comparable<PendingDismissData> {
		public int position;
		public View view;

		public PendingDismissData(int position, View view) {
			this.position = position;
			this.view = view;
		}

		/**
		 * Reversed subtraction sorts high positions first: comparing position 2 with 5 gives 3, so
		 * 5 comes before 2.
		 */
		@Override
		public int compareTo(PendingDismissData other) {
			// Sort by descending position
			return other.position - position;
		}
	}

	private ListView mListView;

	/**
	 * Slides the open row to the tile's width after the action view has been replaced by the tile.
	 */
	private void moreSwipeTrigger() {
		int temp_swipe = textwidth;
		if (SwipeType == Single) {

			temp_swipe = textwidth;
		} else {
			temp_swipe = largewidth;
		}
		Log.i(getClass().getSimpleName(), "Move to " + temp_swipe);

		old_mDownView.animate().translationX(-temp_swipe).setDuration(300).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				moptionsDisplay = true;
				stagged_position = temp_position;
			}

			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
		});
	}

	// Slides the last swiped item back into place
	public void resetView() {
		// Nothing happens if no row has been opened since this object was created.
		if (old_mDownView != null) {
			ResetListItem(old_mDownView);
		}
	}

	/**
	 * Callbacks for swipes, taps, dismissals and loading more data.
	 */
	public interface TouchCallbacks {

		/**
		 * Callbacks for swipes, taps, dismissals and paging; the class calls only onDismiss and
		 * LoadDataForScroll.
		 */
		void HalfSwipeListView(int reverseSortedPositions);

		public void FullSwipeListView(int reverseSortedPositions);

		/**
		 * Called when one or more list item positions have been dismissed.
		 *
		 * @param listView
		 *            The originating {@link ListView}.
		 * @param reverseSortedPositions
		 *            An array of positions to dismiss, sorted in descending
		 *            order for convenience.
		 */
		public void onDismiss(ListView listView, int[] reverseSortedPositions);

		public void OnClickListView(int position);

		public void LoadDataForScroll(int currentPage);

	}

	/**
	 * Scroll listener that closes the open row, requests more data near the end of the list and
	 * tracks scroll speed.
	 */
	class GestureScroll implements OnScrollListener {

		// The minimum amount of items to have below your current scroll
		// position
		// before loading more.
		private int visibleThreshold = 4;
		// The number of loads seen so far
		private int currentPage = 0;
		// The total number of items in the dataset after the last load
		private int previousTotal = 0;
		// True if we are still waiting for the last set of data to load.
		private boolean loading = true;

		private int previousFirstVisibleItem = 0;
		private long previousEventTime = 0;
		private double speed = 0;

		private long currTime;

		private long timeToScrollOneElement;

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Swiping is paused only while the user is dragging the list, and any change of scroll
			// state closes the open row.
			setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			if (old_mDownView != null) {
				ResetListItem(old_mDownView);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// A load counts as done once the total item count grows past the count seen at the
			// last load.
			if (loading) {
				if (totalItemCount > previousTotal) {

					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}

			// Asks for more when no more than visibleThreshold items are left below the visible
			// ones. With 20 items, 6 visible and the first visible at 10, 14 ≤ 14 triggers it. The
			// argument passed is the total item count.
			if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
				// Near the end of the list: ask for more data
				tcallbacks.LoadDataForScroll(totalItemCount);
				loading = true;

			}

			if (previousFirstVisibleItem != firstVisibleItem) {
				currTime = System.currentTimeMillis();
				timeToScrollOneElement = currTime - previousEventTime;
				// Items per second from the time between changes of the first visible item: 250 ms
				// gives 4.0. The first change is measured from time 0, so it is close to zero, and
				// two changes in the same millisecond give Infinity.
				speed = ((double) 1 / timeToScrollOneElement) * 1000;

				previousFirstVisibleItem = firstVisibleItem;
				previousEventTime = currTime;
			}
		}

		/**
		 * Last computed speed, or 0 until the first visible item changes.
		 */
		public double getSpeed() {
			return speed;
		}

	}

}
