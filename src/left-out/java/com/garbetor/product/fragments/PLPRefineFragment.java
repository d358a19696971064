/*
 * Shows a sort-and-refine screen on top of a PLPActivity product list, with a sort spinner,
 * grid/list/mega layout buttons, a star rating row, an expandable list of refinement dimensions
 * and a list of applied refinements. When the view is created, initRefinementValues copies the
 * activity's dimension list, refinement map, sort method, search term, category and list state
 * into temp fields. Rating changes call callWebService, and onEventMainThread takes PLPSearchEvent
 * results to refresh the dimensions, the result count and the applied list. The footer button, or
 * "yes" in the dialog that finish shows when isDirty is set, copies the temp values back to the
 * activity through updatePLPActivityRefinements. A single retained instance is kept in a static
 * field.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.PLPSearchEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.activities.PLPActivity.ListViewState;
import com.garbetor.product.adapters.PLPRefineAppliedListAdapter;
import com.garbetor.product.adapters.PLPRefineListAdapter;
import com.garbetor.product.model.RefineVO;
import com.garbetor.product.network.PLPSearchWebCallback;
import com.garbetor.product.network.PLPSearchWebInterface;
import com.garbetor.product.network.response.plp.Dimension;
import com.garbetor.product.network.response.plp.PLPData;
import com.garbetor.product.network.response.plp.Refinement;
import com.garbetor.product.utils.PLPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main Refine Fragment Class
 * 
 */
public class PLPRefineFragment extends AbstractFragment implements View.OnClickListener {

    /**
     * One shared instance is kept until it is destroyed. newInstance() only creates it when none
     * exists, and getInstance() returns it, or null before newInstance() and after its destroy.
     */
    private static volatile PLPRefineFragment instance = null;
    
    /**
     * Set in onAttach; used for the spinner adapter and the star rating texts.
     */
    private Context context;
    private ArrayAdapter<CharSequence> sortAdapter;
    private Button gridButton;
    private Button listButton;
    private Button megaButton;
    private ImageView mCancel;
    private ImageView mRating1, mRating2, mRating3, mRating4, mRating5;
    private View mRating1LeftView, mRating5RightView;
    private Button mDone;
    private View layoutView;
    private AppCompatSpinner sortSpinner;
    /**
     * Decides in finish whether to ask before closing. It is set by a layout choice that differs
     * from the activity's, by any star change and by sort changes once isInit is false. It is
     * cleared by the footer button, a "yes" answer, the end of initRefinementValues and onResume
     * when the activity's isFromShop is false.
     */
    public boolean isDirty = false;
    /**
     * Holds the same list object as mPLPActivity.refineDataList, so the clear and refill in
     * onEventMainThread change the activity's list in place.
     */
    public List<Dimension> refineDataList = null;
    /**
     * Points at the activity's own currentRefinements map, not a copy, so every put or remove here
     * changes the activity's map at once; previousRefinementsApplied is the snapshot used to undo
     * those edits.
     */
    public Map<String, RefineVO> tempCurrentRefinementsMap = null;
    private TextView mResultsCount, mRefinementCount;
    // Price Holder
    public List<Dimension> tmpPriceList = null;
    /**
     * Set from outside through setSearchByCategory; chooses between the category query and the
     * keyword query in callWebService.
     */
    private boolean searchByCategory;
    /**
     * Snapshot of the refinements in force when the screen opened; the "no" branch of the dialog
     * restores the activity map from it, and the footer button clears it.
     */
    public Map<String, RefineVO> previousRefinementsApplied = new HashMap<>();
    /**
     * The sort, search term and category are loaded from the activity in initRefinementValues,
     * used to build requests, and written back only by updatePLPActivityRefinements.
     */
    public String tempSelectedSortMethod = "";
    public String tempLastSearchTerm = "";
    public String tempLastCategoryID = "";
    public ListView appliedListView;
    public ExpandableListView detailsListView;
    public PLPRefineListAdapter refinementAdapter;
    public PLPRefineAppliedListAdapter appliedRefinementsAdapter;
    public PLPActivity mPLPActivity;
    public RelativeLayout refinementLayout;
    /**
     * Fallback count text used when the response reports a negative total; the String overload of
     * updateResultsCount ignores it while it is empty.
     */
    public String selectedDetailsCount = "";
    public int prodCount = 0;
    public TextView ratingText;
    /**
     * Layout choice made on this screen; it starts as the activity's state and is handed back in
     * updatePLPActivityRefinements.
     */
    private ListViewState mTempListViewState = null; 
    /**
     * isInit flag for setOnItemSelectedListener()
     */
    private boolean isInit = true;

    public static PLPRefineFragment getInstance() {
        return instance;
    }

    /**
     * Creates an instance only on the first call. setRetainInstance(true) keeps the object, and so
     * all the temp fields, when the activity is recreated, and later calls return that same
     * object.
     */
    public static PLPRefineFragment newInstance() {
        if (instance == null) {
            instance = new PLPRefineFragment();
            instance.setRetainInstance(true);
        }
        return instance;
    }

