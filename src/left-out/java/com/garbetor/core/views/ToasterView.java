/*
 * A LinearLayout that inflates an in-store banner with three exchangeable panels: a collapsed
 * strip, an expanded panel and a disabled panel with its own toggle. It moves between these panels
 * using one shared pair of slide animations. Taps and the two toggle buttons become
 * InStoreExperienceEvent and InStoreToasterChangeEvent posts on the default EventBus. UserSession
 * flags decide whether switching a toggle off disables the experience directly or first shows the
 * disabled panel. The four shortcut rows forward their clicks by reflection to same-named methods
 * on the hosting Context. Callers fill text with setText, switch the list label with toggleList
 * and read the showing panel back through getVisibleView.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.InStoreExperienceEvent;
import com.garbetor.core.events.InStoreToasterChangeEvent;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

public class ToasterView extends LinearLayout {

    /**
     * Action code that hookCallback switches on; it is the only case handled, so any other value
     * leaves the widget without a listener.
     */
    private static final int ONCLICK = 0;

    /**
     * Root returned by inflate with attachToRoot true, which is this view itself, so lookups
     * through mView and through findViewById search the same tree.
     */
    private View mView;
    /**
     * The three exchanged panels; getVisibleView checks them in the reverse of this order.
     */
    private View toasterExpandedGroup;
    private View toasterCollapseGroup;
    private View toasterInstoreDisabledToggleVw;

    /**
     * Setting either toggle with setChecked also runs its change listener when the state actually
     * changes, so ExpandToaster and showInstoreDisabledView can trigger the event posts wired in
     * the constructor.
     */
    private ToggleButton toasterExpandedToggleIV;
    private ToggleButton instoreDisabledToggleBtn;

    /**
     * One instance shared by CollapseToaster, ExpandToaster and showInstoreDisabledView; each call
     * replaces its listener, so only the most recently started transition gets start and end
     * callbacks.
     */
    private Animation slideDownAnim;

    private Animation slideUpAnim;

    private View mWorkshopLL;

    private View mMyListLL;

    private View mInStoreLayoutLL;

    private View mLocalAdLL;

    TextView mExpandedTopWelcomeTV;

    TextView mDisabledToggleTV;

    TextView mCollapsedGeofencedStoreTV;

    TextView mExpandedGeofencedStoreTV;

    TextView mDisabledToasterWelcomeTV;

    private View toasterExpandedTopView;

    /**
     * initViews is not called here, so every view field stays null and the methods that null-check
     * their views return without effect.
     */
    public ToasterView(Context context) {

        super(context);
    }

    public ToasterView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Recycling in finally returns the TypedArray even if reading an attribute throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toaster_params);
        try {
            a.getBoolean(0, false);

        }
        finally {
            a.recycle();
        }
        // Views must be bound before the listeners below are attached, since each listener goes on
        // a field assigned in initViews.
        initViews(context);
        // Disabled-panel toggle: analytics are recorded for both states. Turning it on slides this
        // panel away into the collapsed strip and enables the experience. Turning it off posts a
        // disable event only when the session reports the toaster as not collapsible.
        instoreDisabledToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
                @Override
                public void onCheckedChanged(CompoundButton cButton, boolean isChecked) {
                l.i("TOGGLE", "isChecked" + isChecked);
                setInstoreAnalytics(isChecked);
                    if (isChecked)
                    {
                        l.i("TOGGLE", "INSTORE EXP ON");
						CollapseToaster(toasterInstoreDisabledToggleVw);
                        InStoreExperienceEvent iseEvent = new InStoreExperienceEvent();
                        iseEvent.setISEEnabled(true);
                        EventBus.getDefault().post(iseEvent);
                    }
                    else{
                        if (!UserSession.getInstance().isToasterCollapsable()) {
                            InStoreExperienceEvent iseEvent = new InStoreExperienceEvent();
                            iseEvent.setISEEnabled(false);
                            EventBus.getDefault().post(iseEvent);
                        }
                        l.i("TOGGLE", "INSTORE EXP OFF");
                    }
                }
        });

        // Expanded-panel toggle: on posts enable. Off shows the disabled panel unless the user
        // enabled the experience manually, in which case a disable event is posted at once and the
        // panels stay as they are.
        toasterExpandedToggleIV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    l.i("Expand TOGGLE", "Expand INSTORE EXP ON");
                    InStoreExperienceEvent iseEvent = new InStoreExperienceEvent();
                    iseEvent.setISEEnabled(true);
                    EventBus.getDefault().post(iseEvent);
                }
                else {
                    if (!UserSession.getInstance().isISEManullyEnabled()) {
                        // showInstoreDisabledView posts its own disable event when its slide-down
                        // ends, so none is posted here.
                        showInstoreDisabledView();
                    }
                    else {
                        InStoreExperienceEvent iseEvent = new InStoreExperienceEvent();
                        iseEvent.setISEEnabled(false);
                        EventBus.getDefault().post(iseEvent);
                    }
                }
            }
        });

        // Tapping the collapsed strip or the top of the expanded panel swaps between those two
        // panels, animating the tapped group out.
        toasterCollapseGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ExpandToaster(toasterCollapseGroup);
            }
        });

        toasterExpandedTopView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CollapseToaster(toasterExpandedGroup);
            }
        });
    }

    /**
     * Initialize views.
     *
     * @param context
     *            the context
     */
    private void initViews(Context context) {

        mView = LayoutInflater.from(context).inflate(R.layout.widget_toaster, this, true);
        slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.toaster_slide_down);
        slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.toaster_slide_up);
        toasterInstoreDisabledToggleVw = mView.findViewById(R.id.toaster_instore_disabled_toggle);
        instoreDisabledToggleBtn = (ToggleButton) mView.findViewById(R.id.toaster_instore_disabled_toggle_img);
        toasterExpandedToggleIV = (ToggleButton) mView.findViewById(R.id.toaster_expanded_toggle_img);
        toasterCollapseGroup = mView.findViewById(R.id.toaster_enabled_collapsed);
        toasterExpandedGroup = mView.findViewById(R.id.toaster_expanded);
        toasterExpandedTopView = mView.findViewById(R.id.toaster_expanded_top);
        mWorkshopLL = mView.findViewById(R.id.toaster_workshops_ll);
        mMyListLL = mView.findViewById(R.id.toaster_my_lists_ll);
        mLocalAdLL = mView.findViewById(R.id.toaster_local_ad_ll);
        mInStoreLayoutLL = mView.findViewById(R.id.toaster_in_store_ll);
        mExpandedTopWelcomeTV = (TextView) findViewById(R.id.toaster_enabled_expanded_welcome_user_text);
        mDisabledToggleTV = (TextView) findViewById(R.id.toaster_instore_disabled_toggle_txt);
        mDisabledToasterWelcomeTV = (TextView) findViewById(R.id.toaster_enabled_collapsed_welcome_user_text);
        mCollapsedGeofencedStoreTV = (TextView) findViewById(R.id.toaster_enabled_collapsed_text_store);
        mExpandedGeofencedStoreTV = (TextView) findViewById(R.id.toaster_expanded_top_enabled_store);

        // Each row is wired to a same-named method on the hosting Context; a row whose method
        // cannot be found gets no click listener.
        hookCallback("onMyListClick", mMyListLL, ONCLICK, context);
        hookCallback("onLocalAdClick", mLocalAdLL, ONCLICK, context);
        hookCallback("onStoreLayoutClick", mInStoreLayoutLL, ONCLICK, context);
        hookCallback("onWorkshopClick", mWorkshopLL, ONCLICK, context);
    }

    // Routes clicks on the widget to the named method of the hosting context, looked up by reflection.
    private void hookCallback(String method, Object widget, int action, Context context) {
        // A null widget, as when the layout lacks that row, is skipped without error.
        if (widget != null) {
            switch (action) {
                case ONCLICK:
                    try {
                        // getDeclaredMethod searches only the context's own class, not its
                        // superclasses, and needs exactly one View parameter; setAccessible allows
                        // private handlers, e.g. a private onMyListClick(View v) declared there
                        // receives my-list taps.
                        final Method m = context.getClass().getDeclaredMethod(method, View.class);
                        m.setAccessible(true);

                        ((View) widget).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Exceptions from the handler arrive wrapped by invoke and are
                                    // only logged at verbose level, so a throwing handler does not
                                    // break the click dispatch.
                                    m.invoke(context, v);
                                } catch (Exception e) {
                                    l.v(this.getClass().getSimpleName(), "ToasterView ONCLICK exception: " + e.toString());
                                }

                            }
                        });
                    } catch (Exception ex) {
                        // A failed lookup is printed and construction carries on.
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setWorkshopVisibility(int visibility){

        if(mWorkshopLL != null) {
            mWorkshopLL.setVisibility(visibility);
        }
    }

    public void setMyListVisibility(int visibility){

        if(mMyListLL != null) {
            mMyListLL.setVisibility(visibility);
        }
    }

    /**
     * A non-empty userName is formatted into toaster_header_text for both welcome views; null or
     * empty uses the no-name string. Store name fields are written only for a non-empty storename,
     * so an empty one keeps the previous text.
     */
    public void setText(String storename, String userName) {

        if(mExpandedTopWelcomeTV != null) {

            String welcomTextToShow;
            if(StringUtils.isNotEmpty(userName)){
                welcomTextToShow = String.format(getResources().getString(R.string.toaster_header_text),userName);
            }else{
                welcomTextToShow = getResources().getString(R.string.toaster_header_text_empty_Name);
            }

            mExpandedTopWelcomeTV.setText(welcomTextToShow);
            mDisabledToasterWelcomeTV.setText(welcomTextToShow);

            if (!StringUtils.isEmpty(storename)) {
                mCollapsedGeofencedStoreTV.setText(storename);
                mExpandedGeofencedStoreTV.setText(storename);
            }
        }

        // The disabled panel's footer is formatted with the store name and left untouched when it
        // is empty.
        if(mDisabledToggleTV!=null && !StringUtils.isEmpty(storename)){
            mDisabledToggleTV.setText(String.format(getResources().getString(R.string.toaster_footer_text), storename));
        }
    }

    /**
     * Slides the expanded panel down while, at its start, the disabled panel is unchecked, shown
     * and slid up. The disable event goes out only after the slide-down ends, once the expanded
     * panel is GONE.
     */
    public void showInstoreDisabledView() {

        l.i(getClass().getSimpleName(), "==showInstoreDisabledView==");
        toasterExpandedGroup.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                // If this toggle was on, unchecking it also runs its listener with false,
                // recording analytics.
                instoreDisabledToggleBtn.setChecked(false);
                toasterInstoreDisabledToggleVw.setVisibility(View.VISIBLE);
                toasterInstoreDisabledToggleVw.startAnimation(slideUpAnim);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                toasterExpandedGroup.clearAnimation();
                toasterExpandedGroup.setVisibility(View.GONE);
                InStoreExperienceEvent iseEvent = new InStoreExperienceEvent();
                iseEvent.setISEEnabled(false);
                EventBus.getDefault().post(iseEvent);
            }
        });
    }

    /**
     * Slides view out while the collapsed strip slides in; callers here pass the expanded group or
     * the disabled panel. The collapsed-state event is posted immediately rather than when the
     * animation ends.
     */
    public void CollapseToaster(final View view) {
        l.i(getClass().getSimpleName(), "==CollapseToaster==");

        view.startAnimation(slideDownAnim);
        // The listener is attached after startAnimation in the same call, before the animation
        // runs on a later frame.
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                toasterCollapseGroup.startAnimation(slideUpAnim);
                toasterCollapseGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
        postToasterChangeEvent(false);
    }

    /**
     * Switches straight to the disabled panel with no animation; unchecking the toggle runs its
     * listener only if it was on, which records analytics and may post a disable event.
     */
    public void showDisabledToaster() {

        instoreDisabledToggleBtn.setChecked(false);
        toasterCollapseGroup.setVisibility(View.GONE);
        toasterInstoreDisabledToggleVw.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of CollapseToaster: the expanded group slides in and the expanded-state event is
     * posted at once. Checking the expanded toggle at animation start posts an enable event
     * through its listener if it was off.
     */
    public void ExpandToaster(final View view) {
        l.i(getClass().getSimpleName(), "==ExpandToaster==");
        view.startAnimation(slideDownAnim);
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

                toasterExpandedToggleIV.setChecked(true);
                toasterExpandedGroup.startAnimation(slideUpAnim);
                toasterExpandedGroup.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
        postToasterChangeEvent(true);
    }

    /**
     * Always collapses from the expanded group.
     */
    public void CollapseToaster() {
        l.i(getClass().getSimpleName(), "==CollapseToaster m==");
        CollapseToaster(toasterExpandedGroup);
    }

    /**
     * Tells EventBus subscribers the toaster state: true for expanded, false for collapsed.
     */
    private void postToasterChangeEvent(boolean flag) {
        InStoreToasterChangeEvent iseEvent = new InStoreToasterChangeEvent();
        iseEvent.setToasterExpanded(flag);
        EventBus.getDefault().post(iseEvent);
    }

    public void setExpandedToggleState(boolean b) {

        if (toasterExpandedToggleIV != null) {

            // Skipping an already checked toggle avoids a redundant setChecked. A change from off
            // to on runs the listener and posts an enable event.
            if (!toasterExpandedToggleIV.isChecked()) {
                toasterExpandedToggleIV.setChecked(true);
            }
        }
    }

    /**
     * Returns the first visible panel in the order disabled, collapsed, expanded, or null if none
     * is visible. If two are visible mid-transition, the earlier one in that order wins.
     */
    public View getVisibleView() {

        View view = null;
        if (toasterInstoreDisabledToggleVw != null && toasterInstoreDisabledToggleVw.getVisibility() == View.VISIBLE)
            view = toasterInstoreDisabledToggleVw;
        else if (toasterCollapseGroup != null && toasterCollapseGroup.getVisibility() == View.VISIBLE)
            view = toasterCollapseGroup;
        else if (toasterExpandedGroup != null && toasterExpandedGroup.getVisibility() == View.VISIBLE)
            view = toasterExpandedGroup;
        return view;
    }

    /**
     *
     * @param showMyList : if true, name shows as My Lists with the my lists icon; otherwise as Shopping List with the shopping list icon.
     */
    public void toggleList(boolean showMyList){

        // Requires mMyListLL to be a LinearLayout whose child 0 is an ImageView and child 1 a
        // TextView; any other row layout fails the casts.
        if(showMyList){

            //my list
            ((ImageView) ((LinearLayout) mMyListLL).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.toaster_my_lists_drawable));

            ((TextView) ((LinearLayout) mMyListLL).getChildAt(1)).setText("My Lists");

        }else{

            //shopping list
            ((ImageView) ((LinearLayout) mMyListLL).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.toaster_shopping_list_drawable));

            ((TextView) ((LinearLayout) mMyListLL).getChildAt(1)).setText("Shopping List");

        }

    }

    /**
     * State is read back from the label text: true when it reads Shopping List in any letter case,
     * as after toggleList(false). False after toggleList(true), which sets My Lists.
     */
    public boolean getListState() {
        return ((TextView) ((LinearLayout) mMyListLL).getChildAt(1))
				.getText().toString().equalsIgnoreCase("Shopping List")
				? true
				: false;
    }

    private void setInstoreAnalytics(boolean checked) {
        try {
            // The state is stored as the string true or false before the in store event is
            // tracked, so the event carries the new value; any failure is printed and ignored.
            AnalyticsModel.isInStore = String.valueOf(checked);
            AnalyticsDataLayer.trackEvent("in store");
        } catch (Exception e)
        { e.printStackTrace(); }
    }
}
