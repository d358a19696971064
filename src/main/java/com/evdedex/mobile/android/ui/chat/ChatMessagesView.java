package com.evdedex.mobile.android.ui.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.ChatEntry.ENTRY_TYPE;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.InputStream;
import java.util.List;

/**
 * Chat view
 * 
 */
public abstract class ChatMessagesView extends ScrollView {

	public static final String LEFT_ALIGNMENT = "left";
	private PxDpConverter pxDp;
	private DisplayMetrics dm;
	private KeyboardAwareLinearLayout scroller;
	private View spacerView;
	private float lastBubbleHeight = 0;
	private float scrollerHeight = 0;
	private int endButtonTextSize = -1;
	private String endButtonTextColor = "";
	private String endButtonBGColor = "";
	private boolean isBrandingConfSet = false;
	private ChatBubbleConf visitorBubble = new ChatBubbleConf();
	private ChatBubbleConf agentBubble = new ChatBubbleConf();
	private ChatBubbleConf systemBubble = new ChatBubbleConf();
	private Activity activity;
	private int count = 0;
	
	/**
	 * The keyboardChangeHeightListener field is a listener
	 * that gets triggered every time that the keyboard displays.
	 * It makes sure that if the user dismisses the keyboard to
	 * re-open it in the future (i.e. when in a scrolled position)
	 * the scroller will not be in negative space.
	 */
	private KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener keyboardChangeHeightListener =
		new KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener () {
			
			@Override
			public void onKeyboardChangedHeight (final int height) {
				final float heightDp = pxDp.pxToDp(height);
				// The visible height in dp minus 135 dp. Resizing happens only when this value
				// changes, so repeated callbacks with the same height add no spacer churn.
				float calculatedScrollerHeight = heightDp - 135.0f;
				
				if (scrollerHeight != calculatedScrollerHeight) {
					scrollerHeight = calculatedScrollerHeight;
					resizeSpacer();
				}
			}
	};

	public ChatMessagesView(Activity activity, Context context) {
		super(context);

		pxDp = new PxDpConverter(activity);
		dm = pxDp.getDisplayMetrics();
		
		// Initial scrollerHeight, so that if the keyboard is activated
		// before the view is laid out, the position of the scroller
		// will not be in negative space.
		float keyboardChange = 160.0f;
		// This is a first estimate from the full screen height minus 160 dp. The keyboard listener
		// replaces it with a value based on the measured height.
		scrollerHeight = pxDp.pxToDp(dm.heightPixels) - keyboardChange;

		// Hidden until the view has been initialized.
		this.setVisibility(View.INVISIBLE);
		this.activity = activity;
	}
	