    /**
     * Method sets the Activity for this Fragment to the calling Activity
     * 
     * @param activity
     *            - the owning Activity for this Fragment
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity; every later step reads activity fields through mPLPActivity.
        mPLPActivity = (PLPActivity) activity;
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static field only when it still points at this object, so a newer instance is
        // not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();     
        // refinementAdapter is created in onCreateView, which must have run before this is called.
        refinementAdapter.collapseCurrentGroup();
    }

    @Override
    public void onStart() {
        super.onStart();     
        // Hides the activity's refinements bar while this screen is showing; finish makes it
        // visible again when it closes without asking.
        if(mPLPActivity.getRefinementsView() != null){
            mPLPActivity.getRefinementsView().setVisibility(View.GONE);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        if (container == null) {
            // No container to attach to, so no view hierarchy is created.
            return null;
        } else {
            layoutView = inflater.inflate(R.layout.fragment_refine, container, false);
            
            detailsListView = (ExpandableListView)layoutView.findViewById(R.id.sort_refine_listview);
            appliedListView = (ListView)layoutView.findViewById(R.id.sort_refine_applied_lv);
            sortSpinner = (AppCompatSpinner) layoutView.findViewById(R.id.sort_refine_sort_spinner);
            // The listener also receives the first selection, when tempSelectedSortMethod may
            // still be empty; see SortSpinnerListener.
            sortSpinner.setOnItemSelectedListener(new SortSpinnerListener());
            // Sort options come from a string array, and the activity's selectedSortMethod is
            // matched against these item texts by getPosition, so the stored method must equal one
            // of them to be preselected.
            sortAdapter = ArrayAdapter.createFromResource(context, R.array.sort_overlay_array, android.R.layout.simple_spinner_item);
            sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sortSpinner.setAdapter(sortAdapter);
            sortSpinner.setSelected(true);
            
            gridButton = (Button) layoutView.findViewById(R.id.radio0);
            listButton = (Button) layoutView.findViewById(R.id.radio1);
            megaButton = (Button) layoutView.findViewById(R.id.radio2);
            
            // All three buttons go through onClick, which maps radio0, radio1 and radio2 to GRID,
            // LIST and MEGA.
            gridButton.setOnClickListener(this);
            listButton.setOnClickListener(this);
            megaButton.setOnClickListener(this);
            
            // Initializing view for view results and displaying no of view results.
            mDone = (Button)layoutView.findViewById(R.id.sort_refine_footer);
            mDone.setOnClickListener(this);
            
            // Initializing view for cancel.
            mCancel = (ImageView)layoutView.findViewById(R.id.sort_refine_cancel_iv);
            mCancel.setOnClickListener(this);
            
            // Initialize applied refinements layout.
            refinementLayout = (RelativeLayout) layoutView.findViewById(R.id.sort_refine_applied_rl);
            mRefinementCount = (TextView) layoutView.findViewById(R.id.sort_applied_refinements_count);
            
            /**
             * for star ratings
             */
            ratingText = (TextView) layoutView.findViewById(R.id.sort_rating_tv);
            mRating1 = (ImageView) layoutView.findViewById(R.id.refine_rating_star_1_img);
            mRating1.setOnClickListener(this);
            mRating2 = (ImageView) layoutView.findViewById(R.id.refine_rating_star_2_img);
            mRating2.setOnClickListener(this);
            mRating3 = (ImageView) layoutView.findViewById(R.id.refine_rating_star_3_img);
            mRating3.setOnClickListener(this);
            mRating4 = (ImageView) layoutView.findViewById(R.id.refine_rating_star_4_img);
            mRating4.setOnClickListener(this);
            mRating5 = (ImageView) layoutView.findViewById(R.id.refine_rating_star_5_img);
            mRating5.setOnClickListener(this);
            
            // The strip left of the first star sets the rating to 0, which clears it, and the
            // strip right of the fifth star also selects 5.
            mRating1LeftView = layoutView.findViewById(R.id.refine_rating_star_1_left_view);
            mRating1LeftView.setOnClickListener(this);
            mRating5RightView = layoutView.findViewById(R.id.refine_rating_star_5_right_view);
            mRating5RightView.setOnClickListener(this);
            
            // Loads the temp state and restores the layout buttons and stars; the list adapters
            // are built after it.
            initRefinementValues();
            initListViews();
            
            updateResultsCount(mPLPActivity.lastSearchCount);
            // The results button is disabled after initRefinementValues, because its simulated
            // layout click and star restore can have enabled it, so the screen opens with the
            // button off until the user changes something.
            setResultsButtonEnabled(false);
            showAppliedRefinements();
            
