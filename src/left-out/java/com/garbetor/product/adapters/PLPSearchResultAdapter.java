/*
 * Feeds a ListView on a product listing screen, one adapter position per row: position 0 is a
 * header row, an optional panel row for related terms, refinements or visual navigation comes
 * next, then the product rows and a trailing load-more row. Products appear one per row in LIST
 * and MEGA states and two per row in GRID state, and a recommendations row can sit among them.
 * getCount recomputes relatedSlot on every call, and getItemViewType, getView and the click
 * handlers all turn an adapter position back into a product index by subtracting the header, that
 * slot and any recommendations row. getView reuses the PLPViewHolder stored in a recycled view's
 * tag or inflates a layout for the row type, then binds it from the fragment's plpSkuList and many
 * flags on the activity and fragment. Binding certain rows near the end of the data starts the
 * next page request and sets isLoadingMoreSearchData on the fragment so that later binds do not
 * start the same request again.
 */
package com.garbetor.product.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.certona.fragments.CertonaFragment;
import com.garbetor.constants.MiscConstants;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.adapters.Carousel;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.FlowLayout;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.activities.PLPActivity.ListViewState;
import com.garbetor.product.fragments.PLPSearchFragment;
import com.garbetor.product.model.PLPViewHolder;
import com.garbetor.product.model.ProductVO;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.pip.IRGDataWebCallback;
import com.garbetor.product.network.pip.PIPDataWebInterface;
import com.garbetor.product.network.response.plp.Sku;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.product.utils.ProductRating;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Class PLPSearchResultAdapter.
 */

public class PLPSearchResultAdapter extends BaseAdapter {

	/** The Constant SEARCH_NO_RESULT_ITEM. */
	private static final int SEARCH_NO_RESULT_ITEM = 1;

	/** The Constant SEARCH_RELATED_LIST_ITEM. */
	private static final int SEARCH_RELATED_LIST_ITEM = 2;

	/** The Constant LOAD_MORE_LIST_ITEM. */
	private static final int LOAD_MORE_LIST_ITEM = 3;

	/** The Constant LIST_ITEM. */
	private static final int LIST_ITEM = 4;

	/** The Constant GRID_ITEM. */
	private static final int GRID_ITEM = 5;

	/** The Constant MEGA_ITEM. */
	private static final int MEGA_ITEM = 6;

	/**
	 * Row type ids, 0 through 7, returned by getItemViewType; getViewTypeCount returns 8 so that
	 * every id here is a valid recycling bucket for the ListView.
	 */
	private static final int PRODUCT_RECOMMENDATIONS = 7;

	/** The Constant BROWSE_CATEGORY_ITEM. */
	private static final int BROWSE_CATEGORY_ITEM = 0;

	/** The m activity. */
	private PLPActivity mPLPActivity;

	/** The m fragment. */
	private PLPSearchFragment mFragment;

	/** The LayoutInflater instance */
	private LayoutInflater mInflater;

	/** The Resources instance */
	private Resources res;

	/** The Context instance */
	private static Context mContext;

	/** Holder instance */
	private PLPViewHolder searchResultHolder;

	/**
	 * Either 0 or 1: the number of panel rows between the header at position 0 and the first
	 * product row. Only getCount assigns it, so the position arithmetic elsewhere uses the value
	 * from the most recent getCount call.
	 */
	public int relatedSlot = 0;

	/**
	 * Static, so every adapter instance shares it. LIST binding stores the adapter position, while
	 * GRID binding stores the right-hand product index (or position minus 4 after a grid page
	 * request); getPosition and relativePosition read it.
	 */
	public static int viewablePosition = 0;

	/**
	 * Adapter position of the row whose binding last started a page request.
	 */
	public int currentSelection = 0;

	public static String TAG = "";;

	/**
	 * Static; set to the adapter position of the load-more row each time that row is bound, and
	 * compared with viewablePosition in relativePosition.
	 */
	public static int currListSize = 0;
	private static int endPosition = 0;

	/**
	 * Compare checkbox states keyed by the checkbox tag (adapter position minus one). Kept outside
	 * the views so a recycled row restores the right check state, and cleared by resetValues or
	 * trimmed by reloadWithExistedValues.
	 */
	SparseBooleanArray mCheckStates;

	/**
	 * Formatted lower and upper bounds of a multi-option product's price range; overwritten by
	 * each bind that shows a range and read only within that bind.
	 */
	private String sskuMinPrice;
	private String sskuMaxPrice;

	/**
	 * Holds the result of isConfigurableBlind for the product most recently bound; in a grid row
	 * it is first set for the left product and then reassigned for the right one.
	 */
	boolean isConfigurableBlind;

	/**
	 * Visual navigation adapter, rebuilt every time the panel row is bound with visual navigation
	 * data.
	 */
	private PLPVisualNavAdapter adapter;

	/**
	 * Instantiates a new pLP search result adapter.
	 * 
	 * @param frag
	 *            the frag
	 * @param activity
	 *            the activity
	 */
	public PLPSearchResultAdapter(PLPSearchFragment frag, PLPActivity activity) {
		mFragment = frag;
		mPLPActivity = activity;
		// mContext is static, so constructing a new adapter replaces the context seen by every
		// instance. The fragment must be attached here, since getActivity returns null otherwise
		// and getResources would throw.
		mContext = mFragment.getActivity();
		mInflater = LayoutInflater.from(mContext);
		res = mContext.getResources();
		// The size argument only sets the initial capacity; the array starts empty.
		mCheckStates = new SparseBooleanArray(mFragment.plpSkuList.size());
	}

	/**
	 * Returns the shared viewablePosition as last set by getView.
	 */
	public static int getPosition() {
		l.i(TAG, "==viewable_position===" + viewablePosition);
		return viewablePosition;
	}