	public void initializeView (List<ChatEntry> chatHistory) {

		scroller = new KeyboardAwareLinearLayout(getContext());
		// The listener must be set before any bubble is added, because resizeSpacer reads
		// scroller.
		scroller.listener = keyboardChangeHeightListener;
		scroller.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		scroller.setOrientation(LinearLayout.VERTICAL);
		addView(scroller);

		// The branding confs must be filled before the first bubble is built, since getBubbleConf
		// returns these objects.
		if (!isBrandingConfSet) {
			readBrandingConf();
		}
		
		// We need to check if our welcomeMsg holds a value before defaulting
		// to our generic welcome.
		final String appWelcomeText = VisitService.getAppSettings().getWelcomeText();
		String welcomeMsg;
		if (appWelcomeText != null) {
				welcomeMsg = appWelcomeText;
		} else {
				welcomeMsg = LocalizedStringsHandler.getStringMsg("ChatView.DefaultWelcomeMessageStr");
		}
		
		// Make the hidden buttons.
		// this hidden container holds the End session button
		scroller.addView(makeHiddenControlButtons());

		// Starting the chat with the welcome message
		addChatBubbleView(new ChatEntry(welcomeMsg, "System", ENTRY_TYPE.CHAT));
		setContentDescription(welcomeMsg);
		
		// Show the existing chat statements
		ChatEntry[] chatHistoryArray = chatHistory.toArray (new ChatEntry[0]);

		for (int i = 0; i < chatHistoryArray.length; i++) {
			addChatBubbleView(chatHistoryArray[i]);
		}
		
		scroller.setClickable(true);
		scroller.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideChat();
			}
		});

		this.setVerticalScrollBarEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		
		// The view becomes visible after the queued layout, so the first frame shows the bubbles
		// already placed and scrolled.
		post(new Runnable() {
			
			public void run() {
				// We set the visibility of the scroll view to visible -- thus after this occurs
				// the invisible chat window will return to normal.
				ChatMessagesView.this.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private View makeHiddenControlButtons() {
		// We dynamically create a control panel holding the session bar button
		LinearLayout hiddenControlButtons = new LinearLayout(getContext());
		View sessionButton = SessionBarButton();
		hiddenControlButtons.addView(sessionButton);

		// Set the layout of the hidden container
		hiddenControlButtons.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		pxDp.setPaddingDp(hiddenControlButtons, 0.0f, 2.5f, 0.0f, 2.5f);
		return hiddenControlButtons;
	}

	/**
	 * Create an End Session Button
	 */
	private View SessionBarButton() {
		LinearLayout innerLayoutButtons = new LinearLayout(getContext());

		// get end button attributes from the Branding Conf file
		if (endButtonBGColor.isEmpty()) endButtonBGColor = BrandingHandler.getEngagementBrandingFieldStr("end_button.background.color");
		if (endButtonTextColor.isEmpty()) endButtonTextColor = BrandingHandler.getEngagementBrandingFieldStr("end_button.font.color");
		if (endButtonTextSize == -1) endButtonTextSize = BrandingHandler.getEngagementBrandingFieldInt("end_button.font.size");

		// the button it self
		Button endSessionButton = new Button(getContext());
		endSessionButton.setText(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionButtonStr"));
		endSessionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, endButtonTextSize);
		endSessionButton.setTypeface(MainChatWindow.getFont(), Typeface.BOLD);
		// Color.parseColor throws IllegalArgumentException if the branding string is not a valid
		// color.
		endSessionButton.setTextColor(Color.parseColor(endButtonTextColor));
		pxDp.setPaddingDp(endSessionButton, 0.0f, 15.0f, 0.0f, 15.0f);
		endSessionButton.setGravity(Gravity.CENTER);
		endSessionButton.setBackgroundColor(Color.parseColor(endButtonBGColor));
		endSessionButton.setClickable(true);
		endSessionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open a Yes/No alert box
				popupInfoDialogEndChat();
			}
		});

		// sets the properties of the button + starts the button
		LinearLayout.LayoutParams endSessionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		endSessionParams.gravity = Gravity.CENTER;
		endSessionParams.weight = 1.0f;
		innerLayoutButtons.addView(endSessionButton, endSessionParams);

		// Set the layout of the control buttons
		pxDp.setPaddingDp(innerLayoutButtons, 0.0f, 5.0f, 0.0f, 5.0f);
		innerLayoutButtons.setGravity(Gravity.CENTER);
		innerLayoutButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Set the ID of the session bar
		innerLayoutButtons.setId(1002);

		// We call this the session bar
		return innerLayoutButtons;
	}

	/**
	 * The spacer makes the scrollable area go over the entire height of the page
	 * (adapting to keyboard activation in the process).
	 */
	public void resizeSpacer() { 
		// Creating a new spacerView
		View newSpacerView = new View(getContext());
		// scrollerHeight minus the last bubble's height, both in dp. When the bubble is taller
		// than scrollerHeight, the value is negative.
		newSpacerView.setMinimumHeight(pxDp.dpToPx(scrollerHeight - lastBubbleHeight));
		
		// Adding the new spacerView to the scroller
		scroller.addView(newSpacerView);
		
		// Removing the old spacerView
		if (spacerView != null) {
			scroller.removeView(spacerView);
		}
		
		// Setting the new spacerView to be the official one so that it now may be deleted
		// after the next resize if need be.
		spacerView = newSpacerView;
	}

	/**
	 * Adds a chat bubble to the scroller.
	 * 
	 * @param entry
	 *            The chat entry containing the text and style information.
	 */
	private void addChatBubbleView(ChatEntry entry) {

		ChatBubbleConf bubbleConf = getBubbleConf(entry);

		// Creates the main container for the text view and bubble border.
		FrameLayout bubbleFrame = new FrameLayout(getContext());
		
		// Handles the initial welcome message. 
		count++;
		// count is 1 for the welcome bubble, so the view's welcome description is cleared once the
		// first real entry arrives. After that, dispatchHoverEvent sets the count-based
		// description.
		if (count == 2) {
			// Removes the original welcome message's content description
			// from the scroller so that it may be later reassigned a
			// proper value indicating the amount of messages.
			ChatMessagesView.this.setContentDescription(null);
		}
		// Example: the third bubble reads "Message number 3: " followed by the entry's own
		// description. The welcome bubble is number 1.
		String contentDescription = "Message number " + count + ": " + entry.getContentDescription();
		
		if (Build.VERSION.SDK_INT >= 16) {
			// Tells the screen reader to automatically read the provided parameter
			// Note: Only compatible with Android 4.1 or higher
			announceForAccessibility(contentDescription);
		}

		View bubbleTextView = getBubbleTextView(entry, bubbleConf, contentDescription);
		
		// Pads the views of entries that carry text.
		if (entry.getText() != null) {
			pxDp.setPaddingDp(bubbleTextView, 10.0f, 10.0f, 10.0f, 10.0f);
		}
		
		GrayBorder row = new GrayBorder(getContext(), bubbleTextView, pxDp, bubbleConf);

		// Adding the bubble to the container
		bubbleFrame.addView(row);

		// 35 dp is taken off the screen width before applying the branded width fraction. Example:
		// on a 360 dp screen with width 0.8, (360 - 35) * 0.8 = 260 dp.
		final float contentWidthDp = pxDp.pxToDp(dm.widthPixels) - 35.0f;

		// Calculating the bubble width
		float grayBoxMaxLength = contentWidthDp * bubbleConf.getBubbleWidth();
		
		// Computes the parameters for our new layout.
		float leftBubblePadding = pxDp.pxToDp(dm.widthPixels) - grayBoxMaxLength - 5.0f;
		
		// A right-aligned frame is as wide as its left padding plus the bubble, so the bubble ends
		// near the right edge: 260 + 95 = 355 dp. A left-aligned frame is only 260 dp and is
		// padded 5 dp on the left.
		int bubbleWidth = pxDp.dpToPx(grayBoxMaxLength + (bubbleConf.isLeftAlignment() ? 0 : leftBubblePadding));
		
		pxDp.setPaddingDp(bubbleFrame, bubbleConf.isLeftAlignment() ? 5.0f : leftBubblePadding, 5.0f, 5.0f, 5.0f);
		
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// In order to provide support for line-breaks, we must assign a fixed with
		// to the FrameLayout. This is why we use [WIDTH] and not MATCH_PARENT.
		params.width = bubbleWidth;
		
		bubbleFrame.setLayoutParams(params);
		
		// The frame is measured now, before layout, so resizeSpacer can shrink the spacer by this
		// bubble's height.
		bubbleFrame.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		// Stored in dp because scrollerHeight is in dp, and the two are subtracted in
		// resizeSpacer.
		lastBubbleHeight = pxDp.pxToDp(bubbleFrame.getMeasuredHeight());
		
		// Disabled entries are drawn at half opacity. For PCI forms, their link box also gets no
		// click listener.
		if (!entry.getIsEnable()) {
			bubbleFrame.setAlpha(0.5f);
		}
		
		// Adds the bubble to the container
		scroller.addView(bubbleFrame);
		
		// The spacer must come after the newest bubble. Re-adding it keeps it last and sizes it
		// from the new lastBubbleHeight.
		resizeSpacer();
		
		// The scroll is posted so it runs after the new bubble and spacer are laid out. Scrolling
		// right away would stop short of the new bubble.
		post(new Runnable() {
			public void run() {
				// Scrolls once the resized spacer has been laid out.
				scrollToLastBubble();
			}
		});
	}

	private View getBubbleTextView(ChatEntry entry, ChatBubbleConf bubbleConf, String contentDescription) {
		View bubbleTextView;

		// There are three bubble forms: a photo, a PCI form link box with a lock icon, or text
		// that may be split into link boxes.
		if (entry.getEntryType() == ENTRY_TYPE.PHOTO) {
			ImageView photoSharing = new ImageView(getContext());
			photoSharing.setImageBitmap(entry.getPhotoSharing());
			photoSharing.setContentDescription(contentDescription);
			bubbleTextView = photoSharing;
		} else if (entry.getEntryType() == ENTRY_TYPE.PCI_FORM) {
			ChatBubbleConf linkBubbleConf = new ChatBubbleConf();
			linkBubbleConf.setBorderColor(bubbleConf.getLinkBorderColor());
			linkBubbleConf.setBorderWidth(bubbleConf.getLinkBorderWidth());
			linkBubbleConf.setBackgroundColor(bubbleConf.getLinkBackgroundColor());
			linkBubbleConf.setLeftAlignment(true);

			// Vertical container for the sender line and the link box
			LinearLayout linkableBubbleStrView = new LinearLayout(getContext());
			linkableBubbleStrView.setOrientation(LinearLayout.VERTICAL);

			// Generate From Message
			TextView textView = new TextView(getContext());
			textView.setText(entry.getFrom());
			// Set focusable, so the screen reader will read the view
			// when it gets focus
			textView.setFocusable(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getFontSize());
			// Screen reader reads this
			textView.setContentDescription(contentDescription);
			// Set font & font style
			textView.setTypeface(MainChatWindow.getFont(), Typeface.BOLD);
			// Set text color
			textView.setTextColor(bubbleConf.getFontColor());
			pxDp.setPaddingDp(textView, 5.0f, 5.0f, 5.0f, 5.0f);
			linkableBubbleStrView.addView(textView);
			
			// Generate Link Message
			Drawable lockIcon = getLockIcon(bubbleConf.getLinkBackgroundColor());
			TextView linkTextView = new TextView(getContext());
			linkTextView.setText(entry.getText());
			linkTextView.setFocusable(true);
			linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getLinkFontSize());
			linkTextView.setContentDescription(contentDescription);
			linkTextView.setTypeface(MainChatWindow.getFont());
			linkTextView.setTextColor(bubbleConf.getLinkFontColor());
			linkTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, lockIcon, null);
			linkTextView.setCompoundDrawablePadding(10);
			pxDp.setPaddingDp(linkTextView, 10.0f, 10.0f, 10.0f, 10.0f);
			GrayBorder linkBox = new GrayBorder(getContext(), linkTextView, pxDp, linkBubbleConf);
			pxDp.setPaddingDp(linkBox, 5.0f, 5.0f, 5.0f, 5.0f);
			// The click starts the secure form session before switching the lifecycle state and
			// showing the web view for the entry's action link.
			if (entry.getIsEnable()) { // if we ignore or reject the PCI request disable the link
				linkBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (LPMobileLog.isDebug()) LPMobileLog.d("<ChatMessagesView.getBubbleLinkedView> Clicked on the following link: " + entry.getText());
						((ChatMainActivity)getContext()).startSecureFormSession(entry.getItemId());
						StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
						ChatViewManager.showViewForState(entry.getActionLink(), "true", entry.getItemId());
					}
					
				});
			}
			
			linkableBubbleStrView.addView(linkBox);

			bubbleTextView = linkableBubbleStrView;

		} else {
			String fromMsg = entry.getFromMsg();
			SpannableStringBuilder bubbleStr = new SpannableStringBuilder();
			
			if (!ServiceHelper.isEmpty(fromMsg)) {
				// A message looks as follows: [Fromer]: message [link].
				// The from field contains the from value which is in bold.
				bubbleStr.append(fromMsg);
				// The span covers fromMsg minus its last character, so a trailing separator such
				// as ":" stays unbolded. A one-character fromMsg gives an empty span.
				bubbleStr.setSpan(new StyleSpan(Typeface.BOLD), 0, fromMsg.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A message may contain any number of links.
			// The msg field contains the original text.
			String originalTextMsg = entry.getText();

			// The message text is appended after the sender prefix, so link span offsets include
			// the prefix length.
			bubbleStr.append(originalTextMsg);

			TextView textView = new TextView(getContext());
			textView.setText(bubbleStr);
			// Set focusable, so the screen reader will read the view
			// when it gets focus
			textView.setFocusable(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getFontSize());
			// Screen reader reads this
			textView.setContentDescription(contentDescription);
			// Set font & font style
			textView.setTypeface(MainChatWindow.getFont());
			// Set text color
			textView.setTextColor(bubbleConf.getFontColor());

			Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

			// Check if the message contained links.
			// Otherwise return a TextView.
			URLSpan[] urls = textView.getUrls();
			// Linkify found nothing, so the single styled TextView is used as it is.
			if (urls.length == 0) {
				bubbleTextView = (View) textView;
			} else {
				bubbleTextView = getBubbleLinkedView(bubbleConf, contentDescription, bubbleStr, textView, urls);
			}
		}
		return bubbleTextView;
	}

	/**
	 * Generates a white or black lock icon based on the given background color.
	 * 
	 * @param background - a color value as integer
	 * @return BitmapDrawable generated in memory
	 */
	private Drawable getLockIcon(int background) {
		InputStream in = LPMobileResource.class.getResourceAsStream("LIOSecuredFormLockIcon.png");
		Bitmap dest = BitmapFactory.decodeStream(in);
		Drawable secureIcon = new BitmapDrawable(getResources(), dest);

		// Picks the icon tint for contrast: white on dark link backgrounds, black on light ones.
		if (isDarkBrightness(background)) {

			secureIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		} else {
			secureIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		}
		return secureIcon;
	}

	/**
	 * Calculates the perceived brightness of a color.
	 * 
	 * @param color - a color value as integer
	 * @return true is the brightness is less than 215, otherwise false.
	 */
	private boolean isDarkBrightness(int color) {
		boolean isDarkBrightness = false;
		// White is never dark
		if (color != Color.WHITE) {
			// This compares the color value with a resource id, not a color. It is only true when
			// the color int equals that id's number.
			if (android.R.color.transparent == color) {
				isDarkBrightness = true;
			} else {
				// Calculating the perceived brightness of a color
				int[] rgb = { Color.red(color), Color.green(color), Color.blue(color) };
				// Weighted RGB brightness from 0 to 255. Example: pure red gives sqrt(255² *
				// 0.241), about 125, which is dark. White gives about 255.
				int brightness = (int) Math.sqrt(rgb[0] * rgb[0] * .241 + rgb[1] * rgb[1] * .691 + rgb[2] * rgb[2] * .068);

				// color is dark (0 = black, 255 = white)
				if (brightness < 215)
					isDarkBrightness = true;
			}
		}
		return isDarkBrightness;
	}

	/**
	 * Splits a message containing links into text views and clickable link boxes.
	 * 
	 * @param bubbleConf
	 * @param contentDescription
	 * @param bubbleStr
	 * @param textView
	 * @param urls
	 * @return the container holding the text parts and link boxes
	 */
	private LinearLayout getBubbleLinkedView(ChatBubbleConf bubbleConf, String contentDescription, SpannableStringBuilder bubbleStr, TextView textView, final URLSpan[] urls) {
		if (LPMobileLog.isDebug())
			LPMobileLog.d("<ChatMessagesView.getBubbleLinkedView> This msg contain links, rebuild this msg - " + textView.getText());
		// Create gray border for the links
		ChatBubbleConf linkBubbleConf = new ChatBubbleConf();
		// Set border color
		linkBubbleConf.setBorderColor(bubbleConf.getLinkBorderColor());
		// Set border width
		linkBubbleConf.setBorderWidth(bubbleConf.getLinkBorderWidth());
		// Set gray background color
		linkBubbleConf.setBackgroundColor(bubbleConf.getLinkBackgroundColor());
		linkBubbleConf.setLeftAlignment(true);

		LinearLayout linkableBubbleStrView = new LinearLayout(getContext());
		linkableBubbleStrView.setOrientation(LinearLayout.VERTICAL);

		int index = 0;
		SpannableStringBuilder bubbleLinkedStr = new SpannableStringBuilder();
		for (final URLSpan url : urls) {
			// Span offsets come from the linkified TextView text, which holds the same characters
			// as bubbleStr, so they index bubbleStr directly. Linkify returns spans in start
			// order, which the index walk below relies on.
			int linkStart = ((Spannable) textView.getText()).getSpanStart(url);
			int linkEnd = ((Spannable) textView.getText()).getSpanEnd(url);
			// Adding Text If Needed
			if (linkStart > index) {
				bubbleLinkedStr.append(bubbleStr, index, linkStart);
			}
			
			// Add TextView
			if (bubbleLinkedStr.length() > 0) {
				TextView tv = new TextView(getContext());
				tv.setText(bubbleLinkedStr);
				// Set focusable, so the screen reader will read the view
				// when it gets focus
				tv.setFocusable(true);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getFontSize());
				// Screen reader reads this
				tv.setContentDescription(contentDescription);
				// Set font & font style
				tv.setTypeface(MainChatWindow.getFont());
				// Set text color
				tv.setTextColor(bubbleConf.getFontColor());

				linkableBubbleStrView.addView(tv);
				// Moves index to the link start so the following check adds the link right after
				// the text before it.
				index = linkStart;
				bubbleLinkedStr.clear();
			}
			
			// Add Link
			if (linkStart == index) {

				TextView tvLink = new TextView(getContext());
				tvLink.setText(bubbleStr.subSequence(linkStart, linkEnd));
				tvLink.setFocusable(true);
				tvLink.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getLinkFontSize());
				tvLink.setContentDescription(contentDescription);
				tvLink.setTypeface(MainChatWindow.getFont());
				tvLink.setTextColor(bubbleConf.getLinkFontColor());
				pxDp.setPaddingDp(tvLink, 10.0f, 10.0f, 10.0f, 10.0f);

				GrayBorder linkBox = new GrayBorder(getContext(), tvLink, pxDp, linkBubbleConf);
				pxDp.setPaddingDp(linkBox, 5.0f, 5.0f, 5.0f, 5.0f);
				linkBox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (LPMobileLog.isDebug())
							LPMobileLog.d("<ChatMessagesView.getBubbleLinkedView> Clicked on the following link: " + url.getURL());
						// mailto and tel links open their own alerts. Any other link goes to the
						// delegate when it asks to handle URLs, or else to the web view.
						if (url.getURL().startsWith("mailto:")) {
							StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_EMAIL_ALERT);
							ChatViewManager.showViewForState(url.getURL());
						} else if (url.getURL().startsWith("tel:")) {
							StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_PHONE_ALERT);
							ChatViewManager.showViewForState(url.getURL());
						} else {
							LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
							if (delegateAPI != null && delegateAPI.shouldUseCustomActionForURLClicked()) {
								delegateAPI.customActionForURLClicked(url.getURL());
							} else {
								StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_WEB_VIEW);
								ChatViewManager.showViewForState(url.getURL(), "false");
							}

						}
					}
				});
				linkableBubbleStrView.addView(linkBox);
				// Example: "see a.com now" with the link at 4..9 gives a text view "see ", a link
				// box "a.com", then a last text view " now".
				index = linkEnd;
			}
		}
		
		// Add Last TextView
		if (index < bubbleStr.length()) {
			TextView tv = new TextView(this.getContext());
			tv.setText(bubbleStr.subSequence(index, bubbleStr.length()));
			tv.setFocusable(true);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getFontSize());
			tv.setContentDescription(contentDescription);
			tv.setTypeface(MainChatWindow.getFont());
			tv.setTextColor(bubbleConf.getFontColor());
			linkableBubbleStrView.addView(tv);
		}
		return linkableBubbleStrView;

	}

	/**
	 * Adds the given statement to the chat as a new bubble.
	 *  @param statement
	 *  
	 */
	public void addChatEntry (final ChatEntry statement) {
	
		// Posting keeps all view changes on the UI thread, whatever thread the caller uses.
		post (new Runnable() {
			
			@Override
			public void run() {
				addChatBubbleView(statement);
			}
		});
	}
	
	public void scrollToLastBubble () {
	        
	        // A second post onto the scroller delays fullScroll until the scroller has
	        // re-measured.
	        scroller.post(new Runnable() {
			
			public void run() {
				ChatMessagesView.this.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	 }
	
	public abstract void endSession();

	public abstract void hideChat();

	/**
	 * Create an alert dialog for ending Session Yes/No question.
	 */
	private void popupInfoDialogEndChat() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

				// setting the Title & Message of the alert.
				dialog.setMessage(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertBodyStr"));
				dialog.setTitle(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertTitleStr"));

				// We add responses to user inputs.
				dialog.setPositiveButton(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertButtonYesStr"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						endSession();
					}
				});

				dialog.setNegativeButton(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertButtonNoStr"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});
				
				dialog.show();				
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean dispatchHoverEvent(MotionEvent event) {		
		if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
			// Hover enter announces the total bubble count, including the welcome bubble. Any
			// other hover event clears the description so the children are read instead.
			ChatMessagesView.this.setContentDescription("You have " + count + " messages in your live chat");
			
		} else ChatMessagesView.this.setContentDescription(null);
		
		return super.dispatchHoverEvent(event);
	}

	/**
	 * Read and save the branding conf
	 */
	private void readBrandingConf() {
		// Read the system message bubble conf
		systemBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.background.color")));
		systemBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("system_message.background.alpha"));
		systemBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("system_message.border.width"));
		systemBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.border.color")));
		systemBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("system_message.size.width"));
		systemBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.font.color")));
		systemBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("system_message.font.size"));
		systemBubble.setLeftAlignment(LEFT_ALIGNMENT.equalsIgnoreCase(BrandingHandler.getEngagementBrandingFieldStr("system_message.bubble_alignment")));

		// Read the agent chat bubble conf
		agentBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.background.color")));
		agentBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.background.alpha"));
		agentBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.border.width"));
		agentBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.border.color")));
		agentBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("chat_bubbles.agent.size.width"));
		agentBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.font.color")));
		agentBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.font.size"));
		agentBubble.setLinkFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.links.font.size"));
		agentBubble.setLinkFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.links.font.color")));
		agentBubble.setLinkBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.links.border.color")));
		agentBubble.setLinkBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.links.border.width"));
		agentBubble.setLinkBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.links.background.color")));
		// Agent bubbles are always left-aligned and visitor bubbles always right-aligned. Only the
		// system bubble's alignment comes from branding.
		agentBubble.setLeftAlignment(true);

		// Read the visitor chat bubble conf
		visitorBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.background.color")));
		visitorBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.background.alpha"));
		visitorBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.border.width"));
		visitorBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.border.color")));
		visitorBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("chat_bubbles.visitor.size.width"));
		visitorBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.font.color")));
		visitorBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.font.size"));
		visitorBubble.setLinkFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.links.font.size"));
		visitorBubble.setLinkFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.links.font.color")));
		visitorBubble.setLinkBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.links.border.color")));
		visitorBubble.setLinkBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.links.border.width"));
		visitorBubble.setLinkBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.links.background.color")));
		visitorBubble.setLeftAlignment(false);

		isBrandingConfSet = true;
	}

	/**
	 * @param entry
	 * @return the bubble conf of the chat entry
	 */
	private ChatBubbleConf getBubbleConf(ChatEntry entry) {
		// The sender decides the style: "System" gets the system conf, FROM_USER_MSG gets the
		// visitor conf, and any other sender, including null, gets the agent conf.
		return "System".equals(entry.getFrom()) ? systemBubble 
				: ChatEntry.FROM_USER_MSG.equals(entry.getFrom()) ? visitorBubble : agentBubble;
	}
}
