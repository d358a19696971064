/*
 * Builds one list row per StoreSku in the supplied list, showing a product's pickup availability
 * at a store in one of two row layouts chosen by fulfillment flags. The constructor copies six
 * booleans out of the fulfillment map, and getView then reads them. It also reads the current
 * store from UserSession and the alternate store name and distance held statically on
 * PIPBuyboxFragment, and fills a PickupHolder kept as the row's tag. BOPIS rows work out a stock
 * status text and quantity badge, while BOSS rows show the store's distance. Quantity edits and
 * some stock states post UpdateAddToCartEvent on the default EventBus.
 */
package com.garbetor.product.adapters;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.events.UpdateAddToCartEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.location.LocationHelper;
import com.garbetor.core.utils.logging.l;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.fragments.PIPBuyboxFragment;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PIPStoreListAdapter extends BaseAdapter {
    private FragmentActivity activity;
    private List<StoreSku> listOfStoreSku;
    /**
     * Read only by populateFulFillments, under the keys "isBOPIS", "isBOSS", "isBOSSEligible",
     * "isBOSSEligible_CheckNearByStores", "isBOPISEligible" and
     * "isBOPISEligible_CheckNearByStores".
     */
    private HashMap<String, Boolean> fulfillmentMap;
    /**
     * Fixed once the constructor returns. In getView isBOPIS is tested before isBOSS, so it wins
     * if both are true, and a row with neither flag set becomes a bare View.
     */
    private boolean isBOPISEligible, isBOSSEligible, isBOSSEligible_CheckNearByStores, isBOSS, isBOPIS, isBOPISEligible_CheckNearByStores;
    private PIPBuyboxFragment pipBuyboxFragment;
    /**
     * Holds the last formatted distance text for the current store, such as "3.46 Miles Away" or
     * ">50 Miles Away", and stays empty until a BOSS row for that store is bound with a known
     * location.
     */
    private String homeStoreDistance = "";
    /**
     * Overwritten at the start of each getView call, so it always holds the StoreSku of the row
     * bound most recently.
     */
    private StoreSku localStoreSku;

    /**
     * The map is read only once, here, so the flags keep their values even if the map changes
     * later.
     */
    public PIPStoreListAdapter(FragmentActivity activity, PIPBuyboxFragment buyboxFragment, List<StoreSku> listOfStoreSku, HashMap<String, Boolean> fulfillmentMap) {
        this.activity = activity;
        this.pipBuyboxFragment = buyboxFragment;
        this.listOfStoreSku = listOfStoreSku;
        this.fulfillmentMap = fulfillmentMap;
        this.isBOPISEligible_CheckNearByStores = false;
        populateFulFillments();
    }

    /**
     * Each flag takes the map's Boolean when the key maps to a non-null value and false otherwise.
     * The null check avoids a NullPointerException from unboxing, so a map without "isBOSS" simply
     * gives isBOSS = false.
     */
    private void populateFulFillments() {
        Meldelio.evaluateEvent(this, "populateFulFillments", null);
        /********** Populate Fulfillment objects ***************/
        isBOPIS = fulfillmentMap.get("isBOPIS") != null ? fulfillmentMap
                .get("isBOPIS") : false;
        isBOSS = fulfillmentMap.get("isBOSS") != null ? fulfillmentMap
                .get("isBOSS") : false;

        isBOSSEligible = fulfillmentMap.get("isBOSSEligible") != null ? fulfillmentMap
                .get("isBOSSEligible") : false;
        isBOSSEligible_CheckNearByStores = fulfillmentMap
                .get("isBOSSEligible_CheckNearByStores") != null ? fulfillmentMap
                .get("isBOSSEligible_CheckNearByStores")
                : false;

        isBOPISEligible = fulfillmentMap.get("isBOPISEligible") != null ? fulfillmentMap
                .get("isBOPISEligible") : false;
        isBOPISEligible_CheckNearByStores = fulfillmentMap
                .get("isBOPISEligible_CheckNearByStores") != null ? fulfillmentMap
                .get("isBOPISEligible_CheckNearByStores")
                : false;
        /********** Populate Fulfillment objects ***************/
    }

    /**
     * The row count is the size of the StoreSku list, since every position is one store.
     */
    public int getCount() {
        Meldelio.evaluateEvent(this, "getCount", null);
        return listOfStoreSku.size();
    }

    /**
     * Returns null for every position, so code that needs the StoreSku must read it from the list
     * instead.
     */
    public Object getItem(int position) {
        Meldelio.evaluateEvent(this, "getItem", new Object[]{position});
        return null;
    }

    /**
     * The id of a row is simply its position.
     */
    public long getItemId(int position) {
        Meldelio.evaluateEvent(this, "getItemId", new Object[]{position});
        return position;
    }

    /**
     * Reuses convertView when given and takes its PickupHolder from the tag. This is safe because
     * the layout choice rests on flags that cannot change after construction. Any exception thrown
     * while binding is caught below, and the row is replaced by an empty View.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        try {
            localStoreSku = listOfStoreSku.get(position);
            PickupHolder holder;
            // A new row is inflated, and its views looked up, only when there is no row to
            // recycle.
            if (row == null) {
                holder = new PickupHolder();
                if (isBOPIS) {
                    LayoutInflater mInflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = mInflater.inflate(
                            R.layout.pip_storelist_bopis_item, null);
                    // The background comes from the string form of the R.color.ce resource, parsed
                    // by Color.parseColor.
                    row.setBackgroundColor(Color.parseColor(activity.getResources().getString(R.color.ce)));
                    holder.bopisItemRL = (RelativeLayout) row
                            .findViewById(R.id.pip_storelist_bopis_item_RL);
                    holder.bopisQtyRL = (RelativeLayout) row.findViewById(R.id.bopis_qty_RL);

                    holder.bopisStoreNameTv = (TextView) row
                            .findViewById(R.id.bopis_storename_TV);
                    holder.bopisStoreNoTv = (TextView) row
                            .findViewById(R.id.bopis_storenumber_TV);
                    holder.bopisStatusTv = (TextView) row
                            .findViewById(R.id.bopis_stockstatus);
                    holder.bopisQtyEt = (EditText) row
                            .findViewById(R.id.bopis_qty_ET);
                    holder.bopisQuantityStatusTv = (TextView) row
                            .findViewById(R.id.bopis_quantity_status);
                    // The badge's original layout params are saved so the in-stock case can
                    // restore them after an out-of-stock bind has set them to a fixed 20 by 20
                    // size.
                    holder.bopisQuantityStatusParams = holder.bopisQuantityStatusTv.getLayoutParams();

                    holder.bossMilesAwayTv = (TextView) row.findViewById(R.id.boss_distance_TV);

                    holder.bopisOnHandQuantityLayout = (LinearLayout) row
                            .findViewById(R.id.bopis_onHandQuantityLayout);
                    holder.bopisOnHandQuantityTV = (TextView) row
                            .findViewById(R.id.bopis_onhand_quantity_status);

                    holder.bopisOnHandStatusTv = (TextView) row
                            .findViewById(R.id.bopis_onhand_stockstatus);

                    // Storing the holder as the tag lets recycled rows skip the findViewById
                    // lookups.
                    row.setTag(holder);
                } else if (isBOSS) {
                    LayoutInflater mInflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    row = mInflater.inflate(
                            R.layout.pip_storelist_boss_item, null);
                    row.setBackgroundColor(Color.parseColor(activity.getResources().getString(R.color.ce)));
                    holder.bossItemRL = (RelativeLayout) row
                            .findViewById(R.id.pip_storelist_boss_item_RL);
                    holder.bossStoreNameTv = (TextView) row
                            .findViewById(R.id.boss_storename_TV);
                    holder.bossStoreNoTv = (TextView) row
                            .findViewById(R.id.boss_storenumber_TV);
                    holder.bossQtyEt = (EditText) row
                            .findViewById(R.id.boss_qty_ET);
                    holder.bossMilesAwayTv = (TextView) row
                            .findViewById(R.id.boss_distance_TV);
                    holder.bossMessageTv = (TextView) row.findViewById(R.id.boss_store_pickup_message);

                    holder.bossInfoLL = (LinearLayout) row
                            .findViewById(R.id.boss_stock_info_LL);
                    holder.bossQtyRL = (RelativeLayout) row
                            .findViewById(R.id.boss_qty_RL);
                    row.setTag(holder);
                }
            } else {
                holder = (PickupHolder) row.getTag();
            }

            // The store name and number come from UserSession's current store when the ids match,
            // and otherwise from the static alternate name on PIPBuyboxFragment plus the
            // StoreSku's own id.
            if (isBOPIS) {
                String localStoreId = UserSession.getInstance()
                        .getCurrentStoreVO().recordId;
                String localStoreName = UserSession.getInstance()
                        .getCurrentStoreVO().name;
                if (localStoreId.equals(localStoreSku.getStoreId())) {
                    holder.bopisStoreNameTv.setText(localStoreName);
                    holder.bopisStoreNoTv.setText("#" + localStoreId);

                } else {
                    holder.bopisStoreNameTv
                            .setText(PIPBuyboxFragment.alternateStoreName);
                    holder.bopisStoreNoTv.setText("#"
                            + localStoreSku.getStoreId());
                }


                String stockStatus = "";
                // -1 means no inventory information is available
                int inv = PIPUtils.getInStockQuantity(localStoreSku,
                        isBOPISEligible);

                // Only the value -1 counts as missing inventory, so 0 and other values take the
                // known-inventory path.
                boolean invIsNull;
                if (inv == -1) {
                    invIsNull = true;
                } else {
                    invIsNull = false;
                }
                boolean isLimitedStock = false;
                // The status is picked in a fixed order: "Not Sold Here" first, then for known
                // inventory in stock, limited, or out of stock, and last out of stock for unknown
                // inventory. Example: inv 150 gives "In Stock at" with the badge "99+", and inv -1
                // gives "  Out of Stock at".
                if (PIPUtils.isSoldAtSetStore(localStoreSku,
                        isBOPISEligible,
                        isBOPISEligible_CheckNearByStores,
                        isBOSSEligible,
                        isBOSSEligible_CheckNearByStores)) {
                    stockStatus = "Not Sold Here";
                    holder.bopisQuantityStatusTv.setVisibility(View.GONE);
                } else if (!invIsNull) {
                    isLimitedStock = false;
                    isLimitedStock = PIPUtils.isLimitedStock(localStoreSku);
                    // A positive quantity shows a green badge and restores the layout params saved
                    // at inflation.
                    if (inv > 0) {
                        stockStatus = "In Stock at";
                        holder.bopisQuantityStatusTv.setVisibility(View.VISIBLE);
                        holder.bopisQuantityStatusTv.setLayoutParams(holder.bopisQuantityStatusParams);
                        holder.bopisQuantityStatusTv
                                .setBackgroundResource(R.drawable.bevelededge_mob_lightest_green_zero_radius);
                        // The badge is capped at two digits: 42 shows "42", while 100 or more
                        // shows "99+".
                        if (inv > 99)
                            holder.bopisQuantityStatusTv.setText("99+");
                        else
                            holder.bopisQuantityStatusTv.setText(String
                                    .valueOf(inv));
                        // When Environment.isFirstPhone() is true, the status becomes "Customer
                        // Sees". A second on-hand badge from getFirstPhoneQuantity is then shown
                        // only when that quantity is zero or more, with the same 99+ cap.
                        if (Environment.isFirstPhone()) {
                            stockStatus = "Customer Sees";
                            int customerQuantity = PIPUtils
                                    .getFirstPhoneQuantity(localStoreSku);
                            if (customerQuantity >= 0) {
                                holder.bopisOnHandQuantityLayout
                                        .setVisibility(View.VISIBLE);
                                holder.bopisOnHandQuantityTV
                                        .setBackgroundResource(R.drawable.bevelededge_mob_lightest_green_zero_radius);
                                if (customerQuantity > 99)
                                    holder.bopisOnHandQuantityTV.setText("99+");
                                else
                                    holder.bopisOnHandQuantityTV.setText(String
                                            .valueOf(customerQuantity));
                                holder.bopisOnHandStatusTv.setText("On Hand at");
                            }
                        } else
                            holder.bopisOnHandQuantityLayout
                                    .setVisibility(View.GONE);
                    } else if (isLimitedStock) {
                        // Limited stock with no positive quantity hides the main badge. With
                        // isFirstPhone it shows the customer-facing limited text and the on-hand
                        // badge, and otherwise it shows a two-line message to visit the store.
                        if (Environment.isFirstPhone()) {
                            stockStatus = "Customer Sees:\nLimited Quantity";
                            holder.bopisQuantityStatusTv.setVisibility(View.GONE);
                            int customerQuantity = PIPUtils
                                    .getFirstPhoneQuantity(localStoreSku);
                            if (customerQuantity >= 0) {
                                holder.bopisOnHandQuantityLayout
                                        .setVisibility(View.VISIBLE);
                                holder.bopisOnHandQuantityTV
                                        .setBackgroundResource(R.drawable.bevelededge_mob_lightest_green_zero_radius);
                                if (customerQuantity > 99)
                                    holder.bopisOnHandQuantityTV.setText("99+");
                                else
                                    holder.bopisOnHandQuantityTV.setText(String
                                            .valueOf(customerQuantity));
                                holder.bopisOnHandStatusTv.setText("On Hand at");
                            }
                        } else {
                            holder.bopisOnHandQuantityLayout
                                    .setVisibility(View.GONE);
                            stockStatus = "Limited Quantity" + "\n"
                                    + "Visit Store to Purchase";
                            holder.bopisQuantityStatusTv.setVisibility(View.GONE);
                        }
                    } else {
                        // Known inventory that is neither positive nor limited gets a red warning
                        // icon sized by DeviceUtils.pixelToDip(activity, 20), with no text. The
                        // two leading spaces in the status pad it away from the icon.
                        holder.bopisQuantityStatusTv
                                .setBackgroundResource(R.drawable.red_warning);
                        holder.bopisQuantityStatusTv.setText("");
                        holder.bopisQuantityStatusTv.setVisibility(View.VISIBLE);
                        holder.bopisQuantityStatusTv.setLayoutParams(new LinearLayout.LayoutParams(
                                DeviceUtils.pixelToDip(activity, 20), DeviceUtils.pixelToDip(activity, 20)));
                        stockStatus = "  Out of Stock at";
                    }
                } else {
                    // Missing inventory is shown exactly like the known out-of-stock case above.
                    holder.bopisQuantityStatusTv
                            .setBackgroundResource(R.drawable.red_warning);
                    holder.bopisQuantityStatusTv.setText("");
                    holder.bopisQuantityStatusTv.setVisibility(View.VISIBLE);
                    holder.bopisQuantityStatusTv.setLayoutParams(new LinearLayout.LayoutParams(
                            DeviceUtils.pixelToDip(activity, 20), DeviceUtils.pixelToDip(activity, 20)));
                    stockStatus = "  Out of Stock at";
                }

                holder.bopisStatusTv.setText(stockStatus);

                // trim() is needed because the out-of-stock status starts with two spaces. Both
                // out-of-stock and "Not Sold Here" reset the quantity to "0" and post the same
                // event the watcher posts for an empty or zero quantity. All three branches leave
                // the field focusable and enabled.
                if (stockStatus.trim().equalsIgnoreCase("Out of Stock at")) {
                    holder.bopisQtyEt.setText("0");
                    holder.bopisQtyEt.setFocusable(true);
                    holder.bopisQtyEt.setEnabled(true);

                    UpdateAddToCartEvent event = new UpdateAddToCartEvent(
                            false, true);
                    EventBus.getDefault().post(event);
                } else if (stockStatus.equalsIgnoreCase("Not Sold Here")) {
                    holder.bopisQtyEt.setText("0");
                    holder.bopisQtyEt.setFocusable(true);
                    holder.bopisQtyEt.setEnabled(true);

                    UpdateAddToCartEvent event = new UpdateAddToCartEvent(
                            false, true);
                    EventBus.getDefault().post(event);
                } else {
                    holder.bopisQtyEt.setFocusable(true);
                    holder.bopisQtyEt.setEnabled(true);
                }


                // An alpha prompt hides the whole quantity area and posts
                // UpdateAddToCartEvent(false, false), the same event the watcher posts when the
                // first list item has limited stock.
                if (PIPUtils.isBOPISAlphaPrompt(localStoreSku)) {
                    holder.bopisQtyRL.setVisibility(View.GONE);
                    UpdateAddToCartEvent event = new UpdateAddToCartEvent(false, false);
                    EventBus.getDefault().post(event);
                } else
                    holder.bopisQtyRL.setVisibility(View.VISIBLE);


                // Attaches a watcher to this bind whose afterTextChanged posts an add-to-cart
                // event for each edit of the BOPIS quantity.
                holder.bopisQtyEt
                        .addTextChangedListener(new GenericTextWatcher());
            } else if (isBOSS) {
                String localStoreId = UserSession.getInstance()
                        .getCurrentStoreVO().recordId;
                String localStoreName = UserSession.getInstance()
                        .getCurrentStoreVO().name;

                // The coordinates are turned into strings here and parsed back with
                // Double.parseDouble when the distance is computed.
                String localStoreLAT = "" + UserSession.getInstance()
                        .getCurrentStoreVO().latitude;
                String localStoreLONG = "" + UserSession.getInstance()
                        .getCurrentStoreVO().longitude;

                Location currentLocation;
                if (localStoreId.equals(localStoreSku.getStoreId())) {
                    holder.bossStoreNameTv.setText(localStoreName);
                    holder.bossStoreNoTv.setText("#" + localStoreId);
                } else {
                    holder.bossStoreNameTv
                            .setText(PIPBuyboxFragment.alternateStoreName);
                    holder.bossStoreNoTv.setText("#"
                            + localStoreSku.getStoreId());
                }

                // For the current store, the distance is measured from the device location only
                // when the location provider is on, sharing is allowed and
                // THDApplication.getLocation() is non-null. If any of these fails, the text is
                // left blank.
                if(localStoreId.equals(localStoreSku.getStoreId()))
                {
                    if (DeviceUtils
                            .isLocationProviderEnabled(activity)
                            && UserSession.getInstance()
                            .isLocationSharingAllowed()) {
                        currentLocation = THDApplication
                                .getLocation();
                        if (currentLocation != null) {
                            double distance = LocationHelper
                                    .getDistanceFromLatLonInMiles(
                                            currentLocation.getLatitude(),
                                            currentLocation.getLongitude(),
                                            Double.parseDouble(localStoreLAT),
                                            Double.parseDouble(localStoreLONG));

                            // The "0.00" pattern gives two decimals: 3.456 miles shows "3.46 Miles
                            // Away", and any distance of 50 or more shows ">50 Miles Away"
                            // instead.
                            DecimalFormat df = new DecimalFormat("0.00");
                            if (distance < 50) {
                                holder.bossMilesAwayTv.setText(df
                                        .format(distance) + " Miles Away");
                                homeStoreDistance = df
                                        .format(distance) + " Miles Away";
                            } else {
                                holder.bossMilesAwayTv
                                        .setText(">50 Miles Away");
                                homeStoreDistance = ">50 Miles Away";
                            }
                        } else
                            holder.bossMilesAwayTv
                                    .setText("");
                    } else
                        holder.bossMilesAwayTv.setText("");
                }
                else
                {
                    // Other stores take their distance from the static string
                    // PIPBuyboxFragment.alternateStoreDistance. A null or non-numeric value makes
                    // parseDouble throw, and the catch below then swaps in an empty row.
                    double distance = Double.parseDouble(PIPBuyboxFragment.alternateStoreDistance);

                    DecimalFormat df = new DecimalFormat("0.00");
                    if (distance < 50) {
                        holder.bossMilesAwayTv.setText(df
                                .format(distance) + " Miles Away");
                    } else {
                        holder.bossMilesAwayTv
                                .setText(">50 Miles Away");
                    }
                }


                // With online stock, quantity edits drive the add-to-cart event. Without it, the
                // field is fixed at "0" and made read-only in four ways: no key listener,
                // disabled, not focusable, and TYPE_NULL input.
                if (pipBuyboxFragment.checkOnlineStockStatus()) {
                    holder.bossQtyEt
                            .addTextChangedListener(new GenericTextWatcher());
                } else {
                    holder.bossQtyEt.setText("0");
                    holder.bossQtyEt.setKeyListener(null);
                    holder.bossQtyEt.setEnabled(false);
                    holder.bossQtyEt.setFocusable(false);
                    holder.bossQtyEt.setInputType(InputType.TYPE_NULL);
                }
            } else {
                // Neither fulfillment applies: show an empty row
                row = new View(THDApplication.getInstance());
            }

        } catch (Exception e) {
            // The failure is printed and logged through l.i, and the row becomes an empty View
            // that still passes through the Meldelio calls below.
            e.printStackTrace();
            l.i(getClass().getName(), e.toString());
            row = new View(THDApplication.getInstance());
        }
        // The Meldelio calls run in a fixed order: the row is reported, then the view is
        // processed, then the return value is reset with null and -1.
        Meldelio.getViewReturnValue(row, position);
        Meldelio.processView(this, "getView");
        Meldelio.getViewReturnValue(null, -1);
        return row;
    }

    /**
     * Only the fields of the layout that was inflated get assigned, and the fields belonging to
     * the other layout stay null.
     */
    class PickupHolder {
        RelativeLayout bopisItemRL, bossItemRL, bopisQtyRL, bossQtyRL;
        TextView bossStoreNameTv, bossStoreNoTv, bossMilesAwayTv,
                bopisStoreNameTv, bopisStoreNoTv, bopisStatusTv,
                bopisQuantityStatusTv, bossEstimatedDate, bossMessageTv,
                bopisOnHandStatusTv, bopisQtyLabelTV, bopisOnHandQuantityTV;
        EditText bossQtyEt, bopisQtyEt;
        LinearLayout storeInfoBoss, bossInfoLL, bopisOnHandQuantityLayout;
        /**
         * Holds the badge's params as inflated, so the in-stock case can restore them.
         */
        ViewGroup.LayoutParams bopisQuantityStatusParams;

    }

    /**
     * beforeTextChanged and onTextChanged only pass their arguments to Meldelio.evaluateEvent, and
     * all the decisions are made in afterTextChanged.
     */
    private class GenericTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
			Meldelio.evaluateEvent(this, "beforeTextChanged",
					new Object[]{s, start, count, after});
		}

		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			Meldelio.evaluateEvent(this, "onTextChanged",
					new Object[]{s, start, before, count});
		}

		/**
		 * Chooses the event from the new text, always judging by the first StoreSku in the list
		 * rather than the row that was edited. Limited stock on that item gives (false, false).
		 * Example: with the first item not limited, "3" gives (true, true) when isSoldAtSetStore
		 * is false, while "0" or "" gives (false, true).
		 */
		public void afterTextChanged(Editable editable) {
			Meldelio.evaluateEvent(this, "afterTextChanged", new Object[]{editable});
			String changedText = editable.toString();
			// This check comes before the text is parsed, so limited stock on the first item posts
			// (false, false) whatever quantity was typed.
			if (listOfStoreSku != null &&  listOfStoreSku.size() >0 && PIPUtils.isLimitedStock(listOfStoreSku.get(0))) {
                UpdateAddToCartEvent event = new UpdateAddToCartEvent(false, false);
                EventBus.getDefault().post(event);
            }else if (changedText != null && (changedText.length() > 0)) {
				if (Integer.parseInt(changedText) > 0) {
					if (listOfStoreSku != null && listOfStoreSku.size()>0) {
						// A true result from isSoldAtSetStore is the case getView labels "Not Sold
						// Here", so only a store that passes this check gets (true, true).
						if (!PIPUtils.isSoldAtSetStore(
								listOfStoreSku.get(0),
								isBOPISEligible,
								isBOPISEligible_CheckNearByStores,
								isBOSSEligible,
								isBOSSEligible_CheckNearByStores)) {
							UpdateAddToCartEvent event = new UpdateAddToCartEvent(
									true, true);
							EventBus.getDefault().post(event);
						} else {
							UpdateAddToCartEvent event = new UpdateAddToCartEvent(
									false, true);
							EventBus.getDefault().post(event);
						}
					}else
                    {
                        // An empty or null list with a positive quantity still posts (false,
                        // true).
                        UpdateAddToCartEvent event = new UpdateAddToCartEvent(
                                false, true);
                        EventBus.getDefault().post(event);
                    }
				} else {
					UpdateAddToCartEvent event = new UpdateAddToCartEvent(
							false, true);
					EventBus.getDefault().post(event);
				}
			} else {
				UpdateAddToCartEvent event = new UpdateAddToCartEvent(false,
						true);
				EventBus.getDefault().post(event);
			}

		}
	}
}
