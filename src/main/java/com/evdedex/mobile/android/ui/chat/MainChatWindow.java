/*
 * Builds the main chat screen as an abstract RelativeLayout. An animated notification bar is
 * pinned at the top and the send bar at the bottom, with a "hide" bar just above the send bar. A
 * message list fills the space between the top bar and the hide bar. The constructor reads
 * branding first, because the bar builders parse those stored color strings, then adds the bars
 * and the message view and asks for the keyboard. Subclasses supply send, typing, hide,
 * end-session and transcript actions. The draft text is copied into the ChatWindowManage object on
 * every edit, and a flag limits visitorTyping to once per message.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.util.List;

public abstract class MainChatWindow extends RelativeLayout {
	/**
	 * These ids double as view ids and as anchors in the RelativeLayout rules below, so they must
	 * stay distinct.
	 */
	private static final int ID_TOP_BAR = 1;
	private static final int ID_BOTTOM_BAR = 2;
	private static final int ID_MID_BAR = 3; 
	private static final int ID_HIDE_BAR = 4;
	public static final int ID_TEXT_EDIT = 5;
	private static final int ID_SEND_BUTTON = 6; 
	
	private PxDpConverter pxDp;
	private EditText textEdit;
	private Button sendTextButton;
	/**
	 * False means the next text change will enable Send and call visitorTyping. It is set true
	 * after that first change, or when a draft is restored while connected. It is reset only after
	 * a successful send.
	 */
	boolean runOnTextChange = false;
	
	private String bottomBarBGColor = "";
	private int bottomBarTextSize = -1;	
	private String bottomBarTextColor = "";	
	private GradientDrawable chatBackground;
	private boolean isBrandingConfSet= false;
	private AnimatedTopChatBar animatedNotificationBar;
	private String bottomBarSendButtonTextColor = "";
	private String bottomBarSendButtonColor = "";
	private int bottomBarSendButtonTextSize = -1;
	private ChatWindowManage activitySupport;
	private Activity activity;
	private View activeView;
	private String hideBarBGColor = "";
	private String hideBarTextColor = "";
	private int hideBarTextSize = -1;	
	private String bottomBarHintColor = "";
	private String bottomBarPlusButtonColor = "";
	/**
	 * Static, so every instance shares the font last read by getBrandingConf. getFont returns null
	 * before any window has been built.
	 */
	private static Typeface font;

	public MainChatWindow(ChatWindowManage activitySupport, Activity activity, Context context) {
		super(context);
		this.activity = activity;
		this.activitySupport = activitySupport;	
		
		pxDp = new PxDpConverter(activity);
		
		// 45 dp is converted to pixels for the current density. For ALIGN_PARENT_TOP,
		// RelativeLayout only tests the rule value for non-zero, so passing the id 1 acts as
		// "true".
		LayoutParams ruleTopBar  = new LayoutParams(LayoutParams.FILL_PARENT, pxDp.dpToPx(45));		 
		ruleTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, ID_TOP_BAR);
		
		LayoutParams ruleBottomBar = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ruleBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, ID_BOTTOM_BAR);

		LayoutParams ruleHideBar = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Puts the hide bar directly above whatever view carries ID_BOTTOM_BAR; bottomBar assigns
		// that id.
		ruleHideBar.addRule(RelativeLayout.ABOVE, ID_BOTTOM_BAR);
		
		// Field initializers have already run, so the flag is false here and branding is always
		// read. This has to happen before the bar builders, which pass these strings to
		// Color.parseColor.
		if (!isBrandingConfSet) {
			getBrandingConf();
		}
		
		addView(topBar(context),ruleTopBar);
		
		addView(hideBar(context), ruleHideBar);
		
		addView(bottomBar(context), ruleBottomBar);

		showChatView();
		
		if (chatBackground == null) {
			chatBackground = UIHelper.getChatBackground();
		}
		setBackgroundDrawable(chatBackground);
		
		// Asks for the keyboard at startup; setKeyboardVisibility shows it only in the natural
		// rotation.
		setKeyboardVisibility(true);
	}
	
	/**
	 * An anonymous subclass sends the message view's end and hide actions back to this window. On
	 * end it marks the chat ended, runs the subclass's endSession, and then, only if a delegate is
	 * registered, reports onEndChat(true) and a "chatEnd" event.
	 */
	private ChatMessagesView scrollableMessages(Activity activity, Context context, List<ChatEntry> chatHistory) {		
		
		ChatMessagesView messages = new ChatMessagesView(activity,context) {

            @Override
            public void endSession() {
                StateHandler.setEndChat();
                MainChatWindow.this.endSession();
                LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
                if (delegateAPI != null) {
                    LPMobileLog.i("<Delegate Method> set onEndChat by the visitor");
                    delegateAPI.onEndChat(true);
                    ServiceHelper.reportOnEvent("chatEnd");
                }
            }

            @Override
            public void hideChat() {
                MainChatWindow.this.hideChat();
            }

		};
		// 2.5 dp above and below keeps the first and last bubbles off the bars.
		pxDp.setPaddingDp(messages, 0, 2.5f, 0, 2.5f);		
		
		messages.initializeView(chatHistory);
		messages.setId(ID_MID_BAR);
		
		return messages;
	}

	/**
	 * Any earlier view is only set to GONE, not removed, so every call adds one more child. The
	 * new list is built from the current history and placed between the top bar and the hide bar.
	 */
	protected void showChatView() {
		if (activeView != null) {
			activeView.setVisibility(View.GONE);
		}
		
		ChatMessagesView scrollableMessages = scrollableMessages(activity, activity, activitySupport.getChatHistory());
		LayoutParams ruleScrollableMessagesBar = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ruleScrollableMessagesBar.addRule(RelativeLayout.BELOW,ID_TOP_BAR);
		ruleScrollableMessagesBar.addRule(RelativeLayout.ABOVE, ID_HIDE_BAR);		
		
		activeView = scrollableMessages;
		addView(scrollableMessages, ruleScrollableMessagesBar);		
	}
	
	protected abstract void sendEmailChatRequest(String transcryptToEmail);
	
	protected abstract void hideChat();

	protected abstract void visitorTyping();

	protected abstract boolean sendText(String chatText);

	protected abstract void endSession();

    protected abstract void endSession(LPMobileEndChatCallback mResolveMode);
	
	/**
	 * The whole frame is clickable, so a tap anywhere on the bar, not just on its label, calls
	 * hideChat.
	 */
	private FrameLayout hideBar(Context context) {
		FrameLayout f = new FrameLayout(context);
		TextView textView = new TextView(context);
		textView.setText(LocalizedStringsHandler.getStringMsg("ChatView.DismissalLabelStr"));
		textView.setContentDescription("Hide Chat Button");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,hideBarTextSize);
		
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor(hideBarTextColor));
		textView.setTypeface(getFont());
		pxDp.setPaddingDp(textView, 2.5f, 7.5f, 2.5f, 7.5f);
		
		f.setBackgroundColor(Color.parseColor(hideBarBGColor));
		f.addView(textView);
		f.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		f.setId(ID_HIDE_BAR);
		f.setClickable(true);
		f.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideChat();
			}
		});	
		return f;		
	}

	private FrameLayout bottomBar(Context context) {
		FrameLayout f = new FrameLayout(context);
		TableLayout table = new TableLayout(context);
		// Column 0 holds the input area; stretching it gives that area the spare width while Send
		// keeps its natural size.
		table.setColumnStretchable(0, true);
		
		// Looks up a style named LPCursorStyle in the host app's package; the themed context is
		// used only for the EditText.
		int res = this.getResources().getIdentifier("LPCursorStyle", "style", activity.getPackageName());	
		
		ContextThemeWrapper newContext = new ContextThemeWrapper(context, res);
		
		textEdit = new EditText(newContext);
		textEdit.setHint(LocalizedStringsHandler.getStringMsg("ChatView.SendMsgPlaceholderStr"));
		textEdit.setHintTextColor(Color.parseColor(bottomBarHintColor));
		textEdit.setMaxWidth(40);
		textEdit.setEnabled(true);
		textEdit.setId(ID_TEXT_EDIT);		
		
		// A saved draft is restored with the cursor at its end, so the visitor can keep typing.
		final String textInProgress = activitySupport.getTextInProgress();
		if (textInProgress != null && textInProgress.length() > 0) {
			textEdit.setText(textInProgress);
			textEdit.setSelection(textInProgress.length());
		}
		
		// The keyboard follows focus: it is requested on gaining focus and hidden on losing it.
		textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setKeyboardVisibility(true);
				} else {
					setKeyboardVisibility(false);
				}
			}
		});
		
		// Tapping the field scrolls to the newest bubble, so recent messages stay in view as the
		// keyboard opens.
		textEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (activeView instanceof ChatMessagesView) {
					((ChatMessagesView)activeView).scrollToLastBubble();
				}
			}
		});

		sendTextButton = new Button(context);
		sendTextButton.setText(LocalizedStringsHandler.getStringMsg("ChatView.SendMsgButtonStr"));
		sendTextButton.setTextColor(Color.parseColor(bottomBarSendButtonTextColor));
		// setTextSize without a unit treats the value as sp, matching the explicit sp sizes
		// elsewhere.
		sendTextButton.setTextSize(bottomBarSendButtonTextSize);
		sendTextButton.setBackgroundColor(Color.parseColor(bottomBarSendButtonColor));
		sendTextButton.setTypeface(getFont());
		sendTextButton.setId(ID_SEND_BUTTON);
		sendTextButton.setClickable(true);	
		
		// With a draft present and the chat connected, Send starts enabled and the flag is set, so
		// the first edit does not call visitorTyping again. With no draft, Send stays disabled
		// until the first keystroke.
		if (textInProgress != null && textInProgress.length() > 0) {
			if (!ChatConnectionHandler.isChatDisconnected()) {
				sendTextButton.setEnabled(true);
				runOnTextChange = true;
			}
		} else {
			sendTextButton.setEnabled(false);
		}

		textEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i,
					int i2, int i3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int i,
					int j, int k) {
				// Only the first change after a reset acts. Later keystrokes neither call
				// visitorTyping again nor touch the button. Deleting all text does not disable
				// Send; onSendAction ignores blank input instead.
				if (!runOnTextChange && !ChatConnectionHandler.isChatDisconnected()) {
					sendTextButton.setEnabled(true);
					
					visitorTyping();
					
					runOnTextChange = true;
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Every edit, including the clear after a send, overwrites the saved draft, so a
				// rebuilt window can restore the exact text.
				activitySupport.setTextInProgress(textEdit.getText().toString());
			}
		});
		// The IME shows a Send key, and the listener below handles only that action; other actions
		// return false so the default handling runs.
		textEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		
		textEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					onSendAction();
					handled = true;
				}
				return handled;
			}
		});
		textEdit.setMaxLines(3);
		textEdit.setTextColor(Color.parseColor(bottomBarTextColor));
		textEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,bottomBarTextSize);
		textEdit.setTypeface(getFont());

		sendTextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onSendAction();
			}

		});
		
		LinearLayout editTextLayout = new LinearLayout(context);
		editTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Weight 1 lets the text field take the row's leftover width beside the optional plus
		// button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
		
		LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
		// The plus button exists only when a delegate is registered and it enables photo sharing.
		if (delegateAPI != null && delegateAPI.shouldEnablePhotoSharing()) {
			ImageView plusImageView = getPlusImageView(context);
			pxDp.setPaddingDp(plusImageView, 10, 15, 10, 10);
			LinearLayout.LayoutParams plusPrams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			plusPrams.gravity = Gravity.BOTTOM;
			editTextLayout.addView(plusImageView, plusPrams);
		}
		pxDp.setPaddingDp(editTextLayout, 3, 0, 3, 0);		
		editTextLayout.addView(textEdit, params);
		
		TableRow row = new TableRow(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.BOTTOM);
		row.addView(editTextLayout);
		row.addView(sendTextButton);
		table.addView(row);

		f.setBackgroundColor(Color.parseColor(bottomBarBGColor));
		f.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		f.addView(table);
		f.setId(ID_BOTTOM_BAR);		
		return f;
	}
	
	private ImageView getPlusImageView(Context context) {
		// Draws the plus icon on a 50×50 bitmap. The first rectangle is a full-width bar covering
		// rows 21 to 29; the second call uses columns 21 to 29 across the full height.
		Paint paint = new Paint();
		paint.setColor(Color.parseColor(bottomBarPlusButtonColor));
		Bitmap bg = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(bg);
		canvas.drawRect(0, 21, 50, 29, paint);
		canvas.drawRect(21, 50, 29, 0, paint);
		ImageView iV = new ImageView(context);
		iV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside an active chat, no menu state is set; a localized error is shown
				// instead.
				if (StateHandler.isInActiveChat()) {
					StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_PLUS_MENU);
					ChatViewManager.showViewForState();
				} else {
					String errorToShow = LocalizedStringsHandler.getStringMsg("PhotoSharing.AttachStartChatAlertBody");
					UIHelper.showValidationErrorMsg(activity, errorToShow, "photo_sharing", Toast.LENGTH_LONG);
				}
			}
		});
		iV.setImageBitmap(bg);	
		iV.setContentDescription("Photo Sharing");
		return iV;
	}

	/**
	 * Input that is empty or only whitespace is ignored, but a message with content is passed to
	 * sendText untrimmed. If sending fails, the text stays in the field and the failure is logged.
	 */
	private void onSendAction() {
		
		String message = textEdit.getText().toString();
		
		if (LPMobileLog.isDebug()) {
			LPMobileLog.d("Visitor send the message: " + message);
		}
		
		if (!message.trim().isEmpty()) {		
			if (sendText(message)) {
				// The clear fires onTextChanged while the flag is still true, so no typing event
				// is sent. afterTextChanged saves an empty draft, and then the flag is reset. The
				// next character the visitor types enables Send and calls visitorTyping once.
				textEdit.setText("");
				setKeyboardVisibility(false);
				runOnTextChange = false;
			} else {			
				LPMobileLog.e("Failed to send the visitor msg: " + message);
			}
		}
	}

	/**
	 * Both paths go through post, so the IME call runs on the UI thread after pending layout work.
	 * Showing is skipped unless the display is at ROTATION_0, while hiding happens in any
	 * rotation.
	 */
	private void setKeyboardVisibility(boolean visible) {
		if (visible) {

            WindowManager mWindowManager = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);		
			Display mDisplay = mWindowManager.getDefaultDisplay();
			
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("Should show the keyboard, rotation state: " + mDisplay.getRotation());
			}

			if (mDisplay.getRotation() == Surface.ROTATION_0) {
				post(mShowImeRunnable);
			}
		} else {
			if (LPMobileLog.isDebug()) {
				LPMobileLog.d("Should hide the keyboard");
			}
			post(mHideImeRunnable);
		}
	}

	private Runnable mShowImeRunnable = new Runnable() {
		public void run() {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(textEdit, 0);
				if (LPMobileLog.isDebug()) {
					LPMobileLog.d("end showing the keyboard - MainChatWindow");
				}
			}
		}
	};

	private Runnable mHideImeRunnable = new Runnable() {
		public void run() {
			// Cancels a show that is still queued, so it cannot reopen the keyboard right after
			// this hide, for example when focus is gained and lost quickly.
			removeCallbacks(mShowImeRunnable);
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				if (LPMobileLog.isDebug()) {
					LPMobileLog.d("end hiding the keyboard - MainChatWindow");
				}
			}
		}
	};
	

	private FrameLayout topBar(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// The animated bar takes ID_TOP_BAR, the anchor that places the message list below it.
		animatedNotificationBar = new AnimatedTopChatBar(context, activity);
		pxDp.setPaddingDp(animatedNotificationBar, 2.5f, 2.5f, 2.5f, 2.5f);
		animatedNotificationBar.setLayoutParams(params);
		animatedNotificationBar.setId(ID_TOP_BAR);		
		return animatedNotificationBar;
	}

	/**
	 * Entries are dropped unless the active view is a message list.
	 */
	public void addChatEntry(ChatEntry statement) {
		if (activeView instanceof ChatMessagesView) {
			((ChatMessagesView)activeView).addChatEntry(statement);
		}
	}

	public void showNotification(String string) {
		if (animatedNotificationBar != null) {
			animatedNotificationBar.animateInText(string);
		}
	}

	public void enableSendButton() {
		if (sendTextButton != null) {
			// post runs the change on the view's UI thread, so callers on other threads can use
			// it.
			post(new Runnable() {
				@Override
				public void run() {
					sendTextButton.setEnabled(true);
				}
			});
		}
	}

	public void resizeChatScreen() {
		if (activeView instanceof ChatMessagesView) {
			((ChatMessagesView)activeView).resizeSpacer();
		}
	}
	
	/**
	 * Colors are kept as strings and parsed only when each bar is built; sizes are read as ints
	 * and later treated as sp.
	 */
	private void getBrandingConf() {
		bottomBarBGColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.background.color");

		bottomBarTextColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.text_field.font.color");
		bottomBarTextSize = BrandingHandler.getEngagementBrandingFieldInt("send_bar.text_field.font.size");
		bottomBarHintColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.text_field.placeholder.font.color");
		
		bottomBarSendButtonTextColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.send_button.font.color");
		bottomBarSendButtonTextSize = BrandingHandler.getEngagementBrandingFieldInt("send_bar.send_button.font.size");
		bottomBarSendButtonColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.send_button.background.color");
		bottomBarPlusButtonColor = BrandingHandler.getEngagementBrandingFieldStr("send_bar.plus_button.color");

		hideBarBGColor = BrandingHandler.getEngagementBrandingFieldStr("hide_bar.background.color");
		hideBarTextColor = BrandingHandler.getEngagementBrandingFieldStr("hide_bar.label.font.color");
		hideBarTextSize = BrandingHandler.getEngagementBrandingFieldInt("hide_bar.label.font.size");
		font = BrandingHandler.getFont();
		isBrandingConfSet  = true;
	}
	
	public static Typeface getFont(){
		return font;
	}
}
