/*
 * Turns a list of Store objects into rows of a pickup-store list, inflating pip_storelist_item and
 * caching its child views in a PickupHolder kept as the row's tag. getView sets the fields
 * alternativeStore and holder for the row being drawn, then calls setStockInfo and
 * isAlphaPrompted, which read those fields and write status, so these helpers only work inside a
 * getView call. Clicks on the store area, info area and check image go to the hosting activity,
 * which must implement View.OnClickListener; each clickable view carries its Store as a tag. The
 * BOPIS and BOSS flags choose how a row is filled, BOPIS first.
 */
package com.garbetor.product.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.logging.l;
import com.garbetor.product.activities.PIPPickupStoreListActivity;
import com.garbetor.product.pip.pickupinstore.network.response.Store;
import com.garbetor.product.utils.PIPUtils;

import java.util.List;
import java.util.Locale;

public class PIPPickupStoreListAdapter extends BaseAdapter{



	/**********
	 * declarations
	 *********/

	List<Store> listOfAlternativeStores;
	/**
	 * Picks the branch in getView: when both are true only the BOPIS branch runs, and when both
	 * are false only the tags and listeners are set.
	 */
	boolean isBOPIS;
	boolean isBOSS;
	/**
	 * Holder of the row currently being bound; replaced on each getView and read by setStockInfo.
	 */
	PickupHolder holder = null;
	/**
	 * Store of the row currently being bound, set at the top of getView.
	 */
	Store alternativeStore;
	Activity  activity;
	/**
	 * Stock label written by setStockInfo and read by getView's alpha prompt check; it keeps its
	 * last value from row to row.
	 */
	String status= "";


	/**********
	 * constructor
	 *********/

	public PIPPickupStoreListAdapter(AbstractActivity pipPickupStoreListActivity,List<Store> listOfStore, Boolean isBOPIS, Boolean isBOSS){
		// isBOPIS and isBOSS are unboxed into the primitive fields, so a null Boolean throws
		// NullPointerException.
		this.activity = pipPickupStoreListActivity;
		this.isBOPIS = isBOPIS;
		this.isBOSS = isBOSS;
		// The list is kept by reference, so later changes to it show up in getCount and getView.
		this.listOfAlternativeStores = listOfStore;
	}

	/**********
	 * view holder
	 *********/

	class PickupHolder{
		View ll_top;
		View ll_store;
		View ll_info;
		ImageView cb_store;
		View ll_quantity;
		View ll_availability;
		TextView tv_storename;
		TextView tv_storenumber;
		TextView tv_distance;
		TextView tv_availability;
		TextView tv_stock_status;
		TextView tv_quantity_status;
		TextView tv_alpha_prompt;
		/**
		 * Shown instead of the quantity box when setStockInfo finds a limited quantity.
		 */
		View limitedQtyView;
	}


	@Override
	public int getCount() {
		// Each method reports its name and arguments to Meldelio.evaluateEvent before doing its
		// work.
		Meldelio.evaluateEvent(this, "getCount", null);
		return listOfAlternativeStores.size();
	}

	@Override
	public Object getItem(int position) {
		Meldelio.evaluateEvent(this, "getItem", new Object[]{new Integer(position)});
		return null;
	}

