/*
 * Adds swipe-to-reveal actions to the rows of a shopping-list ListView. onTouch follows a press on
 * a row and slides the row's first child (the foreground) left with the finger. A far enough drag
 * or a fast enough leftward fling calls fullSwipeTrigger, which places a freshly inflated action
 * panel (cart or rename, delete, share) at index 0 of the row behind the foreground. A plain tap
 * instead opens a detail screen through ShoppingListActivity. State is shared across gestures in
 * fields: mDownView_parent and mDownView hold the touched row and its foreground, old_mDownView
 * holds the foreground of the open row, and moptionsDisplay and swipeEnabledPosition record that a
 * row is open. Delete does not report at once: it hides the row behind an undo layout and keeps it
 * in removedView until doDismiss runs, from a scroll-state change, the next full swipe, or
 * performPendingDismiss.
 */
package com.garbetor.product.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.shoppinglist.activities.ShoppingListActivity;
import com.garbetor.shoppinglist.adapters.ShoppingListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View.animate(), used for every slide in this class, needs API level 12.
 */
@TargetApi(12)
public class ShoppingListSwipeGesture implements View.OnTouchListener {

	/**
	 * Read from config_shortAnimTime in getResourcesValues; used only for the snap-back on
	 * ACTION_CANCEL.
	 */
	private long mAnimationTime;
	/**
	 * List position of the row whose delete is on hold, or -1 for none; it is static, so all
	 * instances share it.
	 */
	private static int deletePendingItemPosition = -1;
	/**
	 * Set through setEnabled; while true, ACTION_DOWN is refused if a position from an earlier
	 * gesture is still held, and taps on ACTION_UP return early.
	 */
	private boolean mPaused;
	/**
	 * Static flag that this class only clears, when a full swipe animation starts.
	 */
	public static boolean isRefresh = false;

	/**
	 * The widths start at 1 so that the first touch, seeing mViewWidth below 2, derives them from
	 * the list width. Example: width 1080 gives smallWidth 154, textwidth and textwidth2 360, and
	 * largewidth 720. setBackGroundforList later replaces textwidth with the measured panel width.
	 */
	private int mSlop, mMinFlingVelocity, mMaxFlingVelocity, mViewWidth = 1, smallWidth = 1, largewidth = 1,
			textwidth = 1, textwidth2 = 1, textheight = 1;

	/**
	 * Filled by performDismiss; sorted, reported and cleared when a height collapse ends.
	 */
	private List<PendingDismissData> mPendingDismisses = new ArrayList<PendingDismissData>();
	/**
	 * Decremented each time a collapse in performDismiss finishes.
	 */
	private int mDismissAnimationRefCount = 0;
	TouchCallbacks touchCallBacks;
	/**
	 * Values for SwipeType. The constructor picks Single, which uses smallWidth as the release
	 * threshold and textwidth as the open distance; any other type uses textwidth2 and largewidth.
	 */
	public static int Single = 1, Double = 2, Dismiss = 3;
	public int SwipeType;
	/**
	 * Becomes true when a full swipe animation ends and false when a reset animation ends; taps
	 * and item clicks use it to decide between closing the open row and acting on the tapped one.
	 */
	public boolean moptionsDisplay = false;
	public String FullTextFinal, HalfTextFinal;
	String TextColor = "#FFFFFF";
	String RangeOneColor = "#FFD060";
	String RangeTwoColor = "#92C500";
	String singleColor = "#FF4444";
	Activity activity;
	/**
	 * swipeEnabledPosition is the list position of the open row, or -1; it is copied from
	 * temp_position when the swipe animation ends. parentHeight is the row height given to the
	 * panel.
	 */
	int childCount = 0, swipeEnabledPosition = -1, parentHeight = 0;
	private ListView mListView;
	String previousKeyword = "";
	public int itemAddedBGColor;
	public Drawable itemAddedDrawable;
	public int addtoShpngLstColor;
	public Drawable addToListDrawable;
	/**
	 * mDownView_parent is the touched row and mDownView is its child at index 0, the part that
	 * slides. old_mDownView is the foreground of the row left open. removedView is the row whose
	 * delete is on hold.
	 */
	private ViewGroup mDownView, mDownView_parent, removedView, old_mDownView;
	private int mDownPosition, removedViewHeight = 0, swipeRequiredposition = -1;
	/**
	 * The inflated action panel; it is rebuilt for each row by setBackGroundforList and inserted
	 * at index 0 when a swipe starts.
	 */
	private View mView;
	private float mDownX;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;
	private ShoppingListAdapter resultAdapter;
	/**
	 * temp_position comes from pointToPosition at ACTION_DOWN and becomes swipeEnabledPosition
	 * when a swipe completes.
	 */
	private int stagged_position, temp_position;