            return layoutView;
        }
    }

    /**
     * Padded count text from the last updateResultsText call; setAnalytics sends it as the result
     * number.
     */
    String numberResults = "";

    /**
     * Builds the label, two spaces, then the count padded with two spaces on each side. For a
     * count of 42 the number part is "  42  ", six characters long, and both spans cover those six
     * characters starting at the first place the part occurs in the full string.
     */
    private void updateResultsText(int reviewCount) {
        String viewResults = getResources().getString(R.string.view_results) + "  ";
        numberResults =  "  " + Integer.toString(reviewCount) + "  ";
        
        String finalString = viewResults + numberResults;
        mDone.setAllCaps(false);

        Spannable sb = new SpannableString(finalString);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.White)), finalString.indexOf(numberResults), finalString.indexOf(numberResults) + numberResults.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BackgroundSpan draws the count as white text on a rounded orange box, while
        // ForegroundColorSpan colours the same range.
        sb.setSpan(new BackgroundSpan(getActivity()), finalString.indexOf(numberResults), finalString.indexOf(numberResults) + numberResults.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        mDone.setText(sb);
        
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back-key listener needs getView(), which is set once onCreateView has returned, and
        // onActivityCreated runs after that.
        setOnBackPressedListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless the activity's isFromShop flag is set, returning to this screen restarts the sort
        // tracking and clears isDirty.
        if (!mPLPActivity.isFromShop) {
            isInit = true;
            isDirty = false;
        }
    }

    /**
     * Looks for the dimension labelled "Review Rating", trimmed and ignoring case, and marks each
     * refinement whose label starts with the rating digit. For starRating 4, a refinement whose
     * label starts with "4" is selected and all others are cleared; 0 clears them all. With
     * updateTempList, the rating entries in the temp map are swapped for the selected one.
     */
    public synchronized void setReviewRatings(int starRating, boolean updateTempList) {

        String rating = Integer.toString(starRating);

        for (int i = 0; i < refineDataList.size(); i++) {
            if (refineDataList.get(i).getLabel().trim().equalsIgnoreCase("Review Rating")) {
                Dimension selected = refineDataList.get(i);
                for (Refinement re : selected.getRefinements()) {
                    if (starRating == 0) {
                        re.setIsSelected(false);
                        if (updateTempList) {
                            // Runs once per refinement; after the first pass there are no rating
                            // entries left to remove.
                            removePreviousRatingKeys();
                        }
                    } else {
                        String sr = "";
                        try
                        {
                            // An empty or null label throws here, sr stays empty, and that
                            // refinement can never match.
                            sr = re.getLabel().substring(0, 1);
                        }
                        catch(Exception e)
                        {
                        }

                        if (sr.equals(rating)) {
                            re.setIsSelected(true);
                            if (updateTempList) {
                                // Removes the old rating entry before adding the new one, so the
                                // map holds at most one review rating refinement.
                                removePreviousRatingKeys();
                                tempCurrentRefinementsMap.put(re.getRefinementKey(), getRefineVO(selected, re));
                            }
                        } else {
                            re.setIsSelected(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes any review rating refinements from the temporary refinements map.
     */
    private void removePreviousRatingKeys() {

        // The keys are copied first so that entries can be removed from the map while looping
        // without a ConcurrentModificationException.
        List<String> keyList = new ArrayList<String>();
        keyList.addAll(tempCurrentRefinementsMap.keySet());

        for (int i = 0; i < keyList.size(); i++) {
            RefineVO refineVO = tempCurrentRefinementsMap.get(keyList.get(i));
            if (refineVO != null) {
                if (refineVO.getDimensionEntryLabel().equalsIgnoreCase("Review Rating")) {
                    // Removes by the value's refinement key. This matches the map key for entries
                    // added through getRefineVO, which uses the same key for both.
                    tempCurrentRefinementsMap.remove(refineVO.getRefinementKey());
                }
            }
        }
    }

    /**
     * Builds a RefineVO from the given dimension and refinement.
     */
    private RefineVO getRefineVO(Dimension selected, Refinement current) {
        // The dimension label is trimmed so that later "Review Rating" and "Category" checks
        // match. The Nvalue taken from the refinement's URL is what getRefinementsString may use
        // as the category id.
        RefineVO refineVO = new RefineVO();
        refineVO.setDimensionEntryLabel(selected.getLabel().trim());
        refineVO.setLabel(current.getLabel());
        refineVO.setRecordCount(current.getRecordCount());
        refineVO.setRefinementKey(current.getRefinementKey());
        refineVO.setCategoryNvalue(PLPUtils.obtainNavParam(current.getUrl()));
        return refineVO;
    }

    private void initRefinementValues() {
        // Both fields now share the activity's objects instead of copies.
        refineDataList = mPLPActivity.refineDataList;
        tempCurrentRefinementsMap = mPLPActivity.currentRefinements;

        // The snapshot is refreshed only when the activity map has entries; otherwise it keeps its
        // earlier contents.
        if (tempCurrentRefinementsMap != null) {
            if (!tempCurrentRefinementsMap.isEmpty()) {
                previousRefinementsApplied.clear();
                previousRefinementsApplied.putAll(tempCurrentRefinementsMap);
            }
        }
        tmpPriceList = new ArrayList<>();
        mTempListViewState = mPLPActivity.getListViewState();
        tempLastSearchTerm = mPLPActivity.lastSearchTerm;
        tempLastCategoryID = mPLPActivity.lastCategoryID;
        tempSelectedSortMethod = mPLPActivity.selectedSortMethod;
        
        // Posted to run after the current UI work, so the spinner already has its adapter.
        // getPosition returns -1 when the stored method is not among the array items, and the
        // first item is selected in that case.
        sortSpinner.post(new Runnable() {
            @Override
            public void run() {
                sortSpinner.setSelection(
                        sortAdapter.getPosition(mPLPActivity.selectedSortMethod) == -1 ? 0 :
                                sortAdapter.getPosition(mPLPActivity.selectedSortMethod),
                                true);
            }
        });

        // performClick goes through onClick to updateListViewState, which sets the icons and
        // mTempListViewState. Because the state equals the activity's, isDirty is not set there. A
        // null state falls into the MEGA branch.
        if (mTempListViewState == ListViewState.GRID) {
            l.e(getClass().getSimpleName(), "===Radio State ===GRID");
            gridButton.performClick();
        } else if (mTempListViewState == ListViewState.LIST) {
            l.e(getClass().getSimpleName(), "===Radio State ===LIST");
            listButton.performClick();
        } else {
            l.e(getClass().getSimpleName(), "===Radio State ===MEGA");
            megaButton.performClick();
        }

        // Takes the first Review Rating entry and restores the stars from its label's first
        // character: a label starting with "3" gives 3. updateTempList is false, so the map is
        // left as it is. An empty label leaves "0", while a non-digit first character makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i < tempCurrentRefinementsMap.size(); i++) {
            RefineVO refineVO = tempCurrentRefinementsMap.get(mPLPActivity.getKeyNameAtPosition(tempCurrentRefinementsMap, i));
            if(refineVO.getDimensionEntryLabel().trim().equalsIgnoreCase("Review Rating"))
            {
                String sr = "0";
                try
                {
                    sr = refineVO.getLabel().substring(0, 1);
                }
                catch(Exception e)
                {
                }
                
                int rating = Integer.parseInt(sr);
                updateStarRating(rating, false);
                break;
            }
        }
        // Resets the flag, because the simulated click and updateStarRating above can have set it
        // although the user changed nothing.
        isDirty = false;
    }

    public void updateResultsCount(int count) {
        updateResultsText(count);
    }
    
    /**
     * An empty string is ignored; any other text must parse as an int or NumberFormatException is
     * thrown.
     */
    public void updateResultsCount(String count) {
        if (!count.equalsIgnoreCase("")) {
            updateResultsText(Integer.parseInt(count));
        }
    }

    public void setResultsButtonEnabled(boolean enabled) {
        mDone.setEnabled(enabled);
    }

    /**
     * Highlights the pressed button's icon and resets the other two.
     */
    private void updateListViewState(Button button) {
        switch (button.getId()) {
        case R.id.radio0:
            l.e(getClass().getSimpleName(), "===updateListViewState ===GRID");
            mTempListViewState = ListViewState.GRID;
            megaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_mega), null, null);
            listButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_list), null, null);
            gridButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_grid_tap), null, null);
            break;
        case R.id.radio1:
            l.e(getClass().getSimpleName(), "===updateListViewState ===LIST");
            mTempListViewState = ListViewState.LIST;
            megaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_mega), null, null);
            listButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_list_tap), null, null);
            gridButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_grid), null, null);
            break;
        case R.id.radio2:
            l.e(getClass().getSimpleName(), "===updateListViewState ===MEGA");
            mTempListViewState = ListViewState.MEGA;
            megaButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_mega_tap), null, null);
            listButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_list), null, null);
            gridButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ico_module_grid), null, null);
            break;
        default:
            break;
        }

        // Only a choice that differs from the activity's current state marks the screen dirty;
        // switching back later does not clear isDirty.
        if (mTempListViewState != mPLPActivity.getListViewState()) {
            isDirty = true;
            setResultsButtonEnabled(true);
        }
    }

    /**
     * Initialize the Array Adapters for the Detail Refinements list and the Applied Refinements list.
     */
    private void initListViews() {
        // Both adapters receive this fragment. The detail list's height is then fixed to fit all
        // its rows.
        refinementAdapter = new PLPRefineListAdapter(this, detailsListView);
        detailsListView.setAdapter(refinementAdapter);
        setListViewHeightBasedOnChildren(detailsListView);
        
        appliedRefinementsAdapter = new PLPRefineAppliedListAdapter(this, appliedListView);
        appliedListView.setAdapter(appliedRefinementsAdapter);
        // false lets callWebService send requests; cancel and the footer set it to true to stop
        // them.
        refinementAdapter.isViewResultsSelected = false;
    }
    
    public void finish() {
        l.e(getClass().getSimpleName(), "==FINISH==");
        // Does nothing once the view is gone. isFromRefinement is set on the activity before
        // either branch.
        if (getView() != null) {
            if(mPLPActivity.getRefinementsView() != null){
                TextView sortnRefine = (TextView) mPLPActivity.findViewById(R.id.sort_refine_text_view);
                sortnRefine.setTextColor(getResources().getColor(R.color.bluesteel));
            }
            mPLPActivity.isFromRefinement = true;
            // Unsaved changes lead to the confirmation dialog. Otherwise the refinements bar is
            // shown again and this fragment is popped off the back stack.
            if (isDirty) {                
                promptUseRefinements();
            } else {
                mPLPActivity.getRefinementsView().setVisibility(View.VISIBLE);
                getActivity().getSupportFragmentManager().popBackStack();
                tmpPriceList.clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sort_refine_cancel_iv:
            // Sets the flag that stops further searches, then closes; isDirty is left as it is, so
            // finish can still ask first.
            refinementAdapter.isViewResultsSelected = true;
            finish();
            break;
        case R.id.sort_refine_footer:
            refinementAdapter.isViewResultsSelected = true;
            // The temp state is being kept, so the snapshot and the dirty flag are cleared and
            // finish closes without asking.
            previousRefinementsApplied.clear();
            isDirty = false;
            updatePLPActivityRefinements();
            // setAnalytics reads mPLPActivity.lastSearchTerm, which updatePLPActivityRefinements
            // has just written, so this order matters.
            setAnalytics();
            mPLPActivity.isNewSearch = true;
            finish();
            break;
        case R.id.radio0:
            updateListViewState(gridButton);
            break;
        case R.id.radio1:
            updateListViewState(listButton);
            break;
        case R.id.radio2:
            updateListViewState(megaButton);
            break;   
        case R.id.refine_rating_star_1_left_view:
            updateStarRating(0, true);
            break;
        case R.id.refine_rating_star_1_img:
            updateStarRating(1, true);
            break;
        case R.id.refine_rating_star_2_img:
            updateStarRating(2, true);
            break;
        case R.id.refine_rating_star_3_img:
            updateStarRating(3, true);
            break;
        case R.id.refine_rating_star_4_img:
            updateStarRating(4, true);
            break;
        case R.id.refine_rating_star_5_img:
            updateStarRating(5, true);
            break;
        case R.id.refine_rating_star_5_right_view:
            updateStarRating(5, true);
            break;
        default:
            break;
        }
    }

    /**
     * Lights the first n stars: for 3, stars one to three are orange and four and five are grey,
     * and the text reads "3 " plus the stars_and_up string. For 0, all stars are grey with the "0
     * " text. Every call marks the screen dirty and sends a new search.
     */
    public void updateStarRating(int stars, boolean updateTempList) {
        isDirty = true;
        setResultsButtonEnabled(true);
        mRating1.setImageResource(stars > 0 ? R.drawable.ico_stars_whole_18_org_2x : R.drawable.ico_stars_whole_18_gry_2x);
        mRating2.setImageResource(stars > 1 ? R.drawable.ico_stars_whole_18_org_2x : R.drawable.ico_stars_whole_18_gry_2x);
        mRating3.setImageResource(stars > 2 ? R.drawable.ico_stars_whole_18_org_2x : R.drawable.ico_stars_whole_18_gry_2x);
        mRating4.setImageResource(stars > 3 ? R.drawable.ico_stars_whole_18_org_2x : R.drawable.ico_stars_whole_18_gry_2x);
        // stars <= 4 is the inverse of stars > 4, so the fifth star follows the same pattern as
        // the others.
        mRating5.setImageResource(stars <= 4 ? R.drawable.ico_stars_whole_18_gry_2x : R.drawable.ico_stars_whole_18_org_2x);
        if (stars == 1) {
            ratingText.setText(context.getText(R.string.one_star_and_up));
        } else if (stars == 5) {
            ratingText.setText(context.getText(R.string.five_stars));
        } else {
            ratingText.setText(stars + " " + context.getText(R.string.stars_and_up));
        }
        setReviewRatings(stars, updateTempList);
        // Cleared so the request below is sent even after cancel or the footer had set it.
        refinementAdapter.isViewResultsSelected = false;
        callWebService();
    }

    /**
     * Copies the temporary refine state to the PLP activity.
     */
    private void updatePLPActivityRefinements() {
            // In image search the layout is kept in a separate activity field and the compare
            // button visibility is refreshed; otherwise setListViewState is used.
            if (mPLPActivity.isFromImageSearch) {
                mPLPActivity.addReferenceItemFromDralefen = false;
                mPLPActivity.listViewStateForImageSearch = mTempListViewState;
                mPLPActivity.setCompareButtonVisibility();
            } else {
                mPLPActivity.setListViewState(mTempListViewState);
            }

            mPLPActivity.selectedSortMethod = tempSelectedSortMethod;
            mPLPActivity.lastSearchTerm = tempLastSearchTerm;
            mPLPActivity.lastCategoryID = tempLastCategoryID;
            // Since tempCurrentRefinementsMap is the activity's own map, this reassignment stores
            // the same object again.
            mPLPActivity.currentRefinements = tempCurrentRefinementsMap;
    }

    /**
     * Asks whether the selected refinements should be applied.
     */
    public void promptUseRefinements() {
        // The dialog can't be cancelled, so the user must press one of its two buttons; 17 is used
        // both as its identifier and as its fragment tag.
        Bundle dialogInfo = new Bundle();
        dialogInfo.putString("DIALOG TITLE", null);
        dialogInfo.putString("DIALOG_TEXT", getString(R.string.apply_selected_refinements));
        dialogInfo.putString("POSITIVE_BUTTON_TEXT", getString(R.string.yes));
        dialogInfo.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.no));
        dialogInfo.putInt("DIALOG_IDENTIFIER", 17);
        dialogInfo.putBoolean("IS_CANCELABLE", false);
        dialogInfo.putBoolean("DIALOG_STACKABLE", false);
        
        final MaterialInfoDialog iDialog = MaterialInfoDialog.newInstance(dialogInfo);
        iDialog.show(getFragmentManager(), String.valueOf(17));
        l.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
        
        // The listener is attached right after show and is in place before a user can press a
        // button.
        iDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int type, Bundle extras) {

                // 1 is the positive button
                if (type == 1) {
                    // "Yes" writes the temp state to the activity. "No" restores the activity map
                    // from the snapshot, which also undoes this screen's edits, because the temp
                    // map is the same object. Either way the dialog is dismissed and the
                    // activity's back handling runs.
                    updatePLPActivityRefinements();
                    isDirty = false;
                } else {
                    if (mPLPActivity.currentRefinements != null) {
                        mPLPActivity.currentRefinements.clear();
                        mPLPActivity.currentRefinements.putAll(previousRefinementsApplied);
                    }
                }
                
                iDialog.dismiss();
                getActivity().onBackPressed();
            }
        });
    }

    /***
     * Handles the search response on the main thread.
     *
     * @param e
     */
    public void onEventMainThread(PLPSearchEvent e) {

        // Failed searches change nothing on screen.
        if (e.isSuccess()) {

            PLPData response = e.getSearchResponse();

            // A response without dimensions keeps the current list. Otherwise the shared list is
            // refilled with the new dimensions, with the current selections marked again.
            if (response.getDimensions() != null) {
                refineDataList.clear();
                refineDataList.addAll(updateTheSelectedRefinements(response.getDimensions()));
            }

            // A negative total falls back to selectedDetailsCount, which is skipped while it is
            // empty.
            prodCount = response.getSearchReport().getTotalProducts();
            if (prodCount > -1) {
                updateResultsCount(prodCount);
            } else {
                updateResultsCount(selectedDetailsCount);
            }

            // Both adapters are told to redraw from the refreshed data.
            refinementAdapter.refinementDataInvalidated();
            showAppliedRefinements();
        }
    }

    /**
     * The refinementMap is used to keep track of refinements, and when showing the list items, this method ensures
     * the 'previously selected values' is kept selected after the parent adapter is invalidated.
     *
     * @param dimensionEntry the dimension entry model
     * @return the given dimension entry list with the selected refinements marked
     */
    public List<Dimension> updateTheSelectedRefinements(List<Dimension> dimensionEntry) {
        // Collects the keys and dimension labels of the temp map. For each response dimension
        // whose label is among them (exact, case-sensitive match), it marks as selected each
        // refinement whose key is in the map. The flags are set on the given objects, and the same
        // list that was passed in is returned.
        List<String> keyList = new ArrayList<>();
        List<String> labelList = new ArrayList<>();

        keyList.addAll(tempCurrentRefinementsMap.keySet());

        /**
         * Getting the dimension entry labels of the current refinements.
         */
        for (int i = 0; i < tempCurrentRefinementsMap.size(); i++) {
            RefineVO refineVO = tempCurrentRefinementsMap.get(keyList.get(i));
            labelList.add(refineVO.getDimensionEntryLabel());
        }

        /**
         * Matching all the keys to the current dimension entry list, and
         * setting the entry value based on that value.
         */
        List<Dimension> dEntryList = new ArrayList<>();
        for (Dimension dEntry : dimensionEntry) {
            if (labelList.contains(dEntry.getLabel())) {
                List<Refinement> rEntryList = new ArrayList<>();

                for (Refinement rEntry : dEntry.getRefinements()) {
                    if (keyList.contains(rEntry.getRefinementKey())) {
                        rEntry.setIsSelected(true);
                    }
                    rEntryList.add(rEntry);
                }
                dEntry.setRefinements(rEntryList);
            }
            dEntryList.add(dEntry);
        }

        return dimensionEntry;
    }
    
    private void showAppliedRefinements() {
        // The applied section is hidden when no refinements are held and shows the count
        // otherwise.
        int applied = tempCurrentRefinementsMap.size();
        if (applied > 0) {
            refinementLayout.setVisibility(View.VISIBLE);
            setAppliedButtonCount();
        } else {
            refinementLayout.setVisibility(View.GONE);
        }
        
        appliedRefinementsAdapter.refinementDataInvalidated();
    }
    
    /**
     * Sets the applied refinements count.
     */
    public void setAppliedButtonCount() {
        int applied = tempCurrentRefinementsMap.size();
        
        mRefinementCount.setText("" + applied);
    }

    /**
     * Web service call start for get the response after Dimension selection
     */
    public void callWebService() {
        l.i(getClass().getSimpleName(), "==isViewResultsSelected=" + refinementAdapter.isViewResultsSelected);
        // Only runs while isViewResultsSelected is false. Every request asks for page 1 as "json",
        // with the temp sort method and the refinement keys joined by getRefinementsString.
        if (!refinementAdapter.isViewResultsSelected) {
            String[] sortRefinements = getRefinementsString();
            String refinements = sortRefinements[0];
            // In category mode, a Category refinement's id replaces tempLastCategoryID when it is
            // not empty. hideBreadcrumbs chooses the search-term parameters over the category-only
            // ones.
            if (isSearchByCategory()) {
                HashMap<String, String> map;
                if (mPLPActivity.hideBreadcrumbs) {
                    map = PLPUtils.getSearchParams(tempLastSearchTerm, mPLPActivity.currentStore, refinements, tempSelectedSortMethod, StringUtils.isEmpty(sortRefinements[1]) ? tempLastCategoryID : sortRefinements[1], 1, mPLPActivity.prodType, "json");
                } else {
                    map = PLPUtils.getSearchParamsByCategory(StringUtils.isEmpty(sortRefinements[1]) ? tempLastCategoryID : sortRefinements[1], mPLPActivity.currentStore, refinements, tempSelectedSortMethod,1, mPLPActivity.prodType, "json");
                }
                // The app config's proxy flag picks the external endpoint; both paths get a new
                // PLPSearchWebCallback.
                if(ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()){
                    RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(map, new PLPSearchWebCallback());
                } else{
                    RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(map, new PLPSearchWebCallback());
                }
            } else {
                if(mPLPActivity.isFromImageSearch)
                {
                    mPLPActivity.getCategoryIdForImageSearch();                    
                }
                
                // In keyword mode the category id from the refinements is passed as it is, even
                // when it is empty.
                String categoryId = sortRefinements[1];                
                
                HashMap<String, String> map = PLPUtils.getSearchParamsByKeyword(tempLastSearchTerm, mPLPActivity.currentStore, refinements,  tempSelectedSortMethod, categoryId, 1, mPLPActivity.prodType, "json");
                if (ApplicationConfig.getInstance().getAppConfigData().isUseApiProxy()) {
                    RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponseExternal(map, new PLPSearchWebCallback());
                } else {
                    RestAdapterFactory.getDefaultAdapter(PLPSearchWebInterface.BASE_URL).create(PLPSearchWebInterface.class).getSearchResponse(map, new PLPSearchWebCallback());
                }
            }
        }
    }

    /**
     * Generate Refinements string and CategoryId string for request call for
     * selected dimension
     * 
     * @return the refinements string and the category id
     */
    public String[] getRefinementsString() {
        // A Category entry gives the category id: its Nvalue when that ends in "Z6", otherwise its
        // refinement key, and when there are several the last one in map order wins. Every other
        // key is appended with a trailing comma, so keys a and b give "a,b,". An empty map gives
        // two empty strings.
        String refinements = "";
        String categoryId = "";

        for (RefineVO refineVO : tempCurrentRefinementsMap.values()) {

            if (refineVO.getDimensionEntryLabel().equalsIgnoreCase("Category")) {
                if (refineVO.getCategoryNvalue() != null && refineVO.getCategoryNvalue().endsWith("Z6")) {
                    categoryId = refineVO.getCategoryNvalue();
                } else
                    categoryId = refineVO.getRefinementKey();
            } else {
                refinements = refinements + refineVO.getRefinementKey() + ",";
            }
        }
        return new String[] { refinements, categoryId };
    }
    
    /**
     * Measures only the first row and multiplies by the row count, then adds the dividers between
     * rows. For 4 rows of 100 px with 2 px dividers the height is 400 + 2 × 3 = 406.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        // Default row height, kept when measuring the first row throws.
        int temp = DeviceUtils.pixelToDip(mPLPActivity, 37);
        if (listAdapter.getCount() > 0) {
            view = listAdapter.getView(0, view, listView);
            try {
              view.measure(0, 0);
              temp = view.getMeasuredHeight();
            } catch(Exception e){
                // fall back to the default row height
            }
            int size = listAdapter.getCount();
            totalHeight = temp * size;
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public boolean isSearchByCategory() {
        return searchByCategory;
    }

    public void setSearchByCategory(boolean searchByCategory) {
        this.searchByCategory = searchByCategory;
    }
    
    /**
     * sets tagging
     */
    private void setAnalytics(){
        // Fills the shared analytics fields; the result number is the padded text from
        // updateResultsText.
        AnalyticsModel.searchKeyword = mPLPActivity.lastSearchTerm;
        AnalyticsModel.searchResultsNum = numberResults;
        AnalyticsModel.searchType = "refinement";
        AnalyticsModel.refinementType = getRefinementTypeString();
    }
    
    /**
     * Joins the labels of all held refinements with " | "; labels A and B give "A | B", and an
     * empty map gives an empty string.
     */
    private String getRefinementTypeString(){
        
        String refinementTypes = "";
        List<String> keyList = new ArrayList<String>();
        keyList.addAll(tempCurrentRefinementsMap.keySet());

        for (int i = 0; i < tempCurrentRefinementsMap.size(); i++) {
            RefineVO refineVO = tempCurrentRefinementsMap.get(keyList.get(i));
            refinementTypes += StringUtils.isEmpty(refinementTypes) ? refineVO.getLabel() : " | " + refineVO.getLabel();
        }
        return refinementTypes;
    }


    private void setOnBackPressedListener() {
        if (getView() != null) {
            // The root view must be focusable and focused to receive key events. Only the
            // ACTION_UP of the back key calls finish, so one press closes once, and returning true
            // consumes it.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if( keyCode == KeyEvent.KEYCODE_BACK )
                        {
                          if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                              finish();
                              return true;
                          }
                        }
                    return false;
                }
            });
        }
    }
    
    /**
     * Replaces the spanned text with a rounded box in colour Org with white text, as wide as the
     * measured text, and corners of 5 px.
     */
    public class BackgroundSpan extends ReplacementSpan {

        private int backgroundColor = 0;
        private int CORNER_RADIUS = 5;
        private int textColor = 0;

        public BackgroundSpan(Context context) {
          backgroundColor = context.getResources().getColor(R.color.Org);
          textColor = context.getResources().getColor(R.color.White);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
          RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), bottom);
          paint.setColor(backgroundColor);
          canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);
          paint.setColor(textColor);
          canvas.drawText(text, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
          // The font metrics are left unchanged, so the line height is not affected.
          return Math.round(measureText(paint, text, start, end));
        }

        private float measureText(Paint paint, CharSequence text, int start, int end) {
          return paint.measureText(text, start, end);
        }
      }
    

    /**
     * Tracks sort selection changes and marks the refine state dirty when needed.
     */
    public class SortSpinnerListener implements AdapterView.OnItemSelectedListener {
        
        /**
         * Hides the keyboard, then ignores reselection of the current method. The first call,
         * while the temp method is empty, only records it. While isInit is true, a change enables
         * the button; if the screen is already dirty it also clears isInit, but it never sets
         * isDirty. After that, every change enables the button and sets isDirty. In both cases the
         * new item text becomes the temp method.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
            l.d(getClass().getSimpleName(), ">>>> pos = " + pos + ", before value = " + tempSelectedSortMethod + ", selected value = " + parent.getItemAtPosition(pos).toString());

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(sortSpinner.getWindowToken(), 0);
            if (tempSelectedSortMethod.length() > 0 && !parent.getItemAtPosition(pos).toString().equalsIgnoreCase(tempSelectedSortMethod)) {
                if (isInit) {
                    if (!isDirty) {
                        setResultsButtonEnabled(true);
                    } else {
                        setResultsButtonEnabled(true);
                        isInit = false;
                    }
                } else {
                    setResultsButtonEnabled(true);
                    isDirty = true;
                }
                tempSelectedSortMethod = parent.getItemAtPosition(pos).toString();
            } else if (tempSelectedSortMethod.length() == 0) {
                l.d(getClass().getSimpleName(), "PLP Sort : this is the first time");
                tempSelectedSortMethod = parent.getItemAtPosition(pos).toString();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        /**
         * This will allow to call onCreateOptionsMenu()
         */
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }
    
    /**
     * Adds no items; it only tells the activity to disable its toolbar options while this screen
     * is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        l.e(getClass().getSimpleName(), "==onCreateOptionsMenu plp refine==");
        if (null != mPLPActivity) {
            mPLPActivity.disableToolbarOptions();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
        switch (item.getItemId()) {
        // The home button closes the screen through finish, like cancel but without setting
        // isViewResultsSelected.
        case android.R.id.home:
            finish();
            return true;
        default:
            return false;
        }
    }
}
