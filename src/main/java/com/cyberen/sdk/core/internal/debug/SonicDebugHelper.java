/*
 * A background thread that queues debug messages as JSON objects and posts them, oldest first, as
 * a single form field named "message" to a fixed HTTP endpoint. The constructor starts the thread,
 * shows a notification carrying the device id, and queues a first "Debugging Started" message.
 * post() appends under this object's monitor and wakes the thread; run() peeks at the head, sends
 * it outside the lock and removes it only after a send that throws nothing. After a failure or on
 * an empty queue it waits up to two seconds before trying again.
 */
package com.cyberen.sdk.core.internal.debug;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Queues debug messages and sends them to a remote debug server on a background thread.
 * 
 */
public class SonicDebugHelper extends Thread
{
	private Context					mContext;

	private String						mDeviceId;

	/**
	 * Unsent messages in post order, guarded by this object's monitor; the head stays queued until
	 * its send succeeds, so a failed message is retried rather than lost.
	 */
	private LinkedList<JSONObject>		mMessages			= new LinkedList<JSONObject>();

	private static final String			TAG					= "SonicDebugHelper";

	/**
	 * Incremented before each message is built, so messages carry 1, 2, 3 and so on in post order;
	 * the number is used up even if building the JSON fails.
	 */
	private long						mSequenceNumber;

	public SonicDebugHelper(Context context)
	{
		mContext = context;
		mDeviceId = SonicInternal.getInternal().getDeviceId(context);

		start();

		try
		{
			// A fixed id, so cancelling and notifying replace any notification shown earlier with
			// the same id.
			int ID = 9999;
			String text = "Sonic Notify device id: " + mDeviceId;

			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
			mNotificationManager.cancel(ID);

			// Set the icon, scrolling text and timestamp
			Notification notification = new Notification(android.R.drawable.ic_dialog_info, text, System.currentTimeMillis());

			// Set the info for the views that show in the notification panel.
			notification.setLatestEventInfo(mContext, text, text, null);

			mNotificationManager.notify(ID, notification);
		}
		catch(Exception e)
		{
		}

		post(TAG, "Debugging Started", "Client coming online: " + mDeviceId + " version " + SonicInternal.getInternal().getSdkVersion());
	}

	public void kill()
	{
		synchronized(this)
		{
			// The interrupt ends run() at its next wait or interruption check; join returns after
			// at most 3000 ms even if the thread is still running.
			interrupt();
			try
			{
				join(3000);
			}catch(Exception e){}
		}
	}

	public void post(String tag, String subject, String body)
	{
		synchronized(this)
		{
			mSequenceNumber++;
			try
			{
				JSONObject message = new JSONObject();
				message.put("sequenceNumber", mSequenceNumber);
				message.put("tag", tag);
				message.put("subject", subject);
				message.put("description", body);
				message.put("date", new Date().toGMTString());
				message.put("deviceId", "ANDROID-" + mDeviceId);
				mMessages.addLast(message);
				// Wakes run() early if it is sitting in its two-second wait.
				this.notify();
			}
			catch(Exception e)
			{
				Log.d(TAG, "Failed to post pusher debug message", e);
			}
		}
	}

	@Override
	public void run()
	{
		// Only the first failure in a run of consecutive failures is logged.
		boolean lastwasFail = false;
		while(!interrupted())
		{
			// send queued messages back to back; wait only when the queue is empty or sending failed
			while(true)
			{
				JSONObject message = null;
				synchronized(this)
				{
					// Peeks without removing, and the lock is released before the network call so
					// post() is not held up while a send is in progress.
					if(mMessages.size() > 0) message = mMessages.getFirst();
				}
				if(message != null)
				{
					try
					{
						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost("http://debug-collector.example/send");
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						nameValuePairs.add(new BasicNameValuePair("message", message.toString()));
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
						post.setEntity(entity);
						client.execute(post);
						synchronized(this)
						{
							// The message is dropped once execute returns without an exception;
							// the response status is not read.
							mMessages.removeFirst();
						}
						lastwasFail = false;
						// Goes straight on to the next queued message without waiting.
						continue;
					}
					catch(Exception e)
					{
						if( !lastwasFail )
						{
							Log.d(TAG , "Failed to send message, going to force disconnect" + message.toString() , e);
						}
						lastwasFail = true;
					}
				}
				synchronized(this)
				{
					try
					{
						this.wait(2 * 1000);
					}
					catch(InterruptedException e)
					{
						// Sets the interrupt flag again so that the outer loop's interrupted()
						// check sees it and the thread exits.
						Thread.currentThread().interrupt();
					}
					catch(Exception e)
					{
					}
				}
				break;
			}
		}
	}
}
