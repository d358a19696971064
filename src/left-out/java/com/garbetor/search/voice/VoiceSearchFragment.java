/*
 * Runs a voice-search screen. Creating the view connects a shared SpeechKit session and starts a
 * dictation recognizer. The recognizer's listener callbacks animate the mic button, show retry
 * dialogs on errors, and pass a non-empty top result to stopRecordingGetProducts. That method
 * records the keyword in search history and opens the product list screen. The isRecording,
 * isProcessing and paused flags are shared by the lifecycle methods, the tap handler and the
 * listener's polling runnable. currentRecognizer is built lazily and set to null whenever a
 * session ends or is cancelled, so the next start builds a fresh one.
 */
package com.garbetor.search.voice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nuance.nmdp.speechkit.Recognition;
import com.nuance.nmdp.speechkit.Recognizer;
import com.nuance.nmdp.speechkit.SpeechError;
import com.nuance.nmdp.speechkit.SpeechKit;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.model.PLPDatasource;
import com.garbetor.product.model.PLPParcelable;

public class VoiceSearchFragment extends AbstractFragment {

	private static final String TAG = "VoiceSearchActivity";
	private ImageButton micImageButton;
	private TextView listening_TextView,taptostop_TextView;
	/**
	 * Created in startRecordToRecognize; it is passed to the recognizer and also schedules the
	 * audio-level polling.
	 */
	private Handler handler=null;
	/**
	 * isRecording is true while audio is captured; isProcessing is true from the end of recording
	 * until a result or error arrives. The tap handler uses both to choose between stop, start and
	 * ignore.
	 */
	private boolean isRecording = false,isProcessing=false;
	private boolean backKey=false;
	/**
	 * Set by onPause, stopVoiceSearch and a stopping tap; while true, polling halts and
	 * onRecordingDone and onError leave the labels alone.
	 */
	private boolean paused = false;
	private Float audioLevel;
	
	/** SpeechKit instance */
	static SpeechKit sk;
	
	/** Recognizer instance */
	private Recognizer currentRecognizer;
	
	/** Listener to handle Recognizer events */
	private Recognizer.Listener listener;
	
	/**data source */
	private PLPDatasource mDatasource = null;
	
	/**
	 * Number of completed voice searches, read from the "voice_search_counter" preference.
	 */
	private int count;
	public static VoiceSearchFragment newInstance(){
		VoiceSearchFragment f = new VoiceSearchFragment();
    	// Retaining the instance keeps the recognizer, handler and flags across activity
    	// recreation.
    	f.setRetainInstance(true);
		return f;
	}
	
	/**
	 * Returns null until initializeSpeechKit has run.
	 */
	static SpeechKit getSpeechKit() {
		return sk;
	}
	
	/** Application specific setup
	 * 
	 */
	private static final String SpeechKitAppId_debug = "YOUR_SPEECHKIT_DEBUG_APP_ID";
	/**
	 * The qa build mode uses the _debug id, host and key; every other mode uses the second set.
	 * Both connect on port 443.
	 */
	private static final String SpeechKitUrl_debug = "sandbox.nmdp.nuancemobility.net";
	private static final byte[] SpeechKitApplicationKey_debug = { (byte) 0x00 };
	private static final String SpeechKitAppId = "YOUR_SPEECHKIT_APP_ID";
	private static final String SpeechKitUrl = "cx.nvc.enus.nuancemobility.net";
    private static final byte[] SpeechKitApplicationKey = { (byte) 0x00 };  

