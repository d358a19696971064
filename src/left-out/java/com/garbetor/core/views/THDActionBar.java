/*
 * A custom LinearLayout that acts as the app's top bar. It reads a layout type and visibility
 * flags from its XML attributes, inflates one of several header layouts into itself, and looks up
 * whichever child widgets that layout happens to contain. Most widget events are forwarded by
 * reflection to methods with fixed names declared on the hosting Activity. The close, cart and
 * account controls are handled here and start other activities. A static field holds the current
 * bar so other screens can reach it, and many setters null-check their widget because a given
 * layout may lack it.
 */
package com.garbetor.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.redlaser.activity.RLScannerActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.imagesearch.activities.ImageSearchActivity;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.list.events.AddToListDialogClickEvent;
import com.garbetor.user.activities.MyAccountLandingPageActivity;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

public class THDActionBar extends LinearLayout {

	private static final String TAG = THDActionBar.class.getSimpleName();

	/**
	 * Layout type codes read from the XML attribute; inflateLayout maps each code to a layout
	 * resource, and any other value falls back to the header layout.
	 */
	private static final int HOME = 0;

	private static final int HEADER = 1;

	private static final int SEARCH = 2;

	private static final int SCANNER = 3;

	private static final int STOREFINDER = 4;

	private static final int MENU = 5;

	private static final int INFO = 6;

	/**
	 * Used when the XML gives no layout type; its value 2 equals SEARCH, so a bar declared without
	 * the attribute inflates the search layout.
	 */
	private static final int DEFAULT_XML_LAYOUT = 2;

	/**
	 * Shared by every bar instance through the constructors, getInstance and the attach/detach
	 * callbacks; volatile makes a write on one thread visible to reads on others.
	 */
	private static volatile THDActionBar instance;

	private Context mContext;

	/**
	 * These four flags are set only from XML attributes in initView, and the is* getters report
	 * them; later visibility setter calls do not update them.
	 */
	private boolean mShowSearch;

	private boolean mShowTextHeader;

	private boolean mShowCart;

	private boolean mShowSettings;

	private int mLayoutType;

	/**
	 * The root returned by the inflater; with attachToRoot true this is the bar itself, so every
	 * findViewById searches the inflated children.
	 */
	private View mView;

	private RelativeLayout mMainLayout;

	private RelativeLayout mSearchButtonLayout;

	private LinearLayout mSearchLayout;

	private RelativeLayout mCartLayout;

	private RelativeLayout mRefineLayout;

	private RelativeLayout mShareLayout;

	private LinearLayout mQuickListLayout;

	private RelativeLayout mSettingsLayout;

	private RelativeLayout mShoppingListLayout;

	private LinearLayout mSigninDetails;

	private View mMenuLayout;

	/**
	 * These two flags switch onSearchClick to a simple show/hide toggle that never brings up the
	 * refine bar.
	 */
	private boolean isFromSavingsCenter;

	private boolean isFromLocalAdCollectionPod;

	private TextView mTextHeader;

	private TextView mQuickCount;

	private TextView mSortCount;

	private EditText mSearchBox;

	private ImageView mBackButton;

	private ImageView mChevronButton;

	private ImageView mGpsButton;

	private ImageView mSettingsButton;

	private ImageView mHistoryButton;

	private ImageView mSearchClear;

	private ImageView mMenuOverflowButton;

	private ImageView mActionButton;

	private ImageView mSearchButton;

	private ImageView mCartButton;

	private ImageView mCloseButton;

	private ImageView mHelpInfoIV;

	private RelativeLayout mUnSignedAccountRL;

	private TextView mMenuMessageCenterNotifierBadge;

	private RelativeLayout mSignedAccountRL;

	private TextView mSortRefine;

	private TextView mCompare;

	private TextView mQuickList;

	private Button mCancelButton;

	private Button mViewToggleButton;

	private Button mFilterButton;

	private CheckBox mInStore;

	private ImageButton mScanButton;

	private ImageButton mVoiceSearchButton;

	private TextView mCartCounter;

	private TextView mShoppingListLeftLabel;

	private TextView mShoppingListCenterLabel;

	private TextView mShoppingListRightLabel;

	private TextView mSignedInUserLabel;

	private TextView mSignedInUserTV;

	/**
	 * Action codes that tell hookCallback which listener type to attach and which parameter
	 * signature to look up on the host.
	 */
	private static final int ONCLICK = 0;

	private static final int ONFOCUS_CHANGE = 1;

	private static final int ONEDITOR_ACTION = 2;

	private static final int ONKEY = 3;

	private static final int ONCHECK_CHANGE = 4;

	/**
	 * Create THDActionBar instance
	 */
	public THDActionBar(Context context) {
		super(context);
		// The static instance refers to the most recently constructed bar, whichever constructor
		// was used, until that bar is detached from its window. This constructor inflates nothing, so all view fields stay null
		// and every null-guarded setter becomes a no-op.
		instance = this;
		mContext = context;
		
		
	}

