/*
 * Hosts a live chat button whose look follows chat availability: gone when live chat is switched
 * off, fully opaque when an agent for mChatSkill is available, and half opaque otherwise. initView
 * inflates the button layout, hands this view to a new LiveChatUtils and picks the first state.
 * onAgentEnabledChanged and setLiveChatButtonVisibilty change the state later. A click starts a
 * chat only while mChatDisabled is false.
 */
package com.garbetor.core.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;

public class LiveChatView extends RelativeLayout implements View.OnClickListener, LiveChatUtils.OnAgentStatusChanged {

	/**
	 * Skill used both for the availability check and for beginChat. Only the three-argument
	 * constructor sets it.
	 */
	public String mChatSkill;
	private View mChatButtonView;
	private Context mContext;
	/**
	 * null when the view was created with a context that is not an Activity.
	 */
	private Activity mActivity;
	/**
	 * true in both the gone and the half-opacity states; onClick reads it to decide whether to
	 * start a chat.
	 */
	private boolean mChatDisabled = false;

	public LiveChatView(Context context) {
		// Builds no button, so the state setters have nothing to change and the view stays empty.
		super(context);
	}

	public LiveChatView(Context context, String subscribeSkill,
			int resourceLayout) {
		super(context);
		mChatSkill = subscribeSkill;
		initView(context, resourceLayout);
	}

	public LiveChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.livechat, 0, 0);
		// The attribute at index 1 selects the layout: 0 gives PLP and 1 gives PIP. Any other
		// value is used directly as a layout id, and initView maps negative values to PLP.
		int resourceLayout = attributes.getInt(1, 0);
		l.i(this.getClass().getSimpleName(), "=resourceLayout=" + resourceLayout);
		if (resourceLayout == 0) { // type: plp
			resourceLayout = R.layout.plp_chat_option_layout;

		} else if (resourceLayout == 1){ // type: pip
			resourceLayout = R.layout.pip_chat_option_layout;

		}
		initView(context, resourceLayout);
	}

	/**
	 * A negative layout id falls back to the PLP layout. If chat is switched off, the button is
	 * set gone and the agent check is skipped.
	 */
	private void initView(Context context, int resourceLayout) {
		if (resourceLayout < 0) {
			resourceLayout = R.layout.plp_chat_option_layout; // default is plp
		}

		mContext = context;
		mActivity = context instanceof Activity ? (Activity) context : null;
		new LiveChatUtils(this); // availability changes of the chat SDK reach onAgentEnabledChanged
		mChatButtonView = LayoutInflater.from(context).inflate(resourceLayout,
				null, false);

		if (!LiveChatUtils.isLiveChatEnabled()) {
			setGone();
		} else if (LiveChatUtils.isChatAgentAvailable(mChatSkill)) {
			setEnabled();
		} else {
			setDisabled();
		}
		addView(mChatButtonView);
	}

	private FragmentManager myManager(Context mContext) {
		// Returns null when the context is not a FragmentActivity.
		FragmentManager manager = null;
		try {
			manager = ((FragmentActivity) mContext)
					.getSupportFragmentManager();
		} catch (ClassCastException cce) {
			l.e(this.getClass().getSimpleName(),
					"Can't get fragment manager");
		}
		return manager;
	}

	/**
	 * Shows a non-cancelable info dialog with the live chat text, no title and only an OK button.
	 */
	public static void showFailedDialog(FragmentManager fragManager) {
		Bundle infoDialogBundle = new Bundle();
		infoDialogBundle.putString("DIALOG TITLE", null);
		infoDialogBundle.putString("DIALOG_TEXT", LiveChatUtils.LIVE_CHAT_TEXT);
		infoDialogBundle.putString("POSITIVE_BUTTON_TEXT", "OK");
		infoDialogBundle.putString("NEGATIVE_BUTTON_TEXT", null);
		infoDialogBundle.putBoolean("IS_CANCELABLE", false);

		MaterialInfoDialog infoDialog = MaterialInfoDialog
				.newInstance(infoDialogBundle);
		infoDialog.show(fragManager, "LiveView Dialog");
	}

	public void onDialogClicked(int buttonType, Bundle dialogData) {

		switch (buttonType) {
		// Button type 1 records a failed-start message and an analytics event; every other type is
		// ignored.
		case 1:
			AnalyticsModel.liveChatMsg = "failed to start - View";
			AnalyticsDataLayer
					.trackEvent("beacon toggle view");
			break;

		default:
			break;

		}

	}

	public void setLiveChatButtonVisibilty(String subscribeSkill) {

		// An empty skill leaves the button unchanged; otherwise the same three-way choice as in
		// initView is made again.
		if (!StringUtils.isEmpty(subscribeSkill)){
		if (LiveChatUtils.isLiveChatEnabled()) {
			if (LiveChatUtils.isChatAgentAvailable(mChatSkill)) {
				setEnabled();
			} else {
				setDisabled();
			}
		} else {
			setGone();
		}
	}
	}

	/**
	 * Disable livechat when agent is unavailable
	 * 
	 */
	private void setDisabled() {
		if (mChatButtonView != null) {
			// The button stays visible, enabled and clickable at half opacity, and onClick ignores
			// the click because of the flag.
			mChatButtonView.setEnabled(true);
			l.i(this.getClass().getSimpleName(),
					"==disabling livechat button---");
			mChatButtonView.setVisibility(View.VISIBLE);
			mChatButtonView.setAlpha((float) 0.5);
			mChatButtonView.setOnClickListener(this);
			mChatDisabled = true;
		}
	}

	/**
	 * Make livechat gone
	 * 
	 */
	private void setGone() {
		if (mChatButtonView != null) {
			mChatButtonView.setVisibility(View.GONE);
			// Going gone also sets the flag, so a click that is still pending starts no chat.
			mChatDisabled = true;
		}
	}

	/**
	 * Activate the livechat
	 * 
	 */
	private void setEnabled() {
		if (mChatButtonView != null) {
			mChatButtonView.setEnabled(true);
			l.i(this.getClass().getSimpleName(),
					"==enabling livechat button---");
			mChatButtonView.setVisibility(View.VISIBLE);
			mChatButtonView.setAlpha((float) 1);
			mChatButtonView.setOnClickListener(this);
			mChatDisabled = false;
		}
	}

	@Override
	public void onClick(View v) {

		// check if livechat is enabled then redirect to chat screen
		LiveChatUtils liveChat = LiveChatUtils.getDefault();

		// mActivity may be null here when the view was built from a non-Activity context.
		if (!mChatDisabled) {
			liveChat.beginChat(mChatSkill, mActivity);
		}

	}

	@Override
	public void onAgentEnabledChanged(boolean status) {
		l.i(this.getClass().getSimpleName(), "=="
				+ "Agent Status:: "
				+ (status ? " AVAILABLE"
						: " NOT AVAILABLE"));
		if (status) {
			if (mChatButtonView != null) {
				setEnabled();
			}
		} else {
			// No null check is needed in this branch because setDisabled checks the button itself.
			setDisabled();
		}
	}

}
