/*
 * Shows the history screen for when history is off or has no items, with a switch bound to the
 * flag kept by HistoryUtils. initializeGUI binds the views and must run before updateTheGUI, which
 * writes to them. Toggling the switch stores the new flag, re-syncs the switch, and asks the
 * hosting MyHistoryActivity to choose which history page to show.
 */
package com.garbetor.search.history.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.search.history.utils.HistoryUtils;

public class HistoryOffFragment extends AbstractFragment
{
	private static final String TAG = "HistoryOffFragment";
	
	private SwitchCompat historyswitch;
	private RelativeLayout turnOnhistoryRL;
	private TextView myHistoryStatusTV;

	/**
	 * Retains the instance across configuration changes and takes no arguments.
	 */
	public static HistoryOffFragment newInstance() {
        final HistoryOffFragment fragment = new HistoryOffFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		AppLogger.i(TAG,"onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_history_off, container, false);

		initializeGUI(rootView);
		updateTheGUI();
		
		return rootView;
	}

	private void initializeGUI(View rootView)
	{
		AppLogger.i(TAG, "initializeGUI");
		
		historyswitch = (SwitchCompat) rootView.findViewById(R.id.history_toggle_button);
		// The switch is set from the stored flag before the listener is attached, so this first
		// setChecked does not write the flag back.
		applySettings();
		
		historyswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if(isChecked)
				{
					HistoryUtils.setHistoryStatus(true);
				}
				else
				{
					HistoryUtils.setHistoryStatus(false);
				}
				
				// Re-reads the stored flag so the switch shows what was saved; the cast requires
				// the host activity to be MyHistoryActivity.
				applySettings();
				  ((MyHistoryActivity) getLifecycleActivity()).checkHistoryPageToDisplay();
			}
		});
		
		turnOnhistoryRL = (RelativeLayout)rootView.findViewById(R.id.turn_on_history_RL);
		myHistoryStatusTV = (TextView)rootView.findViewById(R.id.history_msg_TV);
	}
	
	private void updateTheGUI()
	{
		AppLogger.i(TAG, "updateTheGUI");
		
		int historyItemsSize=HistoryUtils.getAllHistory().size();
		
		boolean isHistoryEnabled = HistoryUtils.isHistoryEnabled();
		
		// With history on and no items, only the empty message shows. With history off, the off
		// message and the turn-on layout show. History on with items matches neither branch, so
		// both views keep their layout defaults.
		if(historyItemsSize<1 && isHistoryEnabled)
		{
			myHistoryStatusTV.setText(R.string.no_history_msg);
			turnOnhistoryRL.setVisibility(View.GONE);
		}
		
		else
		{
			if(!isHistoryEnabled)
			{
				myHistoryStatusTV.setText(R.string.history_turned_off_msg);
				turnOnhistoryRL.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppLogger.i(TAG, "onResume");
		
	}
	
	
	private void applySettings()
	{
		if(HistoryUtils.isHistoryEnabled())
		{
			historyswitch.setChecked(true);
		}
		else
		{
			historyswitch.setChecked(false);
		}
	}
}
