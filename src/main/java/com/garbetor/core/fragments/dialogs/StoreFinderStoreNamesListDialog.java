/*
 * Shows a list of colon-separated city and coordinate entries in a titleless dialog. Callers get
 * the one shared instance from newInstance, call setCityData before the view is created, then show
 * it. A row tap parses that row's entry, posts a StoreListLatLangEventReceivedEvent with the
 * result on the default EventBus and dismisses the dialog, while the inner adapter displays only
 * the city part of each entry.
 */
package com.garbetor.core.fragments.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelio.Meldelio;
import com.garbetor.R;
import com.garbetor.core.events.StoreListLatLangEventReceivedEvent;
import com.garbetor.core.utils.logging.l;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Display go to pin on list of cities displayed when no location data present
 *
 */
public class StoreFinderStoreNamesListDialog extends com.garbetor.core.fragments.dialogs.AbstractDialogFragment
{

  
   /**
    * Static and created once, so every caller shares one dialog and the list set last.
    */
   private static StoreFinderStoreNamesListDialog fragment;
   /**
    * Rebuilt on every onCreateView, always over the list held at that moment.
    */
   private StoreListCityNamesAdapter adapter;
   private ListView storeListView;
   /**
    * Kept by reference, not copied; the adapter and the tap handler both read this same list.
    */
   private List<String> listOfCities;
   
  
	 /**
	  * return singleton instance of StoreFinderStoreNamesListDialog
	  * @return  StoreFinderStoreNamesListDialog instance
	  */
   public static StoreFinderStoreNamesListDialog newInstance()
   {
       Meldelio.evaluateEvent(null, "com.garbetor.core.fragments.dialogs.StoreFinderStoreNamesListDialog",
               "newInstance", null);
       // Not synchronized; this assumes it is only called from the main thread.
       if(fragment == null)
    	   fragment = new StoreFinderStoreNamesListDialog();
       return fragment;
   }

 
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
       super.onCreate(savedInstanceState);
       // Set in onCreate because a dialog fragment's style must be in place before its dialog is
       // built.
       setStyle(STYLE_NO_TITLE, R.style.AppCompatBackDialog);
       
   }

/**
 * set the data to the list of citynames
 * @param data
 */
public void setCityData(List<String> data)
{
	Meldelio.evaluateEvent(this, "setCityData", new Object[]{data});
	// Must be called before the view is created, since the adapter reads this list in
	// onCreateView.
	listOfCities = data;
}


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
       // Requested before the inflated view becomes the window's content, since a window accepts
       // feature requests only before that.
       getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
       View view = inflater.inflate(R.layout.fragment_storelist_names, container, false);
       storeListView = (ListView) view.findViewById(R.id.start_up_store_names_listView);
       // A null list is allowed here because getCount reports 0 for it.
       adapter = new StoreListCityNamesAdapter(getActivity(), listOfCities);
       storeListView.setAdapter(adapter);
       storeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@SuppressLint("UseValueOf")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
			Meldelio.evaluateEvent(this, "onItemClick",
					new Object[]{adapterView, itemView, new Integer(position), new Long(id)});

			// Each entry has the form "city:latitude:longitude"
			StoreListLatLangEventReceivedEvent event = new StoreListLatLangEventReceivedEvent();
			// Any malformed entry, such as one with fewer than three parts or a non-numeric
			// coordinate, still posts the event, with isSuccess false.
			try{
				
				// Throws if no cities were set; the catch then marks the event as failed.
				event.city = listOfCities.get(position).split(":")[0];
				// For "Springfield:39.78:-89.65" this gives city Springfield, latitude 39.78 and
				// longitude -89.65; parts past the third are ignored, so "A:1:2:3" still succeeds.
				// The city is set before the numbers are parsed, so a failed event can still carry
				// it.
				event.latitude = (new Double(listOfCities.get(position).split(":")[1])).doubleValue();
				event.langitude = (new Double(listOfCities.get(position).split(":")[2])).doubleValue();
				event.isSuccess = true;
				
			}
			catch(Exception e)
			{
				l.e("StoreFinderStoreNamesListDialog :", "");
				event.isSuccess = false;
			}
			
			EventBus.getDefault().post(event);
			// Dismisses through the shared static instance, which is the same object that
			// newInstance returned.
			fragment.dismiss();
	}
});

       

       
       return view;

    }
    
    /**
     * Inner rather than static, because getView inflates rows through the enclosing fragment's
     * getActivity().
     */
    private class StoreListCityNamesAdapter extends ArrayAdapter<String> {

		private List<String> listOfCities;

		public StoreListCityNamesAdapter(Context context, List<String> listOfCities) {
			// The base adapter is given no data; getCount and getView use the held list instead.
			super(context, 1);
			this.listOfCities = listOfCities;
			
		}

		@Override
		public int getCount() 
		{
			Meldelio.evaluateEvent(this, "getCount", null);
			return listOfCities != null ? listOfCities.size() : 0;
		}

		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// A recycled row is reused as it is, and only its text is reset below.
			if (rowView == null) {

				LayoutInflater inflater = getActivity().getLayoutInflater();
				// Inflated against the list as parent but not attached, so the row keeps the
				// layout parameters its own layout declares.
				rowView = inflater.inflate(R.layout.store_list_item_city_name, parent, false);
			}
			TextView tvCityName = (TextView) rowView.findViewById(R.id.store_list_item_city);
			// Shows only the city part of each entry, so an entry without a colon shows in full.
			tvCityName.setText(listOfCities.get(position).split(":")[0]);
			Meldelio.getViewReturnValue(rowView, position);
			Meldelio.processView(this, "getView");
			Meldelio.getViewReturnValue(null, -1);
			return rowView;
		}
	}
}