    private String searchKeyword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.i(TAG, "onCreate"); 
	}
	
	@Override
		public void onStart() {
			// A fresh listener replaces the one cleared in onDestroy; a recognizer that already
			// exists keeps the listener it was built with.
			listener = createListener();
			super.onStart();
		}

	@Override
	public void onResume() {
		// mDatasource is null until initializingViews runs; afterwards it is reopened here and
		// closed in onPause.
		if(mDatasource!=null){
			mDatasource.open();
		}
			// Resetting the flags lets a tap start a new recognition after returning; nothing
			// restarts automatically here.
			paused = false;
			isProcessing = false;
			isRecording = false;
		super.onResume();
	}
	@Override
	public void onPause() {
		paused = true;
		// Cancels any recognizer and sets paused, so listener callbacks that arrive later do not
		// touch the UI.
		stopVoiceSearch();
		if(mDatasource!=null){
			mDatasource.close();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// With currentRecognizer null, a pending polling runnable stops at its next check.
		if(currentRecognizer!=null){
			currentRecognizer.cancel();
			currentRecognizer = null;
		}
		if(listener!=null){
			listener = null;
		}
		if(handler!=null){
			handler = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= null;
		// Without a container nothing is shown, so no views are looked up and no speech setup
		// runs.
		if(container == null){
			return view;
		}
		view = inflater.inflate(R.layout.fragment_voice_search, container, false);
		initializingViews(view);
		return view;
	}
	
	public void initializingViews(View view){
		count = SharedPrefUtils.getIntPreference("voice_search_counter", 0);
		micImageButton = (ImageButton)view.findViewById(R.id.MicImageButton);
		micImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onViewSelected(v);
			}
		});
		listening_TextView = (TextView)view.findViewById(R.id.listening_TextView);
		taptostop_TextView = (TextView)view.findViewById(R.id.taptostop_TextView);
		
		// The data source is opened here, before the first onResume.
		mDatasource = new PLPDatasource(getActivity());
		mDatasource.open();
		
		//voice search
		initializeSpeechKit();
		// Order matters: the recognizer needs both sk and listener, and startRecordToRecognize
		// also creates the handler the recognizer uses.
		listener = createListener();
		startRecordToRecognize();
	}
	
	/**
     * startRecordToRecognize: method to start recording and recognition
     */
    public void startRecordToRecognize() {
        // The Handler binds to the calling thread's looper, which runs both the recognizer
        // callbacks and the polling runnable. If listener is null, nothing starts and isRecording
        // stays false.
        handler = new Handler();
        if(listener != null) {
	        intializeSpeechRecognizer();
	        currentRecognizer.setListener(listener);
	        currentRecognizer.start();
	        isRecording = true;
        } else{
        	isRecording = false;
        }
    }
 private void intializeSpeechRecognizer() {
		if (currentRecognizer == null && listener != null) {// Create a new recognizer only when it is not already created OR when the recognizer has been cancelled and set to null;
	    	 // Passes the current handler, so it must be set before this is reached.
	    	 currentRecognizer = getSpeechKit().createRecognizer("dictation",
	    			 2,
	                 "en_US", listener, handler);
	     }
	}
	private void initializeSpeechKit()
    {
        // Because sk is static, initialization and connect happen once per process even when the
        // fragment is recreated.
        if (sk == null)
        {
        	// Initialize a new SpeechKit instance to be used throughout the application
        	if(Environment.getBuildMode() == Environment.BuildMode.qa){
        		sk = SpeechKit.initialize(getActivity(), SpeechKitAppId_debug, SpeechKitUrl_debug, 
        				443, false, SpeechKitApplicationKey_debug);
        	}
        	else{
        		sk = SpeechKit.initialize(getActivity(), SpeechKitAppId, SpeechKitUrl, 
        				443, false, SpeechKitApplicationKey);
        	}
			
			sk.connect();
        }
    }
	
	private Recognizer.Listener createListener() {
        return new Recognizer.Listener() {

            @Override
            public void onRecordingBegin(final Recognizer recognizer) {
            	isRecording = true;
            	// The runnable re-posts itself while recording continues, paused is false and a
            	// recognizer exists; its first run is synchronous.
            	Runnable r = new Runnable() {
					
					@Override
					public void run() {
						if(isRecording && currentRecognizer !=null && !paused){//while listening continue animation based on the audio level
							audioLevel = currentRecognizer.getAudioLevel();
							listening_TextView.setText("LISTENING...");
							taptostop_TextView.setText("Tap to Stop");
							taptostop_TextView.setVisibility(View.VISIBLE);
							
							// Maps the level to a ring image: 72 gives four rings, 62 or 57 gives
							// two, 52 gives one, and anything below 50 gives none.
							if (audioLevel >= 70) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_4rings);
							} else if (audioLevel >= 65) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_3rings);
							} else if (audioLevel >= 60) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_2rings);
							} else if (audioLevel >= 55) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_2rings);
							} else if (audioLevel >= 50) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_1ring);
							} else if (audioLevel >= 45) {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);
							} else {
								micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);
							}
							handler.postDelayed(this, 50);
						}
					}
				};
				r.run();
            }
            @Override
            public void onRecordingDone(Recognizer recognizer) {
            	// When paused, a stop or tap has already set the STOPPED labels, so they are kept.
            	if(!paused){
            		isRecording = false;
            		micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);
            		taptostop_TextView.setVisibility(View.INVISIBLE);
            		listening_TextView.setText("SEARCHING...");
            		isProcessing = true;
            	}	          
            }

            @Override
            public void onError(Recognizer recognizer, SpeechError error) {
            	if(!paused){
	                int errorCode = error.getErrorCode();
	                micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);          
	                listening_TextView.setText("LISTENING...");
	                taptostop_TextView.setText("Tap to Stop");
	                taptostop_TextView.setVisibility(View.VISIBLE);
	                // Only an error from the current recognizer clears it and resets the flags; an
	                // error from a replaced recognizer just resets the labels.
	                if(recognizer == currentRecognizer) {
	                	currentRecognizer = null;
	                	isRecording = false;
	                	isProcessing = false;	                	
	                	// The dialog is skipped only when backKey is set and the error code is 5.
	                	if(!backKey || errorCode != 5){ 
		                	try{
								String detail = error.getErrorDetail();
		                		String suggestion = error.getSuggestion();
	                			// Without this, string concatenation would put the text "null" in
	                			// the message.
	                			if(suggestion == null) {
	                				suggestion = "";
	                			}
		                		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				    	 
								// set dialog message
								alertDialogBuilder
									.setMessage(detail+"  "+suggestion)
									.setCancelable(false)
									.setPositiveButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											// if this button is clicked, start listening again
											dialog.cancel();
											// currentRecognizer was cleared above, so this builds
											// a new one before starting.
											intializeSpeechRecognizer();
											currentRecognizer.start();
										}
									});
			 
									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();
			 
									// show it
									alertDialog.show();
			                	}catch (Exception e) {
			                        // Any exception while building or showing the dialog is
			                        // printed and otherwise ignored.
			                        e.printStackTrace();
			                    }
	                		}
	                	}
            	}
            }

            @Override
            public void onResults(Recognizer recognizer, final Recognition results) {
            	// A result ends the session, so the reference is dropped and the next start builds
            	// a new recognizer.
            	currentRecognizer = null;
            	isRecording = false;
            	isProcessing = false;
            	micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);
            	taptostop_TextView.setVisibility(View.GONE);
            	try {
	                // Get number of results/alternatives
	                int resultsCount = results.getResultCount();
	
	                // All alternatives are copied, but only the first is used; with zero results,
	                // rs[0] throws, the catch below prints it, and no search happens.
	                Recognition.Result[] rs = new Recognition.Result[resultsCount];
	                
	                for (int i = 0; i < resultsCount; i++) {
	                    Recognition.Result result = results.getResult(i);
	                    rs[i] = result;
	                }
	                searchKeyword = rs[0].getText();
	                
					l.d("Nuance SampleVoiceApp", "Recognizer.Listener.onResults: session id ["
					                        + VoiceSearchFragment.getSpeechKit().getSessionId() + "]");
					// A non-empty top result starts the product search; an empty or null one shows
					// a dialog whose OK button listens again.
					if(searchKeyword != null && searchKeyword.length() > 0){// if got result text search for the items.
						stopRecordingGetProducts();
					}else{
						
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				    	 
						// set dialog message
						alertDialogBuilder
							.setMessage("There was a problem detecting your voice; please try again.")
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, start listening again
									dialog.cancel();
									intializeSpeechRecognizer();
									currentRecognizer.start();
								}
							});
	 
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
	 
							// show it
							alertDialog.show();
					}
            	}catch (Exception e) {
                    e.printStackTrace();
                }

            }
   };

    
}
	/**
	 * Called from onPause; resets both flags and sets paused, so polling and later callbacks stop.
	 * It also cancels the recognizer and shows the tap-to-start labels.
	 */
	public void stopVoiceSearch(){
		isProcessing = false;
		isRecording = false;
		paused = true;
		if(currentRecognizer != null){
			currentRecognizer.cancel();// when go into background cancelling the recognizer
			currentRecognizer = null;
		}
		listening_TextView.setText("STOPPED");
		taptostop_TextView.setText("Tap to Start");
		taptostop_TextView.setVisibility(View.VISIBLE);
	}

	public void stopRecordingGetProducts(){
		// Called from onResults after currentRecognizer has been cleared; it records the search
		// and then leaves this screen.
		isProcessing = false;
		isRecording = false;
		// Only a recognizer that still exists is stopped, because the result callback has
		// already cleared the current one.
		if(currentRecognizer != null){
			currentRecognizer.stopRecording();
		}
		listening_TextView.setText("STOPPED");
		taptostop_TextView.setText("Tap to Start");
		taptostop_TextView.setVisibility(View.VISIBLE);
		// Counting continues only until "voice_coach_notes" exists. For example, a stored counter
		// of 2 becomes 3, which reaches the limit and writes the key as false, so later searches
		// skip this block.
		if(!SharedPrefUtils.contains("voice_coach_notes")){
			count = SharedPrefUtils.getIntPreference("voice_search_counter", 0);
			count++;
			SharedPrefUtils.addPreference("voice_search_counter", count);
			if(count >= 3){
				SharedPrefUtils.addPreference("voice_coach_notes", false);
			}
		}
		// insert data into DB
		mDatasource.insertSearchHistoryData(getString(R.string.source_voice_search), getString(R.string.type_keyword), searchKeyword);
		
		// Marks the search as voice-driven for analytics before the product screen opens.
		AnalyticsModel.searchType = "voice";
		PLPParcelable plp = new PLPParcelable();
		plp.setLastSearchTerm(searchKeyword);
		Bundle mBundle = new Bundle();
		// PLPActivity receives the search term inside the parcelable under the "PLP_INPUT" key.
		mBundle.putParcelable("PLP_INPUT", plp);
		Intent PLPIntent = new Intent(
				getActivity(), PLPActivity.class);
		PLPIntent.putExtras(mBundle);
		
	
		
		startActivity(PLPIntent);
	}
	public void onViewSelected(View view){
		switch (view.getId()) {
		case R.id.MicImageButton:
			// Taps count only when the listening label has some text.
			if(view ==micImageButton && !listening_TextView.getText().toString().equalsIgnoreCase("")){
				// paused is set before stopping, so onRecordingDone keeps the STOPPED labels set
				// here.
				if(isRecording){
					paused =true;
					currentRecognizer.stopRecording();
					micImageButton.setBackgroundResource(R.drawable.voicesearch_0ring);
            		listening_TextView.setText("STOPPED");
            		taptostop_TextView.setText("Tap to Start");
            		taptostop_TextView.setVisibility(View.VISIBLE);
					isRecording = false;
					isProcessing=false;
				}else if(!isProcessing){
					intializeSpeechRecognizer();
					currentRecognizer.start();
		            listening_TextView.setText("LISTENING...");
	                taptostop_TextView.setText("Tap to Stop");
	                taptostop_TextView.setVisibility(View.VISIBLE);
					isRecording = true;
					paused = false;
				}
			}
			break;

		default:
			break;
		}
	}
}
