/*
 * Shows the inbox that UAirshipUtils fetches, in a ListView whose adapter shares the messages
 * list. reload fetches the inbox on a background thread and replaces the list's contents on the UI
 * thread. Tapping a row opens a dialog for that message. Marking a message read or deleting it
 * goes through change, which makes the blocking call on a background thread and then calls reload,
 * whether the call succeeded or not.
 */
package com.garbetor.messagecenter.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.l;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.messagecenter.utils.UAirshipUtils.InboxMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's message center: the inbox, unread messages in bold; a tapped message opens and is
 * marked read, and can be deleted.
 */
public class MessageCenterListActivity extends AbstractActivity {

    private static final String TAG = "MessageCenterListActivity";

    private ListView messagesList;
    private TextView emptyView;
    /**
     * The adapter holds this same list, so it is only changed on the UI thread and
     * notifyDataSetChanged shows the new contents.
     */
    private final List<InboxMessage> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        messagesList = findViewById(R.id.message_center_list);
        emptyView = findViewById(R.id.message_center_empty);
        messagesList.setEmptyView(emptyView);
        // ArrayAdapter sets the title text from InboxMessage.toString, which is the title; getView
        // then adds the bold state and the date.
        messagesList.setAdapter(new ArrayAdapter<InboxMessage>(this, R.layout.message_center_item, R.id.message_center_item_title, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                InboxMessage message = getItem(position);
                TextView title = row.findViewById(R.id.message_center_item_title);
                title.setTypeface(null, message.unread ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
                ((TextView) row.findViewById(R.id.message_center_item_date)).setText(message.sentDate);
                return row;
            }
        });
        // position indexes messages directly, because the adapter shares the list.
        messagesList.setOnItemClickListener((parent, view, position, id) -> openMessage(messages.get(position)));
        reload();
    }

    /** Reads the inbox in the background and shows it. */
    private void reload() {
        new Thread(() -> {
            List<InboxMessage> inbox;
            try {
                // Blocks on the network, which is why it runs off the main thread; an IOException
                // shows an empty inbox.
                inbox = UAirshipUtils.fetchInbox();
            } catch (IOException e) {
                l.e(TAG, "inbox: " + e);
                inbox = new ArrayList<>();
            }
            final List<InboxMessage> shown = inbox;
            runOnUiThread(() -> {
                messages.clear();
                messages.addAll(shown);
                ((ArrayAdapter<?>) messagesList.getAdapter()).notifyDataSetChanged();
                // Set only after a load ends, so the empty text appears once the first answer or
                // failure arrives.
                emptyView.setText(R.string.message_center_empty);
            });
        }).start();
    }

    /** Shows a message and marks it read; its dialog can delete it. */
    private void openMessage(InboxMessage message) {
        new AlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.body)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.message_center_delete, (dialog, which) -> change(() -> UAirshipUtils.deleteMessage(message.id)))
                .show();
        // Marked read as soon as the dialog opens; the reload that follows removes the bold.
        if (message.unread) {
            change(() -> UAirshipUtils.markRead(message.id));
        }
    }

    /**
     * A Runnable that may throw the IOException of UAirshipUtils' blocking calls.
     */
    private interface InboxChange {
        void run() throws IOException;
    }

    private void change(InboxChange change) {
        new Thread(() -> {
            try {
                change.run();
            } catch (IOException e) {
                l.e(TAG, "inbox change: " + e);
            }
            // reload starts its own thread, so it is called from the UI thread here.
            runOnUiThread(this::reload);
        }).start();
    }
}
