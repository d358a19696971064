/*
 * Hides the host activity's action bar when the fragment is created, then builds the chat view
 * from the activity's chat window manager. If the activity has no manager yet, one is created and
 * stored on the activity so that later fragments reuse it. Creating the view marks the overlay as
 * up, resets the agent message counter, begins the session and focuses the message field. On API
 * 16 and above, the field's hint is announced for accessibility after a delay.
 */
package com.evdedex.mobile.android.ui.chat;

import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;

/**
 * Chat window fragment that is show when the chat is started
 */
public class ChatMainFragment extends Fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getActivity() is null while the fragment is detached, so the action bar is only touched
        // when a host activity is present.
        if (getActivity() != null)
        {
            if (getActivity().getActionBar() != null)
                getActivity().getActionBar().hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final View view;
        StateHandler.setOverlayActivityUp(true);
        StateHandler.resetAgentMsgCounter();
        // Both casts require the host to be a ChatMainActivity; any other host throws
        // ClassCastException here.
        ChatWindowManage chatWindowManager = ((ChatMainActivity)getActivity()).chatWindowManager;
        ChatManager chatManager = ((ChatMainActivity)getActivity()).getChatManager();
        if (chatWindowManager == null)
        {
            // The new manager is written back to the activity field and then read from it, so this
            // fragment and any later ones share one instance.
            if (((ChatMainActivity)getActivity()).chatWindowManager == null)
                ((ChatMainActivity)getActivity()).chatWindowManager = new ChatWindowManage(
                        getActivity(), chatManager);
            chatWindowManager = ((ChatMainActivity)getActivity()).chatWindowManager;
        }
        LPMobileLog.i("<START CHAT ACTIVITY> Start chat");
        // beginSession may return null; the fragment then returns no view and the focus and
        // accessibility steps are skipped.
        view = chatWindowManager.beginSession();
        if (view != null)
        {
            final EditText sendMsgEditView = (EditText)view.findViewById(MainChatWindow.ID_TEXT_EDIT);
            if (sendMsgEditView != null)
            {
                sendMsgEditView.setFocusable(true);
                sendMsgEditView.requestFocus();
                // Announce the message input hint for accessibility after a delay
                if (Build.VERSION.SDK_INT >= 16)
                {
                    // The runnable captures the final view and edit field and runs 5000 ms after
                    // posting, on the view's thread.
                    view.postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                            view.announceForAccessibility(sendMsgEditView.getHint());
                        }
                    }, 5000);
                }
            }
        }
        return view;
    }
}
