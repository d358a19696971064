/*
 * Presents a share dialog whose buttons send a product, a shopping-list text or an image by email,
 * Facebook, Twitter or SMS. Callers build it with newInstance and a Bundle, and onCreateView
 * copies that Bundle into fields before initProdutShareUI wires the buttons to onClick. On a
 * click, onClick picks content by the host activity's simple class name and the freeform flag,
 * hands it to PIPShareUtils, FacebookUtils or TwitterUtils, then dismisses. Most lifecycle
 * overrides call the Meldelio hooks around the superclass call.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelio.Meldelio;
import com.meldelio.model.activity.MeldelioActivityHandler;
import com.garbetor.R;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.social.facebook.FacebookUtils;
import com.garbetor.social.twitter.TwitterUtils;

/**
 * The fragment acts as the click listener for every button, so all taps go through the single
 * onClick switch on view id.
 */
public class PIPShareDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * Read only by the Facebook AR and sticker branches; stays null when the Bundle lacks the key.
	 */
	private byte[] imageAsByteArray;
	private String prodImageLocalPath; 
	private String prodImageUrl;
	private String productName;
	private String productQty ;
	private String productLocation;
	private String tinyURL;
	private String prodHtml;
	private String freeformText;
	/**
	 * Both flags stay false unless their Bundle keys are present, so a caller that omits them gets
	 * the product share and no SMS button.
	 */
	private boolean isShoppingListFreeformText = false;
	private boolean isShowSMSOption = false;
		
	

	
	
	//UI Elements
	private View emailShareBtn;
	private View facebookShareBtn;
	private View twitterShareBtn;
	/**
	 * Assigned only when isShowSMSOption is true, otherwise left null.
	 */
	private View smsShareBtn;
	private View cancelButton;
	
	/**
	 * The Bundle keys read in onCreateView (PROD_NAME, TINY_URL, FREEFORM_TEXT and the rest) are
	 * the contract between callers and this dialog.
	 */
	public static DialogFragment newInstance(Bundle arguments){
		Meldelio.evaluateEvent(null, "com.garbetor.product.fragments.PIPShareDialogFragment", "newInstance",
				new Object[]{arguments});
		final DialogFragment fragment = new PIPShareDialogFragment();
		fragment.setArguments(arguments);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MeldelioActivityHandler.onLifecycleMethod(this, "onCreate", new Object[]{savedInstanceState});
		// setStyle follows super.onCreate and runs before DialogFragment builds its dialog, which
		// is when the no-title style is applied.
		super.onCreate(savedInstanceState);
		//no title needed
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppCompatBackDialog);
		Meldelio.processView(this, "onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 MeldelioActivityHandler.onLifecycleMethod(this, "onCreateView",
				 new Object[]{inflater, container, savedInstanceState});
		 // Inflated with a null parent, so the root layout parameters are not taken from any
		 // container.
		 View view= inflater.inflate(R.layout.dialog_pip_share, null);
		 
		 // Arguments are re-read each time the view is created; any missing string key leaves its
		 // field null.
		 if (getArguments() != null) {
			 productName = getArguments().getString("PROD_NAME");
			 productQty = getArguments().getString("PROD_QTY");
			 prodImageLocalPath = getArguments().getString("PROD_IMAGE_LOCAL_PATH");
			 prodImageUrl = getArguments().getString("PROD_IMAGE_URL");
			 productLocation = getArguments().getString("PROD_AISLE_BAY");
			 tinyURL = getArguments().getString("TINY_URL");
			 prodHtml = getArguments().getString("PROD_AS_HTML");
			 // containsKey guards keep the existing field value when a key is absent.
			 if(getArguments().containsKey("PROD_IMAGE_BYTE_ARRAY")) {
				 imageAsByteArray = getArguments().getByteArray("PROD_IMAGE_BYTE_ARRAY");
			 }
			 
			 if (getArguments().containsKey("IS_SHOPPINGLIST_FREEFORM_TEXT")){
				 isShoppingListFreeformText = getArguments().getBoolean("IS_SHOPPINGLIST_FREEFORM_TEXT");
				 // The freeform text is only read when the flag key is also present.
				 freeformText =
						 getArguments().getString("FREEFORM_TEXT");
			 }
			 if (getArguments().containsKey("SHOW_SMS_OPTION")) {
				 isShowSMSOption=getArguments().
						 getBoolean("SHOW_SMS_OPTION");
			 }

		 }

		// Init UI

		 initProdutShareUI(view);
		 return view;
	}

	@Override
	public void onPause() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onPause", null);
		super.onPause();
		Meldelio.processView(this, "onPause");
	}

	@Override
	public void onResume() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onResume", null);
		super.onResume();
		Meldelio.processView(this, "onResume");
	}

	/**
	 * Must run after the arguments are parsed, because isShowSMSOption decides whether the SMS
	 * button is wired.
	 */
	private void initProdutShareUI(View view){
		Meldelio.evaluateEvent(this, "initProdutShareUI", new Object[]{view});
		emailShareBtn = view.findViewById(R.id.share_email);
		facebookShareBtn = view.findViewById(R.id.share_facebook);		
		twitterShareBtn = view.findViewById(R.id.share_twitter );
		cancelButton = view.findViewById(R.id.share_cancel_button);
		emailShareBtn.setOnClickListener(this);
		facebookShareBtn.setOnClickListener(this);
		twitterShareBtn.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// When the flag is false the SMS button gets no listener here and keeps whatever
		// visibility the layout gives it.
		if (isShowSMSOption) {
			smsShareBtn = view.findViewById(R.id.share_sms);
			smsShareBtn.setOnClickListener(this);
			smsShareBtn.setVisibility(View.VISIBLE);
		}

		// Facebook is hidden only when the host activity's simple class name matches
		// StickerActivity, ignoring case.
		if (HOLIDAY_ACTIVITY.equalsIgnoreCase(getActivity().getClass().getSimpleName())) {
			facebookShareBtn.setVisibility(View.GONE);
		}else{
			facebookShareBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Compared with getActivity().getClass().getSimpleName(), so renaming either activity class
	 * changes which content is shared.
	 */
	private static final String ARACTIVITY = "ARActivity";
	private static final String HOLIDAY_ACTIVITY = "StickerActivity";

	@Override
	public void onClick(View view) {
		Meldelio.evaluateEvent(this, "onClick", new Object[]{view});
		// Activity name and PackageManager are fetched before the switch, so onClick relies on the
		// fragment still being attached.
		final String activityName = getActivity().getClass().getSimpleName();
		PackageManager packageManager = getActivity().getPackageManager();

		switch (view.getId()) {
			case R.id.share_email:

				// Branch order sets priority: AR, then sticker, then freeform flag, then
				// ShoppingListActivity or MyListItemsNativeActivity, then the default product
				// share; freeform text in ShoppingListActivity therefore takes the third branch.
				if (ARACTIVITY.equalsIgnoreCase(activityName)) {
					final Intent emailIntent = PIPShareUtils.getARShareEmailIntent(productName, prodImageLocalPath, tinyURL);
					// Verify that intent will resolve to an activity
					if (emailIntent.resolveActivity(packageManager) != null) {
						startActivity(emailIntent);
					}
				} else if (HOLIDAY_ACTIVITY.equalsIgnoreCase(activityName)) {
					final Intent emailIntent = PIPShareUtils.getHolidayEmailIntent(prodImageLocalPath);
					if (emailIntent.resolveActivity(packageManager) != null) {
						startActivity(emailIntent);
					}
				} else if (isShoppingListFreeformText) {
					final Intent emailIntent = PIPShareUtils.getSLFreeFormTextEmailShareIntent(freeformText);
					if (emailIntent.resolveActivity(packageManager) != null) {
						startActivity(emailIntent);
					}
				}else if(( "ShoppingListActivity".equalsIgnoreCase(activityName)
						&& !isShoppingListFreeformText) 
						|| "MyListItemsNativeActivity".equalsIgnoreCase(activityName)){

					final Intent emailIntent = PIPShareUtils.getSLProductEmailIntent(productName, prodImageLocalPath, prodHtml);
					if (emailIntent.resolveActivity(packageManager) != null) {
						startActivity(emailIntent);
					}
				}else{
					final Intent emailIntent = PIPShareUtils.getPIPShareEmailIntent(productName, prodImageLocalPath, tinyURL);
					if (emailIntent.resolveActivity(packageManager) != null) {
						startActivity(emailIntent);
					}
				}
				// Each share branch dismisses the dialog whether or not anything was started.
				this.dismiss();
				break;

			case R.id.share_facebook:
				// Facebook has no separate shopping-list product branch, so ShoppingListActivity
				// without freeform text falls through to the product share data.
				if(ARACTIVITY.equalsIgnoreCase(activityName)){			
					FacebookUtils.processFacebookShare(getActivity(), FacebookUtils.getARShareData(imageAsByteArray, tinyURL));

				}else if (HOLIDAY_ACTIVITY.equalsIgnoreCase(activityName)) {
					// The sticker share always uses the fixed holiday link, not tinyURL.
					FacebookUtils.processFacebookShare(getActivity(), FacebookUtils.getHolidayData(imageAsByteArray, "http://share.example/holiday"));
				}else if(isShoppingListFreeformText){

					FacebookUtils.processFacebookShare(getActivity(),
                            FacebookUtils.getShoppingListShareData(freeformText));
				}else{
					FacebookUtils.processFacebookShare(getActivity(), FacebookUtils.getPIPShareData(prodImageLocalPath, tinyURL));
				}
				this.dismiss();
				break;

			case R.id.share_twitter:
				if (ARACTIVITY.equalsIgnoreCase(activityName)) {
					// The tweet text is the resource string, one space, then the short link; with
					// an empty tinyURL it ends in a trailing space.
					TwitterUtils.startTwitter(getActivity(), (getString(R.string.tweet_product_in_my_home) + " " + tinyURL), prodImageLocalPath); 
				} else if (HOLIDAY_ACTIVITY.equalsIgnoreCase(activityName)) {
					TwitterUtils.startTwitter(getActivity(), (getString(R.string.holiday_photo_booth_twitter_link) + " " +
							"http://share.example/holiday"), prodImageLocalPath);
				}else if(isShoppingListFreeformText){
					// Freeform tweets pass an empty image path, so only text is shared.
					TwitterUtils.startTwitter(getActivity(),
							PIPShareUtils.getSLFreeFormShareContent(freeformText), "");
				}else {
					// Text is name and link joined by a space, e.g. "Hammer" and "t.co/x" give
					// "Hammer t.co/x"; a null field becomes the word "null".
					TwitterUtils.startTwitter(getActivity(), productName + " " + tinyURL, prodImageLocalPath);
				}
				this.dismiss();
				break;
			// Reached only when the SMS button was wired in initProdutShareUI.
			case R.id.share_sms:
				if (ARACTIVITY.equalsIgnoreCase(activityName)) {
					final Intent smsIntent = PIPShareUtils.getARShareSmsIntent(productName, prodImageLocalPath, tinyURL);
					// Verify that intent will resolve to an activity
					if (smsIntent.resolveActivity(packageManager) != null) {
						startActivity(smsIntent);
					}
				} else if (HOLIDAY_ACTIVITY.equalsIgnoreCase(activityName)) {
					final Intent smsIntent = PIPShareUtils.getHolidayShareSmsIntent(prodImageLocalPath);
					if (smsIntent.resolveActivity(packageManager) != null) {
						startActivity(smsIntent);
					}
				} else if (isShoppingListFreeformText) {
					final Intent smsIntent = PIPShareUtils.getSLFreeFormTextSmsShareIntent(freeformText);
					if (smsIntent.resolveActivity(packageManager) != null) {
						startActivity(smsIntent);
					}
				}else if(( "ShoppingListActivity".equalsIgnoreCase(activityName)
						&& !isShoppingListFreeformText) 
						|| "MyListItemsNativeActivity".equalsIgnoreCase(activityName)){
					
					//replace the link text with the tiny url
					String prodHtmlAsText = Html.fromHtml(prodHtml).toString();
					// The HTML is flattened to plain text first, then the fixed link phrase is
					// swapped for tinyURL, e.g. "Hammer See this on ..." ends as "Hammer t.co/x";
					// if the phrase is absent the text is sent unchanged.
					if(prodHtmlAsText.contains("See this on Homedepot.com")){
						prodHtmlAsText = prodHtmlAsText.replace("See this on Homedepot.com", tinyURL);
					}
					final Intent smsIntent=
							PIPShareUtils.getSLProductSmsIntent(productName, prodImageLocalPath, prodHtmlAsText);
					if (smsIntent.resolveActivity(packageManager) != null) {
						startActivity(smsIntent);
					}
				}else {
					final Intent smsIntent = PIPShareUtils.getPIPShareSmsIntent(productName, prodImageLocalPath, tinyURL);
					if (smsIntent.resolveActivity(packageManager) != null) {
						startActivity(smsIntent);
					}
				}
				this.dismiss();
				break;
			// Cancel only dismisses; no intent is built.
			case R.id.share_cancel_button:
				this.dismiss();
				break;
		}
	}

	/**
	 * The remaining overrides call the MeldelioActivityHandler hook with the callback name and its
	 * arguments before delegating to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MeldelioActivityHandler.onLifecycleMethod(this, "onActivityCreated", new Object[]{savedInstanceState});
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The int codes are boxed so they fit the Object array the hook takes.
		MeldelioActivityHandler.onLifecycleMethod(this, "onActivityResult",
				new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		MeldelioActivityHandler.onLifecycleMethod(this, "onAttach", new Object[]{activity});
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onDestroy", null);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onDestroyView", null);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onDetach", null);
		super.onDetach();
	}

	/**
	 * Like onCreate, onPause, onResume and onViewStateRestored, onStart also calls
	 * Meldelio.processView after the superclass call.
	 */
	@Override
	public void onStart() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onStart", null);
		super.onStart();
		Meldelio.processView(this, "onStart");
	}

	@Override
	public void onStop() {
		MeldelioActivityHandler.onLifecycleMethod(this, "onStop", null);
		super.onStop();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		MeldelioActivityHandler.onLifecycleMethod(this, "onViewStateRestored", new Object[]{savedInstanceState});
		super.onViewStateRestored(savedInstanceState);
		Meldelio.processView(this, "onViewStateRestored");
	}
}