	/**
	 * Create Default THDActionBar instance
	 */
	public THDActionBar(Context context, AttributeSet attrs) {
		// Field lookup in initView must run before the listener wiring below, because every hook
		// skips a widget that is still null.
		super(context, attrs);
		instance = this;
		mContext = context;
		initView(attrs);
		setLocalListeners();

		// Each name is looked up with getDeclaredMethod on the context's own class, taking one
		// View; a method declared only on a superclass, or not at all, leaves that widget with no
		// listener.
		hookCallback("onStoreSigninLL", mSigninDetails, ONCLICK);
		hookCallback("onMenuClick", mMenuOverflowButton, ONCLICK);
		hookCallback("onScanClick", mScanButton, ONCLICK);

		hookCallback("onToolBarBackClicked", mBackButton, ONCLICK);
		hookCallback("onChevronClick", mChevronButton, ONCLICK);
		hookCallback("onSettingsClick", mSettingsButton, ONCLICK);
		hookCallback("onVoiceSearchClick", mVoiceSearchButton, ONCLICK);

		hookCallback("onActionClick", mActionButton, ONCLICK);
		hookCallback("onShareClick", mShareLayout, ONCLICK);
		hookCallback("onCancelClick", mCancelButton, ONCLICK);
		hookCallback("onSearchClearClick", mSearchClear, ONCLICK);

		hookCallback("onFilterClick", mFilterButton, ONCLICK);

		hookCallback("onViewToggleClick", mViewToggleButton, ONCLICK);

		hookCallback("onGpsClick", mGpsButton, ONCLICK);
		hookCallback("onHistoryClick", mHistoryButton, ONCLICK);

		hookCallback("onSortRefineClick", mSortRefine, ONCLICK);
		hookCallback("onQuickListClick", mQuickList, ONCLICK);
		hookCallback("onCompareClick", mCompare, ONCLICK);
		
		hookCallback("onInStoreCheckedChanged", mInStore, ONCHECK_CHANGE);

		hookCallback("onSearchButtonClick", mSearchButton, ONCLICK);

		hookCallback("onInfoButtonClick", mHelpInfoIV, ONCLICK);

		// Shopping List
		hookCallback("onClickOfSLLeftLabel", mShoppingListLeftLabel, ONCLICK);

		hookCallback("onClickOfSLCenterLabel", mShoppingListCenterLabel,
				ONCLICK);

		hookCallback("onClickOfSLRightLabel", mShoppingListRightLabel, ONCLICK);

		// The search box is wired last, and only if the inflated layout contains one.
		hookSearchBoxCallbacks();

		// Hide initially until caller shows the view
		instance.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns the most recently constructed bar and hides it as a side effect, so the caller must
	 * make it visible again. If no bar is held, this throws a
	 * NullPointerException.
	 */
	public static THDActionBar getInstance() {
		instance.setVisibility(View.INVISIBLE);
		return instance;
	}

	/**
	 * Takes the static slot only when it is empty, so a bar constructed more recently keeps being
	 * the one getInstance returns.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (instance == null) {
			instance = this;
		}
	}

	/**
	 * Clears the slot only when this bar holds it, so detaching an older bar does not drop a newer
	 * one.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (instance == this) {
			instance = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Click, focus, editor and key callbacks replace any earlier listener, but each call adds one
	 * more TextWatcher, so calling this twice makes each text callback fire twice.
	 */
	public void hookSearchBoxCallbacks() {
		if (mSearchBox != null) {
			hookCallback("onSearchBoxClick", mSearchBox, ONCLICK);
			hookCallback("onSearchBoxFocusChange", mSearchBox, ONFOCUS_CHANGE);
			hookCallback("onSearchBoxEditorAction", mSearchBox, ONEDITOR_ACTION);
			hookCallback("onSearchBoxKey", mSearchBox, ONKEY);

			// Each text method is looked up on its own; a missing one stays null, and the watcher
			// simply skips that callback.
			Method beforeMethod = null, onMethod = null, afterMethod = null;
			try {
				beforeMethod = mContext.getClass().getDeclaredMethod(
						"onSearchBoxBeforeTextChanged", CharSequence.class,
						int.class, int.class, int.class);
				beforeMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				onMethod = mContext.getClass().getDeclaredMethod(
						"onSearchBoxTextChanged", CharSequence.class,
						int.class, int.class, int.class);
				onMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			try {
				afterMethod = mContext.getClass().getDeclaredMethod(
						"onSearchBoxAfterTextChanged", Editable.class);
				afterMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
			}

			hookCallback(beforeMethod, onMethod, afterMethod, mSearchBox);
		}
	}

	/**
	 * These four controls are handled by this class rather than by methods on the Activity, so
	 * they work on any host.
	 */
	public void setLocalListeners() {
		if (mCloseButton != null) {
			mCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCloseClick(v);
				}
			});
		}