	@Override
	public long getItemId(int position) {
		Meldelio.evaluateEvent(this, "getItemId", new Object[]{new Integer(position)});
		// The position itself is the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=convertView;

		// Read before the recycle check so setStockInfo and isAlphaPrompted see this row's store.
		alternativeStore = listOfAlternativeStores.get(position);
		if(convertView==null)
		{
			holder = new PickupHolder();

			LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout_ attributes are not resolved
			// against the list.
			vi = mInflater.inflate(R.layout.pip_storelist_item, null);
			holder.ll_top  = vi.findViewById(R.id.ll_top);
			holder.ll_store = vi.findViewById(R.id.ll_store);
			holder.ll_store.setOnClickListener((View.OnClickListener) activity);
			holder.ll_info  = vi.findViewById(R.id.ll_info);
			holder.ll_info.setOnClickListener((View.OnClickListener) activity);
			holder.cb_store =  (ImageView) vi.findViewById(R.id.cb_store);
			holder.cb_store.setOnClickListener((View.OnClickListener) activity);
			holder.ll_quantity = vi.findViewById(R.id.ll_quantity);
			holder.ll_availability = vi.findViewById(R.id.ll_availability);
			holder.tv_storename = (TextView) vi.findViewById(R.id.tv_storename);
			holder.tv_storenumber = (TextView) vi.findViewById(R.id.tv_storenumber);
			holder.tv_distance = (TextView) vi.findViewById(R.id.tv_distance);
			holder.tv_availability = (TextView) vi.findViewById(R.id.tv_availability);
			holder.tv_stock_status = (TextView)vi.findViewById(R.id.tv_stock_status);
			holder.tv_quantity_status = (TextView)vi.findViewById(R.id.tv_quantity_status);
			holder.limitedQtyView = vi.findViewById(R.id.limited_qty_view_LL);
			holder.tv_alpha_prompt = (TextView)vi.findViewById(R.id.alpha_prompt_tv);
			// The tag lets a recycled convertView give back its holder in the else branch.
			vi.setTag(holder);
		}
		else{
			// ll_store's listener is set only at inflation because no branch ever clears it,
			// unlike ll_info and cb_store.
			holder = (PickupHolder) vi.getTag();
			// recycled rows may have had their listeners cleared for a previous store
			holder.ll_info.setOnClickListener((View.OnClickListener) activity);
			holder.cb_store.setOnClickListener((View.OnClickListener) activity);
		}
		// Tags are reset on every bind so the activity's click handler finds this store, not one
		// from an earlier use of the row.
		holder.ll_store.setTag(alternativeStore);
		holder.ll_info.setTag(alternativeStore);
		holder.cb_store.setTag(alternativeStore);

		if(isBOPIS)
		{
			holder.ll_top.setBackgroundColor(activity.getResources().getColor(R.color.White));
			holder.cb_store.setVisibility(View.VISIBLE);
			holder.ll_quantity.setVisibility(View.GONE);
			holder.ll_availability.setVisibility(View.GONE);
			holder.tv_storename.setText(alternativeStore.getName());
			holder.tv_storenumber.setText(" #"+alternativeStore.getStoreId());
			// A missing distance is written back to the Store as 0, so it shows as 0.00 Miles
			// Away.
			if(alternativeStore.getDistance() == null)
				alternativeStore.setDistance(0.00f);
			// Locale.US keeps a dot decimal so parseDouble accepts it; the test uses the rounded
			// value, so 49.996 formats to 50.00 and shows >50 Miles Away, while 49.994 shows 49.99
			// Miles Away.
			if(Double.parseDouble(String.format(Locale.US, "%.2f", alternativeStore.getDistance()))< 50.00)
			{
				holder.tv_distance.setText(String.format(Locale.US, "%.2f", alternativeStore.getDistance()) + " Miles Away");
			}
			else{
				holder.tv_distance.setText(">50 Miles Away");
			}
			// Must run before the alpha check below, which reads the status it sets.
			setStockInfo();
			// An alpha-prompted store hides the check image and drops the info listener, except
			// for limited quantity, where setStockInfo has already done so.
			if(isAlphaPrompted() && !status.equalsIgnoreCase("Limited Quantity"))
			{
				holder.tv_alpha_prompt.setVisibility(View.VISIBLE);
				holder.cb_store.setVisibility(View.INVISIBLE);
				holder.ll_info.setOnClickListener(null);
			}
			else
			{
				holder.tv_alpha_prompt.setVisibility(View.GONE);
			}
		}
		else if(isBOSS)
		{
			holder.ll_top.setBackgroundColor(activity.getResources().getColor(R.color.White));
			holder.cb_store.setVisibility(View.VISIBLE);
			holder.tv_alpha_prompt.setVisibility(View.GONE);
			holder.tv_storename.setText(alternativeStore.getName());
			holder.tv_storenumber.setText(" #"+alternativeStore.getStoreId());
			if(alternativeStore.getDistance() == null)
				alternativeStore.setDistance(0.00f);
			if(Double.parseDouble(String.format(Locale.US, "%.2f", alternativeStore.getDistance()))< 50.00)
			{
				holder.tv_distance.setText(String.format(Locale.US, "%.2f", alternativeStore.getDistance()) + " Miles Away");
			}
			else{
				holder.tv_distance.setText(">50 Miles Away");
			}

			// Only the first ship-to-store option is used for the pickup date. If the date text is
			// empty, ll_availability stays hidden.
			holder.ll_availability.setVisibility(View.GONE);
			// Guards each level of the ship-to-store chain so a store without that option keeps
			// the availability row hidden.
			if(alternativeStore.getFulfillmentOptions() != null && alternativeStore.getFulfillmentOptions().getBuyOnlineShipToStore() !=null && 
					alternativeStore.getFulfillmentOptions().getBuyOnlineShipToStore().size() >0){
				String availabilityDateInfo = PIPUtils.getPickupAvailability(alternativeStore.getFulfillmentOptions().getBuyOnlineShipToStore().get(0).getEstStartDeliveryDate(), alternativeStore.getFulfillmentOptions().getBuyOnlineShipToStore().get(0).getEstEndDeliveryDate(), "MM/dd");
				if(!availabilityDateInfo.equalsIgnoreCase("")){
					holder.ll_availability.setVisibility(View.VISIBLE);
					holder.tv_availability.setText("Pick Up: "+availabilityDateInfo);
				}

			}
			holder.limitedQtyView.setVisibility(View.GONE);
			holder.ll_quantity.setVisibility(View.GONE);
		}

		Meldelio.getViewReturnValue(vi, position);
		Meldelio.processView(this, "getView");
		// The view and position are passed to Meldelio before processView, then reset to null and
		// -1.
		Meldelio.getViewReturnValue(null, -1);
		return vi;
	}



