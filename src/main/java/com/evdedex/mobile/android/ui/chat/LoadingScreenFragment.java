/*
 * Builds the loading overlay shown while chat starts, with every view made in code. onCreate reads
 * the branding colors, font sizes and spin flag first, so they are set before onCreateView uses
 * them. onCreateView stacks a bold title, a subtitle and an image in a vertical column with a
 * gradient background. It centers that column in a full-size RelativeLayout and marks the overlay
 * as up in StateHandler. A tap on the outer layout closes the host activity. The image comes from
 * branding when one is set, and otherwise from a bundled PNG.
 */
package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

import java.io.InputStream;

public class LoadingScreenFragment extends Fragment{

	/**
	 * Each field starts at -1 and is overwritten in readBrandingConf during onCreate, which runs
	 * before onCreateView reads it.
	 */
	private int titleFontColor= -1;
    private int titleFontSize = -1;
	private int subFontColor = -1;
    private int subFontSize = -1;
    private int backgroundColor = -1;
    /**
     * True only when the branding "spin" field is exactly 1; any other value leaves the image
     * still.
     */
    private boolean spin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readBrandingConf();
        // Both checks are needed: the fragment may be detached, and the host may have no platform
        // action bar.
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().hide();
        }
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The overlay flag is raised as soon as the view is built, before it is even attached.
		StateHandler.setOverlayActivityUp(true);		
		LinearLayout loadingView = new LinearLayout(getActivity());
		loadingView.setOrientation(LinearLayout.VERTICAL);

      
        TextView header = new TextView(getActivity());
        header.setText(LocalizedStringsHandler.getStringMsg("LoadingScreen.LoadingLabel"));
        header.setTypeface(BrandingHandler.getFont(),Typeface.BOLD);
        // Sizes from branding are read as scaled pixels (sp), so they follow the user's font-scale
        // setting.
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleFontSize);
        header.setTextColor(titleFontColor);
        header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        // setPadding takes raw pixels, so 25 is not density-scaled. The header gets no bottom
        // padding so it sits close to the subtitle.
        int padding = 25;
        header.setPadding(padding, padding, padding, 0);
       
        TextView msg = new TextView(getActivity());
        msg.setText(LocalizedStringsHandler.getStringMsg("LoadingScreen.LoadingSubLabel"));
        msg.setTypeface(BrandingHandler.getFont());
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP,subFontSize);
        msg.setTextColor(subFontColor);
        msg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        msg.setPadding(padding, padding, padding, padding);
        
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(getCustomLoadingImg());
        if (spin) {
        	// Pivot at 0.5 of the view's own width and height, so the image turns about its
        	// center. A repeat count of -1 means it repeats forever, and the linear interpolator
        	// keeps the speed even: one full 360° turn every 1000 ms.
        	RotateAnimation rAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	        rAnim.setRepeatCount(-1);
	        rAnim.setInterpolator(new LinearInterpolator());
	        rAnim.setDuration(1000);
	        image.startAnimation(rAnim);
        }
        image.setPadding(padding, padding, padding, padding);

        loadingView.addView(header);
        loadingView.addView(msg);
        loadingView.addView(image);
                
        // Only the inner column gets the branded gradient; the full-screen parent gets the shared
        // chat background further down.
        loadingView.setBackgroundDrawable(UIHelper.getGradientBackground(backgroundColor));
        // A WRAP_CONTENT wrapper lets the column keep its natural size, so CENTER_IN_PARENT can
        // center it in the full-screen layout.
        LinearLayout wrapper = new LinearLayout(getActivity());
        LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wrapper.addView(loadingView,wrapperParams);
		
		 RelativeLayout parentLayout = new RelativeLayout(getActivity());
	        
	     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    		 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);     
	     params.addRule(RelativeLayout.CENTER_IN_PARENT);  
	     
	     RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
		    		 RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		 
	     parentLayout.addView(wrapper,params);
	     parentLayout.setLayoutParams(parentParams);
	        
	     // Tapping the overlay ends the chat screen. The cast assumes the host is
	     // ChatMainActivity; any other host throws ClassCastException.
	     parentLayout.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {
	            	if (LPMobileLog.isDebug()) {
	            		LPMobileLog.d("<LoadingScreenFragment.onClick> End Chat activity");
	            	}
	            	((ChatMainActivity) getActivity()).closeActivity();
	            }
	     });	        
	        
	     parentLayout.setBackgroundDrawable(UIHelper.getChatBackground());    
	        
        return parentLayout;
	}

    private void readBrandingConf() {
    	// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
    	// malformed branding color makes onCreate fail.
    	backgroundColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.background.color"));
    	titleFontColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.title.font.color"));
    	titleFontSize = BrandingHandler.getEngagementBrandingFieldInt("loading_screen.title.font.size");
    	subFontColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.subtitle.font.color"));
    	subFontSize = BrandingHandler.getEngagementBrandingFieldInt("loading_screen.subtitle.font.size");
        spin = BrandingHandler.getEngagementBrandingFieldInt("loading_screen.image.spin") == 1;
	}	
	
	/**
	 * Prefers the image set in branding. Otherwise it loads the PNG through a class resource
	 * lookup relative to LPMobileResource's package. It returns null if that stream cannot be
	 * decoded.
	 */
	private Bitmap getCustomLoadingImg() {
		Bitmap customLoadingImage = BrandingHandler.getLoadingImage();
		if (customLoadingImage == null) {
	        InputStream is = LPMobileResource.class.getResourceAsStream("LIOSpinningLoader@2x.png");
			customLoadingImage = BitmapFactory.decodeStream(is);
		}
		return customLoadingImage;
	}
}