	/**
	 * @param listView The {@link ListView} whose items should be dismissable.
	 * @param Callbacks The callback to trigger when the user has indicated that she would like to
	 * dismiss one or more list items.
	 */
	public ShoppingListSwipeGesture(ListView listView, TouchCallbacks Callbacks, Activity context,
			BaseAdapter adapter) {
		// Any exception here is only printed, which leaves the object partly set up and without an
		// item-click listener.
		try {
			ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
			mSlop = vc.getScaledTouchSlop();
			// Flings must be 16 times the platform minimum; with a platform minimum of 50 px/s, a
			// fling needs 800 px/s.
			mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
			mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
			mListView = listView;
			activity = context;
			touchCallBacks = Callbacks;
			SwipeType = Single;
			// The adapter must be a ShoppingListAdapter; any other BaseAdapter throws here, and
			// the catch below swallows it.
			resultAdapter = (ShoppingListAdapter) adapter;
			// Must come after mListView and activity are assigned, because it reads resources
			// through both.
			getResourcesValues();

			// With no row open, a click clears the swipe state, closes any stale row and forwards
			// free-form text rows to the adapter. With a row open, a click on another row closes
			// it and does the same forwarding. A click on the open row only closes it.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Log.i(getClass().getSimpleName(), "==Clicked Row position===" + position);
					Log.i(getClass().getSimpleName(), "==swipeEnabledPosition===" + swipeEnabledPosition);
					Log.i(getClass().getSimpleName(), "==moptionsDisplay===" + moptionsDisplay);

					if (!moptionsDisplay) {
						Log.i(getClass().getSimpleName(), "==moptionsDisplay in IF===");
						temp_position = -1;
						swipeEnabledPosition = -1;

						if (old_mDownView != null) {
							resetListItem(old_mDownView);
						}

						if (arg1.findViewById(R.id.shoppinglist_freeformtext_layout) != null &&
								arg1.findViewById(R.id.shoppinglist_freeformtext_layout).getVisibility() == View.VISIBLE) {
							View freeFormTextView = arg1.findViewById(R.id.shoppinglist_freeformtext_textview);

							if (freeFormTextView != null) {
								// The free-form text view's tag must hold the item position as an
								// Integer.
								final int freeFormTextViewPosition = (Integer) freeFormTextView.getTag();
								resultAdapter.onFreeFormTextClicked(freeFormTextViewPosition, (TextView) freeFormTextView, arg1);
							}
						}
					} else {
						if (swipeEnabledPosition != position) {
							if (moptionsDisplay && old_mDownView != null) {
								resetListItem(old_mDownView);
							}
							View v = arg1.findViewById(R.id.shoppinglist_freeformtext_layout);
							if (v != null && v.getVisibility() == View.VISIBLE) {
								View freeFormTextView = arg1.findViewById(R.id.shoppinglist_freeformtext_textview);

								if (freeFormTextView != null) {
									final int freeFormTextViewPosition = (Integer) freeFormTextView.getTag();
									resultAdapter.onFreeFormTextClicked(freeFormTextViewPosition, (TextView) freeFormTextView, arg1);
								}
							}
							Log.i(getClass().getSimpleName(), "==Row Click===" + position);
							swipeEnabledPosition = -1;
						} else {
							if (old_mDownView != null) {
								resetListItem(old_mDownView);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Detail screens get the list position minus one; for example, a tap at list position 3 calls
	 * launchPIP(2).
	 */
	private void launchPIPScreen(int position) {
		((ShoppingListActivity) activity).launchPIP(position - 1);
	}

	private void launchPLPScreen(int position) {
		((ShoppingListActivity) activity).launchPLP(position - 1);
	}

	private void getResourcesValues() {
		mAnimationTime = mListView.getContext().getResources().
				getInteger(android.R.integer.config_shortAnimTime);
		itemAddedBGColor = activity.getResources().getColor(R.color.itemaddedBg);
		addtoShpngLstColor = activity.getResources().getColor(R.color.light_grey_background_color);
		itemAddedDrawable = activity.getResources().getDrawable(R.drawable.small_green_check);
		addToListDrawable = activity.getResources().getDrawable(R.drawable.overlay_shopping_list);
	}

	/**
	 * Passing false pauses gesture handling, as GestureScroll does during a touch scroll.
	 */
	public void setEnabled(boolean enabled) {
		mPaused = !enabled;
	}

	public GestureScroll makeScrollListener() {
		return new GestureScroll();
	}

	/**
	 * Scroll listener built by makeScrollListener. A change of scroll state settles any held
	 * delete, clears focus when a touch scroll begins, and closes the open row. onScroll tracks
	 * paging and scroll speed.
	 */
	public class GestureScroll implements AbsListView.OnScrollListener {
		private long currTime;
		private long timeToScrollOneElement;
		private int visibleThreshold = 4;
		private int currentPage = 0;
		private int previousTotal = 0;
		private boolean loading = true;
		private int previousFirstVisibleItem = 0;
		private long previousEventTime = 0;
		private double speed = 0;

		GestureScroll() {
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Swipes are paused only while the finger drags the list; idle and fling states enable
			// them again.
			setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
			if (removedView != null) {
				doDismiss();
			}

			if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				View currentFocus = activity.getCurrentFocus();
				if (currentFocus != null) {
					currentFocus.clearFocus();
				}
			}

			if (old_mDownView != null) {
				resetListItem(old_mDownView);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// When the item count grows, the load counts as finished and currentPage advances.
			// Loading is flagged again once the end is within visibleThreshold items. Example:
			// total 20, visible 8, first 9 gives 12 <= 13, so loading becomes true.
			if (loading) {
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
					currentPage++;
				}
			}
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
				loading = true;
			}

			// Speed is items per second, measured between changes of the first visible item; a 250
			// ms gap gives 4.0. On the first change previousEventTime is 0, so the gap is the
			// whole clock value and the speed is near zero. The double division turns a zero gap
			// into Infinity, not an exception.
			if (previousFirstVisibleItem != firstVisibleItem) {
				currTime = System.currentTimeMillis();
				timeToScrollOneElement = currTime - previousEventTime;
				speed = (1.0 / timeToScrollOneElement) * 1000.0;
				previousFirstVisibleItem = firstVisibleItem;
				previousEventTime = currTime;
			}
		}

		public double getSpeed() {
			return speed;
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	@TargetApi(12)
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Widths are computed on the first touch after layout; if the list still reports a width
		// under 2, they are retried on the next touch.
		if (mViewWidth < 2) {
			mViewWidth = mListView.getWidth();
			smallWidth = mViewWidth / 7;
			textwidth2 = mViewWidth / 3;
			textwidth = textwidth2;
			largewidth = textwidth + textwidth2;
		}
		int tempwidth;
		// tempwidth is the drag distance that ACTION_UP needs to count as a swipe.
		if (SwipeType == Single) {
			tempwidth = smallWidth;
		} else {
			tempwidth = textwidth2;
		}

		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:

			// A paused down is refused only when an earlier gesture's position is still held.
			if (mPaused && mDownPosition != ListView.INVALID_POSITION) {
				return false;
			}
			// A new touch closes a rename editor left open in the previously touched row and hides
			// the keyboard.
			if (mDownView_parent != null) {
				if (mDownView_parent.findViewById(R.id.rename_LL) != null
						&& mDownView_parent.findViewById(R.id.rename_LL).getVisibility() == View.VISIBLE) {
					mDownView_parent.findViewById(R.id.rename_LL).setVisibility(View.GONE);
					((AbstractActivity) activity).hideVirtualKeypad();
				}
			}
			Rect rect = new Rect();
			int childCount = mListView.getChildCount();
			int[] listViewCoordinates = new int[2];
			mListView.getLocationOnScreen(listViewCoordinates);
			// Raw screen coordinates are made relative to the list, because child hit rects are in
			// the list's own coordinates.
			int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
			int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
			// Every visible child but the list's header is checked for the touched row. A child
			// that is not a ViewGroup ends the gesture with no row held.
			for (int i = mListView.getFirstVisiblePosition() < mListView.getHeaderViewsCount() ? 1 : 0; i < childCount; i++) {
				if (!(mListView.getChildAt(i) instanceof ViewGroup)) {
					mDownPosition = ListView.INVALID_POSITION;
					return false;
				}
				ViewGroup child = (ViewGroup) mListView.getChildAt(i);
				child.getHitRect(rect);

				if (rect.contains(x, y)) {
					mDownView_parent = child;
					// measure(0, 0) measures unconstrained; the larger of that and the laid-out
					// height becomes the panel height.
					mDownView_parent.measure(0, 0);
					parentHeight = mDownView_parent.getMeasuredHeight();
					l.i(getClass().getSimpleName(), "==measured parentHeight " + parentHeight);
					l.i(getClass().getSimpleName(), "== Normal Height " + mDownView_parent.getHeight());
					if (parentHeight < mDownView_parent.getHeight()) {
						parentHeight = mDownView_parent.getHeight();
					}

					// More than two children means a panel from an earlier swipe is still at index
					// 0; it is removed so index 0 is the foreground again.
					if (mDownView_parent.getChildCount() > 2) {
						l.i(getClass().getSimpleName(), "== Swipe View existed ");
						mDownView_parent.removeViewAt(0);
					}
					mDownView = (ViewGroup) child.getChildAt(0);

					if (mDownView == null) {
						return false;
					}

					// With exactly two children the panel is rebuilt directly; otherwise index 0
					// is removed first. With no panel, the gesture is not taken.
					if (mDownView_parent.getChildCount() == 2) {
						textheight = mDownView_parent.getHeight();
						setBackGroundforList();
						if (mView == null) {
							return false;
						}
					} else {
						textheight = mDownView_parent.getHeight();
						if (mDownView == null) {
							return false;
						}
						mDownView_parent.removeViewAt(0);
						setBackGroundforList();
					}
					break;
				}
			}

			// Tracking starts only when both the foreground and the panel exist. The velocity
			// tracker obtained here is recycled on a completed swipe or on cancel.
			if (mDownView != null && mView != null) {

				mDownX = motionEvent.getRawX();
				try {
					// If this throws, the exception is swallowed and mDownPosition keeps its
					// earlier value.
					mDownPosition = mListView.getPositionForView(mDownView);
				} catch (NullPointerException nullPtrEx) {
				}

				mVelocityTracker = VelocityTracker.obtain();
				mVelocityTracker.addMovement(motionEvent);
			} else {
				mDownView = null;
			}
			l.i(getClass().getSimpleName(), "==Swiped Item Position==" + mDownPosition);

			// pointToPosition takes view-local coordinates, so getX and getY are used. Position 0
			// is never swiped.
			temp_position = mListView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
			l.i(getClass().getSimpleName(), "==Swiped Item temp_position==" + temp_position);

			if (temp_position == 0) { // Do not swipe the first row
				return false;
			}
			// Returning true keeps MOVE and UP coming to this listener; the event is also handed
			// to the view so the list still sees the press.
			view.onTouchEvent(motionEvent);
			return true;

		case MotionEvent.ACTION_UP:
			// Without tracking state from ACTION_DOWN, the release is ignored.
			if (mVelocityTracker == null || mDownPosition == ListView.INVALID_POSITION || mView == null) {
				break;
			}

			float deltaX = motionEvent.getRawX() - mDownX;
			mVelocityTracker.addMovement(motionEvent);
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			float absVelocityX = Math.abs(velocityX);
			float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
			boolean swipe = false;
			boolean swipeRight = false;

			// Distance wins first. In Single mode on a 1080-wide list the threshold is 154, so a
			// -200 px drag is a left swipe. Otherwise a fling counts if its horizontal speed is
			// within the fling range, beats the vertical speed, and matches the drag direction.
			if (Math.abs(deltaX) > (tempwidth)) {
				swipe = true;
				swipeRight = deltaX > 0;
			} else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
					&& absVelocityY < absVelocityX) {
				swipe = ((velocityX < 0) == (deltaX < 0));
				swipeRight = mVelocityTracker.getXVelocity() > 0;
			}

			// Only leftward swipes open the panel.
			if (deltaX < 0 && swipe) {
				mListView.setDrawSelectorOnTop(false);
				if (swipe && !swipeRight) {
					// While no delete is on hold, the row already open is closed before the new
					// one opens.
					if (removedView == null && old_mDownView != null) {
						resetListItem(old_mDownView);
					}
					fullSwipeTrigger();
				}

				// fullSwipeTrigger has already copied mDownView into old_mDownView and started its
				// animation, so clearing the fields here does not stop the slide.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mDownX = 0;
				// Do not clear mDownView_parent, it is needed in the full swipe trigger method.
				mDownView = null;
				mDownPosition = ListView.INVALID_POSITION;
				mSwiping = false;
			} else {
				// Anything that is not a left swipe is treated as a tap.
				if (mPaused) {
					return false;
				}
				l.e(getClass().getSimpleName(), "==single tap confirmed at ===" + mDownPosition);
				if (moptionsDisplay) { // Option are displayed, may be for a different list item
					// A tap on another row launches its detail screen unless that row shows
					// free-form text; a tap on the open row only closes it.
					if (mDownPosition != swipeEnabledPosition) {
						View v = mDownView_parent.findViewById(R.id.shoppinglist_freeformtext_layout);

						if (v != null && v.getVisibility() == View.VISIBLE) {

						} else {
							launchPIPScreen(mDownPosition);
						}
					} else {
						if (old_mDownView != null) {
							resetListItem(old_mDownView);
						}
						swipeEnabledPosition = -1;
					}
				} else {
					// With no row open, free-form text rows are left to the item-click listener;
					// any other row closes a stale open row and launches its detail screen.
					View v = mDownView_parent.findViewById(R.id.shoppinglist_freeformtext_layout);

					if (v != null && v.getVisibility() == View.VISIBLE) {
						return false;
					}
					if (old_mDownView != null) {
						resetListItem(old_mDownView);
					}
					launchPIPScreen(mDownPosition);
				}
				return false;

			}
			break;

		case MotionEvent.ACTION_MOVE: {
			// Only leftward drags are handled; a positive deltaX leaves at once.
			deltaX = motionEvent.getRawX() - mDownX;
			if (mVelocityTracker == null || mPaused || deltaX > 0) {
				break;
			}
			if (mDownPosition == ListView.INVALID_POSITION) {
				break;
			}
			if (mView == null) {
				break;
			}

			mVelocityTracker.addMovement(motionEvent);
			// Past the touch slop the gesture becomes a swipe: the list may no longer intercept,
			// and it gets a cancel so that no click fires.
			if (Math.abs(deltaX) > mSlop) {
				mSwiping = true;
				// Disallow ListView to intercept anything if we're swiping
				mListView.requestDisallowInterceptTouchEvent(true);

				// Create a spoof ACTION_CANCEL event to give it the the ListView which won't clicks
				// Due to the requestDisallowInterceptTouchEvent above we must do this here
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				// The cancel keeps the original pointer index bits.
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex()
						<< MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				mListView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();

			}
			if (mSwiping) {
				int width = 0;
				if (deltaX < 0) {
					if (SwipeType == Single) {
						width = textwidth;
					} else {
						width = largewidth;
					}

					// The foreground follows the finger until it reaches the open distance, then
					// stays at its last position. With textwidth 360, a -200 drag moves it to
					// -200, and a -400 drag leaves it where it was.
					if (-deltaX < width) {
						if (mDownView != null) {
							mDownView.setTranslationX(deltaX);
						}
						break;
					} else {
						break;
					}

				} else if (mSwiping) {
					// Reached only when deltaX is exactly 0 during a swipe, since positive values
					// break earlier.
					Log.e(getClass().getSimpleName(), "==Check this Reset===");
					resetListItem(mDownView);
				}
			}
			break; // ACTION_MOVE
		}

		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker == null) {
				break;
			}
			// The foreground animates back to rest only if a swipe was under way; the tracking
			// state is cleared either way.
			if (mDownView != null && mSwiping) {
				mDownView.animate().translationX(0)
						.alpha(1)
						.setDuration(mAnimationTime)
						.setListener(null);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDownX = 0;
			mDownView = null;
			mDownPosition = ListView.INVALID_POSITION;
			mSwiping = false;
			break;
		}
		return false;
	}

	/**
	 * Finishes a held delete: the row's first child becomes visible, the second is hidden, and the
	 * first is tagged CONFIRM_DELETE. onDelete then gets the held list position, and the hold is
	 * cleared.
	 */
	private void doDismiss() {
		final ViewGroup dismissView = mDownView;
		final int dismissPosition = mDownPosition;

		if (removedView.getChildCount() >= 2) {
			l.i(getClass().getSimpleName(), "==childcount before dlete==" + removedView.getChildCount());
			removedView.getChildAt(0).setVisibility(View.VISIBLE);
			removedView.getChildAt(1).setVisibility(View.GONE);
			removedView.getChildAt(0).setTag("CONFIRM_DELETE");
		}

		// The array has one element, the list position captured when delete was pressed; the third
		// argument is the open row's position minus one.
		touchCallBacks.onDelete(mListView, new int[] { deletePendingItemPosition }, swipeEnabledPosition - 1);
		removedView = null;
		mDownView = null;
		deletePendingItemPosition = -1;
	}

	/**
	 * Builds a new panel for mDownView_parent. Rows containing the free-form layout show rename
	 * instead of cart. The panel is right-aligned at the row's height and carries id 111111, which
	 * resetListItem looks for. textwidth becomes its measured width, so a 420-wide panel opens the
	 * row by -420.
	 */
	private void setBackGroundforList() {
		mDownView_parent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mDownView_parent.measure(0, 0);
		parentHeight = mDownView_parent.getMeasuredHeight();
		if (parentHeight < mDownView_parent.getHeight()) {
			parentHeight = mDownView_parent.getHeight();
		}
		mDownView_parent.removeView(mView);
		// Inflated with no root, so its layout params are set by hand below.
		mView = LayoutInflater.from(activity).inflate(R.layout.shopping_list_swipe_down_layout, null, false);
		Log.i(getClass().getSimpleName(), "==mView " + mView);
		if (mView != null) {
			if (mDownView_parent.findViewById(R.id.free_fomr_list_swipe_parent_LL) != null) {
				mView.findViewById(R.id.swipeCartBtnLL).setVisibility(View.GONE);
				mView.findViewById(R.id.swipeRenameBtnLL).setVisibility(View.VISIBLE);
			}

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, parentHeight);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mView.setId(111111);
			mView.setLayoutParams(lp1);
			mView.setClickable(true);

			mView.setVisibility(View.VISIBLE);
			Log.i(getClass().getSimpleName(), "==mView parentHeight " + parentHeight);
			mView.measure(0, 0);
			l.i(getClass().getSimpleName(), "-Swipe1 width==" + mView.getMeasuredWidth());
			l.i(getClass().getSimpleName(), "-Swipe1 height==" + mView.getMeasuredHeight());
			textwidth = mView.getMeasuredWidth();
		}

	}

	/**
	 * Slides tempView back to rest, and moptionsDisplay turns false when that ends. On start, with
	 * three children a child with the panel id found at index 0 is removed and the child then at
	 * index 1 is tagged FALSE. With two children only index 0 is tagged and nothing is removed.
	 */
	private void resetListItem(final View tempView) {

		// A null or detached view returns at once, so moptionsDisplay is not cleared.
		if (tempView == null) {
			l.i(getClass().getSimpleName(), "==reset view null==");
			return;
		}

		final ViewGroup parent = (ViewGroup) tempView.getParent();
		if (parent == null) {
			l.i(getClass().getSimpleName(), "==reset view parent null==");
			return;
		}

		Log.d("Shortlist reset call", "Works");

		tempView.animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				moptionsDisplay = false;

			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					View V = parent.getChildAt(i);
					if (count == 3 && i == 1) { // 3 child items
						V.setTag("FALSE");
						break;
					}

					if (count == 2 && i == 0) { // 2 child items
						V.setTag("FALSE");
						break;
					}

					if (V != null && V.getId() == 111111) {
						parent.removeView(V);
					}
					l.d(getClass().getSimpleName(), "removing child class " + V);
				}
			}
		});
		stagged_position = -1;
	}

	/**
	 * Opens the given row without a touch: it closes a different open row, takes viewGrp as the
	 * touched row, drops a leftover panel, rebuilds the panel and runs a full swipe.
	 * stagged_position set here is overwritten by temp_position when the animation ends.
	 */
	public void enableSwipe(final ViewGroup viewGrp, int swipeEnabledPstn) {

		l.i(getClass().getSimpleName(), "swipeRequiredposition" + swipeRequiredposition);
		l.i(getClass().getSimpleName(), "swipeEnabledPstn" + swipeEnabledPstn);
		if (swipeEnabledPstn == swipeRequiredposition) {
			swipeRequiredposition = swipeEnabledPstn;
		}
		swipeRequiredposition = swipeEnabledPstn;

		if (old_mDownView != null && mDownView != null && !mDownView.equals(old_mDownView)) {
			l.e(getClass().getSimpleName(), "====Resetting Old View==");
			resetListItem(old_mDownView);
		}
		mDownView_parent = viewGrp;
		mDownView = (ViewGroup) mDownView_parent.getChildAt(0);
		l.e(getClass().getSimpleName(), "====Swiping VIew ID==" + mDownView.getId());
		if (mDownView_parent.getChildCount() > 2) {
			mDownView_parent.removeViewAt(0);
		}
		setBackGroundforList();
		l.e(getClass().getSimpleName(), "=Going to Swipe ==");
		stagged_position = swipeEnabledPstn + 1;

		fullSwipeTrigger();
	}

	/**
	 * Records mDownView as the open row and slides it left over 300 ms, by textwidth in Single
	 * mode or largewidth otherwise. The start inserts the panel; the end marks the row open, wires
	 * the panel buttons, settles any held delete and reports the open position minus one.
	 */
	private void fullSwipeTrigger() {
		Log.d("FUll Swipe trigger call", "==Swipe==");

		if (mView != null) {
			mView.setVisibility(View.VISIBLE);
		} else {
			l.e(getClass().getSimpleName(), "====Something wrong..View is NULL==");
		}
		old_mDownView = mDownView;
		int width = 0;

		if (SwipeType == Single) {
			width = textwidth;
			if (SwipeType == Dismiss) {
				mDismissAnimationRefCount++;
			}
		} else {
			width = largewidth;
		}
		Log.i(getClass().getSimpleName(), "Move to " + width);
		if (mDownView != null) {
			mDownView.animate().translationX(-width)
					.setDuration(300)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							moptionsDisplay = true;
							stagged_position = temp_position;
							swipeEnabledPosition = stagged_position;
							DownViewClickListener clickListener = new DownViewClickListener();
							mView.findViewById(R.id.swipeCartBtnLL).setOnClickListener(clickListener);
							mView.findViewById(R.id.swipeDeleteBtnLL).setOnClickListener(clickListener);
							mView.findViewById(R.id.swipeShareBtnLL).setOnClickListener(clickListener);
							mView.findViewById(R.id.swipeRenameBtnLL).setOnClickListener(clickListener);
							l.e(getClass().getSimpleName(), "==Swipe completed==");
							if (mView.getVisibility() == View.VISIBLE) {
								l.e(getClass().getSimpleName(), "==View Visible==");
							} else if (mView.getVisibility() == View.GONE) {
								l.e(getClass().getSimpleName(), "==View NOT Visible==");
							} else {
								l.e(getClass().getSimpleName(), "==View invisible==");
							}
							// With the panel at index 0, index 1 is the foreground, which gets the
							// TRUE tag.
							mDownView_parent.getChildAt(1).setTag("TRUE");
							l.e(getClass().getSimpleName(), "==mView ==" + String.valueOf(mView));
							l.e(getClass().getSimpleName(),
									"==mView parent==" + mDownView_parent.getChildCount());
							mDownView_parent.getChildAt(1).setTag("TRUE");
							// A delete held from the earlier open row is confirmed now, after the
							// foreground here is tagged SWIPE_THIS.
							if (removedView != null) {
								mDownView_parent.getChildAt(1).setTag("SWIPE_THIS");
								doDismiss();
							}

							touchCallBacks.onSwipeEnabled(swipeEnabledPosition - 1);
						}

						@Override
						public void onAnimationStart(Animator animation) {
							super.onAnimationStart(animation);
							// The panel is added only if it is not already at index 0, so it is
							// never inserted twice.
							if (!(mDownView_parent.getChildCount() > 1 && mDownView_parent.getChildAt(0)
									.getId() == mView.getId())) {
								mDownView_parent.addView(mView, 0);
							}
							((ShoppingListActivity) activity).deletedItemPosition = -1;
							((ShoppingListActivity) activity).swipedItemPosition = -1;
							isRefresh = false;
						}
					});
		}
	}

	/**
	 * Slides the view back to rest, then shrinks its height to 0 over 100 ms through its layout
	 * params. When the shrink ends it reports every queued position to onDelete in descending
	 * order, cancels any touch in progress and empties the queue. The delete hold is cleared as
	 * the shrink starts.
	 */
	private void performDismiss(final View dismissView, final int dismissPosition) {
		final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
		final int originalHeight = dismissView.getHeight();
		l.i(getClass().getSimpleName(), "==originalHeight" + originalHeight);

		dismissView.animate().translationX(0).alpha(1)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						Log.d("Selected view",
								dismissView.getClass() + "..." + dismissView.getId() +
										mDismissAnimationRefCount);
						l.i(getClass().getSimpleName(), "height==" + dismissView.getMeasuredHeight());
						l.i(getClass().getSimpleName(),
								"childcount==" + ((ViewGroup) dismissView).getChildCount());

						ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 0).setDuration(100);
						animator.addListener(new AnimatorListenerAdapter() {

							@Override
							public void onAnimationEnd(Animator animation) {
								--mDismissAnimationRefCount;
								Collections.sort(mPendingDismisses);

								int[] dismissPositions = new int[mPendingDismisses.size()];
								// The list is sorted first, so the array comes out descending;
								// queued 2, 5 and 3 give [5, 3, 2].
								for (int i = mPendingDismisses.size() - 1; i >= 0; i--) {
									dismissPositions[i] = mPendingDismisses.get(i).position;
									l.i("Dismiss positions....", "" + dismissPositions[i]);
								}
								mDownPosition = ListView.INVALID_POSITION;

								touchCallBacks.onDelete(mListView, dismissPositions, swipeEnabledPosition - 1);

								// Send a cancel event so the list drops any touch in progress
								long time = SystemClock.uptimeMillis();
								MotionEvent cancelEvent = MotionEvent.obtain(time, time,
										MotionEvent.ACTION_CANCEL, 0, 0, 0);
								mListView.dispatchTouchEvent(cancelEvent);

								mPendingDismisses.clear();
							}
						});
						animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator valueAnimator) {
								lp.height = (Integer) valueAnimator.getAnimatedValue();
								dismissView.setLayoutParams(lp);
							}
						});
						mPendingDismisses.add(new PendingDismissData(dismissPosition, dismissView));
						animator.start();
						removedView = null;
						deletePendingItemPosition = -1;
					}
				});
	}

	/**
	 * Slides old_mDownView open again by the same distance without rebuilding the panel or its
	 * listeners; old_mDownView must be non-null.
	 */
	private void moreSwipeTrigger() {
		int width = 0;
		if (SwipeType == Single) {
			width = textwidth;
		} else {
			width = largewidth;
		}
		Log.i(getClass().getSimpleName(), "Move to " + width);

		old_mDownView.animate().translationX(-width)
				.setDuration(300)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						moptionsDisplay = true;
						stagged_position = temp_position;
					}

					@Override
					public void onAnimationStart(Animator animation) {
						super.onAnimationStart(animation);
					}
				});
	}

	/**
	 * Handles the panel buttons, plus the undo and rename-done views, which are wired to this same
	 * listener when they appear. Positions sent to the callbacks are the open row's list position
	 * minus one.
	 */
	class DownViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.i(getClass().getSimpleName(), "Click event of " + v.getId());
			Log.i(getClass().getSimpleName(), "Swipe Enabled Position " + swipeEnabledPosition);
			switch (v.getId()) {
			case R.id.swipeCartBtnLL:
				touchCallBacks.onSwipeCartClicked(swipeEnabledPosition - 1);
				if (old_mDownView != null) {
					resetListItem(old_mDownView);
				}
				break;
			case R.id.swipeShareBtnLL:
				touchCallBacks.onSwipeShareCliked(swipeEnabledPosition - 1);
				if (old_mDownView != null) {
					resetListItem(old_mDownView);
				}
				break;
			case R.id.swipeRenameBtnLL:
				// Wires the rename row's done view to this listener, closes the row, and makes the
				// list drop the current touch.
				touchCallBacks.onSwipeRenameClicked(swipeEnabledPosition - 1, mDownView_parent);
				mDownView_parent.findViewById(R.id.renamingDoneTV).setOnClickListener(this);
				resetListItem(old_mDownView);
				mListView.requestDisallowInterceptTouchEvent(true);

				long time = SystemClock.uptimeMillis();
				MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
				mListView.dispatchTouchEvent(cancelEvent);
				break;
			case R.id.swipeDeleteBtnLL:
				// Nothing is deleted yet. The row is kept in removedView, its panel is removed,
				// its foreground (now index 0) is hidden and tagged DELETE_HOLD, and the
				// deleted/undo layout is shown. old_mDownView is cleared so that the next swipe
				// does not reset this row.
				if (old_mDownView == null || mListView == null) {
					break;
				}
				touchCallBacks.onSwipeDeleteClicked(swipeEnabledPosition - 1);
				try {
					deletePendingItemPosition = mListView.getPositionForView(old_mDownView);
				} catch (Exception e) {
					l.e(getClass().getSimpleName(), "===NPE, this should not happened==");
					resultAdapter.notifyDataSetChanged();
					break;
				}
				removedView = (ViewGroup) old_mDownView.getParent();
				if (removedView == null) {
					break;
				}
				removedView.measure(0, 0);
				l.i(getClass().getSimpleName(), "==removedViewHeight2" + removedView.getMeasuredHeight());
				removedViewHeight = removedView.getMeasuredHeight();

				removedView.removeViewAt(0);

				removedView.getChildAt(0).setVisibility(View.GONE);
				if (removedView.getChildAt(1) instanceof RelativeLayout) {
					removedView.findViewById(R.id.deletedItem_LL).setVisibility(View.VISIBLE);
				} else {
					removedView.getChildAt(1).setVisibility(View.VISIBLE);
				}
				removedView.findViewById(R.id.undoTV).setOnClickListener(this);

				removedView.getChildAt(0).setTag("DELETE_HOLD");
				Log.i(getClass().getSimpleName(), "Before remove " + removedView.getChildCount());
				if (removedView.getChildCount() >= 2) {

				}
				old_mDownView = null;
				break;
			case R.id.undoTV:
				Log.i(getClass().getSimpleName(), "Please undo delete now--");
				// Undo works on mDownView_parent: it hides the deleted layout, shows the
				// foreground again and slides it to rest. Clearing removedView stops doDismiss
				// from reporting the delete.
				mDownView_parent.findViewById(R.id.deletedItem_LL).setVisibility(View.GONE);
				mDownView_parent.getChildAt(0).setVisibility(View.VISIBLE);
				resetListItem(mDownView_parent.getChildAt(0));
				removedView = null;
				break;
			case R.id.renamingDoneTV:
				ViewGroup parent = (ViewGroup) v.getParent();
				// The name is trimmed and checked again; an empty result shows a toast and leaves
				// the editor open. Otherwise the editor is hidden and the row's list position
				// minus one is reported.
				String updatedKeyword = ((EditText) parent.findViewById(R.id.keyWordET)).getText().toString();
				if (StringUtils.isEmpty(updatedKeyword)) {
					updatedKeyword = null;
				} else {
					updatedKeyword = updatedKeyword.trim();
				}

				if (StringUtils.isEmpty(updatedKeyword)) {
					((AbstractActivity) activity).showToast("Please enter valid name",
							Toast.LENGTH_SHORT);
					break;
				}
				((View) v.getParent()).setVisibility(View.GONE);
				l.i(getClass().getSimpleName(), "==listview pstn==" + mListView.getPositionForView(v));
				touchCallBacks.onRenameDone(mListView.getPositionForView(v) - 1, updatedKeyword);
				((AbstractActivity) activity).hideVirtualKeypad();
				break;
			}
		}
	}

	/**
	 * Queued row for performDismiss; compareTo orders by descending position, so this=2 against
	 * other=5 gives 3 and puts 5 first.
	 */
	class PendingDismissData implements Comparable<PendingDismissData> {
		public int position;
		public View view;

		public PendingDismissData(int position, View view) {
			this.position = position;
			this.view = view;
		}

		@Override
		public int compareTo(PendingDismissData other) {
			// Sort by descending position
			return other.position - position;
		}
	}

	/**
	 * Receives the actions chosen from the panel or the gesture; item positions here are list
	 * positions minus one.
	 */
	public interface TouchCallbacks {
		void onSwipeEnabled(int addListItemPstn);

		/**
		 * cartclicked
		 */
		void onSwipeCartClicked(int addListItemPstn);

		/**
		 * * Share Clicked
		 */
		void onSwipeShareCliked(int addListItemPstn);

		/**
		 * * Rename Clicked
		 */
		void onSwipeRenameClicked(int addListItemPstn, ViewGroup view);

		/**
		 * load data for scrolling
		 */

		void loadDataForScroll(int firstVisbleIndex);

		/**
		 * * Delete Clicked
		 */
		void onSwipeDeleteClicked(int addListItemPstn);

		/**
		 * * Delete Confirmed
		 */
		void onDelete(ListView listView, int[] reverseSortedPositions, int shoppingListItemPstn);

		/******
		 * Rename callback.
		 ***********/
		void onRenameDone(int shoppingListItemPstn, String updatedName);

		void onDeleteConfirmed(int shoppingListItemPstn);
	}

	/**
	 * Resets the child at index 1, which is the foreground while a panel sits at index 0.
	 */
	public void resetSwipedView(ViewGroup viewGrp, int position) {
		resetListItem(viewGrp.getChildAt(1));
	}

	/**
	 * Performs any pending dismiss.
	 */
	public void performPendingDismiss() {
		// Lets the host confirm a held delete, for example before leaving the screen.
		if (removedView != null) {
			// Do the delete confirmed only if there is a pending delete
			doDismiss();
		}
	}

}