	/**
	 * Picks a position next to viewablePosition based on the last recorded load-more position.
	 * Example: currListSize 20 and viewablePosition 19 give 18; currListSize 8 gives 0;
	 * currListSize 20 and viewablePosition 5 give 6. The equality test runs first, so a short list
	 * with viewablePosition one below currListSize still steps down.
	 */
	public static int relativePosition() {
		int up_position = 0, down_position = 0;
		if (currListSize == (viewablePosition + 1)) {
			down_position = viewablePosition - 1;
			l.i(TAG, "==down_position===" + viewablePosition);
			return down_position;
		} else if (currListSize < 10) {
			return 0;
		} else {
			up_position = viewablePosition + 1;
			l.i(TAG, "==up_position===" + viewablePosition);
			return up_position;

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Two rows, header plus trailing load-more row, are always counted; when results are empty
		// only those two are returned and relatedSlot is reset to 0.
		int count = 2;
		if (isSearchResultEmpty()) {
			relatedSlot = 0;
		} else {
			// Any related keyword or category list, did-you-mean or corrected-keyword state,
			// applied refinement or non-empty visual navigation list asks for the panel row.
			if (mFragment.isRelatedKeyword || mFragment.isRelatedCategory || mFragment.displayDYMInPLP || mFragment.correctedKeywordInPLP || !mPLPActivity.currentRefinements.isEmpty()
					|| (mFragment.visualNavs!=null && mFragment.visualNavs.size()>0)) {
				relatedSlot = 1;
			} else {
				relatedSlot = 0;
			}
			// The order of these overrides matters: hidden breadcrumbs remove the panel row, but a
			// web URL deep link then forces it back.
			if (mPLPActivity.hideBreadcrumbs) {
				relatedSlot = 0;
			}
			
			if(mPLPActivity.isWeburlDeeplink){
				relatedSlot=1;
			}

			// Example in LIST: 11 products, recommendations on and relatedSlot 1 give 3 + 11 + 1 =
			// 15 rows. A state other than LIST, MEGA or GRID leaves the count at 2.
			switch (mPLPActivity.getListViewState()) {
			case LIST:
				if (mFragment.showRecommendations) {
					count = 3 + mFragment.plpSkuList.size() + relatedSlot;
				} else {
					count = 2 + mFragment.plpSkuList.size() + relatedSlot;
				}
				break;
			case MEGA:
				count = 2 + mFragment.plpSkuList.size() + relatedSlot;
				break;
			// Example in GRID: 7 products need (7 + 1) / 2 = 4 rows, so with relatedSlot 1 and
			// recommendations on the count is 2 + 4 + 1 + 1 = 8.
			case GRID:
				// two products per grid row
				if (mFragment.plpSkuList.size() % 2 == 0) {
					count = 2 + (mFragment.plpSkuList.size() / 2) + relatedSlot;
				} else {
					count = 2 + ((mFragment.plpSkuList.size() + 1) / 2) + relatedSlot;
				}

				if (mFragment.showRecommendations) {
					count++;
				}
				break;
			default:
				break;
			}
		}

		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// Must exceed the highest id returned by getItemViewType (7), because ListView indexes its
		// recycling buckets by type.
		return 8;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int arg0) {
		// Rows are bound straight from plpSkuList in getView, so no item object is exposed here.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// The checks run in priority order: header, panel row, empty results, load-more,
		// recommendations slot, then the current view state. With empty results every position
		// other than 0 and the panel row becomes a no-results row, including the last one.
		int theType = -1;
		if (position == BROWSE_CATEGORY_ITEM) {
			theType = BROWSE_CATEGORY_ITEM;
		} else if ((position == 1 && relatedSlot == 1) || (position == 1 && mFragment.isNormalizedKeyword)) {
			if (mPLPActivity.isFromLocalAdCollectionPod) {
				theType = LIST_ITEM;
			} else {
				theType = SEARCH_RELATED_LIST_ITEM;
			}
		} else if (isSearchResultEmpty()) {
			theType = SEARCH_NO_RESULT_ITEM;
		} else if (mFragment.searchResultAdapter != null && position == getCount() - 1) {
			l.i(getClass().getSimpleName(), "=End of products load more products==" + position + ", " + (getCount() - 1));
			l.i(getClass().getSimpleName(), "=End of products load more products==");
			theType = LOAD_MORE_LIST_ITEM;
		}

		else if (mFragment.showRecommendations && mPLPActivity.getListViewState() == ListViewState.LIST
				&& (((mFragment.plpSkuList.size() > 10) && ((position - relatedSlot) == 11)) || ((mFragment.plpSkuList.size() <= 10) && ((position - relatedSlot - 1) == mFragment.plpSkuList
						.size())))) {

			// LIST example: with more than 10 products the recommendations row sits where position
			// minus relatedSlot equals 11, i.e. after ten products; with 4 products and
			// relatedSlot 0 it sits at position 5, right after the last product.
			theType = PRODUCT_RECOMMENDATIONS;

		} else if (mFragment.showRecommendations && mPLPActivity.getListViewState() == ListViewState.GRID
				&& (((mFragment.plpSkuList.size() > 10) && ((position - relatedSlot) == 6))
						|| ((mFragment.plpSkuList.size() <= 10) && ((position - relatedSlot - 1) == (mFragment.plpSkuList.size() % 2 == 0 ? mFragment.plpSkuList.size() / 2 : (mFragment.plpSkuList
								.size() + 1) / 2))))) {

			// GRID example: with more than 10 products the recommendations row is where position
			// minus relatedSlot equals 6, after five rows of ten products; with 7 products it
			// follows the fourth row.
			theType = PRODUCT_RECOMMENDATIONS;

		} else if (mPLPActivity.getListViewState() == ListViewState.LIST) {
			theType = LIST_ITEM;
		} else if (mPLPActivity.getListViewState() == ListViewState.GRID) {
			theType = GRID_ITEM;
		} else if (mPLPActivity.getListViewState() == ListViewState.MEGA) {
			if (mPLPActivity.isFromLocalAdCollectionPod) {
				theType = LIST_ITEM;
			} else {
				theType = MEGA_ITEM;
			}
		}

		return theType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The type is computed before the recycled view is examined, so inflation and binding
		// below both follow the same type.
		final int itemType = getItemViewType(position);

		// A recycled view's tag holds the holder made when it was inflated; any view without one
		// gets a fresh holder and a freshly inflated layout for this type.
		if (convertView != null && convertView.getTag() instanceof PLPViewHolder) {
			searchResultHolder = (PLPViewHolder) convertView.getTag();
		} else {
			searchResultHolder = new PLPViewHolder();
			switch (itemType) {
			case BROWSE_CATEGORY_ITEM:
				convertView = inflateBrowseCategory(searchResultHolder);
				break;
			case SEARCH_NO_RESULT_ITEM:
				convertView = inflateNoResults(searchResultHolder);
				break;
			case SEARCH_RELATED_LIST_ITEM:
				convertView = inflateRelatedList(searchResultHolder);
				// The panel row is inflated but hidden when breadcrumbs are hidden, keeping
				// getCount and the view in step.
				if (mPLPActivity.hideBreadcrumbs) {
					convertView.setVisibility(View.GONE);
				}
				break;

			case LOAD_MORE_LIST_ITEM:
				convertView = inflateMoreList(searchResultHolder);
				break;
			case LIST_ITEM:
				convertView = inflateListItem(searchResultHolder);
				// On first inflation the compare area is kept invisible when fewer than two
				// products exist; binding later sets it VISIBLE or GONE by compare mode.
				if (mFragment.plpSkuList.size() < 2)
					searchResultHolder.compareLayout.setVisibility(View.INVISIBLE);

				break;
			case GRID_ITEM:
				convertView = inflateGridItem(searchResultHolder);
				break;
			case MEGA_ITEM:
				convertView = inflateMegaItem(searchResultHolder);
				break;
			case PRODUCT_RECOMMENDATIONS:
				convertView = inflateProductRecommendations(searchResultHolder);
				// A newly inflated recommendations row returns here without binding; a recycled
				// one falls through to the binding switch, whose recommendations case does
				// nothing.
				return convertView;

			}
		}
		// A single product with no refinements hides every row, header included, instead of
		// binding it.
		if (mFragment.plpSkuList.size() == 1 && !mPLPActivity.areRefinementsApplied()) {
			convertView.setVisibility(View.GONE);
		} else {
			switch (itemType) {
			case BROWSE_CATEGORY_ITEM:

				// A recycled holder missing any header field is discarded and a new header view
				// inflated, so the binding below always has its fields.
				if (initBrowseCategoryItem(searchResultHolder)) {
					l.d(PLPSearchResultAdapter.class.getSimpleName(), "PLP Crash == resetting BROWSE_CATEGORY_ITEM view holder and view");
					searchResultHolder = null;
					searchResultHolder = new PLPViewHolder();
					convertView = inflateBrowseCategory(searchResultHolder);
				}

				// Get the resources again in case they are null
				if (null == res) {
					l.d(PLPSearchResultAdapter.class.getSimpleName(), "PLP Crash == recreating the res again");
					res = mContext.getResources();
				}
				// Title priority: activity subtitle, last category term in a category search,
				// fixed texts for savings center and image search, otherwise the last search term
				// plus a modify suffix that opens the search screen on tap.
				if (!StringUtils.isEmpty(mPLPActivity.subTitle)) {
					searchResultHolder.categoryTxt.setText(mPLPActivity.subTitle);
				} else if (mPLPActivity.isCategorySearch) {
					searchResultHolder.categoryTxt.setText(mFragment.lastCategoryTerm);
				} else if (mPLPActivity.isFromSavingsCenter) {
					searchResultHolder.categoryTxt.setText(res.getString(R.string.SBOTD));
				} else if (mPLPActivity.isFromImageSearch) {
					searchResultHolder.categoryTxt.setText(res.getString(R.string.imagesearch_results));
				} else {
					// A corrected keyword overwrites the activity's lastSearchTerm, so later page
					// requests and titles use the corrected term.
					if (mFragment != null && mFragment.correctedKeywordInPLP && mFragment.plpSearchList != null && mFragment.plpSearchList.size() > 0)
						mPLPActivity.lastSearchTerm = mFragment.plpSearchList.get(0).getSearchReport().getCorrectedKeyword();

					if (null != searchResultHolder.categoryTxt && mPLPActivity.lastSearchTerm != null) {
						searchResultHolder.categoryTxt.setText(Html.fromHtml(mPLPActivity.lastSearchTerm + mPLPActivity.getString(R.string.plp_keyword_modify)));
						searchResultHolder.categoryLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PLPActivity.isKeywordModifyClicked = true;
								mPLPActivity.onSearchButtonClick(arg0);
							}
						});
					}

				}

				// Leaving the count blank rather than writing 0 avoids showing a zero count on the
				// orange badge.
				String cnt = ""; // default to nothing

				// Don't show zero
				if (mPLPActivity.lastSearchCount > 0) {
					cnt = "" + mPLPActivity.lastSearchCount;
				}

				searchResultHolder.countTxt.setText(cnt);

				searchResultHolder.countTxt.setTextColor(res.getColor(R.color.White));
				searchResultHolder.countTxt.setBackgroundColor(res.getColor(R.color.Orange));
				searchResultHolder.countTxt.setVisibility(View.VISIBLE);
				searchResultHolder.categoryTxt.setTextColor(res.getColor(R.color.White));
				if (!mPLPActivity.isFromLocalAdCollectionPod)
					searchResultHolder.categoryLayout.setBackgroundColor(res.getColor(R.color.Org));

				// A normalized keyword overrides the title with the corrected keyword, falling
				// back to the normalized keyword when no correction came back.
				if (mFragment.isNormalizedKeyword && mFragment.plpSearchList != null && mFragment.plpSearchList.size() > 0) {
					String keyword = mFragment.plpSearchList.get(0).getSearchReport().getCorrectedKeyword();
					if (StringUtils.isEmpty(keyword)) {
						keyword = mFragment.plpSearchList.get(0).getSearchReport().getNormalizedKeyword();
					}
					searchResultHolder.categoryTxt.setText(keyword);
				}
				// Placed after the normal styling so that, with no results, the header is restyled
				// grey and becomes a browse-all-departments link whose click replaces any earlier
				// listener.
				if (isSearchResultEmpty()) {
					searchResultHolder.categoryLayout.setBackgroundColor(res.getColor(R.color.RGB204));
					searchResultHolder.categoryTxt.setTextColor(res.getColor(R.color.Black));
					searchResultHolder.separator.setBackgroundColor(res.getColor(R.color.RGB153));
					searchResultHolder.categoryTxt.setText(mContext.getString(R.string.browse_all_departments));
					searchResultHolder.countTxt.setVisibility(View.GONE);
					searchResultHolder.categoryLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mPLPActivity.onBrowseAllDepartmentsClick(v);

						}
					});
				}

				searchResultHolder.spacer.setVisibility(View.VISIBLE);

				// For these entry points the spacer is enlarged to the toolbar height plus 15 so
				// the header is not covered by the toolbar.
				if (mPLPActivity.isFromSavingsCenter || mPLPActivity.isFromImageSearch || mPLPActivity.isFromIRG) {
					ViewGroup.LayoutParams params = searchResultHolder.spacer.getLayoutParams();
					params.height = DeviceUtils.getToolBarHeight(mPLPActivity) + 15;
					searchResultHolder.spacer.setLayoutParams(params);
				}

				if (null != mPLPActivity) {
					if (mPLPActivity.getListViewState().equals(PLPActivity.ListViewState.LIST)) { // only
																									// shown
																									// in
																									// list
						searchResultHolder.separator.setVisibility(View.VISIBLE);
					}

					else {
						searchResultHolder.separator.setVisibility(View.GONE);
					}
				}

				// In a category search the search term text view shows the last search term; its
				// layout still gets a click listener that re-runs that term as a search, though it
				// stays GONE in both branches.
				if (mPLPActivity.isCategorySearch) {
					searchResultHolder.searchCategoryLayout.setVisibility(View.GONE);
					searchResultHolder.searchCategoryTerm.setVisibility(View.VISIBLE);
					searchResultHolder.searchCategoryTerm.setText(mPLPActivity.lastSearchTerm);
					searchResultHolder.searchCategoryLayout.setTag(position);
					searchResultHolder.searchCategoryLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mFragment.searchByParam(mPLPActivity.lastSearchTerm, true);
						}
					});

				} else {
					searchResultHolder.searchCategoryLayout.setVisibility(View.GONE);
					searchResultHolder.searchCategoryTerm.setVisibility(View.GONE);
				}

				// Runs last so that a collection pod header always ends with a bold black
				// subtitle, no count badge and the larger spacer, whatever the earlier branches
				// set.
				if (mPLPActivity.isFromLocalAdCollectionPod) {
					ViewGroup.LayoutParams params = searchResultHolder.spacer.getLayoutParams();
					params.height = DeviceUtils.getToolBarHeight(mPLPActivity) + 15;
					searchResultHolder.spacer.setLayoutParams(params);
					searchResultHolder.categoryTxt.setText(Html.fromHtml("<b>" + mPLPActivity.subTitle + "</b>"));
					searchResultHolder.categoryTxt.setTextColor(res.getColor(R.color.Black));
					searchResultHolder.countTxt.setVisibility(View.GONE);
				}
				break;
			case SEARCH_NO_RESULT_ITEM:

				// Same recovery as the header: a holder missing any no-results field is replaced
				// together with its view.
				if (initNoResults(searchResultHolder)) {
					l.d(PLPSearchResultAdapter.class.getSimpleName(), "PLP Crash == resetting SEARCH_NO_RESULT_ITEM view holder and view");
					searchResultHolder = null;
					searchResultHolder = new PLPViewHolder();
					convertView = inflateNoResults(searchResultHolder);
				}

				if (null == res) {
					l.d(PLPSearchResultAdapter.class.getSimpleName(), "PLP Crash == recreating SEARCH_NO_RESULT_ITEM the res again");
					res = mContext.getResources();
				}

				// Refinement chips are built only when a panel slot is counted and refinements are
				// applied; each chip taken from the refinement map at this row's position removes
				// its refinement key through the fragment when tapped.
				if (relatedSlot == 1) {
					if (!mPLPActivity.currentRefinements.isEmpty()) {
						setRefinementHeaderVisibility(View.VISIBLE);

						for (int i = 0; i < mPLPActivity.currentRefinements.size(); i++) {

							if (position < mPLPActivity.currentRefinements.size()) {

								TextView textView = buildRemoveRefinementButton(mPLPActivity.currentRefinements.get(mPLPActivity.getKeyNameAtPosition(mPLPActivity.currentRefinements, position))
										.getLabel());

								final String refineKey = mPLPActivity.currentRefinements.get(mPLPActivity.getKeyNameAtPosition(mPLPActivity.currentRefinements, position)).getRefinementKey();

								textView.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {

										mFragment.removeRefinmentFromList(refineKey);

									}
								});

								buildBlankSpacer(searchResultHolder.refinementFL);
							}
						}
					}

					else {
						setRefinementHeaderVisibility(View.GONE);
					}
				} else {
					searchResultHolder.refinementHeaderTV.setVisibility(View.GONE);
				}

				// With zero results the title reads the search term, cut by truncateAndEllipse to
				// 18 characters and quoted, then the modify suffix and a small no-results note;
				// tapping it reopens the search.
				if (mPLPActivity.lastSearchCount == 0) {
					String inputTxt = mPLPActivity.lastSearchTerm;
					inputTxt = "\"" + StringUtils.truncateAndEllipse(inputTxt, 18) + "\"" + mPLPActivity.getString(R.string.plp_keyword_modify) + "<small> "
							+ mPLPActivity.getString(R.string.no_results) + " </small>";
					searchResultHolder.dynamicTitle.setText(Html.fromHtml(inputTxt));
					searchResultHolder.dynamicTitle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							PLPActivity.isKeywordModifyClicked = true;
							mPLPActivity.onSearchButtonClick(arg0);
						}
					});
					searchResultHolder.noResultsLayout.setVisibility(View.VISIBLE);
					searchResultHolder.noResultsTV.setText(res.getString(R.string.search_no_results_3));
					// Passes false to the activity's disableRefineOptions once zero results are
					// shown.
					mPLPActivity.disableRefineOptions(false);
				}

				break;
			case SEARCH_RELATED_LIST_ITEM:

				// The panel row starts by hiding the activity's staticBopisFreeShipping view and
				// the refinement header and chips, which are not used in this row.
				mPLPActivity.staticBopisFreeShipping.setVisibility(View.GONE);
				searchResultHolder.refinementHeaderTV2.setVisibility(View.GONE);
				searchResultHolder.refinementFL.setVisibility(View.GONE);

				// Keyword Corrected Panel
				checkForDymCorrectKeywordTags();
				// Hidden breadcrumbs stop binding after hiding both headers, so no related chips
				// are built.
				if (mPLPActivity.hideBreadcrumbs) {
					// hide all related keyword/category here. remove bread
					// crumb
					// functionality
					searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
					searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
					break;
				} else if (mFragment.visualNavs != null && mFragment.visualNavs.size() > 0) {
					searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
					searchResultHolder.keywordFL.setVisibility(View.GONE);
					searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
					searchResultHolder.categoryFL.setVisibility(View.GONE);
					searchResultHolder.visualNavCarousel.setVisibility(View.VISIBLE);
					adapter = new PLPVisualNavAdapter(mContext, mFragment.visualNavs);
					adapter.setSearchFragment(mFragment);
					searchResultHolder.visualNavCarousel.setAdapter(adapter);
					searchResultHolder.visualNavCarousel.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

							// Selecting a tile runs a category search with the tile's id and label
							// while keeping the current search term; hideBreadcrumbs is set so the
							// next bind of this row stops after hiding its headers, and the
							// analytics search and refinement types are recorded.
							if (mFragment.visualNavs != null && position < mFragment.visualNavs.size()) {
								mPLPActivity.isCheckboxRefinement = true;
								mPLPActivity.hideBreadcrumbs = true;
								mFragment.visualNavsEnabledKeyword = mPLPActivity.lastSearchTerm;

								AnalyticsModel.searchType = "visual nav";
								AnalyticsModel.refinementType = "visual category";

								mFragment.searchByParam(mFragment.visualNavs.get(position).getCategoryId(), mFragment.visualNavs.get(position).getLabel(), mFragment.visualNavsEnabledKeyword);

							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
					break;

				} else if (mFragment.isRelatedKeyword && !(mFragment.relatedKeywordList.isEmpty()) && !mFragment.displayDYMInPLP && !mFragment.correctedKeywordInPLP) {

					searchResultHolder.keywordHeaderTV.setVisibility(View.VISIBLE);
					searchResultHolder.keywordFL.setVisibility(View.VISIBLE);
					searchResultHolder.keywordFL.removeAllViews();

					for (int i = 0; i < mFragment.relatedKeywordList.size(); i++) {

						final String keyword = mFragment.relatedKeywordList.get(i).getKeyword();

						TextView textView = buildRemoveRelatedTermsButton(mFragment.relatedKeywordList.get(i).getKeyword(), searchResultHolder.keywordFL);

						// Each chip re-runs the search with its own keyword, captured in a final
						// local so every listener keeps its own value.
						textView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								mPLPActivity.isCheckboxRefinement = true;
								mFragment.searchByParam(keyword, true);
								AnalyticsModel.searchType = "related search";

							}
						});

						buildBlankSpacer(searchResultHolder.keywordFL);
					}
				} else {
					searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
					searchResultHolder.keywordFL.setVisibility(View.GONE);
				}
				// remove any present views and replace them with new ones

				if (mFragment.isRelatedCategory && !(mFragment.relatedCategoryList.isEmpty()) && !mFragment.displayDYMInPLP && !mFragment.correctedKeywordInPLP) {
					searchResultHolder.categoryHeaderTV.setVisibility(View.VISIBLE);
					searchResultHolder.categoryFL.setVisibility(View.VISIBLE);
					searchResultHolder.categoryFL.removeAllViews();

					for (int i = 0; i < mFragment.relatedCategoryList.size(); i++) {

						final String categoryTerm = mFragment.relatedCategoryList.get(i).getCategory();
						final String categoryId = mFragment.relatedCategoryList.get(i).getId();

						TextView textView = buildRemoveRelatedTermsButton(mFragment.relatedCategoryList.get(i).getCategory(), searchResultHolder.categoryFL);

						textView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mFragment.searchByParam(categoryId, categoryTerm, "");
								mPLPActivity.isCheckboxRefinement = true;

							}
						});

						buildBlankSpacer(searchResultHolder.categoryFL);
					}
				} else {
					searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
					searchResultHolder.categoryFL.setVisibility(View.GONE);
				}

				break;

			case LOAD_MORE_LIST_ITEM:

				// mod estimates how many products one row before the load-more row holds: 1 in
				// LIST, 2 otherwise. Example: a GRID load-more row at position 6 stands for about
				// 12 products, compared with lastSearchCount.
				int mod;

				if (mPLPActivity.getListViewState() == ListViewState.LIST) {
					mod = 1;
				} else {
					mod = 2;
				}
				l.i(getClass().getSimpleName(), "= mPLPActivity.lastSearchCount==" + mPLPActivity.lastSearchCount);
				// Records the load-more row's position for relativePosition.
				currListSize = position;
				l.i(getClass().getSimpleName(), "= Current position==" + position);
				// if we have more items than currently loaded
				if ((position * mod) < mPLPActivity.lastSearchCount
						&& (mPLPActivity.searchPage - 1) * (mPLPActivity.isFromIRG ? PLPActivity.IRG_RETURN_RESULTS_SIZE : PLPActivity.RETURN_RESULTS_SIZE) < mPLPActivity.lastSearchCount) {
					// While a page is loading the row stays blank, using INVISIBLE so it keeps its
					// height; otherwise the animated loader is shown.
					if (mPLPActivity.loadingSku) {
						searchResultHolder.noMoreTV.setVisibility(View.INVISIBLE);
						searchResultHolder.loadingMoreTV.setVisibility(View.INVISIBLE);
						searchResultHolder.gifWebView.setVisibility(View.INVISIBLE);
					} else {
						showLoadingMore();
					}

				} else if (mPLPActivity.loadingSku) {

					searchResultHolder.noMoreTV.setVisibility(View.INVISIBLE);
					searchResultHolder.loadingMoreTV.setVisibility(View.INVISIBLE);
					searchResultHolder.gifWebView.setVisibility(View.INVISIBLE);

				} else {
					// When everything is loaded and no request is running, only the
					// no-more-results text is shown.
					searchResultHolder.noMoreTV.setVisibility(View.VISIBLE);
					searchResultHolder.loadingMoreTV.setVisibility(View.GONE);
					searchResultHolder.gifWebView.setVisibility(View.GONE);

				}

				break;

			case MEGA_ITEM:
			case LIST_ITEM:

				// Converts the adapter position to a product index by removing the header and the
				// panel slot. Example: relatedSlot 1 and position 13 give 11; with recommendations
				// in LIST and more than 10 products it drops to 10, skipping the recommendations
				// row at position 12.
				int listPosition = position - 1 - relatedSlot;

				if (mFragment.showRecommendations && mPLPActivity.getListViewState() == ListViewState.LIST) {
					if (mFragment.plpSkuList.size() > 10) {
						if (listPosition > 10) {
							listPosition--;
						}
					}
				}
				l.d("LISTVIEW", " " + mFragment.plpSkuList.size() + "==position" + listPosition);
				if (listPosition > mFragment.plpSkuList.size())
					break;
				final Sku currentSku = mFragment.plpSkuList.get(listPosition);
				String mBrandName, mProdName, mStoreSkuNumber, mModel;

				// Only a list or mega holder has plpLayout, so this skips binding product data
				// into a holder of another layout.
				if (null != currentSku && null != searchResultHolder.plpLayout) {

					// Set the ratings

					ProductRating.setProductRating(currentSku, searchResultHolder);

					mBrandName = currentSku.getInfo().getBrandName();
					mProdName = currentSku.getInfo().getProductLabel();
					final String mSku = currentSku.getItemId();
					mStoreSkuNumber = currentSku.getInfo().getStoreSkuNumber();
					mModel = currentSku.getInfo().getModelNumber();
					// The bottom spacer appears only when the product row is the last adapter
					// position.
					if (position == getCount() - 1) {
						searchResultHolder.listSpacer.setVisibility(View.VISIBLE);
					} else {
						searchResultHolder.listSpacer.setVisibility(View.GONE);
					}

					// brand in bold italic grey, product label in bold
					try {

						String productString = "";

						if (!StringUtils.isEmpty(mBrandName)) {
							productString += mBrandName + " ";
						}

						if (!StringUtils.isEmpty(mProdName)) {
							productString += mProdName;
						}

						// Brand and label are styled separately: brand bold italic grey, label
						// bold. Example: brand "Acme" and label "Hammer" give "Acme Hammer" with
						// spans over 0 to 4 and 5 to 11. indexOf takes the first occurrence, so a
						// label that also appears inside the brand text is styled at that first
						// match.
						Spannable sb = new SpannableString(productString);

						if (!StringUtils.isEmpty(mBrandName))
							sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), productString.indexOf(mBrandName), (productString.indexOf(mBrandName) + mBrandName.length()),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						if (!StringUtils.isEmpty(mBrandName))
							sb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.RGB119)), productString.indexOf(mBrandName), (productString.indexOf(mBrandName) + mBrandName
									.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);;

						if (!StringUtils.isEmpty(mProdName))
							sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), productString.indexOf(mProdName), (productString.indexOf(mProdName) + mProdName.length()),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchResultHolder.prodNameTxt.setText(sb);

						// The SKU line bolds only its symbol prefix, whose span range is found
						// with indexOf on the built string.
						String storeSkuText = mContext.getString(R.string.sku_num_symbolic) + " " + mStoreSkuNumber;
						Spannable plpSkuText = new SpannableString(storeSkuText);

						plpSkuText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), storeSkuText.indexOf(mContext.getString(R.string.sku_num_symbolic)), (storeSkuText.indexOf(mContext
								.getString(R.string.sku_num_symbolic)) + mContext.getString(R.string.sku_num_symbolic).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchResultHolder.skuTxt.setText(plpSkuText);

						String storeModelText = mContext.getString(R.string.model_num_symbolic) + " " + mModel;
						Spannable plpModelText = new SpannableString(storeModelText);

						plpSkuText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), storeModelText.indexOf(mContext.getString(R.string.model_num_symbolic)), (storeModelText.indexOf(mContext
								.getString(R.string.model_num_symbolic)) + mContext.getString(R.string.model_num_symbolic).length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						searchResultHolder.modelTxt.setText(plpModelText);

						// Collection pod rows flag products not sold online and show validity
						// text, but validity only on LIST rows, whose layout has that view.
						if (mPLPActivity.isFromLocalAdCollectionPod) {

							if (!currentSku.isAvailableOnline()) {
								searchResultHolder.instoreOnlyTxt.setVisibility(View.VISIBLE);
							}
							// validity dates
							if (!StringUtils.isEmpty(currentSku.getValidity()) && itemType == LIST_ITEM && null != searchResultHolder.validityTxt) {

								searchResultHolder.validityTxt.setText(currentSku.getValidity());
								searchResultHolder.validityTxt.setVisibility(View.VISIBLE);
							}
						}

						// Configurable blinds relabel the first child of the options layout with
						// custom options text; other products show that layout only when they have
						// at least one option.
						isConfigurableBlind = isConfigurableBlind(currentSku);

						if (isConfigurableBlind) {

							l.i(getClass().getSimpleName(), "==" + currentSku.getInfo().getProductLabel() + " is Custom Blind Pod ");

							TextView customBlindLableTV = (TextView) searchResultHolder.superSkuMoreOptionsLayout.getChildAt(0);
							customBlindLableTV.setText("Custom Options Available");
							searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);

						} else {

							if (currentSku.getInfo().getTotalNumberOfOptions() > 0) {
								searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);
							} else {
								searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.GONE);
							}

						}

						// Only MEGA rows show item location, for products with an aisle or bin, or
						// major appliances while in-store mode is active or the in-store box is
						// checked; other MEGA rows hide the location button.
						if (itemType == MEGA_ITEM) {

							// item location
							if (!StringUtils.isEmpty(currentSku.getAisleLocation()) || !StringUtils.isEmpty(currentSku.getBinLocation()) || ((InstoreUtils.isInStoreModeActive() || mPLPActivity.isInStoreCheckBoxChecked())
									&& currentSku.getInfo().getProductType() != null && currentSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE"))) {
								initItemLocation(currentSku);

							} else {
								if (searchResultHolder.itemLocationPLP != null) {
									searchResultHolder.itemLocationPLP.setVisibility(View.GONE);
								}
							}

							// In-store MEGA rows reuse modelTxt for the store SKU, otherwise for
							// the model number; skuTxt is hidden in both cases, and LIST rows hide
							// both.
							if (mPLPActivity.isInStoreCheckBoxChecked() || InstoreUtils.isInStoreModeActive()) {
								if (!StringUtils.isEmpty(mStoreSkuNumber)) {
									searchResultHolder.modelTxt.setText(Html.fromHtml("<b>SKU# </b> " + mStoreSkuNumber));
									searchResultHolder.modelTxt.setVisibility(View.VISIBLE);
								} else {
									searchResultHolder.modelTxt.setVisibility(View.GONE);
								}
								searchResultHolder.skuTxt.setVisibility(View.GONE);
							} else {
								if (!StringUtils.isEmpty(mModel)) {
									searchResultHolder.modelTxt.setText(Html.fromHtml("<b>Model# </b> " + mModel));
									searchResultHolder.modelTxt.setVisibility(View.VISIBLE);
								} else {
									searchResultHolder.modelTxt.setVisibility(View.GONE);
								}
								searchResultHolder.skuTxt.setVisibility(View.GONE);
							}

						} else {
							searchResultHolder.skuTxt.setVisibility(View.GONE);
							searchResultHolder.modelTxt.setVisibility(View.GONE);
						}

						// Locale.US forces a period as decimal separator, so "%.2f" gives text
						// such as "12.50" on any device locale.
						String price = String.format(Locale.US, "%.2f", currentSku.getStoreSku().getPricing().getSpecialPrice());
						SpannableString spannable = new SpannableString("$" + price);
						spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), 0);
						searchResultHolder.sqfootpricingTV.setPaintFlags(searchResultHolder.sqfootpricingTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

						// Visibility is reset for the row type on every bind, because a recycled
						// view may keep the hidden state left by a previous product.
						if (itemType == LIST_ITEM) {

							searchResultHolder.pricingLayout.setVisibility(View.VISIBLE);
							searchResultHolder.beforeLayout.setVisibility(View.VISIBLE);
							searchResultHolder.liveGoodsMessageTV.setVisibility(View.GONE);

						} else if (itemType == MEGA_ITEM) {
							searchResultHolder.liveGoodsMessageTV.setVisibility(View.GONE);
							searchResultHolder.beforeLayout.setVisibility(View.VISIBLE);
							searchResultHolder.priceTxt.setVisibility(View.VISIBLE);
							searchResultHolder.uomTxt.setVisibility(View.VISIBLE);

						}
						// Hidden-price or discontinued products hide the pricing blocks for the
						// row type, after the reset above turned them on.
						if (currentSku.getInfo().isHidePrice() || currentSku.getInfo().getDiscontinuedItem()) {

							if (itemType == LIST_ITEM) {
								searchResultHolder.pricingLayout.setVisibility(View.GONE);
								searchResultHolder.savePriceTxt.setVisibility(View.GONE);
								searchResultHolder.beforeLayout.setVisibility(View.GONE);
							} else if (itemType == MEGA_ITEM) {
								searchResultHolder.beforeLayout.setVisibility(View.GONE);
								searchResultHolder.priceTxt.setVisibility(View.GONE);
								searchResultHolder.uomTxt.setVisibility(View.GONE);
								searchResultHolder.sqfootpricingTV.setVisibility(View.GONE);
							}

						}

						if (currentSku.getInfo().getDiscontinuedItem()) {
							searchResultHolder.discontinuedProduct.setVisibility(View.VISIBLE);

						} else {
							searchResultHolder.discontinuedProduct.setVisibility(View.GONE);
						}

						// A hidden price shows the live goods message instead. Otherwise a product
						// with options, a max price range and no MAP-above price shows a range:
						// min "12.5" and max "40" give "$12.50 - $40.00", with unit, was price,
						// save and square-foot views hidden.
						if (currentSku.getInfo().isHidePrice()) {
							searchResultHolder.liveGoodsMessageTV.setVisibility(View.VISIBLE);
						}

						else if (currentSku.getInfo().getTotalNumberOfOptions() > 0 && !StringUtils.isEmpty(currentSku.getInfo().getMaxPriceRange())
								&& StringUtils.isEmpty(currentSku.getStoreSku().getPricing().getMapAboveOriginalPrice())) {

							sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(currentSku.getInfo().getMinPriceRange()));
							sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(currentSku.getInfo().getMaxPriceRange()));
							l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
							l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
							String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
							l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);

							searchResultHolder.priceTxt.setText(ssskuPriceRange);
							searchResultHolder.uomTxt.setVisibility(View.GONE);
							searchResultHolder.beforeLayout.setVisibility(View.GONE);
							searchResultHolder.wasPriceTxt.setVisibility(View.GONE);
							searchResultHolder.sqfootpricingTV.setVisibility(View.GONE);
							searchResultHolder.savePriceTxt.setVisibility(View.GONE);

						} else {

							// Products with options or configurable blinds get a pricing message
							// view: filled with the pricing message (or empty text) for blinds,
							// hidden for other option products.
							if (currentSku.getInfo().getTotalNumberOfOptions() > 0 || isConfigurableBlind) {

								if (isConfigurableBlind) {
									String pricingMsg = StringUtils.isEmpty(currentSku.getStoreSku().getPricing().getPricingMessage()) ? "" : currentSku.getStoreSku().getPricing()
											.getPricingMessage();
									searchResultHolder.pricingMessageTV.setText(pricingMsg);
									searchResultHolder.pricingMessageTV.setVisibility(View.VISIBLE);

								} else if (searchResultHolder.pricingMessageTV != null) {
									searchResultHolder.pricingMessageTV.setVisibility(View.GONE);
								}
							}
							
							// The calculator returns a map of pricing strings keyed by name and
							// may fill the given MST layout itself; a null map leaves the price
							// views as they were after the reset above.
							Map<String, String> priceMap = PriceCalculator.calculatePrice(PriceType.PLP, currentSku, searchResultHolder.mstPricingLayout);
							
							if(null != priceMap){
								if(priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase("MST_PRICING_STRATEGY") || priceMap.get("KEY_PRICING_STRATEGY").equalsIgnoreCase("MAP_PRICING_STRATEGY")){
									//the priceCalculator has already filled the MST pricing layout
	
									searchResultHolder.regularPricingLayout.setVisibility(View.GONE);
									searchResultHolder.mstPricingLayout.setVisibility(View.VISIBLE);
								}else{
									// Regular pricing reads the per-unit price and unit, the was
									// price and the save percentage from the map. A per-unit price
									// of "$0.00" blanks both price and unit rather than showing a
									// zero price.
									searchResultHolder.regularPricingLayout.setVisibility(View.VISIBLE);
									searchResultHolder.mstPricingLayout.setVisibility(View.GONE);
									
									String perUnitPriceUnit = priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
									String perUnitPricing = priceMap.get("KEY_PER_UNIT_PRICING");
									String casePricing = priceMap.get("KEY_CASE_PRICING");
									String caseUnit = priceMap.get("KEY_CASE_UNIT");
									String wasPricing =  priceMap.get("KEY_WAS_PRICING");
									String savePricePercentage =  priceMap.get("KEY_SAVE_PERCENTAGE");
									
									if(!StringUtils.isEmpty(perUnitPricing))
									{
										if("$0.00".equalsIgnoreCase(perUnitPricing))
										{
											searchResultHolder.priceTxt.setText("");
											searchResultHolder.uomTxt.setText("");
										}
										else
										{
											searchResultHolder.priceTxt.setText(priceMap.get("KEY_PER_UNIT_PRICING"));
											searchResultHolder.uomTxt.setText(perUnitPriceUnit);
										}
	
										// A was price shows the before layout with the
										// struck-through old price, and the save percentage only
										// when present; without a was price all three are hidden.
										if (!StringUtils.isEmpty( wasPricing) ) {
	
											searchResultHolder.beforeLayout.setVisibility(View.VISIBLE);
											searchResultHolder.wasPriceTxt.setVisibility(View.VISIBLE);
	
											searchResultHolder.beforePriceTxt.setText(  wasPricing  );
											searchResultHolder.beforePriceTxt.setPaintFlags(searchResultHolder.beforePriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	
											if ( !StringUtils.isEmpty( savePricePercentage ) ) {
												searchResultHolder.savePriceTxt.setVisibility(View.VISIBLE);
												searchResultHolder.savePriceTxt.setText( savePricePercentage );
	
											} else {
												searchResultHolder.savePriceTxt.setVisibility(View.GONE);
	
											}
	
										} else {
											searchResultHolder.beforeLayout.setVisibility(View.GONE);
											searchResultHolder.wasPriceTxt.setVisibility(View.GONE);
											searchResultHolder.savePriceTxt.setVisibility(View.GONE);
										}
									}
								}
							}

							// Collection pod rows wrap whatever unit text was set in bold, only
							// when the unit view is visible.
							if (mPLPActivity.isFromLocalAdCollectionPod && searchResultHolder.uomTxt.getVisibility() == View.VISIBLE) {
								searchResultHolder.uomTxt.setText(Html.fromHtml("<b>" + searchResultHolder.uomTxt.getText().toString() + "</b>"));
							}
						}
					} catch (Exception e) {
						// Any binding failure hides the price, unit and before-price views so no
						// partial price is shown.
						searchResultHolder.beforeLayout.setVisibility(View.GONE);
						searchResultHolder.uomTxt.setVisibility(View.GONE);
						searchResultHolder.priceTxt.setVisibility(View.GONE);

					}

					String imageId;

					// LIST rows load the 300-size image id and MEGA rows the 1000-size id; both
					// are resized to 300 by 300, and a null id or load error shows the unavailable
					// image.
					if (itemType == LIST_ITEM) {
						imageId = currentSku.getInfo().getImage300Id();
					} else {
						imageId = currentSku.getInfo().getImage1000Id();
					}

					if (null != imageId) {
						Picasso.with(mContext).load(imageId).resize(300, 300).noFade().error(R.drawable.imagesunavailable).into(searchResultHolder.plpImage);
					} else {
						Picasso.with(mContext).load(R.drawable.imagesunavailable).resize(300, 300).noFade().into(searchResultHolder.plpImage);

					}

					currentSku.getItemId();

					// In compare mode a tap on the row toggles the compare checkbox found two
					// parents up, and the listener checks compare mode again at tap time.
					if (mPLPActivity.isCompareMode()) {
						searchResultHolder.plpLayout.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mPLPActivity.isCompareMode()) {
									LinearLayout parentLayout = ((LinearLayout) v.getParent().getParent());
									if (parentLayout != null) {
										CheckBox checkbox = (CheckBox) parentLayout.findViewById(R.id.plp_cb_compare);
										if (checkbox != null)
											checkbox.performClick();
									}
								}
							}
						});
					} else if (itemType == MEGA_ITEM) {
						// MEGA rows open the product page on tap, passing the loaded bitmap only
						// when the drawable is at most 400 pixels wide, otherwise null.
						searchResultHolder.plpLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {

								Bitmap bmp = null;
								ImageView iv = (ImageView) view.findViewById(R.id.plp_list_item_product_image_IV);
								if (null != iv && null != iv.getDrawable()) {

									if (iv.getDrawable().getIntrinsicWidth() > 400) {
										bmp = null;
									} else {
										BitmapDrawable bd = ((BitmapDrawable) iv.getDrawable());
										bmp = bd.getBitmap();
									}
								}

								mPLPActivity.callLoadPIPWithSkuInfo(currentSku, bmp);

							}
						});
					} else {

						// Other rows clear both listener and clickability, so a recycled view
						// cannot keep a listener bound to an earlier product.
						searchResultHolder.plpLayout.setOnClickListener(null);
						searchResultHolder.plpLayout.setClickable(false);
					}
					// Collection pod paging starts when the position equals the product count
					// minus one; the flag is set after the call so later binds do not request the
					// same page again.
					if (position == mFragment.plpSkuList.size() - 1 && !mFragment.isLoadingMoreSearchData && mPLPActivity.isFromLocalAdCollectionPod
							&& mFragment.plpSkuList.size() < mPLPActivity.lastSearchCount) {
						l.i(getClass().getSimpleName(), "==Load more collection pod records====");
						l.e(TAG, "1position==" + position + " skulist size" + mFragment.plpSkuList.size() + " pos" + listPosition);
						currentSelection = position;
						mPLPActivity.isCheckboxRefinement = false;
						loadNextLevelOfCollectionPodRecords();
						mFragment.isLoadingMoreSearchData = true;
					} else if (position == (mFragment.plpSkuList.size()) && !mFragment.isLoadingMoreSearchData && (mFragment.plpSkuList.size() < mPLPActivity.lastSearchCount)
							&& ((mPLPActivity.searchPage - 1) * (mPLPActivity.isFromIRG ? PLPActivity.IRG_RETURN_RESULTS_SIZE : PLPActivity.RETURN_RESULTS_SIZE) < mPLPActivity.lastSearchCount)) {
						// trigger the loading more

						l.e(TAG, "2position==" + position + " skulist size" + mFragment.plpSkuList.size() + " pos" + listPosition);
						currentSelection = position;
						mPLPActivity.isCheckboxRefinement = false;
						loadNextLevelOfRecords();
						mFragment.isLoadingMoreSearchData = true;

					}

					if (itemType == LIST_ITEM) {

						// A compare row with two children is still in its swiped state, so
						// ResetListItem animates it back before the compare area is shown.
						if (mPLPActivity.isCompareMode()) {
							int iChild = ((ViewGroup) convertView).getChildCount();
							if (iChild == 2) {
								l.i(getClass().getSimpleName(), "==Swipe Child enabled===");
								ResetListItem((ViewGroup) convertView);

							}
							searchResultHolder.compareLayout.setVisibility(View.VISIBLE);

						} else {
							searchResultHolder.compareLayout.setVisibility(View.GONE);

						}

						// Compare Panel
						viewablePosition = position;
						l.i(getClass().getSimpleName(), "==position===" + position);
						l.i(getClass().getSimpleName(), "==mCheckStates===" + mCheckStates);
						// The listener is set before setChecked so restoring a recycled row's
						// stored state, when it differs from the view's state, reports that stored
						// state to the activity with the same key.
						searchResultHolder.compareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								mCheckStates.put((Integer) buttonView.getTag(), isChecked);
								mPLPActivity.updateSelectedCompareItems(mSku, isChecked, mCheckStates, buttonView.getTag().toString());

							}

						});
						// The key is the adapter position minus one, not the product index;
						// reloadWithExistedValues deletes by this same key.
						searchResultHolder.compareCheckBox.setTag(Integer.valueOf(position - 1));
						searchResultHolder.compareCheckBox.setChecked(mCheckStates.get(position - 1, false));

					}

					// The shopping list coach mark is no longer shown from here
					SharedPrefUtils.getBooleanPreference("plp_shopping_list_coach_note", false);
					int lastSearchCount = mPLPActivity.lastSearchCount;
					if (position - 1 - relatedSlot == 0) {
					}

				}

				break;

			case GRID_ITEM:
				// The grid row's left product index is twice its row number. Example: relatedSlot
				// 0 and position 5 give 8, so the row shows products 8 and 9. With recommendations
				// and more than 10 products, indexes above 10 drop by 2: position 7 gives 12, then
				// 10, after the recommendations row at position 6.
				int gridPosition = (position - 1 - relatedSlot) * 2;
				if (mFragment.showRecommendations) {
					if (mFragment.plpSkuList.size() > 10) {
						if (gridPosition > 10) {
							gridPosition = gridPosition - 2;
						}
					}
				}

				final List<Sku> skus = mFragment.plpSkuList;
				// Only the last adapter position shows the grid bottom spacer; the null check
				// covers holders without that view.
				if (position == getCount() - 1) {
					if (null != searchResultHolder.gridSpacer) {
						searchResultHolder.gridSpacer.setVisibility(View.VISIBLE);
					}
				} else {
					if (null != searchResultHolder.gridSpacer) {
						searchResultHolder.gridSpacer.setVisibility(View.GONE);
					}
				}

				// Any exception in the grid binding prints its stack trace and leaves the row as
				// bound so far; the paging check after the try still runs.
				try {

					// The left cell binds only when the holder comes from the grid layout.
					if (null != searchResultHolder.plpGridImage1) {

						ProductRating.setProductRating(skus.get(gridPosition), searchResultHolder);

						searchResultHolder.plpGridImage1.setTag(skus.get(gridPosition).getInfo().getImage300Id());

						Picasso.with(mContext).load(skus.get(gridPosition).getInfo().getImage300Id()).resize(150, 150).noFade().error(R.drawable.imagesunavailable)
								.into(searchResultHolder.plpGridImage1);

						String priceUnit = getPriceUnit(skus.get(gridPosition));

						isConfigurableBlind = isConfigurableBlind(skus.get(gridPosition));

						// Square-foot prices are strings from the pricing data; the item price
						// takes the lower of special and original. Example: special 8.5 and
						// original 10 give "8.50".
						String sqfootprice = skus.get(gridPosition).getStoreSku().getPricing().getUnitSpecialPrice();
						String sqfootprice2 = skus.get(gridPosition).getStoreSku().getPricing().getUnitOriginalPrice();

						String price;
						if (skus.get(gridPosition).getStoreSku().getPricing().getSpecialPrice() < skus.get(gridPosition).getStoreSku().getPricing().getOriginalPrice()) {
							price = String.format(Locale.US, "%.2f", skus.get(gridPosition).getStoreSku().getPricing().getSpecialPrice());
						} else {
							price = String.format(Locale.US, "%.2f", skus.get(gridPosition).getStoreSku().getPricing().getOriginalPrice());
						}

						searchResultHolder.pricingLayout.setVisibility(View.VISIBLE);
						searchResultHolder.liveGoodsMessageTV.setVisibility(View.GONE);
						// Pricing is turned on first and hidden again for hidden-price or
						// discontinued products, undoing state left by a recycled row.
						if (skus.get(gridPosition).getInfo().isHidePrice() || skus.get(gridPosition).getInfo().getDiscontinuedItem()) {
							searchResultHolder.pricingLayout.setVisibility(View.GONE);
						}
						if (skus.get(gridPosition).getInfo().getDiscontinuedItem()) {
							searchResultHolder.discontinuedProductLeft.setVisibility(View.VISIBLE);

						} else {
							searchResultHolder.discontinuedProductLeft.setVisibility(View.GONE);
						}
						// Same order as the list rows: hidden price shows the live goods message,
						// then a multi-option product with a max price range shows a min-to-max
						// range.
						if (skus.get(gridPosition).getInfo().isHidePrice()) {
							searchResultHolder.liveGoodsMessageTV.setVisibility(View.VISIBLE);
						}

						else if (skus.get(gridPosition).getInfo().getTotalNumberOfOptions() > 0 && !StringUtils.isEmpty(skus.get(gridPosition).getInfo().getMaxPriceRange())) {

							sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(skus.get(gridPosition).getInfo().getMinPriceRange()));
							sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(skus.get(gridPosition).getInfo().getMaxPriceRange()));
							l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
							l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
							String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
							l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);

							searchResultHolder.priceTxt.setText(ssskuPriceRange);
							searchResultHolder.uomTxt.setVisibility(View.GONE);

						}

						else if (skus.get(gridPosition).getInfo().getTotalNumberOfOptions() <= 0 && !isConfigurableBlind) {

							if (searchResultHolder.pricingMessageTV != null) {
								searchResultHolder.pricingMessageTV.setVisibility(View.GONE);
							}
							searchResultHolder.uomTxt.setVisibility(View.VISIBLE);
							if (useSqareFootPricing(sqfootprice, sqfootprice2)) {

								if (useSquareFootPricing(sqfootprice, sqfootprice2)) {

									searchResultHolder.priceTxt.setText(PIPUtils.currencyFormatter(sqfootprice));
									searchResultHolder.uomTxt.setText("/Sq.Ft.");
								} else {
									searchResultHolder.priceTxt.setText(PIPUtils.currencyFormatter(sqfootprice2));
									searchResultHolder.uomTxt.setText("/Sq.Ft.");
								}

							} else {

								searchResultHolder.sqfootpricingTV.setVisibility(View.GONE);
								searchResultHolder.priceTxt.setText(PIPUtils.currencyFormatter(price));
								searchResultHolder.uomTxt.setText(priceUnit);

							}

						} else {

							if (skus.get(gridPosition).getStoreSku().getPricing().getSpecialPrice() > 1) {
								price = String.format(Locale.US, "%.2f", skus.get(gridPosition).getStoreSku().getPricing().getSpecialPrice());
							} else {
								price = String.format(Locale.US, "%.2f", skus.get(gridPosition).getStoreSku().getPricing().getOriginalPrice());
							}

							if (isConfigurableBlind) {
								String pricingMessage = StringUtils.isEmpty(skus.get(gridPosition).getStoreSku().getPricing().getPricingMessage()) ? "" : skus.get(gridPosition).getStoreSku()
										.getPricing().getPricingMessage();
								searchResultHolder.pricingMessageTV.setText(pricingMessage);
								searchResultHolder.pricingMessageTV.setVisibility(View.VISIBLE);

							} else if (searchResultHolder.pricingMessageTV != null) {
								searchResultHolder.pricingMessageTV.setVisibility(View.GONE);
							}

							searchResultHolder.sqfootpricingTV.setVisibility(View.GONE);

							if ("0.00".equalsIgnoreCase(price)) {
								searchResultHolder.priceTxt.setText("");
								searchResultHolder.uomTxt.setText("");
							} else {
								searchResultHolder.priceTxt.setText(PIPUtils.currencyFormatter(price));
								searchResultHolder.uomTxt.setText(priceUnit);
							}

						}

						// Same options label rule as list rows, except that a product without
						// options makes the layout INVISIBLE so the cell keeps its height.
						if (isConfigurableBlind) {

							l.i(getClass().getSimpleName(), "==" + skus.get(gridPosition).getInfo().getProductLabel() + " is Custom Blind Pod ");

							TextView tv = (TextView) searchResultHolder.superSkuMoreOptionsLayout.getChildAt(0);
							tv.setText("Custom Options Available");
							searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);

						} else if (skus.get(gridPosition).getInfo().getTotalNumberOfOptions() > 0) {
							searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.VISIBLE);
						} else {
							searchResultHolder.superSkuMoreOptionsLayout.setVisibility(View.INVISIBLE);
						}

						// A zero special buy price with no MAP-above price keeps regular pricing;
						// otherwise the MST layout is shown and the calculator fills it, replacing
						// the regular block.
						if (skus.get(gridPosition).getStoreSku().getPricing().getSpecialBuyPrice() == 0 && skus.get(gridPosition).getStoreSku().getPricing().getMapAboveOriginalPrice() == null) {

							searchResultHolder.mstPricingLayout.setVisibility(View.GONE);

							if (skus.get(gridPosition).getInfo().isHidePrice() || skus.get(gridPosition).getInfo().getDiscontinuedItem()) {
								searchResultHolder.pricingLayout.setVisibility(View.GONE);

							} else {
								searchResultHolder.pricingLayout.setVisibility(View.VISIBLE);
							}

						} else {
							searchResultHolder.mstPricingLayout.setVisibility(View.VISIBLE);
							searchResultHolder.pricingLayout.setVisibility(View.GONE);

							PriceCalculator.calculatePrice(PriceType.PLP, skus.get(gridPosition), searchResultHolder.mstPricingLayout);

						}

						if (skus.get(gridPosition).getInfo().getDiscontinuedItem()) {
							searchResultHolder.discontinuedProductLeft.setVisibility(View.VISIBLE);

						} else {
							searchResultHolder.discontinuedProductLeft.setVisibility(View.GONE);
						}

					}
					skus.get(gridPosition).getItemId();
					// Captured in a final local so the image tap opens the product this cell was
					// bound to.
					final Sku gridLeftSku = skus.get(gridPosition);
					if (null != searchResultHolder.plpGridImage1) {

						// Tapping the left image opens the product page, passing the bitmap only
						// when its drawable is at most 400 pixels wide.
						searchResultHolder.plpGridImage1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {

								Bitmap bmp = null;
								ImageView iv = (ImageView) view.findViewById(R.id.plp_grid_item_image1_IV);
								if (null != iv && null != iv.getDrawable()) {

									if (iv.getDrawable().getIntrinsicWidth() > 400) {
										bmp = null;
									} else {
										BitmapDrawable bd = ((BitmapDrawable) iv.getDrawable());
										bmp = bd.getBitmap();
									}
								}

								mPLPActivity.callLoadPIPWithSkuInfo(gridLeftSku, bmp);
							}
						});
					}

					// The right product is the next index; viewablePosition here holds a product
					// index, unlike in list rows where it holds an adapter position.
					int gridPosition2 = gridPosition + 1;
					viewablePosition = gridPosition2;
					// An odd final product leaves the right cell empty; the else branch hides it
					// with INVISIBLE so the left cell keeps its width.
					if (gridPosition2 < mFragment.plpSkuList.size()) {
						final Sku sku = skus.get(gridPosition2);

						// Set the ratings

						ProductRating.setProductRatingRightGrid(sku, searchResultHolder);

						if (null != searchResultHolder.plpGridImage1 && null != searchResultHolder.plpGridImage2) {

							searchResultHolder.plpGridImage2.setVisibility(View.VISIBLE);
							searchResultHolder.plpImageDetailsRight.setVisibility(View.VISIBLE);

							searchResultHolder.plpGridImage2.setTag(sku.getInfo().getImage300Id());
							Picasso.with(mContext).load(sku.getInfo().getImage300Id()).resize(150, 150).noFade().error(R.drawable.imagesunavailable).into(searchResultHolder.plpGridImage2);
							String priceUnit = getPriceUnit(sku);

							String sqfootprice = sku.getStoreSku().getPricing().getUnitSpecialPrice();
							String sqfootprice2 = sku.getStoreSku().getPricing().getUnitOriginalPrice();

							String price;
							// usePriceWas applies the same lower-price rule as the left cell:
							// special when below original.
							if (usePriceWas(sku)) {
								price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getSpecialPrice());
							} else {
								price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getOriginalPrice());
							}

							// Reassigns the shared flag for the right product, so later uses in
							// this bind refer to it.
							isConfigurableBlind = isConfigurableBlind(sku);

							searchResultHolder.pricingLayout2.setVisibility(View.VISIBLE);
							searchResultHolder.liveGoodsMessageTV2.setVisibility(View.GONE);
							if (sku.getInfo().isHidePrice() || sku.getInfo().getDiscontinuedItem()) {
								searchResultHolder.pricingLayout2.setVisibility(View.GONE);
							}

							if (skus.get(gridPosition).getInfo().getDiscontinuedItem()) {
								searchResultHolder.discontinuedProductRight.setVisibility(View.VISIBLE);

							} else {
								searchResultHolder.discontinuedProductRight.setVisibility(View.GONE);
							}

							if (sku.getInfo().isHidePrice()) {
								searchResultHolder.liveGoodsMessageTV2.setVisibility(View.VISIBLE);
							} else if (sku.getInfo().getTotalNumberOfOptions() > 0 && !StringUtils.isEmpty(sku.getInfo().getMaxPriceRange())) {

								sskuMinPrice = String.format(Locale.US, "%.2f", Double.parseDouble(sku.getInfo().getMinPriceRange()));
								sskuMaxPrice = String.format(Locale.US, "%.2f", Double.parseDouble(sku.getInfo().getMaxPriceRange()));
								l.i(getClass().getSimpleName(), "==sskuMinPrice==" + sskuMinPrice);
								l.i(getClass().getSimpleName(), "==sskuMaxPrice==" + sskuMaxPrice);
								String ssskuPriceRange = "$" + sskuMinPrice + " - " + "$" + sskuMaxPrice;
								l.i(getClass().getSimpleName(), "==ssskuPriceRange==" + ssskuPriceRange);

								searchResultHolder.priceTxt_2.setText(ssskuPriceRange);
								searchResultHolder.uomTxt_2.setVisibility(View.GONE);

							} else if (sku.getInfo().getTotalNumberOfOptions() <= 0 && !isConfigurableBlind) {

								if (searchResultHolder.pricingMessageRightTV != null) {
									searchResultHolder.pricingMessageRightTV.setVisibility(View.GONE);
								}

								searchResultHolder.uomTxt_2.setVisibility(View.VISIBLE);
								if (useSqareFootPricing(sqfootprice, sqfootprice2)) {

									if (useSquareFootPricing(sqfootprice, sqfootprice2)) {

										searchResultHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(sqfootprice));
										searchResultHolder.uomTxt_2.setText("/Sq.Ft.");
									} else {
										searchResultHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(sqfootprice2));
										searchResultHolder.uomTxt_2.setText("/Sq.Ft.");
									}

								} else {

									searchResultHolder.sqfootpricingTV_2.setVisibility(View.GONE);

									if (isConfigurableBlind) {
										String pricingMessage = StringUtils.isEmpty(sku.getStoreSku().getPricing().getPricingMessage()) ? "" : sku.getStoreSku().getPricing()
												.getPricingMessage();
										searchResultHolder.pricingMessageRightTV.setText(pricingMessage);
										searchResultHolder.pricingMessageRightTV.setVisibility(View.VISIBLE);

									} else if (searchResultHolder.pricingMessageRightTV != null) {
										searchResultHolder.pricingMessageRightTV.setVisibility(View.GONE);
									}
									searchResultHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(price));
									searchResultHolder.uomTxt_2.setText(priceUnit);
								}

							} else {

								if (sku.getStoreSku().getPricing().getSpecialPrice() > 1) {
									price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getSpecialPrice());
								} else {
									price = String.format(Locale.US, "%.2f", sku.getStoreSku().getPricing().getOriginalPrice());
								}

								if (isConfigurableBlind) {
									String pricingMessage = StringUtils.isEmpty(sku.getStoreSku().getPricing().getPricingMessage()) ? "" : sku.getStoreSku().getPricing().getPricingMessage();
									searchResultHolder.pricingMessageRightTV.setText(pricingMessage);
									searchResultHolder.pricingMessageRightTV.setVisibility(View.VISIBLE);
								} else if (searchResultHolder.pricingMessageRightTV != null) {
									searchResultHolder.pricingMessageRightTV.setVisibility(View.GONE);
								}

								searchResultHolder.sqfootpricingTV_2.setVisibility(View.GONE);

								if ("0.00".equalsIgnoreCase(price)) {
									searchResultHolder.priceTxt_2.setText("");
									searchResultHolder.uomTxt_2.setText("");
								} else {
									searchResultHolder.priceTxt_2.setText(PIPUtils.currencyFormatter(price));
									searchResultHolder.uomTxt_2.setText(priceUnit);
								}

							}

							if (isConfigurableBlind) {

								l.i(getClass().getSimpleName(), "==" + sku.getInfo().getProductLabel() + " is Custom Blind Pod ");

								TextView tv = (TextView) searchResultHolder.superSkuMoreOptionsRightLayout.getChildAt(0);
								tv.setText("Custom Options Available");
								searchResultHolder.superSkuMoreOptionsRightLayout.setVisibility(View.VISIBLE);

							} else if (sku.getInfo().getTotalNumberOfOptions() > 0) {
								searchResultHolder.superSkuMoreOptionsRightLayout.setVisibility(View.VISIBLE);
							} else {
								searchResultHolder.superSkuMoreOptionsRightLayout.setVisibility(View.INVISIBLE);
							}

							// Same rule as the left cell, applied to the right pricing layouts.
							if (sku.getStoreSku().getPricing().getSpecialBuyPrice() == 0 && sku.getStoreSku().getPricing().getMapAboveOriginalPrice() == null) {

								searchResultHolder.mstPricingLayoutRight.setVisibility(View.GONE);

								if (sku.getInfo().isHidePrice() || sku.getInfo().getDiscontinuedItem()) {
									searchResultHolder.pricingLayout2.setVisibility(View.GONE);

								} else {
									searchResultHolder.pricingLayout2.setVisibility(View.VISIBLE);
								}

							} else {

								searchResultHolder.mstPricingLayoutRight.setVisibility(View.VISIBLE);
								searchResultHolder.pricingLayout2.setVisibility(View.GONE);

								PriceCalculator.calculatePrice(PriceType.PLP, sku, searchResultHolder.mstPricingLayoutRight);

							}

							if (sku.getInfo().getDiscontinuedItem()) {
								searchResultHolder.discontinuedProductRight.setVisibility(View.VISIBLE);

							} else {
								searchResultHolder.discontinuedProductRight.setVisibility(View.GONE);
							}

						}
						// A failure wiring the right image click is logged and does not affect the
						// left cell already bound.
						try {
							skus.get(gridPosition2).getItemId();
							final Sku gridRightSku = skus.get(gridPosition2);
							if (null != searchResultHolder.plpGridImage2) {

								searchResultHolder.plpGridImage2.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {

										Bitmap bmp = null;
										ImageView iv = (ImageView) view.findViewById(R.id.plp_grid_item_image2_IV);
										if (null != iv && null != iv.getDrawable()) {

											if (iv.getDrawable().getIntrinsicWidth() > 400) {
												bmp = null;
											} else {
												BitmapDrawable bd = ((BitmapDrawable) iv.getDrawable());
												bmp = bd.getBitmap();
											}
										}

										mPLPActivity.callLoadPIPWithSkuInfo(gridRightSku, bmp);

									}
								});

							}
						} catch (Exception e) {
							l.e("PLPSearchResultAdapter", e.toString());

						}

					} else {
						if (null != searchResultHolder.plpGridImage2) {
							searchResultHolder.plpGridImage2.setVisibility(View.INVISIBLE);
						}

						searchResultHolder.plpImageDetailsRight.setVisibility(View.INVISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Grid paging starts when the row position equals half the product count. Example:
				// 24 products start it at position 12 when lastSearchCount is above 24 and the
				// pages already requested are below it; viewablePosition is then set four rows
				// back.
				if (position == skus.size() / 2 && !mFragment.isLoadingMoreSearchData && (mFragment.plpSkuList.size() < mPLPActivity.lastSearchCount)) {
					// if we have more items than currently loaded
					if ((mPLPActivity.searchPage - 1) * (mPLPActivity.isFromIRG ? PLPActivity.IRG_RETURN_RESULTS_SIZE : PLPActivity.RETURN_RESULTS_SIZE) < mPLPActivity.lastSearchCount) {
						try {

							currentSelection = position;
							mPLPActivity.isCheckboxRefinement = false;
							loadNextLevelOfRecords();
							mFragment.isLoadingMoreSearchData = true;
							viewablePosition = position - 4;

						} catch (Exception e) {
							l.e("PLPSearchResultAdapter", e.toString());

						}
						// trigger the loading more
					}

				}
				break;
			case PRODUCT_RECOMMENDATIONS:

				break;
			}
		}

		return convertView;
	}

	/**
	 * Checks if is search result empty.
	 * 
	 * @return true, if is search result empty
	 */
	private boolean isSearchResultEmpty() {
		// Empty when the search response list is empty or the product list is null or empty;
		// plpSearchList itself must not be null.
		return (mFragment.plpSearchList.isEmpty() || null == mFragment.plpSkuList || mFragment.plpSkuList.isEmpty());
	}

	/**
	 * Inits the item location.
	 * 
	 * @param currentSku
	 *            the current sku
	 * 
	 * @return the void
	 */
	private void initItemLocation(Sku currentSku) {

		// Builds the location text as a "Find It" line followed by the bold location. Example:
		// aisle "12" and bin "7" give "Find It\nAisle 12 Bay7"; a non-numeric aisle is used as
		// written, and a major appliance showroom reads "Appliance\nShowroom".
		l.e(getClass().getSimpleName(), "Setting Aisle:" + currentSku.getAisleLocation() + "::" + currentSku.getItemId());

		String finalString = "";
		String findIt = "Find It\n";
		String aisleLoc = "";

		if (!StringUtils.isEmpty(currentSku.getAisleLocation())) {

			finalString += findIt;
			searchResultHolder.itemLocationPLP.setVisibility(View.VISIBLE);
			if (StringUtils.isNumeric(currentSku.getAisleLocation())) {
				aisleLoc = "Aisle " + currentSku.getAisleLocation();
			} else if(currentSku.getInfo().getProductType()!=null && currentSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE") && currentSku.getAisleLocation ().equalsIgnoreCase("Showroom")){
				aisleLoc = "Appliance\n"+currentSku.getAisleLocation();
			}
			else {
				aisleLoc = currentSku.getAisleLocation();
			}

		} else if (currentSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE")) {
			searchResultHolder.itemLocationPLP.setVisibility(View.VISIBLE);
			aisleLoc = "Order Online\nor In-Store";
		}

		// A bin adds "Find It" if not already present and joins with a space only when aisle text
		// exists.
		if (!StringUtils.isEmpty(currentSku.getBinLocation())) {
			if (!finalString.contains(findIt)) {
				finalString += findIt;
			}
			aisleLoc += (StringUtils.isEmpty(aisleLoc) ? "" : " ") + "Bay" + currentSku.getBinLocation();

		}
		finalString += aisleLoc;

		final Spannable sb = new SpannableString(finalString);

		sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), finalString.indexOf(aisleLoc), (finalString.indexOf(aisleLoc) + aisleLoc.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		searchResultHolder.itemLocationPLP.setText(sb);

		// The button only gets a tap handler when visible; the product is kept in the tag so the
		// handler reads the product this view was last bound to.
		if (null != searchResultHolder.itemLocationPLP && searchResultHolder.itemLocationPLP.getVisibility() == View.VISIBLE) {

			searchResultHolder.itemLocationPLP.setTag(currentSku);
			searchResultHolder.itemLocationPLP.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Sku tappedItemSku = (Sku) v.getTag();

					// Major appliances without an aisle have no location to
					// show on the map
					if (tappedItemSku != null) {
						// Major appliances without an aisle have no map location; any other
						// product opens the in-store map with brand plus label as description and
						// its aisle and bin.
						if (StringUtils.isEmpty(tappedItemSku.getAisleLocation()) && tappedItemSku.getInfo().getProductType().equalsIgnoreCase("MAJOR_APPLIANCE")) {
							// don't Show Blue Dot
						} else {
							String productDescp = tappedItemSku.getInfo().getProductLabel();
							if (!StringUtils.isEmpty(tappedItemSku.getInfo().getBrandName())) {
								productDescp = tappedItemSku.getInfo().getBrandName() + " " + productDescp;
							}

							final ProductVO productvO = new ProductVO(productDescp, tappedItemSku.getAisleLocation(), tappedItemSku.getBinLocation(), "N/A", null);

							mPLPActivity.launchInstoreMapActivity(productvO, tappedItemSku.getItemId());
						}
					}
				}

			});

		}

	}

	private boolean isConfigurableBlind(Sku currentSku) {

		boolean isConfigurableCustom = false;

		// Compares the product type to CONFIGURABLE_BLINDS ignoring case; an empty type is never a
		// blind.
		if (!StringUtils.isEmpty(currentSku.getInfo().getProductType()) && currentSku.getInfo().getProductType().equalsIgnoreCase("CONFIGURABLE_BLINDS"))
			isConfigurableCustom = true;

		return isConfigurableCustom;
	}

	private void showLoadingMore() {
		// Show the animated loader gif from the app assets
		searchResultHolder.noMoreTV.setVisibility(View.GONE);

		searchResultHolder.loadingMoreTV.setVisibility(View.VISIBLE);
		searchResultHolder.gifWebView.setVisibility(View.VISIBLE);
		searchResultHolder.gifWebView.loadDataWithBaseURL("file:///android_asset/", "<img src='loader.gif' />", "text/html", "utf-8", null);
	}

	public boolean usePriceWas(Sku currentSku) {

		// True when the special price is strictly below the original price.
		return (currentSku.getStoreSku().getPricing().getSpecialPrice() < currentSku.getStoreSku().getPricing().getOriginalPrice());

	}

	public boolean useBeforePrice(Sku currentSku) {

		// True when the special price is strictly above the original price.
		return (currentSku.getStoreSku().getPricing().getSpecialPrice() > currentSku.getStoreSku().getPricing().getOriginalPrice());

	}

	/**
	 * Builds the remove related terms button.
	 * 
	 * @param btnText
	 *            the button text
	 * @param v
	 *            the flow layout to add the button to
	 * @return the button
	 */
	private TextView buildRemoveRelatedTermsButton(String btnText, FlowLayout v) {

		// The button is added to the given flow layout before being returned, so callers only
		// attach a listener.
		TextView textView = buildBasicButton(res.getColor(R.color.Orange));

		textView.setText(btnText);

		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		v.addView(textView, params);

		return textView;
	}

	/**
	 * Builds the remove refinement button.
	 * 
	 * @param btnText
	 *            the button text
	 * @return the button
	 */
	private TextView buildRemoveRefinementButton(String btnText) {

		Drawable d = res.getDrawable(R.drawable.icon_refine_remove);

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon would not appear.
		d.setBounds(0, 0, 20, 20); // set the image size

		TextView textView = buildBasicButton(res.getColor(R.color.RGB51));

		textView.setText(btnText);
		textView.setCompoundDrawables(d, null, null, null);

		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Adds to the refinement flow layout of the holder currently being bound.
		searchResultHolder.refinementFL.addView(textView, params);
		return textView;
	}

	/**
	 * Builds the basic button.
	 * 
	 * @param textColor
	 *            the text color
	 * @return the button
	 */
	private TextView buildBasicButton(int textColor) {
		// Shared chip style: grey background, 5 pixel padding, one line, text case kept as given.
		TextView textView = new TextView(mContext);

		textView.setTextColor(textColor);
		textView.setBackgroundColor(res.getColor(R.color.RGB238));
		textView.setPadding(5, 5, 5, 5);
		textView.setAllCaps(false);
		textView.setMaxLines(1);

		return textView;
	}

	/**
	 * Sets the refinement header visibility.
	 * 
	 * @param visible
	 *            the new refinement header visibility
	 */
	private void setRefinementHeaderVisibility(int visible) {

		searchResultHolder.refinementHeaderTV.setVisibility(visible);
		searchResultHolder.refinementFL.setVisibility(visible);
	}

	/**
	 * Builds the blank spacer to pad the buttons in a flow layout.
	 * 
	 * @param v
	 *            the flow layout to add the view to
	 */
	private void buildBlankSpacer(FlowLayout v) {

		// A transparent 20 by 20 view placed after each chip to open a gap in the flow layout.
		View view = new View(mContext);
		view.setBackgroundColor(res.getColor(R.color.Transparent));

		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(20, 20);

		v.addView(view, params);
	}

	/**
	 * Use sqare foot pricing.
	 *
	 * @param squareFootSalePrice
	 *            the square foot sale price
	 * @param squareFootOriginalPrice
	 *            the square foot original price
	 * @return true, if successful
	 */
	private boolean useSquareFootPricing(String squareFootSalePrice, String squareFootOriginalPrice) {

		// Parses both strings, so callers check them as non-empty first; a non-numeric value
		// throws NumberFormatException, which the grid binding catches.
		return Double.parseDouble(squareFootSalePrice) < Double.parseDouble(squareFootOriginalPrice);
	}

	/**
	 * Inflate grid item.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */

	public View inflateGridItem(PLPViewHolder searchResultHolder) {
		View convertView = null;
		// Inflated without a parent; the holder takes the views for both grid cells, and the tag
		// set below lets getView reuse it when the ListView recycles this row.
		convertView = mInflater.inflate(R.layout.plp_grid_item, null);
		searchResultHolder.plpGridLayout = (LinearLayout) convertView.findViewById(R.id.plp_grid_item_layout_LL);
		searchResultHolder.ratingLL = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_grid_item_ratingLH_1);
		searchResultHolder.plpGridImage1 = (ImageView) convertView.findViewById(R.id.plp_grid_item_image1_IV);
		searchResultHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_grid_item_price_TV_1);
		searchResultHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_grid_item_EA_Each_TV_1);
		searchResultHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv_1);
		searchResultHolder.pricingLayout = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout_left);
		searchResultHolder.liveGoodsMessageTV = (TextView) convertView.findViewById(R.id.plp_live_goods_message_left_TV);

		searchResultHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img_1);
		searchResultHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img_1);
		searchResultHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img_1);
		searchResultHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img_1);
		searchResultHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img_1);
		searchResultHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV_1);
		searchResultHolder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV_1);
		searchResultHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout_left);
		searchResultHolder.discontinuedProductLeft = (TextView) convertView.findViewById(R.id.product_discontinued_left_TV);

		searchResultHolder.ratingLL_2 = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_grid_item_ratingLH_2);
		searchResultHolder.plpImageDetailsRight = (LinearLayout) convertView.findViewById(R.id.plp_grid_item_details_r);
		searchResultHolder.plpGridImage2 = (ImageView) convertView.findViewById(R.id.plp_grid_item_image2_IV);
		searchResultHolder.priceTxt_2 = (TextView) convertView.findViewById(R.id.plp_grid_item_price_TV_2);
		searchResultHolder.uomTxt_2 = (TextView) convertView.findViewById(R.id.plp_grid_item_EA_Each_TV_2);
		searchResultHolder.sqfootpricingTV_2 = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv_2);
		searchResultHolder.liveGoodsMessageTV2 = (TextView) convertView.findViewById(R.id.plp_live_goods_message_right_TV);
		searchResultHolder.pricingLayout2 = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout_right);

		searchResultHolder.star1Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img_2);
		searchResultHolder.star2Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img_2);
		searchResultHolder.star3Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img_2);
		searchResultHolder.star4Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img_2);
		searchResultHolder.star5Img_2 = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img_2);
		searchResultHolder.ratingNumber_2 = (TextView) convertView.findViewById(R.id.review_count_TV_2);
		searchResultHolder.noReviewIV_2 = (ImageView) convertView.findViewById(R.id.plp_no_review_IV_2);
		searchResultHolder.mstPricingLayoutRight = convertView.findViewById(R.id.mst_price_layout_right);
		searchResultHolder.discontinuedProductRight = (TextView) convertView.findViewById(R.id.product_discontinued_right_TV);
		searchResultHolder.gridSpacer = convertView.findViewById(R.id.plp_grid_item_bottom_spacer);

		searchResultHolder.superSkuMoreOptionsLayout = (LinearLayout) convertView.findViewById(R.id.sskuMoreOptionsLL);
		searchResultHolder.superSkuMoreOptionsRightLayout = (LinearLayout) convertView.findViewById(R.id.sskuMoreOptionsRightLL);
		searchResultHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_left_TV);
		searchResultHolder.pricingMessageRightTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_right_TV);

		convertView.setTag(searchResultHolder);

		return convertView;
	}

	/**
	 * Inflate list item.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateListItem(PLPViewHolder searchResultHolder) {
		View convertView = null;
		// The list layout alone has the compare controls and collection pod labels that list
		// binding uses.
		convertView = mInflater.inflate(R.layout.plp_list_item, null);
		searchResultHolder.plpLayout = (RelativeLayout) convertView.findViewById(R.id.plp_list_item_LL);
		searchResultHolder.plpImage = (ImageView) convertView.findViewById(R.id.plp_list_item_product_image_IV);
		searchResultHolder.discontinuedProduct = (TextView) convertView.findViewById(R.id.product_discontinued_TV);
		searchResultHolder.prodNameTxt = (TextView) convertView.findViewById(R.id.plp_list_item_brand_product_name_TV);
		searchResultHolder.skuTxt = (TextView) convertView.findViewById(R.id.plp_list_item_sku_TV);
		searchResultHolder.modelTxt = (TextView) convertView.findViewById(R.id.plp_list_item_model_TV);
		searchResultHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
		searchResultHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
		searchResultHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);
		searchResultHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv);
		searchResultHolder.pricingLayout = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout);
		searchResultHolder.beforeLayout = (RelativeLayout) convertView.findViewById(R.id.beforeLayout);
		searchResultHolder.savePriceTxt = (TextView) convertView.findViewById(R.id.pip_savePrize);
		searchResultHolder.wasPriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_priceWAS);
		searchResultHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout);
		searchResultHolder.regularPricingLayout = convertView.findViewById(R.id.regular_price_layout);
		searchResultHolder.listSpacer = convertView.findViewById(R.id.plp_list_item_bottom_spacer);
		searchResultHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV);
		searchResultHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img);
		searchResultHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img);
		searchResultHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img);
		searchResultHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img);
		searchResultHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img);
		searchResultHolder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV);
		searchResultHolder.ratingLL = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_list_item_ratingLH);
		searchResultHolder.liveGoodsMessageTV = (TextView) convertView.findViewById(R.id.plp_live_goods_message_TV);

		searchResultHolder.superSkuMoreOptionsLayout = (LinearLayout) convertView.findViewById(R.id.sskuMoreOptionsLL);

		searchResultHolder.compareLayout = (RelativeLayout) convertView.findViewById(R.id.plp_ll_compare);
		searchResultHolder.compareCheckBox = (CheckBox) convertView.findViewById(R.id.plp_cb_compare);

		searchResultHolder.instoreOnlyTxt = (TextView) convertView.findViewById(R.id.collection_pod_instore_only_TV);
		searchResultHolder.validityTxt = (TextView) convertView.findViewById(R.id.collection_pod_validity_TV);
		searchResultHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_TV);

		convertView.setTag(searchResultHolder);

		return convertView;
	}
	

	/**
	 * Inflate mega item.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateMegaItem(PLPViewHolder searchResultHolder) {
		View convertView = null;
		// Shares view ids with the list layout so the same binding code serves both; only this
		// layout has the item location button and no compare controls.
		convertView = mInflater.inflate(R.layout.plp_mega_item, null);
		searchResultHolder.plpLayout = (RelativeLayout) convertView.findViewById(R.id.plp_list_item_LL);
		searchResultHolder.plpImage = (ImageView) convertView.findViewById(R.id.plp_list_item_product_image_IV);
		searchResultHolder.discontinuedProduct = (TextView) convertView.findViewById(R.id.product_discontinued_TV);
		searchResultHolder.prodNameTxt = (TextView) convertView.findViewById(R.id.plp_list_item_brand_product_name_TV);
		searchResultHolder.skuTxt = (TextView) convertView.findViewById(R.id.plp_list_item_sku_TV);
		searchResultHolder.modelTxt = (TextView) convertView.findViewById(R.id.plp_list_item_model_TV);
		searchResultHolder.priceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_price_TV);
		searchResultHolder.beforePriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_price_TV);
		searchResultHolder.uomTxt = (TextView) convertView.findViewById(R.id.plp_list_item_EA_Each_TV);
		searchResultHolder.sqfootpricingTV = (TextView) convertView.findViewById(R.id.pip_sqfootprice_tv);
		searchResultHolder.pricingLayout = (LinearLayout) convertView.findViewById(R.id.plp_pricing_layout);
		searchResultHolder.beforeLayout = (RelativeLayout) convertView.findViewById(R.id.beforeLayout);
		searchResultHolder.savePriceTxt = (TextView) convertView.findViewById(R.id.pip_savePrize);
		searchResultHolder.wasPriceTxt = (TextView) convertView.findViewById(R.id.plp_list_item_before_priceWAS);
		searchResultHolder.mstPricingLayout = convertView.findViewById(R.id.mst_price_layout);
		searchResultHolder.regularPricingLayout = convertView.findViewById(R.id.regular_price_layout);
		searchResultHolder.listSpacer = convertView.findViewById(R.id.plp_list_item_bottom_spacer);
		searchResultHolder.ratingNumber = (TextView) convertView.findViewById(R.id.review_count_TV);
		searchResultHolder.star1Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_1_img);
		searchResultHolder.star2Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_2_img);
		searchResultHolder.star3Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_3_img);
		searchResultHolder.star4Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_4_img);
		searchResultHolder.star5Img = (ImageView) convertView.findViewById(R.id.pip_review_detail_rating_star_5_img);
		searchResultHolder.noReviewIV = (ImageView) convertView.findViewById(R.id.plp_no_review_IV);
		searchResultHolder.ratingLL = (LinearLayout) convertView.findViewById(R.id.PLP_review_detail_list_item_ratingLH);
		searchResultHolder.liveGoodsMessageTV = (TextView) convertView.findViewById(R.id.plp_live_goods_message_TV);

		searchResultHolder.superSkuMoreOptionsLayout = (LinearLayout) convertView.findViewById(R.id.sskuMoreOptionsLL);

		searchResultHolder.pricingMessageTV = (TextView) convertView.findViewById(R.id.plp_list_item_pricing_message_TV);

		searchResultHolder.itemLocationPLP = (Button) convertView.findViewById(R.id.plp_item_location_LL);
		convertView.setTag(searchResultHolder);

		return convertView;
	}

	/**
	 * Inflate more list item.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateMoreList(PLPViewHolder searchResultHolder) {
		View convertView = null;
		// The loading text, no-more text and loader web view are toggled by the load-more binding.
		convertView = mInflater.inflate(R.layout.loading_more_list_item, null);
		searchResultHolder.loadingMoreTV = (TextView) convertView.findViewById(R.id.loading_more_tv);
		searchResultHolder.noMoreTV = (TextView) convertView.findViewById(R.id.loading_more_no_more_tv);
		searchResultHolder.gifWebView = (WebView) convertView.findViewById(R.id.loading_more_webview);

		convertView.setTag(searchResultHolder);

		return convertView;
	}

	/**
	 * Inflate related list.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateRelatedList(PLPViewHolder searchResultHolder) {
		// Holds the did-you-mean and search-instead panels, the three chip flow layouts and the
		// visual navigation carousel.
		View convertView = mInflater.inflate(R.layout.search_related_list_item, null);

		searchResultHolder.didYouMeanPLP = (TextView) convertView.findViewById(R.id.plp_did_you_mean_txt);
		searchResultHolder.refinementHeaderTV2 = (TextView) convertView.findViewById(R.id.search_related_refine_header);
		searchResultHolder.keywordHeaderTV = (TextView) convertView.findViewById(R.id.search_related_keyword_header);
		searchResultHolder.categoryHeaderTV = (TextView) convertView.findViewById(R.id.search_related_category_header);

		searchResultHolder.refinementFL = (FlowLayout) convertView.findViewById(R.id.search_related_refine_flowlayout);
		searchResultHolder.keywordFL = (FlowLayout) convertView.findViewById(R.id.search_related_keyword_flowlayout);
		searchResultHolder.categoryFL = (FlowLayout) convertView.findViewById(R.id.search_related_category_flowlayout);
		searchResultHolder.visualNavCarousel = (Carousel) convertView.findViewById(R.id.search_related_category_ceretona_visual_nav);
		searchResultHolder.searchForInsteadPLP = (TextView) convertView.findViewById(R.id.plp_search_for_instead_txt);

		convertView.setTag(searchResultHolder);
		return convertView;
	}

	/**
	 * Inits the no results.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return true, if successful
	 */
	private boolean initNoResults(PLPViewHolder searchResultHolder) {

		// True when any no-results field is missing, meaning the holder came from another layout
		// and must be replaced.
		if ((null == searchResultHolder.noResultsLayout) || (null == searchResultHolder.refinementHeaderTV) || (null == searchResultHolder.refinementFL) || (null == searchResultHolder.noResultsTV)
				|| (null == searchResultHolder.dynamicTitle)) {
			return true;
		}

		return false;
	}

	/**
	 * Inflate no results.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateNoResults(PLPViewHolder searchResultHolder) {
		View convertView = mInflater.inflate(R.layout.search_no_results_list_item, null);

		searchResultHolder.noResultsLayout = (LinearLayout) convertView.findViewById(R.id.search_no_results_LL);
		searchResultHolder.refinementHeaderTV = (TextView) convertView.findViewById(R.id.no_result_search_related_refine_header);
		searchResultHolder.refinementFL = (FlowLayout) convertView.findViewById(R.id.no_results_search_related_refine_flowlayout);
		searchResultHolder.noResultsTV = (TextView) convertView.findViewById(R.id.search_no_results_TV);
		searchResultHolder.dynamicTitle = (TextView) convertView.findViewById(R.id.search_no_results_dynamic_TV);

		convertView.setTag(searchResultHolder);
		return convertView;
	}

	/**
	 * Inits the browse category item.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return true, if successful
	 */
	private boolean initBrowseCategoryItem(PLPViewHolder searchResultHolder) {

		// True when any header field is missing, so getView inflates a new header instead of
		// binding a foreign holder.
		boolean needsInflate = false;

		if ((null == searchResultHolder.categoryLayout) || (null == searchResultHolder.categoryTxt) || (null == searchResultHolder.countTxt) || (null == searchResultHolder.spacer)
				|| (null == searchResultHolder.separator) || (null == searchResultHolder.searchCategoryLayout) || (null == searchResultHolder.searchCategoryTerm)) {
			l.d(PLPSearchResultAdapter.class.getSimpleName(), "PLP Crash == inflating the view again");
			needsInflate = true;
		}

		return needsInflate;
	}

	/**
	 * Inflate browse category.
	 * 
	 * @param searchResultHolder
	 *            the search result holder
	 * @return the view
	 */
	public View inflateBrowseCategory(PLPViewHolder searchResultHolder) {

		View convertView = mInflater.inflate(R.layout.browse_category_list_item, null);

		searchResultHolder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.browse_category_list_layout);
		searchResultHolder.categoryTxt = (TextView) convertView.findViewById(R.id.browse_category_name);
		searchResultHolder.countTxt = (TextView) convertView.findViewById(R.id.browse_category_number);
		searchResultHolder.spacer = convertView.findViewById(R.id.browse_category_transparent_height_spacer_holder);
		searchResultHolder.separator = convertView.findViewById(R.id.browse_category_separtor);
		searchResultHolder.searchCategoryLayout = (RelativeLayout) convertView.findViewById(R.id.browse_category_search_term_layout);
		searchResultHolder.searchCategoryTerm = (TextView) convertView.findViewById(R.id.browse_category_search_term_name);

		// Live chat is wired only when the fragment's chat is enabled; the button tap starts a
		// chat with the matched skill.
		if ((mFragment.liveChat != null) && (mFragment.liveChat.isLiveChatEnabled())) {
			searchResultHolder.liveChatView = convertView.findViewById(R.id.plp_chat_view);

			final LiveChatUtils liveChat = LiveChatUtils.getDefault();

			searchResultHolder.liveChatView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					l.i(getClass().getSimpleName(), "==Launch LiveChat Window==");
					liveChat.setChatSkill(mFragment.liveChat.getMatchedSkill());

					liveChat.beginChat(mFragment.liveChat.getMatchedSkill(), mPLPActivity);

				}
			});

			boolean isAgentAvailable = LiveChatUtils.isChatAgentAvailable(mFragment.liveChat.getMatchedSkill());

			l.i(getClass().getSimpleName(), "==isAgentAvailable for SKILL==" + mFragment.liveChat.getMatchedSkill() + " ?" + isAgentAvailable);

			// With an agent available the button shows and the search keyword is passed to chat as
			// a custom variable; otherwise it is hidden.
			if (isAgentAvailable) {
				searchResultHolder.liveChatView.setVisibility(View.VISIBLE);

				HashMap<String, Object> plpSearchMap = new HashMap<String, Object>();

				plpSearchMap.put("SearchKeyword", mPLPActivity.lastSearchTerm);

				liveChat.setPLPSearchCustomVariables(plpSearchMap);

			} else {
				searchResultHolder.liveChatView.setVisibility(View.GONE);

			}

		}

		convertView.setTag(searchResultHolder);

		return convertView;
	}

	public View inflateProductRecommendations(PLPViewHolder searchResultHolder) {

		View convertView = null;
		try {

		       // When the activity is not visible the bare layout is returned without a fragment,
		       // since committing a transaction after the activity state is saved throws.
		       if (!((AbstractActivity) mContext).isActivityVisible()) {
		                l.e(TAG, "Activity not visible. Returning empty view.");
		                convertView = mInflater.inflate(
		                                R.layout.plp_recommendations, null);
		                convertView.setTag(searchResultHolder);
		        }

		        else {

		                convertView = mInflater.inflate(R.layout.plp_recommendations,
		                                null);

		           		        	
		                FragmentTransaction ft = (((PLPActivity) mContext)
		                                .getSupportFragmentManager()).beginTransaction();

		  
		                ArrayList<String> itemIdsList = new ArrayList<String>();
		                List<Sku> recommendedSkuList;
		                // The recommendations fragment receives item ids of the first ten products
		                // at most, the activity's class name and the last search term.
		                if (mFragment.plpSkuList.size() > 10) {
		                        recommendedSkuList = mFragment.plpSkuList.subList(0,
		                                        10);

		                } else {
		                        recommendedSkuList = mFragment.plpSkuList.subList(0,
		                                        mFragment.plpSkuList.size());
		                }

		                for (Sku sku : recommendedSkuList) {
		                        itemIdsList.add(sku.getItemId());
		                }

		                Fragment plpRecommendationFragment;

		                plpRecommendationFragment = CertonaFragment.newInstance(mContext
		                                .getClass().getSimpleName(), itemIdsList,
		                                mPLPActivity.lastSearchTerm);

		                // The fragment replaces whatever is in the recommendations container under
		                // a fixed tag, so rebuilding the row swaps the fragment instead of
		                // stacking copies.
		                ft.replace(R.id.product_recommendations_container,
		                                plpRecommendationFragment, "plpRecommendationFragment");
		                ft.commit();
		                convertView.setTag(searchResultHolder);
		        }
			

		} catch (Exception e) {
		      // Any failure, including a context that is not the expected activity type, falls
		      // back to the bare layout.
		      l.e(TAG, "Fragment not initialized. Returning empty view.");
            convertView = mInflater.inflate(R.layout.plp_recommendations, null);
            convertView.setTag(searchResultHolder);
		}

		return convertView;
	}

	public boolean useSqareFootPricing(String squareFootPrice, String originalSquareFootPrice) {

		// True only when both square-foot prices are non-empty.
		return !StringUtils.isEmpty(squareFootPrice) && !StringUtils.isEmpty(originalSquareFootPrice);
	}

	public String getPriceUnit(Sku currentSku) {

		String priceUnit;
		// Example: uom "EA-Each" becomes "/each", " box " becomes "/box", and an empty uom falls
		// back to "/" plus the prod_price_unit string.
		String uom = updatePricingUOM(currentSku).getStoreSku().getPricing().getUom();
		if (!StringUtils.isEmpty(uom)) {
			priceUnit = "/" + uom.trim();

		} else {
			priceUnit = "/" + mContext.getString(R.string.prod_price_unit);

		}

		return priceUnit;
	}

	private Sku updatePricingUOM(Sku sku) {
		// replacing EA-Each with each
		if (!StringUtils.isEmpty(sku.getStoreSku().getPricing().getUom()) && sku.getStoreSku().getPricing().getUom().equalsIgnoreCase("EA-Each"))
			sku.getStoreSku().getPricing().setUom("each");

		return sku;
	}

	private void loadNextLevelOfCollectionPodRecords() {

		l.i(getClass().getSimpleName(), "==searchPage===" + mPLPActivity.searchPage);
		// Requests the next collection pod page through the fragment instance, keyed by the
		// retailer tag id from the activity's parcelable.
		PLPSearchFragment.getInstance().makeCollectionPodWebcall(mPLPActivity.parcelable.getRetailertagID());

	}

	private void loadNextLevelOfRecords() {

		// A best-match sort is sent as an empty sort value; this overwrites the activity's
		// selectedSortMethod.
		if (mPLPActivity.selectedSortMethod.equals(res.getString(R.string.best_match))) {
			mPLPActivity.selectedSortMethod = "";
		}

		// add refinements, default to no refinements
		String tempCatID = mPLPActivity.lastCategoryID;

		// Element 0 holds the refinements string and element 1 a category id that, when non-empty,
		// overrides the default category.
		String sortRefinements[] = mPLPActivity.getRefinementsString();
		String refinements = sortRefinements[0];

		HashMap<String, String> map;
		// Three request paths: category search by category id, item ids for the IRG flow, or
		// keyword search; each uses the external proxy endpoint when the app config asks for it.
		if (mPLPActivity.isCategorySearch) {
			String categoryId = StringUtils.isEmpty(sortRefinements[1]) ? tempCatID : sortRefinements[1];

			map = PLPUtils.getSearchParamsByCategory(categoryId, mPLPActivity.currentStore, refinements, mPLPActivity.selectedSortMethod, mPLPActivity.searchPage, mPLPActivity.prodType,
					"json");

			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(map, new PLPSearchWebCallback());
			} else {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(map, new PLPSearchWebCallback());
			}
		} else if (mPLPActivity.isFromIRG) {
			String storeId = UserSession.getInstance().getLocalizedStoreVO().recordId;

			HashMap<String, String> irgParams = new HashMap<String, String>();

			storeId = StringUtils.isEmpty(storeId) ? "" : storeId;

			irgParams.put("storeId", storeId);
			// IRG paging sends the next slice of irgIds starting at the current product count.
			// Example: 20 loaded, 45 ids and a load count C give ids 20 up to the smaller of 20 +
			// C and 45.
			int fromIndex = mFragment.plpSkuList.size();
			int toIndex =  fromIndex + MiscConstants.IRG_LOAD_MORE_COUNT < mPLPActivity.irgIds.size() ? fromIndex + MiscConstants.IRG_LOAD_MORE_COUNT : mPLPActivity.irgIds.size();
			irgParams.put("irgIds", PLPUtils.populateItemIdsFromMap(mPLPActivity.irgIds.subList(fromIndex, toIndex)));
			irgParams.put("type", "json");

			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {

				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
						.getIRGResponseExternal(irgParams, new IRGDataWebCallback(IRGDataWebCallback.TYPE.PLP, mPLPActivity.irgIds));
			} else {
				RestAdapterFactory.getDefaultAdapter(PIPDataWebInterface.BASE_URL).create(PIPDataWebInterface.class)
						.getIRGResponse(irgParams, new IRGDataWebCallback(IRGDataWebCallback.TYPE.PLP, mPLPActivity.irgIds));
			}
		} else {

			// if last category equals last id then leave empty
			if (tempCatID.equals(mPLPActivity.lastCategoryID)) {
				tempCatID = "";
			}

			// image search uses the breadcrumb entry as category
			if (mPLPActivity.isFromImageSearch && (null != mPLPActivity.breadCrumbEntry)) {

				tempCatID = mPLPActivity.breadCrumbEntry;
			}
			String lastSearchTerm = mPLPActivity.lastSearchTerm;

			String categoryId = StringUtils.isEmpty(sortRefinements[1]) ? tempCatID : sortRefinements[1];

			map = PLPUtils.getSearchParamsByKeyword(lastSearchTerm, mPLPActivity.currentStore, refinements, mPLPActivity.selectedSortMethod, categoryId, mPLPActivity.searchPage,
					mPLPActivity.prodType, "json");

			if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(map, new PLPSearchWebCallback());
			} else {
				RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(map, new PLPSearchWebCallback());
			}
		}
	}

	/**
	 * Reload plp.
	 */
	public void reloadPLP() {

		// Rebinds all rows; getCount then recomputes relatedSlot from current flags.
		notifyDataSetChanged();
	}

	public void resetValues() {

		if (mCheckStates != null) {
			// Clears every stored compare state, so rows bound afterwards show unchecked boxes.
			mCheckStates.clear();
		}
	}
	
	

	public void reloadWithExistedValues(int key) {
		l.i(getClass().getSimpleName(), "==key to Remove==" + key);
		l.i(getClass().getSimpleName(), "==before delete mCheckStates==" + mCheckStates);

		int sizeBeforeDeletion = mCheckStates.size();

		// The key is the checkbox tag value, adapter position minus one.
		mCheckStates.delete(key);

		int sizeAfterDeletion = mCheckStates.size();

		// nothing was removed, so forget the item id from the compare screen
		if (sizeBeforeDeletion == sizeAfterDeletion) {
			mPLPActivity.itemIdFromPreviousCompareScreen = null;
		}

		l.i(getClass().getSimpleName(), "==After delete mCheckStates==" + mCheckStates);

		notifyDataSetChanged();
	}

	public interface SwipeCallbacks {

		void enableSwipe(ViewGroup view, int position);

		void resetSwipedView(ViewGroup view, int position);

	}

	@SuppressLint("NewApi")
	private void ResetListItem(final ViewGroup tempView) {
		Log.d("Shortlist reset call", "Works" + tempView.getChildAt(1));
		// Slides the second child back to x 0 at full opacity; at animation start every child
		// before the last is removed from index 0. Example: two children leave only the animated
		// one.
		tempView.getChildAt(1).animate().translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				final int count = tempView.getChildCount() - 1;
				for (int i = 0; i < count; i++) {
					View v = tempView.getChildAt(i);
					Log.d("removing child class", "" + v.getClass());
					tempView.removeViewAt(0);
					Log.d("removing child with ID:", "" + v.getId());
					Log.d("removing child class", "" + v);
				}
			}
		});

	}

	public void onItemClicked(View view, int position) {
		l.i(getClass().getSimpleName(), "==event received==");
		// Position 0 is the header in the collection pod flow and is ignored.
		if (mPLPActivity.isFromLocalAdCollectionPod && position == 0) {
			return;
		}

		// Same mapping as list binding: header and panel slot removed, and one more index above 10
		// when recommendations are shown; positions outside the product list are ignored.
		int finalPosition = position - 1 - relatedSlot;
		if (mFragment.showRecommendations) {
			if (finalPosition > 10) {
				finalPosition--;
			}
		}

		if (finalPosition >= mFragment.plpSkuList.size() || finalPosition < 0)
			return;

		Sku currentSku = mFragment.plpSkuList.get(finalPosition);
		l.i(getClass().getSimpleName(), "==received position==" + position);
		l.i(getClass().getSimpleName(), "==received ItemId==" + currentSku.getItemId());
		// Collection pod products not available online ignore the tap; other flows always act.
		if (currentSku.isAvailableOnline() || !mPLPActivity.isFromLocalAdCollectionPod) {

			// In compare mode the tap toggles the compare checkbox in the parent layout instead of
			// opening the product.
			if (mPLPActivity.isCompareMode()) {
				if (view.getParent() instanceof LinearLayout) {

					LinearLayout parentLayout = ((LinearLayout) view.getParent());
					if (parentLayout != null) {
						CheckBox checkbox = (CheckBox) parentLayout.findViewById(R.id.plp_cb_compare);
						if (checkbox != null)
							checkbox.performClick();
					}
				}
			} else {

				// IRG taps record a one-based product position and a finding method built from the
				// subtitle for analytics.
				if (mPLPActivity.isFromIRG) {
					AnalyticsModel.productPosition = "" + (finalPosition + 1);
					AnalyticsModel.productFindingMethod = PLPUtils.createAnalyticsWordForIRG(mPLPActivity.subTitle);
				}

				// The bitmap is passed only when the image drawable is at most 400 pixels wide,
				// otherwise null.
				Bitmap bmp = null;
				ImageView iv = (ImageView) view.findViewById(R.id.plp_list_item_product_image_IV);
				if (null != iv && null != iv.getDrawable()) {

					if (iv.getDrawable().getIntrinsicWidth() > 400) {
						bmp = null;
					} else {
						BitmapDrawable bd = ((BitmapDrawable) iv.getDrawable());
						bmp = bd.getBitmap();
					}
				}

				mPLPActivity.callLoadPIPWithSkuInfo(currentSku, bmp);

			}
		}
	}

	public void onItemAddedToList(View view, final int itemPosition) {
		// Builds the price text from the row's views. Example: "$5.98" with unit "/each" gives
		// "$5.98/each", while unit "each" gives "$5.98 / each".
		String price = "";
		String freeformTxt = null;
		if (view != null) {
			TextView priceTV = (TextView) view.findViewById(R.id.plp_list_item_price_TV);
			TextView priceUnitTV = (TextView) view.findViewById(R.id.plp_list_item_EA_Each_TV);

			if (!StringUtils.isEmpty(priceTV.getText().toString())) {
				price += priceTV.getText().toString();
			}

			if (!StringUtils.isEmpty(priceUnitTV.getText().toString())) {
				if (priceUnitTV.getText().toString().contains("/")) {
					price += priceUnitTV.getText().toString();
				} else {
					price += " / " + priceUnitTV.getText().toString();
				}
			}

		}

		// Same position mapping as onItemClicked; an out-of-range index logs and returns without
		// touching the shopping list.
		int position = itemPosition - 1 - relatedSlot;
		if (mFragment.showRecommendations) {
			if (position > 10) {
				position--;
			}
		}

		if (position >= mFragment.plpSkuList.size() || position < 0) {
			l.e(TAG, "Failed to add item to Shopping List.");
			return;
		}

		// Evaluated as (collection pod and not online) or blind, since && binds tighter than ||.
		// Such items get free-form text: label, price before its slash, and validity text with its
		// "Valid" prefix removed and split at " - " for DateUtils.formatDates.
		if (mPLPActivity.isFromLocalAdCollectionPod && !mFragment.plpSkuList.get(position).isAvailableOnline() || isConfigurableBlind(mFragment.plpSkuList.get(position))) {

			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(mFragment.plpSkuList.get(position).getInfo().getProductLabel());
			sBuffer.append("\n");
			int slashIndex = price.indexOf("/");
			sBuffer.append(slashIndex >= 0 ? price.substring(0, slashIndex) : price);
			String validity = mFragment.plpSkuList.get(position).getValidity();
			if (!StringUtils.isEmpty(validity)) {
				sBuffer.append("\n");
				validity = validity.substring("Valid".length()).trim();
				sBuffer.append(DateUtils.formatDates(validity.split(" - ")));
			}

			freeformTxt = sBuffer.toString();
		}
		// The fragment stores the product index, price text and free-form text, which is null for
		// ordinary items.
		PLPSearchFragment.getInstance().insertDataToDB(position, price, freeformTxt);
	}

	// This hides and shows controls based on the search result from the server
	private void checkForDymCorrectKeywordTags() {

		// Nothing is changed until a search response exists.
		if (null == mFragment.plpSearchList || mFragment.plpSearchList.size() == 0) {
			return;
		}

		final String originalKeyword = mFragment.plpSearchList.get(0).getSearchReport().getKeyword();

		// A normalized keyword shows a search-instead panel for the original keyword and hides
		// related chips. A tap turns off normalization globally and on the fragment, then searches
		// the original keyword.
		if (mFragment.isNormalizedKeyword) {
			((RelativeLayout) (searchResultHolder.searchForInsteadPLP).getParent()).setVisibility(View.VISIBLE);
			searchResultHolder.searchForInsteadPLP.setText(Html.fromHtml("<html>Search for instead: <br> <b>" + originalKeyword + "</html>"));
			((RelativeLayout) (searchResultHolder.searchForInsteadPLP).getParent()).getChildAt(1).setVisibility(View.VISIBLE);
			((RelativeLayout) (searchResultHolder.searchForInsteadPLP).getParent()).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PLPUtils.IS_NORMALIZATION_REQUIRED = false;
					mFragment.isNormalizedKeyword = false;
					mFragment.isSearchForInsteadSeleted = true;
					PLPSearchFragment.getInstance().searchByParam(originalKeyword, true);
				}
			});

			searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
			searchResultHolder.keywordFL.setVisibility(View.GONE);
			searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
			searchResultHolder.categoryFL.setVisibility(View.GONE);
			if (searchResultHolder.separator != null) {
				searchResultHolder.separator.setVisibility(View.GONE);
			}
			// Clearing these fragment flags also changes what getCount and the related-chip checks
			// see on the next pass.
			mFragment.correctedKeywordInPLP = false;
			mFragment.displayDYMInPLP = false;

			// The panel's third child is hidden whenever products were found.
			if (mFragment.plpSkuList != null && mFragment.plpSkuList.size() > 0)
				((RelativeLayout) (searchResultHolder.searchForInsteadPLP).getParent()).getChildAt(2).setVisibility(View.GONE);

		} else {
			if (null != searchResultHolder.searchForInsteadPLP) {
				((RelativeLayout) (searchResultHolder.searchForInsteadPLP).getParent()).setVisibility(View.GONE);
			}
		}

		// With no products the did-you-mean view is centred with a no-products message and its
		// second sibling is hidden.
		if (mFragment.plpSkuList.size() == 0) { // No products Found in PLP

			searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
			searchResultHolder.keywordFL.setVisibility(View.GONE);
			searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
			searchResultHolder.categoryFL.setVisibility(View.GONE);

			((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setVisibility(View.VISIBLE);
			searchResultHolder.didYouMeanPLP.setText(Html.fromHtml("<html><b> <h2> No products Found</html>"));

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			searchResultHolder.didYouMeanPLP.setLayoutParams(lp);

			((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).getChildAt(1).setVisibility(View.GONE);
		} else {
			// A did-you-mean suggestion shows a tappable panel that searches the suggestion and
			// hides related chips.
			String str = mFragment.plpSearchList.get(0).getSearchReport().getDidYouMean();
			if (mFragment.displayDYMInPLP && !StringUtils.isEmpty(str)) {
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setVisibility(View.VISIBLE);
				searchResultHolder.didYouMeanPLP.setText(Html.fromHtml("<html>Did You Mean ? <br> <b>" + str + "</html>"));
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).getChildAt(1).setVisibility(View.VISIBLE);
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						PLPSearchFragment.getInstance().searchByParam(mFragment.plpSearchList.get(0).getSearchReport().getDidYouMean(), true);
					}
				});

				searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
				searchResultHolder.keywordFL.setVisibility(View.GONE);
				searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
				searchResultHolder.categoryFL.setVisibility(View.GONE);
			} else {
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setVisibility(View.GONE);
			}

			// Checked after did-you-mean so a corrected keyword replaces that text with a
			// no-results notice for the original keyword and hides the arrow child.
			if (mFragment.correctedKeywordInPLP) {

				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setVisibility(View.VISIBLE);
				searchResultHolder.didYouMeanPLP.setText(Html.fromHtml("<html>No Results For: <br> <b>" + mFragment.plpSearchList.get(0).getSearchReport().getKeyword() + "</html>"));
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).getChildAt(1).setVisibility(View.GONE);

				searchResultHolder.keywordHeaderTV.setVisibility(View.GONE);
				searchResultHolder.keywordFL.setVisibility(View.GONE);
				searchResultHolder.categoryHeaderTV.setVisibility(View.GONE);
				searchResultHolder.categoryFL.setVisibility(View.GONE);

			} else if (!mFragment.displayDYMInPLP) {
				((RelativeLayout) (searchResultHolder.didYouMeanPLP).getParent()).setVisibility(View.GONE);
			}
		}

	}

}
