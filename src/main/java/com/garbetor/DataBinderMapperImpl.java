/*
 * Connects this module's layout resources to their generated data-binding classes, for the Android
 * Data Binding runtime. A layout resource id is first turned into a small local number through a
 * static SparseIntArray. A switch on that number then checks the root view's tag and constructs
 * the matching binding class. Two nested holder classes hold the reverse tables: tag strings back
 * to layout ids, and binding-variable ids to their names. All tables are filled in static
 * initializers, and the methods here only read them.
 */
package com.garbetor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garbetor.databinding.CardInstoreListDetailsListItemBindingImpl;
import com.garbetor.databinding.CardInstoreRecenltyviewedListItemBindingImpl;
import com.garbetor.databinding.CardInstoreRecentlysearchedListItemBindingImpl;
import com.garbetor.databinding.CardInstoreRecentlyviewedListDetailsListItemBindingImpl;
import com.garbetor.databinding.CardPipCalculatorBindingImpl;
import com.garbetor.databinding.CardPipDynamicRecommendationsWithviewallBindingImpl;
import com.garbetor.databinding.CardRecentlyScannedListItemBindingImpl;
import com.garbetor.databinding.FragmentImageSearchFullUiBindingImpl;
import com.garbetor.databinding.FragmentInStoreCartListDetailsBindingImpl;
import com.garbetor.databinding.FragmentInStoreCartListDetailsTabBindingImpl;
import com.garbetor.databinding.FragmentInStoreListDetailsBindingImpl;
import com.garbetor.databinding.FragmentInStoreListDetailsTabBindingImpl;
import com.garbetor.databinding.FragmentInStoreWebviewBindingImpl;
import com.garbetor.databinding.FragmentInstoreCreateListBindingImpl;
import com.garbetor.databinding.FragmentInstoreHomeBindingImpl;
import com.garbetor.databinding.FragmentInstoreMyAccountBindingImpl;
import com.garbetor.databinding.FragmentInstoreMyListsBindingImpl;
import com.garbetor.databinding.FragmentInstoreVoiceSearchBindingImpl;
import com.garbetor.databinding.FragmentLandingInStoreBindingImpl;
import com.garbetor.databinding.FragmentPipCalculatorBottonSheetFragmentBindingImpl;
import com.garbetor.databinding.FragmentPlpInstoreBindingImpl;
import com.garbetor.databinding.FragmentSearchInstoreBindingImpl;
import com.garbetor.databinding.InStoreCartListItemBindingImpl;
import com.garbetor.databinding.InstoreSearchNoResultsBindingImpl;
import com.garbetor.databinding.ItemListOfListsInstoreBindingImpl;
import com.garbetor.databinding.LayoutInstoreEmptyListsBindingImpl;
import com.garbetor.databinding.LayoutInstoreNoemptyListsBindingImpl;
import com.garbetor.databinding.PipCalculatorSummarySectionBindingImpl;
import com.garbetor.databinding.PipRecommendationsItemNewGqlBindingImpl;
import com.garbetor.databinding.TextileSkucardGqlBindingImpl;
import com.garbetor.databinding.ToolbarSearchOverlayLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method overrides DataBinderMapper and is called by the data-binding runtime.
 * collectDependencies hands back the base adapters mapper as the one dependency of this mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for each layout, used as the switch labels in getDataBinder. They start at 1
   * because SparseIntArray.get returns 0 for an absent key, so 0 must keep meaning "not one of
   * these layouts". Each value must stay unique, or two case labels would clash at compile time.
   */
  private static final int LAYOUT_CARDINSTORELISTDETAILSLISTITEM = 1;

  private static final int LAYOUT_CARDINSTORERECENLTYVIEWEDLISTITEM = 2;

  private static final int LAYOUT_CARDINSTORERECENTLYSEARCHEDLISTITEM = 3;

  private static final int LAYOUT_CARDINSTORERECENTLYVIEWEDLISTDETAILSLISTITEM = 4;

  private static final int LAYOUT_CARDPIPCALCULATOR = 5;

  private static final int LAYOUT_CARDPIPDYNAMICRECOMMENDATIONSWITHVIEWALL = 6;

  private static final int LAYOUT_CARDRECENTLYSCANNEDLISTITEM = 7;

  private static final int LAYOUT_FRAGMENTIMAGESEARCHFULLUI = 8;

  private static final int LAYOUT_FRAGMENTINSTORECARTLISTDETAILS = 9;

  private static final int LAYOUT_FRAGMENTINSTORECARTLISTDETAILSTAB = 10;

  /**
   * The numbers follow the alphabetical order of layout names, not field order.
   * fragment_in_store_webview (13) sorts before fragment_instore_create_list (14) because '_'
   * comes before 's', so the fields here jump from 10 to 14 and later drop back to 11.
   */
  private static final int LAYOUT_FRAGMENTINSTORECREATELIST = 14;

  private static final int LAYOUT_FRAGMENTINSTOREHOME = 15;

  private static final int LAYOUT_FRAGMENTINSTORELISTDETAILS = 11;

  private static final int LAYOUT_FRAGMENTINSTORELISTDETAILSTAB = 12;

  private static final int LAYOUT_FRAGMENTINSTOREMYACCOUNT = 16;

  private static final int LAYOUT_FRAGMENTINSTOREMYLISTS = 17;

  private static final int LAYOUT_FRAGMENTINSTOREVOICESEARCH = 18;

  private static final int LAYOUT_FRAGMENTINSTOREWEBVIEW = 13;

  private static final int LAYOUT_FRAGMENTLANDINGINSTORE = 19;

  private static final int LAYOUT_FRAGMENTPIPCALCULATORBOTTONSHEETFRAGMENT = 20;

  private static final int LAYOUT_FRAGMENTPLPINSTORE = 21;

  private static final int LAYOUT_FRAGMENTSEARCHINSTORE = 22;

  private static final int LAYOUT_INSTORECARTLISTITEM = 23;

  private static final int LAYOUT_INSTORESEARCHNORESULTS = 24;

  private static final int LAYOUT_ITEMLISTOFLISTSINSTORE = 25;

  private static final int LAYOUT_LAYOUTINSTOREEMPTYLISTS = 26;

  private static final int LAYOUT_LAYOUTINSTORENOEMPTYLISTS = 27;

  private static final int LAYOUT_PIPCALCULATORSUMMARYSECTION = 28;

  private static final int LAYOUT_PIPRECOMMENDATIONSITEMNEWGQL = 29;

  private static final int LAYOUT_TEXTILESKUCARDGQL = 30;

  private static final int LAYOUT_TOOLBARSEARCHOVERLAYLAYOUT = 31;

  /**
   * Keyed by R.layout resource id, valued by the local numbers above, and sized for its 31
   * entries. Only layouts put here are recognised by either getDataBinder overload.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // A layout is handled only if all four pieces exist with the same layout name: an entry here,
    // a constant, a case in the switch and a key in InnerLayoutIdLookup. Leaving any one out makes
    // the lookups disagree for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_instore_list_details_list_item, LAYOUT_CARDINSTORELISTDETAILSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_instore_recenltyviewed_list_item, LAYOUT_CARDINSTORERECENLTYVIEWEDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_instore_recentlysearched_list_item, LAYOUT_CARDINSTORERECENTLYSEARCHEDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_instore_recentlyviewed_list_details_list_item, LAYOUT_CARDINSTORERECENTLYVIEWEDLISTDETAILSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_pip_calculator, LAYOUT_CARDPIPCALCULATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_pip_dynamic_recommendations_withviewall, LAYOUT_CARDPIPDYNAMICRECOMMENDATIONSWITHVIEWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_recently_scanned_list_item, LAYOUT_CARDRECENTLYSCANNEDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_search_full_ui, LAYOUT_FRAGMENTIMAGESEARCHFULLUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_store_cart_list_details, LAYOUT_FRAGMENTINSTORECARTLISTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_store_cart_list_details_tab, LAYOUT_FRAGMENTINSTORECARTLISTDETAILSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_store_list_details, LAYOUT_FRAGMENTINSTORELISTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_store_list_details_tab, LAYOUT_FRAGMENTINSTORELISTDETAILSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_store_webview, LAYOUT_FRAGMENTINSTOREWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instore_create_list, LAYOUT_FRAGMENTINSTORECREATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instore_home, LAYOUT_FRAGMENTINSTOREHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instore_my_account, LAYOUT_FRAGMENTINSTOREMYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instore_my_lists, LAYOUT_FRAGMENTINSTOREMYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_instore_voice_search, LAYOUT_FRAGMENTINSTOREVOICESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_landing_in_store, LAYOUT_FRAGMENTLANDINGINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pip_calculator_botton_sheet_fragment, LAYOUT_FRAGMENTPIPCALCULATORBOTTONSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_plp_instore, LAYOUT_FRAGMENTPLPINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_instore, LAYOUT_FRAGMENTSEARCHINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_store_cart_list_item, LAYOUT_INSTORECARTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.instore_search_no_results, LAYOUT_INSTORESEARCHNORESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_of_lists_instore, LAYOUT_ITEMLISTOFLISTSINSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_instore_empty_lists, LAYOUT_LAYOUTINSTOREEMPTYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_instore_noempty_lists, LAYOUT_LAYOUTINSTORENOEMPTYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pip_calculator_summary_section, LAYOUT_PIPCALCULATORSUMMARYSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pip_recommendations_item_new_gql, LAYOUT_PIPRECOMMENDATIONSITEMNEWGQL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.textile_skucard_gql, LAYOUT_TEXTILESKUCARDGQL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_search_overlay_layout, LAYOUT_TOOLBARSEARCHOVERLAYLAYOUT);
  }

  /**
   * Builds the binding for a single-root layout. layoutId is looked up, the view's tag is checked
   * against the one tag string expected for that layout, and the matching generated class is
   * constructed with component and view. It returns null for a layout id it does not know, without
   * reading the tag, and throws when the layout is known but the tag is null or different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped layoutId yields 0, which fails the check below and falls through to the final
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be mapped, so a view passed with an
      // unmapped layout id may carry any tag or none.
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose root has no tag cannot be matched to any case, so this fails at
        // once with a RuntimeException instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag, construct on a match, otherwise throw. No
      // case falls through to the next, because each branch ends in return or throw.
      switch(localizedLayoutId) {
        case  LAYOUT_CARDINSTORELISTDETAILSLISTITEM: {
          // equals is called on the string literal, not on the tag, so a tag of another type, such
          // as an Integer, just fails the match instead of throwing.
          if("layout/card_instore_list_details_list_item_0".equals(tag)) {
            return new CardInstoreListDetailsListItemBindingImpl(component, view);
          }
          // Reaching here means the layout id matched but the tag did not. The message names the
          // layout and appends the received tag by string concatenation, which works for any tag
          // type.
          throw new IllegalArgumentException("The tag for card_instore_list_details_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDINSTORERECENLTYVIEWEDLISTITEM: {
          if("layout/card_instore_recenltyviewed_list_item_0".equals(tag)) {
            return new CardInstoreRecenltyviewedListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_instore_recenltyviewed_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDINSTORERECENTLYSEARCHEDLISTITEM: {
          if("layout/card_instore_recentlysearched_list_item_0".equals(tag)) {
            return new CardInstoreRecentlysearchedListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_instore_recentlysearched_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDINSTORERECENTLYVIEWEDLISTDETAILSLISTITEM: {
          if("layout/card_instore_recentlyviewed_list_details_list_item_0".equals(tag)) {
            return new CardInstoreRecentlyviewedListDetailsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_instore_recentlyviewed_list_details_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDPIPCALCULATOR: {
          // Worked case: R.layout.card_pip_calculator looks up to 5, so the switch enters this
          // case. A root tag of "layout/card_pip_calculator_0" then yields a new
          // CardPipCalculatorBindingImpl, and that same string is the key getLayoutId maps back to
          // this layout.
          if("layout/card_pip_calculator_0".equals(tag)) {
            return new CardPipCalculatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pip_calculator is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDPIPDYNAMICRECOMMENDATIONSWITHVIEWALL: {
          if("layout/card_pip_dynamic_recommendations_withviewall_0".equals(tag)) {
            return new CardPipDynamicRecommendationsWithviewallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pip_dynamic_recommendations_withviewall is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDRECENTLYSCANNEDLISTITEM: {
          if("layout/card_recently_scanned_list_item_0".equals(tag)) {
            return new CardRecentlyScannedListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_recently_scanned_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIMAGESEARCHFULLUI: {
          if("layout/fragment_image_search_full_ui_0".equals(tag)) {
            return new FragmentImageSearchFullUiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_image_search_full_ui is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTORECARTLISTDETAILS: {
          if("layout/fragment_in_store_cart_list_details_0".equals(tag)) {
            return new FragmentInStoreCartListDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_store_cart_list_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTORECARTLISTDETAILSTAB: {
          if("layout/fragment_in_store_cart_list_details_tab_0".equals(tag)) {
            return new FragmentInStoreCartListDetailsTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_store_cart_list_details_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTORELISTDETAILS: {
          if("layout/fragment_in_store_list_details_0".equals(tag)) {
            return new FragmentInStoreListDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_store_list_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTORELISTDETAILSTAB: {
          if("layout/fragment_in_store_list_details_tab_0".equals(tag)) {
            return new FragmentInStoreListDetailsTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_store_list_details_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTOREWEBVIEW: {
          if("layout/fragment_in_store_webview_0".equals(tag)) {
            return new FragmentInStoreWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_store_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTORECREATELIST: {
          if("layout/fragment_instore_create_list_0".equals(tag)) {
            return new FragmentInstoreCreateListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instore_create_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTOREHOME: {
          if("layout/fragment_instore_home_0".equals(tag)) {
            return new FragmentInstoreHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instore_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTOREMYACCOUNT: {
          if("layout/fragment_instore_my_account_0".equals(tag)) {
            return new FragmentInstoreMyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instore_my_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTOREMYLISTS: {
          if("layout/fragment_instore_my_lists_0".equals(tag)) {
            return new FragmentInstoreMyListsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instore_my_lists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINSTOREVOICESEARCH: {
          if("layout/fragment_instore_voice_search_0".equals(tag)) {
            return new FragmentInstoreVoiceSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instore_voice_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANDINGINSTORE: {
          if("layout/fragment_landing_in_store_0".equals(tag)) {
            return new FragmentLandingInStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_landing_in_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPIPCALCULATORBOTTONSHEETFRAGMENT: {
          if("layout/fragment_pip_calculator_botton_sheet_fragment_0".equals(tag)) {
            return new FragmentPipCalculatorBottonSheetFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pip_calculator_botton_sheet_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLPINSTORE: {
          if("layout/fragment_plp_instore_0".equals(tag)) {
            return new FragmentPlpInstoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_plp_instore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHINSTORE: {
          if("layout/fragment_search_instore_0".equals(tag)) {
            return new FragmentSearchInstoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_instore is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTORECARTLISTITEM: {
          if("layout/in_store_cart_list_item_0".equals(tag)) {
            return new InStoreCartListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_store_cart_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INSTORESEARCHNORESULTS: {
          if("layout/instore_search_no_results_0".equals(tag)) {
            return new InstoreSearchNoResultsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for instore_search_no_results is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTOFLISTSINSTORE: {
          if("layout/item_list_of_lists_instore_0".equals(tag)) {
            return new ItemListOfListsInstoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_of_lists_instore is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINSTOREEMPTYLISTS: {
          if("layout/layout_instore_empty_lists_0".equals(tag)) {
            return new LayoutInstoreEmptyListsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_instore_empty_lists is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINSTORENOEMPTYLISTS: {
          if("layout/layout_instore_noempty_lists_0".equals(tag)) {
            return new LayoutInstoreNoemptyListsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_instore_noempty_lists is invalid. Received: " + tag);
        }
        case  LAYOUT_PIPCALCULATORSUMMARYSECTION: {
          if("layout/pip_calculator_summary_section_0".equals(tag)) {
            return new PipCalculatorSummarySectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pip_calculator_summary_section is invalid. Received: " + tag);
        }
        case  LAYOUT_PIPRECOMMENDATIONSITEMNEWGQL: {
          if("layout/pip_recommendations_item_new_gql_0".equals(tag)) {
            return new PipRecommendationsItemNewGqlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pip_recommendations_item_new_gql is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTILESKUCARDGQL: {
          if("layout/textile_skucard_gql_0".equals(tag)) {
            return new TextileSkucardGqlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for textile_skucard_gql is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSEARCHOVERLAYLAYOUT: {
          if("layout/toolbar_search_overlay_layout_0".equals(tag)) {
            return new ToolbarSearchOverlayLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_search_overlay_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP. The switch has a case
    // for all 31 local numbers, and each case returns or throws.
    return null;
  }

  /**
   * Multi-root variant: receives the root views of one inflated layout. For a mapped layout it
   * only checks that the first root has a tag, throwing if not. It constructs no binding, so every
   * call returns null or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Uses the same rule as the single-view method: 0 from the lookup means the layout is unknown,
    // and the tag is then ignored.
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read; the other views in the array are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id. A null tag returns 0 straight away.
   * A tag that is not one of the 31 keys also gives 0, for example any string without the
   * "layout/" prefix.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and unboxing that null would throw
    // NullPointerException, so it is mapped to 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name through InnerBrLookup. For example, 26 gives
   * "viewModel". Ids outside 0 to 26 give null, because SparseArray.get returns null for absent
   * keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, holding one new instance of the data-binding library's base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is required here because that class shares the simple name
    // DataBinderMapperImpl with this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for binding-variable names keyed by id. Its static initializer runs on first access to
   * sKeys, which in this code happens only in convertBrIdToString, so the table is built at that
   * first call.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 27 matches the 27 ids put below, 0 through 26.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      // Ids run consecutively from 0, and the names are sorted by character code after "_all". For
      // example, "recentlyViewModel" (15) comes before "recentlyViewed" (16) because uppercase 'M'
      // sorts before 'e'.
      sKeys.put(0, "_all");
      sKeys.put(1, "cardData");
      sKeys.put(2, "cardSummaryInfo");
      sKeys.put(3, "cartDetailsList");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "createListViewModel");
      sKeys.put(6, "detailListItem");
      sKeys.put(7, "inStoreViewModel");
      sKeys.put(8, "messageOutOfStore");
      sKeys.put(9, "myCartViewModel");
      sKeys.put(10, "myListViewModel");
      sKeys.put(11, "productData");
      sKeys.put(12, "recentlyScanned");
      sKeys.put(13, "recentlySearch");
      sKeys.put(14, "recentlySearchedVM");
      sKeys.put(15, "recentlyViewModel");
      sKeys.put(16, "recentlyViewed");
      sKeys.put(17, "recentlyViewedVM");
      sKeys.put(18, "showAisleBay");
      sKeys.put(19, "showAnyStockMessage");
      sKeys.put(20, "showBucket");
      sKeys.put(21, "showDiscontinueSku");
      sKeys.put(22, "showInStockMessage");
      sKeys.put(23, "showLimiedStock");
      sKeys.put(24, "swatchInterface");
      sKeys.put(25, "typeAheadSearchViewModel");
      sKeys.put(26, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId, built on first access like
   * InnerBrLookup. Each key is "layout/" plus the layout name plus "_0", the same literal
   * getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 31 is the number of entries put below, one per layout in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each key must match its case literal in getDataBinder character for character. Otherwise
      // getLayoutId would resolve a tag that getDataBinder then rejects for the same layout.
      sKeys.put("layout/card_instore_list_details_list_item_0", R.layout.card_instore_list_details_list_item);
      sKeys.put("layout/card_instore_recenltyviewed_list_item_0", R.layout.card_instore_recenltyviewed_list_item);
      sKeys.put("layout/card_instore_recentlysearched_list_item_0", R.layout.card_instore_recentlysearched_list_item);
      sKeys.put("layout/card_instore_recentlyviewed_list_details_list_item_0", R.layout.card_instore_recentlyviewed_list_details_list_item);
      sKeys.put("layout/card_pip_calculator_0", R.layout.card_pip_calculator);
      sKeys.put("layout/card_pip_dynamic_recommendations_withviewall_0", R.layout.card_pip_dynamic_recommendations_withviewall);
      sKeys.put("layout/card_recently_scanned_list_item_0", R.layout.card_recently_scanned_list_item);
      sKeys.put("layout/fragment_image_search_full_ui_0", R.layout.fragment_image_search_full_ui);
      sKeys.put("layout/fragment_in_store_cart_list_details_0", R.layout.fragment_in_store_cart_list_details);
      sKeys.put("layout/fragment_in_store_cart_list_details_tab_0", R.layout.fragment_in_store_cart_list_details_tab);
      sKeys.put("layout/fragment_in_store_list_details_0", R.layout.fragment_in_store_list_details);
      sKeys.put("layout/fragment_in_store_list_details_tab_0", R.layout.fragment_in_store_list_details_tab);
      sKeys.put("layout/fragment_in_store_webview_0", R.layout.fragment_in_store_webview);
      sKeys.put("layout/fragment_instore_create_list_0", R.layout.fragment_instore_create_list);
      sKeys.put("layout/fragment_instore_home_0", R.layout.fragment_instore_home);
      sKeys.put("layout/fragment_instore_my_account_0", R.layout.fragment_instore_my_account);
      sKeys.put("layout/fragment_instore_my_lists_0", R.layout.fragment_instore_my_lists);
      sKeys.put("layout/fragment_instore_voice_search_0", R.layout.fragment_instore_voice_search);
      sKeys.put("layout/fragment_landing_in_store_0", R.layout.fragment_landing_in_store);
      sKeys.put("layout/fragment_pip_calculator_botton_sheet_fragment_0", R.layout.fragment_pip_calculator_botton_sheet_fragment);
      sKeys.put("layout/fragment_plp_instore_0", R.layout.fragment_plp_instore);
      sKeys.put("layout/fragment_search_instore_0", R.layout.fragment_search_instore);
      sKeys.put("layout/in_store_cart_list_item_0", R.layout.in_store_cart_list_item);
      sKeys.put("layout/instore_search_no_results_0", R.layout.instore_search_no_results);
      sKeys.put("layout/item_list_of_lists_instore_0", R.layout.item_list_of_lists_instore);
      sKeys.put("layout/layout_instore_empty_lists_0", R.layout.layout_instore_empty_lists);
      sKeys.put("layout/layout_instore_noempty_lists_0", R.layout.layout_instore_noempty_lists);
      sKeys.put("layout/pip_calculator_summary_section_0", R.layout.pip_calculator_summary_section);
      sKeys.put("layout/pip_recommendations_item_new_gql_0", R.layout.pip_recommendations_item_new_gql);
      sKeys.put("layout/textile_skucard_gql_0", R.layout.textile_skucard_gql);
      sKeys.put("layout/toolbar_search_overlay_layout_0", R.layout.toolbar_search_overlay_layout);
    }
  }
}
