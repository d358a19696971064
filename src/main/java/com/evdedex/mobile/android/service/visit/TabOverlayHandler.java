package com.evdedex.mobile.android.service.visit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.CircleBadgeCounter;
import com.evdedex.mobile.android.ui.chat.VerticalTabTextView;
import com.evdedex.mobile.android.ui.chat.WebViewFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class TabOverlayHandler {

    static final int ANIMATION_DURATION = 300;
    static final int PIXELS_VISIBLE = 0;
    static final int ANDROID_LOLLIPOP_API = 22;

    Context applicationContext;
    LPMobileDelegateAPI delegateAPI;
    private LinearLayout clickLayout;
    private RelativeLayout overlay;
    private VerticalTabTextView tv;
    private LinearLayout badgeCounterLayout = null;
    Handler mHandler = new Handler(Looper.getMainLooper());
    private AtomicBoolean windowManagerTabInit = new AtomicBoolean(false);

    /********************************
     * Methods *
     ********************************/
    public TabOverlayHandler(Context appContext) {
        applicationContext = appContext;
        delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
        init();
    }

    private void init() {
        //Create the tab
        if (LPMobileLog.isDebug())
            LPMobileLog.d("Start TabOverlayHandler.init, state:" + StateHandler.getTabState().name());
        tv = new VerticalTabTextView(applicationContext);

        clickLayout = new LinearLayout(applicationContext);
        clickLayout.addView(tv);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.SHOW_WEB_VIEW || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.SHOW_WEB_ALERT) {//Webview
                    if (WebViewFragment.mIsSecureForm && !WebViewFragment.mSecureFormSubmmitted) {//Handle secure form

                        AlertDialog.Builder dialog = new AlertDialog.Builder(ApplicationLifecycleHandler.lpActivity);
                        dialog.setMessage(LocalizedStringsHandler.getStringMsg("SecureForm.AlertDialogMessage"));
                        dialog.setTitle(LocalizedStringsHandler.getStringMsg("SecureForm.AlertDialogTitle"));
                        dialog.setPositiveButton(LocalizedStringsHandler.getStringMsg("SecureForm.AlertDialogClose"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                backToChatView();
                            }
                        });
                        dialog.setNegativeButton(LocalizedStringsHandler.getStringMsg("SecureForm.AlertDialogCancel"), null);
                        dialog.show();

                        return;
                    }
                    //Back to the chat view
                    backToChatView();
                } else {//Chat
                    //Start new chat
                    ChatService basicChatService = ChatServiceFactory.getInstance().getChatService(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
                    if (basicChatService != null) {
                        basicChatService.startNewChatSession();
                    } else {
                        LPMobileLog.e("TabOverlayHandler.initUI - Failed to init the base chat service");
                    }
                }
            }
        });

        overlay = new RelativeLayout(applicationContext);
        overlay.addView(clickLayout);
        overlay.setVisibility(View.INVISIBLE);

        if (VisitService.getAppSettings().isPopupChatOnNewMsg()) {
            badgeCounterLayout = new LinearLayout(applicationContext);
            LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(CircleBadgeCounter.RADIUS * 2, CircleBadgeCounter.RADIUS * 2);
            CircleBadgeCounter badgeCounterView = new CircleBadgeCounter(applicationContext);
            badgeCounterLayout.addView(badgeCounterView, counterParams);
            badgeCounterLayout.setVisibility(View.INVISIBLE);
        }
        initWindowManagerWithTab();
    }

    public void initWindowManagerWithTab() {
        final WindowManager.LayoutParams WinParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WinParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        final WindowManager.LayoutParams badgeWinParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        badgeWinParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        badgeWinParams.x = VerticalTabTextView.VERTICAL_TEXT_HEIGHT - CircleBadgeCounter.RADIUS;
        badgeWinParams.y = -(VerticalTabTextView.VERTICAL_TEXT_WIDTH / 2);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > ANDROID_LOLLIPOP_API) {
                    if (StateHandler.getTabSetting() == StateHandler.TabSetting.NEVER ||
                            null == delegateAPI || !delegateAPI.canDrawTabOverlay() ||
                            windowManagerTabInit.getAndSet(true)) { // already in window manager
                        LPMobileLog.e("Failed to initialized the overlay tab - missing Manifest.permission.SYSTEM_ALERT_WINDOW permission");
                        return;
                    }
                }

                WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(overlay, WinParams);
                if (badgeCounterLayout != null) {
                    windowManager.addView(badgeCounterLayout, badgeWinParams);
                }
            }
        });
    }

    private void backToChatView() {
        StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.IN_CHAT);
        StateHandler.setOverlayActivityUp(true);
        StateHandler.setWebViewUp(false);
        //State has changed, need to update the tab visibility
        handleTab();
        //Show view
        ChatViewManager.showViewForState();
    }

    /**
     * Handle all the logic for the Tab displaying
     */
    public void handleTab() {

        LPMobileLog.i("*************************************************\ngetTabSetting = " + StateHandler.getTabSetting().name() +
                "\ngetVisitLifeCycle = " + StateHandler.getVisitLifeCycle().name() + "\ngetChatLifecycle = " + StateHandler.getChatLifecycle().name() +
                "\nisTabShowing = " + VisitService.isTabShowing() + "\nisInActiveChat = " + StateHandler.isInActiveChat() +
                "\nisOverlayActivityUp = " + StateHandler.isOverlayActivityUp() + "\nisAppForeground = " + ApplicationLifecycleHandler.isAppForeground() +
                "\nTabState:" + StateHandler.getTabState().name() + "\n");

        if (((StateHandler.isOverlayActivityUp() && !StateHandler.isWebViewUp())) ||//If used open the chat view
                !ApplicationLifecycleHandler.isAppForeground() ||                   //application is in the background
                !VisitService.isTabShowing() ||                                     //Tab should not be visible
                StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_SUSPENDED || //Visit suspended
                StateHandler.getTabSetting() == StateHandler.TabSetting.NEVER ||    //Settings do not allow the tab
                StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT ||//Last connection has failed
                StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_FAILED ||//Last connection has failed
                StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.TAB_CLICK ||
                (StateHandler.getTabSetting() == StateHandler.TabSetting.IN_SESSION &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.CHAT_CONNECTION_ESTABLISH &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.WAITING_AGENT_ACCEPT &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.POST_CHAT_SURVEY &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.CHAT_END_ALERT &&
                        StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.OFFLINE_SURVEY &&
                        !StateHandler.isInActiveChat()) ||
                !NetworkConnectionHandler.getInstance().isOnline()) {// There are no connectivity

            //Close the tab
            if (StateHandler.getTabState() == StateHandler.TabState.ON ||
                    StateHandler.getTabState() == StateHandler.TabState.ANIMATING_OFF)//swip off the tab
                slideOffSupportButton();
            hideTab();
            LPMobileLog.i("************ hideTab *************");

        } else {
            //Open the tab
            if (StateHandler.getTabState() == StateHandler.TabState.OFF ||
                    StateHandler.getTabState() == StateHandler.TabState.ANIMATING_ON)//swipe on the tab
                slideOnSupportButton();
            showTab();

            VisitService.reportFunnelEvent(StateHandler.Funnels.INVITED);
            LPMobileLog.i("************ ShowTab *************");

        }
        if (LPMobileLog.isDebug())
            LPMobileLog.d("exit from handle tab....");
    }

    /**
     * Close the tab view
     */
    void hideTab() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("ApplicationLifecycleHandler - Start hideTab");

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        if (overlay != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (LPMobileLog.isDebug())
                        LPMobileLog.d("Set tab visibility to INVISIBLE ");
                    overlay.setVisibility(View.INVISIBLE);

                    boolean useWindowManager = true;
                    if (Build.VERSION.SDK_INT > ANDROID_LOLLIPOP_API) {
                        useWindowManager = (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER &&
                                null != delegateAPI && delegateAPI.canDrawTabOverlay());
                        if (!useWindowManager) {
                            if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER)
                                LPMobileLog.e("Failed to hide the overlay tab - missing Manifest.permission.SYSTEM_ALERT_WINDOW permission");
                        }
                    }
                    if (useWindowManager) {
                        WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.updateViewLayout(overlay, params);
                    }

                    if (badgeCounterLayout != null) {
                        badgeCounterLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            if (LPMobileLog.isDebug())
                LPMobileLog.d("<hideTab> overlay not initialized - didn't hide the tab");
        }
    }

    /**
     * Open the tab view
     */
    private void showTab() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("ApplicationLifecycleHandler - show the tab");

        if (!ApplicationLifecycleHandler.isAppForeground()) {
            LPMobileLog.e("ApplicationLifecycleHandler - DO not show the tab, application is in the background");
            return;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        if (overlay != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (LPMobileLog.isDebug())
                        LPMobileLog.d("Set tab visibility to VISIBLE ");
                    boolean useWindowManager = true;
                    if (Build.VERSION.SDK_INT > ANDROID_LOLLIPOP_API) {
                        useWindowManager = (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER &&
                                null != delegateAPI && delegateAPI.canDrawTabOverlay());
                        if (!useWindowManager) {
                            if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER)
                                LPMobileLog.e("Failed to show the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                        }
                    }

                    if (useWindowManager) {
                        WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.updateViewLayout(overlay, params);
                    }

                    overlay.setVisibility(View.VISIBLE);

                    if (badgeCounterLayout != null && StateHandler.getAgentUnreadMsgCounter() > 0) {
                        badgeCounterLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            LPMobileLog.e("ApplicationLifecycleHandler - DO not show the tab, tab not initialized");
        }
    }

    private void slideOffSupportButton() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("In slideOffSupportButton button state:" + StateHandler.getTabState().name());
        mHandler.post(new Runnable() {
            public void run() {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("In slideOffSupportButton.run button state:" + StateHandler.getTabState().name());
                AnimationSet set = new AnimationSet(false);
                Animation a = new TranslateAnimation(PIXELS_VISIBLE, clickLayout.getWidth() + PIXELS_VISIBLE, 0, 0);
                a.setDuration(ANIMATION_DURATION);
                set.setFillAfter(true);
                set.setFillEnabled(true); //keeps the animation in it's final state
                if (delegateAPI != null) {
                    LPMobileLog.i("<Delegate Method> set onHideChatButton");
                    delegateAPI.onHideChatButton();
                }
                StateHandler.setTabState(StateHandler.TabState.OFF);
                overlay.setVisibility(View.INVISIBLE);
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("slideOffSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
            }
        });
    }

    public void slideOnSupportButton() {
        mHandler.post(new Runnable() {
            public void run() {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("In slideOnSupportButton.run button state:" + StateHandler.getTabState().name());
                AnimationSet set = new AnimationSet(false);
                Animation a = new TranslateAnimation(clickLayout.getWidth() + PIXELS_VISIBLE, PIXELS_VISIBLE, 0, 0);
                a.setDuration(ANIMATION_DURATION);
                set.setFillAfter(true);
                set.setFillEnabled(true); //keeps the animation in it's final state
                set.addAnimation(a);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (LPMobileLog.isDebug())
                            LPMobileLog.d("SlideOnSupportButton.onAnimationStart TabState:" + StateHandler.getTabState().name());
                        overlay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (LPMobileLog.isDebug())
                            LPMobileLog.d("SlideOnSupportButton.onAnimationRepeat TabState:" + StateHandler.getTabState().name());
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (LPMobileLog.isDebug())
                            LPMobileLog.d("SlideOnSupportButton.onAnimationEnd TabState:" + StateHandler.getTabState().name());
                        overlay.setVisibility(View.VISIBLE);
                    }
                });
                clickLayout.startAnimation(set);

                if (delegateAPI != null) {
                    LPMobileLog.i("<Delegate Method> set onShowChatButton");
                    delegateAPI.onShowChatButton();
                }
                StateHandler.setTabState(StateHandler.TabState.ON);
                overlay.setVisibility(View.VISIBLE);
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("slideONSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
            }
        });
    }

    public void onDestroy() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (overlay != null) {
                    if (Build.VERSION.SDK_INT > ANDROID_LOLLIPOP_API) {
                        boolean useWindowManager = (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER &&
                                null != delegateAPI && delegateAPI.canDrawTabOverlay());
                        if (!useWindowManager) {
                            if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER)
                                LPMobileLog.e("Failed to hide the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                            return;
                        }
                    }

                    WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeViewImmediate(overlay);
                    if (badgeCounterLayout != null) {
                        windowManager.removeViewImmediate(badgeCounterLayout);
                    }
                }
            }
        });

    }

    /**
     * Init tab settings and visibility --> after settings update
     */
    public void updateTabSettings() {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("Start TabService.init, state:" + StateHandler.getTabState().name());

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        final WindowManager.LayoutParams badgeWinParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        badgeWinParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        badgeWinParams.x = VerticalTabTextView.VERTICAL_TEXT_HEIGHT - CircleBadgeCounter.RADIUS;
        badgeWinParams.y = -(VerticalTabTextView.VERTICAL_TEXT_WIDTH / 2);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean useWindowManager = true;
                if (Build.VERSION.SDK_INT > ANDROID_LOLLIPOP_API) {
                    useWindowManager = (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER &&
                            null != delegateAPI && delegateAPI.canDrawTabOverlay());
                    if (!useWindowManager) {
                        if (StateHandler.getTabSetting() != StateHandler.TabSetting.NEVER)
                            LPMobileLog.e("Failed to show the overlay tab - missing delegateAPI.canDrawTabOverlay()");
                    }
                }

                if (useWindowManager) {
                    WindowManager windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.updateViewLayout(overlay, params);
                    if (badgeCounterLayout != null) {
                        badgeCounterLayout.setVisibility(View.INVISIBLE);
                        windowManager.updateViewLayout(badgeCounterLayout, badgeWinParams);
                    }
                }

                overlay.setVisibility(View.INVISIBLE);
                tv.updateView();

                android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(VerticalTabTextView.VERTICAL_TEXT_HEIGHT, VerticalTabTextView.VERTICAL_TEXT_WIDTH);
                tv.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(VerticalTabTextView.VERTICAL_TEXT_HEIGHT,
                        VerticalTabTextView.VERTICAL_TEXT_WIDTH);
                clickLayout.setLayoutParams(params2);
                handleTab();
            }
        });
    }
}