		if (mCartButton != null) {
			mCartButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCartClick(v);
				}
			});
		}

		if (mUnSignedAccountRL != null) {
			mUnSignedAccountRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAccountClicked(v);
				}
			});
		}

		if (mSignedAccountRL != null) {
			mSignedAccountRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAccountClicked(v);
				}
			});
		}

	}

	/**
	 * Requires the host to be an AbstractActivity, or the casts throw ClassCastException.
	 * CLEAR_TOP with SINGLE_TOP brings an existing account screen in the task to the front instead
	 * of stacking a new one, and the current screen is then finished.
	 */
	private void onAccountClicked(View v) {
		
				Intent rebateIntent = new Intent(mContext,
						MyAccountLandingPageActivity.class);
				rebateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(rebateIntent);
				((AbstractActivity) mContext)
						.startActivityAnimation("foldback");
				((AbstractActivity) mContext).finish();
			
	
		
	}

	/**
	 * The layout type has to be read first because it decides which layout is inflated, and all
	 * the widget lookups depend on that layout.
	 */
	private void initView(AttributeSet attrs) {
		TypedArray a = mContext.obtainStyledAttributes(attrs,
				R.styleable.Actionbar_Params, 0, 0);
		// index 5: layout type attribute
		mLayoutType = a.getInt(5, DEFAULT_XML_LAYOUT);

		inflateLayout();

		// Every lookup returns null when the chosen layout has no view with that id; the guarded
		// setters rely on this.
		mMainLayout = (RelativeLayout) mView
				.findViewById(R.id.ab_header_rl);
		mSearchLayout = (LinearLayout) mView.findViewById(R.id.ab_search_ll);
		mCartLayout = (RelativeLayout) mView.findViewById(R.id.ab_cart_rl);
		mShareLayout = (RelativeLayout) mView
				.findViewById(R.id.ab_share_rl);
		
		mSearchButtonLayout = (RelativeLayout) mView
				.findViewById(R.id.ab_search_button_rl);
		mRefineLayout = (RelativeLayout) mView
				.findViewById(R.id.sort_refine_control_bar_RL);
		
		mSigninDetails = (LinearLayout) mView
				.findViewById(R.id.ab_signin_store_details_ll);
		mQuickListLayout = (LinearLayout) mView
				.findViewById(R.id.ab_quick_List_ll);
		mSettingsLayout = (RelativeLayout) mView
				.findViewById(R.id.ab_settings_ll);
		mTextHeader = (TextView) mView.findViewById(R.id.ab_text_tv);
		mSearchBox = (EditText) mView.findViewById(R.id.ab_search_et);
		mSortRefine = (TextView) mView
				.findViewById(R.id.ab_refine_control_bar_sort_refine);
		mCompare = (TextView) mView
				.findViewById(R.id.ab_refine_control_bar_compare);

		mScanButton = (ImageButton) mView.findViewById(R.id.ab_scan_btn);
		mVoiceSearchButton = (ImageButton) mView
				.findViewById(R.id.ab_voice_search_btn);

		mCloseButton = (ImageView) mView.findViewById(R.id.ab_close_icon_iv);
		mMenuOverflowButton = (ImageView) mView.findViewById(R.id.ab_menu_iv);
		mMenuLayout = mView.findViewById(R.id.ab_menu_view);
		mMenuMessageCenterNotifierBadge = (TextView) mView
				.findViewById(R.id.ab_msg_counter_tv);
		mSearchButton = (ImageView) mView.findViewById(R.id.ab_search_icon_iv);
		mBackButton = (ImageView) mView.findViewById(R.id.ab_back_iv);

		mChevronButton = (ImageView) mView.findViewById(R.id.ab_plp_back_iv);

		mSettingsButton = (ImageView) mView.findViewById(R.id.ab_settings_iv);

		mActionButton = (ImageView) mView.findViewById(R.id.ab_action_iv);
		mCartButton = (ImageView) mView.findViewById(R.id.ab_cart_iv);
		mCancelButton = (Button) mView.findViewById(R.id.ab_cancel_btn);
		mSearchClear = (ImageView) mView
				.findViewById(R.id.ab_search_box_clear_button);
		mSortCount = (TextView) mView
				.findViewById(R.id.ab_refine_sort_count);

		mQuickCount = (TextView) mView
				.findViewById(R.id.ab_refine_quick_count_tv);
		mViewToggleButton = (Button) mView
				.findViewById(R.id.ab_list_map_toggle_button);

		mFilterButton = (Button) mView.findViewById(R.id.ab_filter_button);

		mGpsButton = (ImageView) mView.findViewById(R.id.ab_location_iv);
		mHistoryButton = (ImageView) mView.findViewById(R.id.ab_history_btn);

		mInStore = (CheckBox) mView.findViewById(R.id.ab_refine_instore_cb);

		mCartCounter = (TextView) mView
				.findViewById(R.id.ab_page_cart_counter_tv);

		mHelpInfoIV = (ImageView) mView
				.findViewById(R.id.header_info_icon_IV);

		mUnSignedAccountRL = (RelativeLayout) mView
				.findViewById(R.id.header_unsigned_account_LL);

		mSignedAccountRL = (RelativeLayout) mView
				.findViewById(R.id.header_signed_in_account_LL);

		mSignedInUserLabel = (TextView) mView.findViewById(R.id.myacc_labelTV);

		mSignedInUserTV = (TextView) mView
				.findViewById(R.id.myacc_sigin_user_name_TV);

		mShoppingListLayout = (RelativeLayout) mView
				.findViewById(R.id.ab_shopping_list_rl);

		mShoppingListLeftLabel = (TextView) mView
				.findViewById(R.id.ab_sl_left_label_tv);
		mShoppingListCenterLabel = (TextView) mView
				.findViewById(R.id.ab_sl_center_label_tv);
		mShoppingListRightLabel = (TextView) mView
				.findViewById(R.id.ab_sl_right_label_tv);

		// Only attributes actually present in the XML are visited. For example, showCart="true"
		// sets mShowCart and makes the cart layout VISIBLE, while an omitted attribute leaves its
		// flag false and its view as the layout file defines it.
		try {

			final int N = a.getIndexCount();

			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				// indices: 0 showSearch, 1 showTextHeader, 2 showCart, 3 showSettings
				switch (attr) {
				case 0:
					mShowSearch = a.getBoolean(attr, false);
					setShowSearchVisibility(mShowSearch ? VISIBLE : GONE);
					break;

				case 1:
					mShowTextHeader = a.getBoolean(attr, false);
					setTextHeaderVisibility(mShowTextHeader ? VISIBLE : GONE);
					break;

				case 2:
					mShowCart = a.getBoolean(attr, false);
					setCartVisibility(mShowCart ? VISIBLE : GONE);
					break;

				case 3:
					mShowSettings = a.getBoolean(attr, false);
					setSettingsVisibility(mShowSettings ? VISIBLE : GONE);
					break;
				}
			}
		} finally {
			a.recycle();
			invalidateLayout();
		}
	}

	/**
	 * Example: a layout type of 4 inflates actionbar_storefinder, while an out-of-range value such
	 * as 9 takes the default branch and inflates actionbar_header.
	 */
	private void inflateLayout() {
		int layout;
		switch (mLayoutType) {
		case HOME:
			layout = R.layout.actionbar_home;
			break;
		case HEADER:
			layout = R.layout.actionbar_header;
			break;
		case SCANNER:
			layout = R.layout.actionbar_scanner;
			break;
		case SEARCH:
			layout = R.layout.actionbar_search;
			break;
		case STOREFINDER:
			layout = R.layout.actionbar_storefinder;
			break;
		case MENU:
			layout = R.layout.actionbar_menu;
			break;
		case INFO:
			layout = R.layout.actionbar_header_info;
			break;
		default:
			// invalid layout - default to header
			layout = R.layout.actionbar_header;
			break;
		}

		mView = LayoutInflater.from(mContext).inflate(layout, this, true);

	}

	/**
	 * Resolves the named method on the host class once, makes it callable even if private, and
	 * installs a listener that invokes it on each event. A NoSuchMethodException leaves the widget
	 * without a listener. Exceptions thrown inside the host method arrive wrapped in
	 * InvocationTargetException, and only their cause is logged, so host errors never crash the
	 * bar. The focus, editor and key cases cast the widget to EditText.
	 */
	private void hookCallback(String method, final Object widget, int action) {
		if (widget != null) {
			NoSuchMethodException noSuchMethodException;
			IllegalArgumentException illegalArgumentException;
			switch (action) {
			case ONCLICK:
				try {
					final Method clickMethod = mContext.getClass()
							.getDeclaredMethod(method, View.class);
					clickMethod.setAccessible(true);
					((View) widget).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							{
								try {
									clickMethod.invoke(mContext, v);
								} catch (Exception e) {
									l.v(getClass().getSimpleName(),
											"actionbar ONCLICK exception: "
													+ e.getCause());
								}
							}
						}
					});
				} catch (IllegalArgumentException e) {
					illegalArgumentException = e;
				} catch (NoSuchMethodException e) {
					noSuchMethodException = e;
				}
				break;
			case ONFOCUS_CHANGE:
				try {
					final Method focusMethod = mContext.getClass()
							.getDeclaredMethod(method, View.class, boolean.class);
					focusMethod.setAccessible(true);
					((EditText) widget)
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) 
								{
									try {
										focusMethod.invoke(mContext, v,
												hasFocus);
									} catch (Exception e) {
										l.v(getClass().getSimpleName(),
												"ActionBar ONFOCUSCHANGE exception: "
														+ e.getCause());
									}
								}
							});
				} catch (IllegalArgumentException e) {
					illegalArgumentException = e;
				} catch (NoSuchMethodException e) {
					noSuchMethodException = e;
				}
				break;
			case ONEDITOR_ACTION:
				try {
					final Method editorActionMethod = mContext.getClass()
							.getDeclaredMethod(method, TextView.class,
									int.class, KeyEvent.class);
					editorActionMethod.setAccessible(true);
					((EditText) widget)
							.setOnEditorActionListener(new TextView.OnEditorActionListener() {
								@Override
								public boolean onEditorAction(TextView v,
										int actionId, KeyEvent event) {
									try {
										editorActionMethod.invoke(mContext, v,
												actionId, event);
									} catch (Exception e) {
										l.v(getClass().getSimpleName(),
														"ActionBar ONEDITORACTION exception: "
																+ e.getCause());
									}
									// Returns true whatever the host method did, which marks every
									// editor action as consumed so the keyboard's default action
									// does not also run.
									return true;
								}
							});
				} catch (IllegalArgumentException e) {
					illegalArgumentException = e;
				} catch (NoSuchMethodException e) {
					noSuchMethodException = e;
				}
				break;
			case ONKEY:
				try {
					final Method keyMethod = mContext.getClass()
							.getDeclaredMethod(method, View.class, int.class,
									KeyEvent.class);
					keyMethod.setAccessible(true);
					((EditText) widget)
							.setOnKeyListener(new View.OnKeyListener() {
								@Override
								public boolean onKey(View v, int actionId,
										KeyEvent event) {
									try {
										keyMethod.invoke(mContext, v, actionId,
												event);
									} catch (Exception e) {
										l.v(getClass().getSimpleName(),
												"ActionBar ONKEY exception: "
														+ e.toString());
									}
									// Returns false so that after the host sees the key, the
									// EditText still processes it normally, which is what lets
									// typing go through.
									return false;
								}
							});
				} catch (IllegalArgumentException e) {
					illegalArgumentException = e;
				} catch (NoSuchMethodException e) {
					noSuchMethodException = e;
				}
				break;

			case ONCHECK_CHANGE:
				try {
					final Method checkedMethod = mContext.getClass()
							.getDeclaredMethod(method, CompoundButton.class,
									boolean.class);
					checkedMethod.setAccessible(true);
					((CheckBox) widget)
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton buttonView,
										boolean isChecked) {
									try {
										checkedMethod.invoke(mContext,
												buttonView, isChecked);
									} catch (Exception e) {
										l.v(getClass().getSimpleName(),
												"actionbar onCheckedChanged exception: "
														+ e.getCause());
									}
								}
							});
				} catch (IllegalArgumentException e) {
					illegalArgumentException = e;
				} catch (NoSuchMethodException e) {
					noSuchMethodException = e;
				}
				break;
			}
		}
	}

	/**
	 * Copies into final locals so the anonymous watcher can capture them; any of the three may be
	 * null, and its callback is then skipped.
	 */
	private void hookCallback(Method beforeMethod, Method onMethod,
			Method afterMethod, EditText widget) {
		final Method afterMethod_final = afterMethod;
		final Method beforeMethod_final = beforeMethod;
		final Method onMethod_final = onMethod;
		widget.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (afterMethod_final != null) {
					try {
						afterMethod_final.invoke(mContext, s);
					} catch (Exception e) {
						l.v(getClass().getSimpleName(),
								"ActionBar afterTextChanged exception: "
										+ e.toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				if (beforeMethod_final != null) {
					try {
						beforeMethod_final.invoke(mContext, s, start, count,
								after);
					} catch (Exception e) {
						l.v(getClass().getSimpleName(),
								"ActionBar beforeMethod exception: "
										+ e.toString());
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (onMethod_final != null) {
					try {
						onMethod_final.invoke(mContext, s, start, before, count);
					} catch (Exception e) {
						l.v(getClass().getSimpleName(),
								"ActionBar onMethod exception: " + e.toString());
					}
				}
			}
		});
	}

	/**
	 * invalidate forces a redraw, and requestLayout re-measures after child visibility changes so
	 * views that became GONE give up their space.
	 */
	private void invalidateLayout() {
		this.invalidate();
		this.requestLayout();
	}

	/**
	 * On the product page, the activity and its buy-box fragment are unregistered from
	 * AddToListDialogClickEvent before the cart screen opens. The host must be an AbstractActivity
	 * for the cast below.
	 */
	private void onCartClick(View v) {

		if (mContext instanceof PIPActivity) {

			EventBus.getDefault().unregister(mContext,
					AddToListDialogClickEvent.class);
			if (((PIPActivity) mContext).getBuyboxFragment() != null
					&& mContext instanceof PIPActivity) {
				EventBus.getDefault().unregister(
						((PIPActivity) mContext).getBuyboxFragment(),
						AddToListDialogClickEvent.class);
			}
		}
		// The cart slides up over the current screen, which is not finished, so the back button
		// returns to it.
		Intent cartIntent = new Intent(mContext, CartActivity.class);
		((AbstractActivity) mContext).startActivity(cartIntent);
		((AbstractActivity) mContext).overridePendingTransition(R.anim.slide_up,
				R.anim.foldback);

	}

	/**
	 * There are three paths. If the screen came from a beacon pop-up and has a pending follow-up
	 * action, the action is opened as an app link and then cleared. If it came from a beacon
	 * pop-up with no action, the screen just finishes. Otherwise the screen finishes, and only the
	 * screens listed below also relaunch the home screen.
	 */
	private void onCloseClick(View v) {
		if (!StringUtils.isEmpty(UserSession.getInstance().getFollowupAction())
				&& AbstractActivity.isFromBeaconPopUp) {
			DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(mContext);
			deepLinkingUtils.checkForAppLink(UserSession.getInstance()
					.getFollowupAction());
			// Clearing the action keeps a later close from opening the same link again, and
			// resetting the static flag returns other screens to the normal close path.
			UserSession.getInstance().setFollowupAction("");
			((Activity) mContext).finish();
			AbstractActivity.isFromBeaconPopUp = false;
		} else if (AbstractActivity.isFromBeaconPopUp) {
			((Activity) mContext).finish();
			AbstractActivity.isFromBeaconPopUp = false;
		} else {

			// Matching uses the host's simple class name as a string, so renaming one of the
			// activity classes below silently changes what closing it does.
			String launchingActivity = mContext.getClass().getSimpleName();

			if (launchingActivity.equals("PIPActivity")
					|| !launchingActivity
							.equals("SSKUOverlaySelectorActivity")) {

			}

			((Activity) mContext).finish();

			Intent intent = new Intent(mContext, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// These screens return to home with CLEAR_TOP and SINGLE_TOP, which reuse the existing
			// home instance and drop the screens above it, then play the fold-in and slide-down
			// transition. A host not named here, nor in the two branches after this one, only
			// finishes.
			if (launchingActivity.equals("CartActivity")
					|| launchingActivity.equals("MyHistoryActivity")
					|| launchingActivity.equals("StoreFinderActivity")
					|| launchingActivity.equals("GiftCardActivity")
					|| launchingActivity.equals("MyAccountLandingPageActivity")
					|| launchingActivity.equals("LocalAdActivity")
					|| launchingActivity.equals("WorkShopActivity")
					|| launchingActivity.equals("SavingsCenterActivity")
					|| launchingActivity.equals("ToolboxActivity")
					|| launchingActivity.equals("VoiceSearchActivity")
					|| launchingActivity.equals("HelpActivity")
					|| launchingActivity.equals("ShoppingListActivity")) {
				mContext.startActivity(intent);

				((AbstractActivity) mContext).overridePendingTransition(
						R.anim.foldin, R.anim.slide_down);
			}
			else if(launchingActivity.equals("RLScannerActivity"))
			{
				
				
				// Same relaunch of home as above, with the transition applied through the scanner
				// activity.
				mContext.startActivity(intent);

				((RLScannerActivity) mContext).overridePendingTransition(
						R.anim.foldin, R.anim.slide_down);
			}
			else if(launchingActivity.equals("ImageSearchActivity"))
			{
				
				((ImageSearchActivity)mContext).hideFragment();

				// The fragment is hidden before home starts; the transition is then applied
				// through the image search activity.
				mContext.startActivity(intent);

				((ImageSearchActivity) mContext).overridePendingTransition(
						R.anim.foldin, R.anim.slide_down);
			}
		}
	}

	public void resetSearchbox() {
		// return to blank searchbox, no focus, hide cancel button, show voice / scanner buttons
		setSearchBoxText("");
		searchBoxClearFocus();
		// Unlike the guarded setters, this dereferences the cancel, voice and scan buttons
		// directly, so it needs a layout that contains all three.
		mCancelButton.setVisibility(GONE);
		mVoiceSearchButton.setVisibility(VISIBLE);
		mScanButton.setVisibility(VISIBLE);
	}

	/**
	 * Toggles the search row. In savings-center or local-ad mode, showing search hides the refine
	 * bar and hiding search leaves both rows hidden. Otherwise, hiding search brings back the
	 * refine bar with its options enabled. For example, a first tap on a normal screen with search
	 * GONE shows search, voice and scan; a second tap shows the refine bar. The layout must
	 * contain all the views used here.
	 */
	public void onSearchClick() {
		if (isFromSavingsCenter || isFromLocalAdCollectionPod) {
			if (mSearchLayout.getVisibility() == View.GONE) {
				mSearchButton
						.setImageResource(R.drawable.ic_action_search_tap);
				mSearchLayout.setVisibility(View.VISIBLE);
				mRefineLayout.setVisibility(View.GONE);
				mVoiceSearchButton.setVisibility(View.VISIBLE);
				mScanButton.setVisibility(View.VISIBLE);
			} else {
				mSearchLayout.setVisibility(View.GONE);
				mSearchButton.setImageResource(R.drawable.ic_action_search);
				mVoiceSearchButton.setVisibility(View.GONE);
				mScanButton.setVisibility(View.GONE);
				mCancelButton.setVisibility(View.GONE);
			}
		} else {
			if (mSearchLayout.getVisibility() == View.VISIBLE) {
				setRefineDefault();
			} else {
				mSearchButton
						.setImageResource(R.drawable.ic_action_search_tap);
				mSearchLayout.setVisibility(View.VISIBLE);
				mRefineLayout.setVisibility(View.GONE);
				mVoiceSearchButton.setVisibility(View.VISIBLE);
				mScanButton.setVisibility(View.VISIBLE);
			}
		}
		invalidateLayout();
	}

	/**
	 * Swaps the search row for the refine bar and passes true, which enables the in-store, sort
	 * and compare controls.
	 */
	public void setRefineDefault() {
		mSearchButton.setImageResource(R.drawable.ic_action_search);
		mSearchLayout.setVisibility(View.GONE);
		mRefineLayout.setVisibility(View.VISIBLE);
		disableRefineOptions(true);
	}

	/**
	 * Always shows the refine bar in place of the search row. true enables the three controls;
	 * false disables them and dims the in-store checkbox to 0.7 alpha.
	 */
	public void disableRefineOptions(boolean isEnabled) {
		mSearchLayout.setVisibility(View.GONE);
		mRefineLayout.setVisibility(View.VISIBLE);

		mInStore.setEnabled(isEnabled);
		mSortRefine.setEnabled(isEnabled);
		mCompare.setEnabled(isEnabled);
		mInStore.setAlpha(isEnabled ? 1f : 0.7f);

	}

	public void setSearchDefault() {
		mRefineLayout.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchButton.setVisibility(View.VISIBLE);
	}

	public void hideSearchandRefineBar()

	{
		mRefineLayout.setVisibility(View.GONE);
		mSearchLayout.setVisibility(View.GONE);
	}

	public void hideRefineBar()

	{
		mRefineLayout.setVisibility(View.GONE);
	}

	public void setCloseButtonVisibility(int visible) {
		if (mCloseButton != null) {
			mCloseButton.setVisibility(visible);
		}
	}

	/**
	 * Reports GONE when the inflated layout has no back button, so callers can treat a missing
	 * button as hidden.
	 */
	public int getBackButtonVisibility() {
		if (mBackButton != null) {
			return mBackButton.getVisibility();
		}

		return View.GONE;
	}

	public void setBackButtonVisibility(int visible) {
		if (mBackButton != null) {
			mBackButton.setVisibility(visible);
		}
	}

	public void setChevronButtonVisibility(int visible) {
		if (mChevronButton != null) {
			mChevronButton.setVisibility(visible);
		}
	}

	public void setCancelButtonVisibility(int visible) {
		if (mCancelButton != null) {
			mCancelButton.setVisibility(visible);
		}
	}

	public void setOnSearchClearButtonVisibility(int visible) {
		if (mSearchClear != null) {
			mSearchClear.setVisibility(visible);
		}
	}

	public void setOnSearchBackgroundResource(int res) {
		if (mSearchClear != null) {
			mSearchClear.setBackgroundResource(res);
		}
	}

	public void setCartVisibility(int visible) {
		if (mCartLayout != null) {
			mCartLayout.setVisibility(visible);
		}
	}

	public void setShareVisibility(int visible) {		
		if (mShareLayout != null) {
			mShareLayout.setVisibility(visible);
		}
	}

	public void setMenuOverflowButtonVisibility(int visible) {
		if (mMenuLayout != null) {
			mMenuLayout.setVisibility(visible);
		}
	}
	
	/**
	 * Unlike the other setters, a missing badge is logged as an error rather than ignored
	 * silently.
	 */
	public void setMessageCenterNotifierVisibility(int visible) {
		if (mMenuMessageCenterNotifierBadge != null) {
			l.i(getClass().getSimpleName(), "==set MC Notifier to==" +visible);
			mMenuMessageCenterNotifierBadge.setVisibility(visible);
		} else {
			l.e(getClass().getSimpleName(), "==Since VIEW is NULL , unable to set visibility");
		}
	}

	public void setActionButtonVisibility(int visible) {
		if (mActionButton != null) {
			mActionButton.setVisibility(visible);
		}
	}

	public void setTextHeaderVisibility(int visible) {
		if (mTextHeader != null) {
			mTextHeader.setVisibility(visible);
		}
	}

	public void setShowSearchVisibility(int visible) {
		if (mSearchLayout != null) {

			mSearchLayout.setVisibility(visible);
		}
	}

	/**
	 * Reads the live visibility of the search row, unlike isShowSearch, which returns the flag
	 * from the XML; the search row must exist.
	 */
	public boolean isShowSearchVisible() {
		return mSearchLayout.getVisibility() == View.VISIBLE;
	}

	public void setGpsButtonVisibility(int visible) {
		if (mGpsButton != null) {
			mGpsButton.setVisibility(visible);
		}
	}

	public void setFilterButtonVisibility(int visible) {
		if (mFilterButton != null) {
			mFilterButton.setVisibility(visible);
		}
	}

	public void setSearchBoxHint(int resId) {
		if (mSearchBox != null) {
			mSearchBox.setHint(resId);
		}
	}

	public void setSearchBoxHint(String searchBoxText) {
		if (mSearchBox != null) {
			mSearchBox.setHint(searchBoxText);
		}
	}

	/**
	 * Not null-guarded; a layout without a search box throws NullPointerException here.
	 */
	public Editable getSearchBoxText() {
		return mSearchBox.getText();

	}

	public void setSearchBoxText(int resId) {
		if (mSearchBox != null) {
			mSearchBox.setText(resId);
		}
	}

	public void setSearchBoxText(String text) {
		if (mSearchBox != null) {
			mSearchBox.setText(text);
		}
	}

	public void setSearchBoxSelection(int index) {
		if (mSearchBox != null) {
			mSearchBox.setSelection(index);
		}
	}

	public void searchBoxRequestFocus() {
		if (mSearchBox != null) {
			mSearchBox.requestFocus();
		}
	}

	public void searchBoxClearFocus() {
		if (mSearchBox != null) {
			mSearchBox.clearFocus();
		}
	}

	public void setSearchBoxFocusable(boolean focusable) {
		if (mSearchBox != null) {
			mSearchBox.setFocusable(focusable);
		}
	}

	public void setSearchBoxCursorVisible(boolean visible) {
		if (mSearchBox != null) {
			mSearchBox.setCursorVisible(visible);
		}
	}

	/**
	 * The value from the XML attribute at construction, not the current visibility; use
	 * isShowSearchVisible for that.
	 */
	public boolean isShowSearch() {
		return mShowSearch;
	}

	public EditText getSearchBox() {
		return mSearchBox;
	}

	public boolean isShowCart() {
		return mShowCart;
	}

	public boolean isShowTextHeader() {
		return mShowTextHeader;
	}

	/**
	 * The wrapper layout is optional, but the search icon itself must exist in the inflated
	 * layout.
	 */
	public void setSearchButtonVisible(int visible) {
		if (mSearchButtonLayout != null) {
			mSearchButtonLayout.setVisibility(visible);
		}
		mSearchButton.setVisibility(visible);
	}

	/**
	 * Shows the count for 1 to 99, caps anything larger at "99+", and hides the badge for zero or
	 * negative values. For example, 42 shows "42", 100 shows "99+", and 0 hides it.
	 */
	public void updateCartCounter(int nbr) {

		if (mCartCounter != null) {
			if ((nbr > 0) && (nbr < 100)) {
				mCartCounter.setVisibility(View.VISIBLE);
				mCartCounter.setText(Integer.toString(nbr));
			} else if (nbr > 99) {
				mCartCounter.setVisibility(View.VISIBLE);
				mCartCounter.setText("99+");
			} else {
				mCartCounter.setVisibility(GONE);
			}
		}
	}

	public boolean isActionBarVisible() {
		return mMainLayout.getVisibility() == View.VISIBLE;
	}

	public void setQuickBarVisibility(int visible) {
		if (mQuickListLayout != null) {
			mQuickListLayout.setVisibility(visible);

		}
	}

	public void setSettingsVisibility(int visible) {
		if (mSettingsLayout != null) {
			mSettingsLayout.setVisibility(visible);
		}
	}

	/**
	 * Sets the text only and leaves the visibility as it is, so a count of 0 is displayed as "0".
	 */
	public void setQuickListCount(int count) {
		if (mQuickCount != null) {
			mQuickCount.setText("" + count);
		}
	}

	/**
	 * Counts below 1 make the badge INVISIBLE, which keeps its space in the layout; for example 0
	 * hides it, and 3 shows "3".
	 */
	public void setQuickListCount(int count, boolean showQuickListCount) {
		if (mQuickCount != null) {
			if (count < 1) {
				mQuickCount.setVisibility(INVISIBLE);
			} else {
				mQuickCount.setVisibility(VISIBLE);
				mQuickCount.setText("" + count);
			}
		}

	}

	/**
	 * Switches between the signed-out and signed-in account panels and, when signed in, fills in
	 * the user's name from the session.
	 */
	public void setSignInDetails(boolean isSignedIn) {
		if (!isSignedIn) {
			if (mUnSignedAccountRL != null) {
				mSignedAccountRL.setVisibility(View.GONE);
				mUnSignedAccountRL.setVisibility(View.VISIBLE);
			}

		} else {
			if (mSignedAccountRL != null) {
				mUnSignedAccountRL.setVisibility(View.GONE);
				mSignedAccountRL.setVisibility(View.VISIBLE);
				
				
			}

			// If the user name is empty, only the welcome label is set
			if (mSignedInUserTV != null
					&& StringUtils.isNotEmpty(UserSession.getInstance()
							.getUserDetails().userName)) {
				// The session name goes through StringUtils.addEllipsis before it is displayed.
				mSignedInUserTV.setText(StringUtils.addEllipsis(UserSession
						.getInstance().getUserDetails().userName));
			} else {
				if (mSignedInUserLabel != null) {
					mSignedInUserLabel.setText("Welcome");
				}
			}

		}

	}

	/**
	 * Reflects only the touch-pressed state, so this is true only while the icon is being held
	 * down.
	 */
	public boolean isSearchButtonSelected() {
		return mSearchButton.isPressed();
	}

	public void setCompareButtonVisibility(int visible) {
		if (mCompare != null) {
			mCompare.setVisibility(visible);
		}
	}

	public boolean isFromSavingsCenter() {
		return isFromSavingsCenter;
	}

	/**
	 * Set by the host before the first search tap; the flag changes how onSearchClick toggles the
	 * rows.
	 */
	public void setFromSavingsCenter(boolean isFromSavingsCenter) {
		this.isFromSavingsCenter = isFromSavingsCenter;
	}

	public void setShoppingListLayoutVisibility(int visible) {

		if (mShoppingListLayout != null) {
			mShoppingListLayout.setVisibility(visible);

		}
	}

	/**
	 * value is a string resource id, turned into text by StringUtils.getStringFromRes; the
	 * visibility, text and enabled state are all applied together.
	 */
	public void setSLLeftLabelProperty(int visible, int value, boolean enabled) {
		if (mShoppingListLeftLabel != null) {
			mShoppingListLeftLabel.setVisibility(visible);
			mShoppingListLeftLabel.setText((StringUtils.getStringFromRes(value)));
			mShoppingListLeftLabel.setEnabled(enabled);

		}
	}

	public void setSLCenterLabelProperty(int visible, int value, boolean enabled) {
		if (mShoppingListCenterLabel != null) {
			mShoppingListCenterLabel.setVisibility(visible);
			mShoppingListCenterLabel.setText((StringUtils.getStringFromRes(value)));
			mShoppingListCenterLabel.setEnabled(enabled);
		}
	}

	public void setSLRightLabelProperty(int visible, int value, boolean enabled) {
		if (mShoppingListRightLabel != null) {
			mShoppingListRightLabel.setVisibility(visible);
			mShoppingListRightLabel.setText((StringUtils.getStringFromRes(value)));
			mShoppingListRightLabel.setEnabled(enabled);
		}
	}

	/**
	 * The mode is inferred from the label's current text, so these checks depend on the exact
	 * wording that the label setters put on the labels.
	 */
	public boolean isShoppingListCompareMode() {

		return mShoppingListRightLabel.getText().equals("Cancel");
	}

	public boolean isShoppingListSelectMode() {

		return mShoppingListLeftLabel.getText().equals("Cancel");
	}

	public boolean isShoppingListShareMode() {

		// Share mode is signalled only by the center label being enabled, as set through
		// setSLCenterLabelProperty.
		return mShoppingListCenterLabel.isEnabled();
	}

	public boolean isFromLocalAdCollectionPod() {
		return isFromLocalAdCollectionPod;
	}

	/**
	 * Set by the host before the first search tap; like the savings-center flag, it switches
	 * onSearchClick to the simple toggle.
	 */
	public void setFromLocalAdCollectionPod(boolean isFromLocalAdCollectionPod) {
		this.isFromLocalAdCollectionPod = isFromLocalAdCollectionPod;
	}

	/**
	 * Lets callers reach any view in the inflated layout by id, including ones with no accessor
	 * here; this returns null if the layout lacks that id.
	 */
	public View getActionBarView(int viewId) {

		return mView.findViewById(viewId);
	}

}
