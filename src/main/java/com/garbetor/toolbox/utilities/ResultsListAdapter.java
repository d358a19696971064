/*
 * Shows a list of saved results in an Android list view. The constructor sorts the given list in
 * place by date string, newest first. getView then fills one row per item with its name, tool
 * name, date stamp and formatted time stamp, and reuses a row view when the framework passes one
 * back.
 */
package com.garbetor.toolbox.utilities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.toolbox.controller.ToolboxBaseActivity;
import com.garbetor.toolbox.model.ResultSavedVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResultsListAdapter extends BaseAdapter {
	private ArrayList<ResultSavedVO> items;

	public ResultsListAdapter(Context context, int textViewResourceId,
			ArrayList<ResultSavedVO> list) {
		// The adapter keeps the caller's list itself, so the sort below reorders the caller's list
		// too, and later changes to that list show up here.
		items = list;
		Collections.sort(items,new CompareTime());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled view already holds the row layout, so only a null convertView needs
		// inflating.
		if (v == null) {
			LayoutInflater li = LayoutInflater.from(parent.getContext());
			v = li.inflate(R.layout.toolbox_results_list_item, null);
		}
		ResultSavedVO vo = items.get(position);
		if (vo != null) {
			// findViewById() on the inflated XML to get references to the text views:
			TextView resultNameTextView = (TextView)v.findViewById(R.id.toolbox_results_list_title);
			// Separate TextViews for result name, tool name, saved date and saved time
			TextView resultToolName = (TextView)v.findViewById(R.id.toolbox_results_list_toolname);  
			TextView savedDateStamp = (TextView)v.findViewById(R.id.toolbox_results_list_saveddatestamp);
			TextView savedTimeStamp =(TextView)v.findViewById(R.id.toolbox_results_list_savedtimestamp);
			
			if (resultNameTextView != null) {
				String name = vo.resultName;
				resultNameTextView.setText(name);
				Log.i(getClass().getSimpleName(), "Rendering = "+ name);
			}

			if(resultToolName != null) {
				String toolNameData = vo.resultToolName;
				resultToolName.setText(toolNameData);
			}
			if(savedDateStamp != null) {
				String date = vo.resultSavedDateStamp;
				savedDateStamp.setText(date);
			}
			if(savedTimeStamp != null) {
				
				// The date stamp is shown as stored, while the time stamp is first passed through
				// ToolboxBaseActivity.displayTimeFormat.
				String date = ToolboxBaseActivity.displayTimeFormat(vo.resultSavedTimeStamp);
				savedTimeStamp.setText(date);
			}
		}
		return v;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the sorted order.
		return position;
	}

	// Orders results by date string, newest first
	class CompareTime implements Comparator<ResultSavedVO> {      
		@Override
		public int compare(ResultSavedVO imageObj, ResultSavedVO imageObj1) {
			// The arguments are swapped, so the larger date string sorts first. That puts the
			// newest first only if getDateStr returns strings that order by time. A null date
			// string throws NullPointerException during the sort.
			return (imageObj1.getDateStr()).compareTo(imageObj.getDateStr()) ;    
		}
	}
}