	/***
	 * Method will set the stock information.
	 */
	private void setStockInfo() {
		Meldelio.evaluateEvent(this, "setStockInfo", null);
		boolean limitedQuantity = false;
		int expectedQuantity = 0, onHandQty = 0;
		// getFulfillmentOptions is dereferenced outside any try here, so it must not be null for
		// BOPIS rows.
		if(!alternativeStore.getFulfillmentOptions().getFulfillable() && alternativeStore.getFulfillmentOptions().getBuyOnlinePickupInStore() == null)
		{
			status = "Not Sold Here";
			holder.ll_availability.setVisibility(View.GONE);
			holder.tv_quantity_status.setVisibility(View.INVISIBLE);
			holder.limitedQtyView.setVisibility(View.GONE);
			holder.ll_quantity.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_quantity_status.setVisibility(View.VISIBLE);
			// A missing pickup option or inventory entry throws here and is swallowed; values not
			// yet read stay 0, so with both at 0 the row ends as Out of Stock.
			try{
				expectedQuantity = alternativeStore.getFulfillmentOptions().getBuyOnlinePickupInStore().get(0).getInventory().get(0).getExpectedQuantityAvailable();
				onHandQty = alternativeStore.getFulfillmentOptions().getBuyOnlinePickupInStore().get(0).getInventory().get(0).getOnHandQuantity();
			}catch(Exception e){
			}
			int inv =onHandQty;
			// App config chooses whether the shown count is the estimated or the on-hand quantity.
			if(ApplicationConfig.getInstance().getAppConfigData().getFullfilmentOptionsAvailable().isUseEstimatedInventory())
				inv = expectedQuantity;
			// A value of -1 marks an unknown quantity, which shows the failed icon.
			boolean isQuantityNull = ( inv == -1);
			
			l.i(this.getClass().getSimpleName(), " inv="+inv+" invIsNull="+isQuantityNull);

			if(!isQuantityNull)
			{
				// Judged from both raw values whichever one inv uses: expected 0 with on-hand 3 is
				// limited even when inv is 3.
				limitedQuantity = (expectedQuantity == 0 && onHandQty > 0);

				if(limitedQuantity)
				{
					status = "Limited Quantity";
					holder.limitedQtyView.setVisibility(View.VISIBLE);
					holder.ll_quantity.setVisibility(View.GONE);
					holder.cb_store.setVisibility(View.INVISIBLE);
					holder.ll_info.setOnClickListener(null);
					holder.cb_store.setOnClickListener(null);

				}
				else if(inv > 0)
				{
					status = "In Stock";
					holder.tv_quantity_status.setBackgroundResource(R.drawable.bevelededge_mob_lightest_green_zero_radius);
					// Large counts are capped in the text, e.g. 150 shows 99+.
					if(inv>99){
						holder.tv_quantity_status.setText("99+");
					}else{
						holder.tv_quantity_status.setText(String.valueOf(inv));
					}
					holder.ll_quantity.setVisibility(View.VISIBLE);
					holder.limitedQtyView.setVisibility(View.GONE);
				}
				else
				{
					holder.ll_availability.setVisibility(View.GONE);
					holder.tv_quantity_status.setText("");
					holder.tv_quantity_status.setBackgroundResource(R.drawable.icon_failed);
					status = "Out of Stock";
					holder.limitedQtyView.setVisibility(View.GONE);
					holder.ll_quantity.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				holder.tv_quantity_status.setBackgroundResource(R.drawable.icon_failed);
				status = "Out of Stock";
				holder.limitedQtyView.setVisibility(View.GONE);
				holder.ll_quantity.setVisibility(View.VISIBLE);
				holder.ll_availability.setVisibility(View.GONE);
			}
		}

		// The cast requires a PIPPickupStoreListActivity host whenever BOPIS rows are drawn;
		// hideETA overrides any availability shown above.
		if(((PIPPickupStoreListActivity)activity).hideETA){
			holder.ll_availability.setVisibility(View.GONE);
			holder.tv_distance.setSingleLine(false);

		}

		holder.tv_stock_status.setText(status);
		holder.tv_stock_status.setVisibility(View.VISIBLE);

	}

	/**
	 * Method for checking Alpha Prompt flag setting
	 * @return true if set to 'SUPPRESS' else false
	 */
	public boolean isAlphaPrompted()
	{
		Meldelio.evaluateEvent(this, "isAlphaPrompted", null);
		// Looks only at the first pickup-in-store option, matching SUPPRESS case-sensitively; any
		// missing option or exception gives false.
		try{
			if((alternativeStore.getFulfillmentOptions().getBuyOnlinePickupInStore().get(0).getAlphaPromptRestriction() != null ) && 
					(alternativeStore.getFulfillmentOptions().getBuyOnlinePickupInStore().get(0).getAlphaPromptRestriction().equals("SUPPRESS")))
				return true;
			else
				return false;
		}catch(Exception e){
		}
		return  false;
	}

	public List<Store> getListOfAlternativeStores() {
		Meldelio.evaluateEvent(this, "getListOfAlternativeStores", null);
		return listOfAlternativeStores;
	}

	public void setListOfAlternativeStores(List<Store> listOfAlternativeStores) {
		// Only swaps the reference; the list view redraws only after notifyDataSetChanged is
		// called.
		Meldelio.evaluateEvent(this, "setListOfAlternativeStores", new Object[]{listOfAlternativeStores});
		this.listOfAlternativeStores = listOfAlternativeStores;
	}


}
