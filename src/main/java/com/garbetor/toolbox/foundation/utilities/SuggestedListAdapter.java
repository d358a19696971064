/*
 * Adapts suggestedListItems into rows showing name, nick, type and an image loaded by Picasso,
 * each row with an install button. Clicking the button looks up its row's item by the position
 * kept in the button tag and opens a yes/no MaterialInfoDialog. Choosing position 1 starts a Play
 * Store view intent for the package name stored in the item's nation field. The adapter's context
 * must be a ToolboxSuggestedAppsActivity, because the dialog is shown through that activity's
 * fragment manager.
 */
package com.garbetor.toolbox.foundation.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.toolbox.controller.ToolboxSuggestedAppsActivity;

import java.util.List;

public class SuggestedListAdapter extends ArrayAdapter<suggestedListItems> {

	/**
	 * Layout id inflated for every row; its root must be a RelativeLayout.
	 */
	private int resource;
	private LayoutInflater inflater;
	private Context context;

	public SuggestedListAdapter(Context context_,
			int resource_, List<suggestedListItems> listItems_) {
		super(context_, resource_, listItems_);
		resource = resource_;
		inflater = LayoutInflater.from(context_);
		context = context_;
	}

	/**
	 * appPkg is the package id for the store link, and appName fills the dialog title and
	 * question.
	 */
	private void showAlertDialog(final String appPkg,String appName){
		
		Bundle dialogBundle = new Bundle();
        dialogBundle.putString("DIALOG TITLE", appName);
        dialogBundle.putString("DIALOG_TEXT", "Install "+appName+" from Google Play?");
        dialogBundle.putString("POSITIVE_BUTTON_TEXT",getContext().getResources().getString(R.string.yes));
        dialogBundle.putString("NEGATIVE_BUTTON_TEXT", getContext().getResources().getString(R.string.no));
        // 18 serves as both the dialog identifier and its fragment tag.
        dialogBundle.putInt("DIALOG_IDENTIFIER", 18);
        dialogBundle.putBoolean("IS_CANCELABLE", false);
        dialogBundle.putBoolean("DIALOG_STACKABLE", false);
        final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(dialogBundle);
        dialog.show(((ToolboxSuggestedAppsActivity) getContext()).getSupportFragmentManager(), String.valueOf(18));
        AppLogger.d(getClass().getSimpleName(), getClass().getSimpleName() + " showDialog");
        dialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(int positionClicked, Bundle bundle) {

                if (positionClicked == 1) {
                	try {
						Intent startInt = new Intent(Intent.ACTION_VIEW);
	                	startInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
	                	startInt.setData(Uri.parse("market://details?id="+appPkg));
	                	context.startActivity(startInt);
                	} catch (ActivityNotFoundException e) {
                		Log.e(getClass().getSimpleName(), "Failed to handle the intent, may Google Playstore app is missing from the device."+e.getLocalizedMessage());
                	} catch (Exception e) {
                		Log.e(getClass().getSimpleName(), "Unknown crash happend. "+e.getLocalizedMessage());
                	}
                } 
                // Reached for every click, so any position other than 1 just closes the dialog.
                dialog.dismiss();
            }
        });
		
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout itemView;

		// A fresh row is inflated on every call, so the colors set for position 0 cannot carry
		// over to other rows.
		itemView = (RelativeLayout) inflater.inflate(resource, null);

		suggestedListItems listItems_ = getItem(position);

		TextView textView;

		textView = (TextView) itemView.findViewById(R.id.ApplicationName);
		textView.setText((CharSequence) listItems_.getName());

		textView = (TextView) itemView.findViewById(R.id.ApplicationDesp);

		textView.setText((CharSequence) listItems_.getNick());

		textView = (TextView) itemView.findViewById(R.id.ApplicationType);

		textView.setText((CharSequence) listItems_.getType());

		Button installButton = (Button) itemView.findViewById(R.id.ApplicationButton);
		// The tag carries the row position so onClick can fetch the item for this button.
		installButton.setTag(position);

		if (position == 0) {
			installButton.setBackgroundColor(context.getResources().getColor(
					R.color.Orange));
			installButton.setTextColor(context.getResources().getColor(
					R.color.white));
		}

		installButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				suggestedListItems item = getItem((int)v.getTag());
				showAlertDialog(item.getNation(), item.getName());
			}
		});

		ImageView imgView = (ImageView) itemView
				.findViewById(R.id.ApplicationImage);
		Picasso.get().load(listItems_.getImage()).into(imgView);

		return itemView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
