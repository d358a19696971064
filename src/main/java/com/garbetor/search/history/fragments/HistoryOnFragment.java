/*
 * Lists search history items grouped into date sections: Today, Yesterday, and one section per
 * month name for older items. The item list arrives through the fragment arguments.
 * refreshAdapterData rebuilds sectionInfo and groups from that list, and MyHistoryAdapter reads
 * those same two instances, so they are cleared and refilled rather than replaced, and the adapter
 * is then notified. Section order follows insertion into the LinkedHashMap, which is the order in
 * which each section's first item appears in the list.
 */
package com.garbetor.search.history.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.search.history.adapters.MyHistoryAdapter;
import com.garbetor.search.history.utils.HistoryItem;
import com.garbetor.store.models.StoreVO;
import com.garbetor.thdwebview.THDWebviewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class HistoryOnFragment extends AbstractFragment
{
	private static final String TAG = "HistoryOnFragment";

	private ArrayList<HistoryItem> historyItems;

	private ListView historyListview;

	private MyHistoryAdapter historyAdapter;

	private List<String> groups;

	/**
	 * Maps each section title to its items in first-seen order; groups holds the same keys in the
	 * same order.
	 */
	private LinkedHashMap<String, List<HistoryItem>> sectionInfo;

	final String TODAY = "Today";

	final String YESTERDAY = "Yesterday";
	
	private static final String ARG_HISTORY_ITEMS = "ARG_HISTORY_ITEMS";

	public static HistoryOnFragment newInstance(ArrayList<HistoryItem> historyItems) 
	{
		final HistoryOnFragment fragment = new HistoryOnFragment();
		fragment.setRetainInstance(true);
		final Bundle bundle = new Bundle();
		// The list is stored as a Serializable in the arguments, and initHistoryGui reads it back
		// from there.
		bundle.putSerializable(ARG_HISTORY_ITEMS, historyItems);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AppLogger.i(TAG,"onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_history_on, container, false);
		initHistoryGui(rootView,inflater);

		return rootView;
	}

	private void initHistoryGui(View rootView, LayoutInflater inflater) 
	{
		AppLogger.i(TAG, "initHistoryGui");

		historyListview = (ListView)rootView.findViewById(R.id.myhistory_listview);
		// newInstance always sets the arguments. With a missing or empty list, no adapter is
		// attached and the list view stays empty.
		if(getArguments().containsKey(ARG_HISTORY_ITEMS))
		{
			historyItems = (ArrayList<HistoryItem>) getArguments().getSerializable(ARG_HISTORY_ITEMS);			
		}
		
		if(historyItems!=null && historyItems.size()>0)
		{
			// Builds the sections before the adapter is created, so it starts with filled data;
			// historyAdapter is still null here, so no notify happens.
			refreshAdapterData();

			historyAdapter = new MyHistoryAdapter(getLifecycleActivity(),this, groups, sectionInfo);
			historyListview.setAdapter(historyAdapter);

			historyListview.setOnItemClickListener(historyAdapter);
		}
	}
	
	public void refreshAdapterData(){
		if(sectionInfo != null){
			sectionInfo.clear();
		}else{
			sectionInfo = new LinkedHashMap<String, List<HistoryItem>>();
		}
		if(groups != null){
			groups.clear();
		}else{
			groups = new ArrayList<String>();
		}
		initilizeSectionInfo(historyItems);
		groups.addAll(sectionInfo.keySet());
        if(historyAdapter != null){
        	historyAdapter.notifyDataSetChanged();
        }
	}

	private void initilizeSectionInfo(List<HistoryItem> history)
	{

		try
		{
			// Formatting a time and re-parsing it with a day-only pattern truncates it to local
			// midnight, so whole days can be compared with equals and before.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			Date currentDate =simpleDateFormat.parse(simpleDateFormat.format(new Date(new Date().getTime())));

			Calendar c = DateToCalendar(currentDate);
			c.add(Calendar.DATE, -1);
			Date yesterday = simpleDateFormat.parse(simpleDateFormat.format(c.getTime()));

			SimpleDateFormat inputDate = new SimpleDateFormat("MMMM");

			for(HistoryItem item : history)
			{
				// An empty last_access_time counts as today; otherwise the value is read as epoch
				// milliseconds.
				if(StringUtils.isEmpty(item.last_access_time)){
					updateList(TODAY, item);
				}else{
					Date d1 = simpleDateFormat.parse(simpleDateFormat.format(new Date(Long.parseLong(item.last_access_time))));

					// The three checks exclude each other; a day later than today matches none of
					// them, so that item gets no section.
					if(d1.equals(currentDate))
					{
						updateList(TODAY,item);
					}
					if(d1.equals(yesterday))
					{
						updateList(YESTERDAY, item);
					}
					if(d1.before(yesterday))
					{
						// The key is the month name only, so the same month in different years
						// shares one section.
						String groupKey=inputDate.format(d1);
						updateList(groupKey, item);
					}
				}
			}

		}
		catch(Exception e)
		{
			// A parse failure, such as a non-numeric time, ends the loop; sections built so far
			// are kept.
			e.printStackTrace();
		}
	}


	public Calendar DateToCalendar(Date date)
	{

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date); 
		return calendar;
	}

	public void updateList(String key, HistoryItem item)
	{
		if(sectionInfo.containsKey(key))
		{
			// The stored list is replaced by an extended copy rather than appended in place; put
			// on an existing key keeps that key's position in the map.
			List<HistoryItem> tempHistoryItem=new ArrayList<HistoryItem>();
			tempHistoryItem.addAll(sectionInfo.get(key));
			tempHistoryItem.add(item);
			sectionInfo.put(key, tempHistoryItem);
		}
		else
		{
			List<HistoryItem> tempHistoryItem=new ArrayList<HistoryItem>();
			tempHistoryItem.add(item);
			sectionInfo.put(key, tempHistoryItem);
		}
	}
	private void startStoreDetailActivity(StoreVO storeVO)
	{
		Intent intent = new Intent(getLifecycleActivity(), StoreDetailActivity.class);
		// Passes the store under STORE_TO_LOAD, then sets the open animation; the cast requires
		// the host to be MyHistoryActivity.
		intent.putExtra("STORE_TO_LOAD", storeVO);
		startActivity(intent);
        ((MyHistoryActivity)getLifecycleActivity()).overridePendingTransition(R.anim.slide_up, R.anim.foldback);
	}

	private void startPIPActivity(String productId)
    {
        // Opens the product page in a web view only when both the feature flag and the stored
        // preference are on; otherwise starts PIPActivityGraph with the id under productID.
        if(Environment.isFeatureActive("EnableTHDWebviewPIP") && SharedPrefUtils.getBooleanPreference("activeWebPLP")){
            THDWebviewUtils.Companion.loadPIPInWebview(getLifecycleActivity(), productId);
        }else{
            Intent PIPDetailActivity = new Intent(getLifecycleActivity(), PIPActivityGraph.class);
            PIPDetailActivity.putExtra("productID", productId);
            startActivity(PIPDetailActivity);
        }
    }
	
}
