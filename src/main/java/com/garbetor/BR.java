/*
 * Holds the int ids that data binding uses for layout variables: one constant per variable name,
 * numbered from 1 in alphabetical order.
 */
package com.garbetor;

/**
 * The ids of the data binding variables of the app's layouts, in the form the data binding compiler
 * generates; 0 stands for all of a binding's variables.
 */
public class BR {
  /**
   * Notifying a change with 0 makes every binding expression of the binding re-read its values.
   */
  public static final int _all = 0;
  /**
   * Code passes these constants, not their numbers, to a binding's setVariable, and change
   * notifications name a variable by the same id.
   */
  public static final int cardData = 1;
  public static final int cardSummaryInfo = 2;
  public static final int cartDetailsList = 3;
  public static final int clickListener = 4;
  public static final int createListViewModel = 5;
  public static final int detailListItem = 6;
  public static final int inStoreViewModel = 7;
  public static final int messageOutOfStore = 8;
  public static final int myCartViewModel = 9;
  public static final int myListViewModel = 10;
  public static final int productData = 11;
  public static final int recentlyScanned = 12;
  public static final int recentlySearch = 13;
  public static final int recentlySearchedVM = 14;
  public static final int recentlyViewModel = 15;
  public static final int recentlyViewed = 16;
  public static final int recentlyViewedVM = 17;
  public static final int showAisleBay = 18;
  public static final int showAnyStockMessage = 19;
  public static final int showBucket = 20;
  public static final int showDiscontinueSku = 21;
  public static final int showInStockMessage = 22;
  public static final int showLimiedStock = 23;
  public static final int swatchInterface = 24;
  public static final int typeAheadSearchViewModel = 25;
  public static final int viewModel = 26;
}

