/*
 * Shrinks and fades the app bar's logo and search bar as the app bar scrolls away, and flips a
 * shared search flag once it is mostly collapsed. Each app bar move turns its top offset into a
 * progress value over a fixed collapse range, which drives scale and alpha. Crossing a threshold
 * sets AbstractActivity.showSearch, may swap the navigation icon and requests an options menu
 * rebuild.
 */
package com.garbetor.home.behavior;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.messagecenter.utils.UAirshipUtils;

/**
 * Parallax Scrolling behavior scales and fades the logo and search bar of the app bar
 * as it scrolls.
 *
 */
public class ParallaxScrolling extends AppBarLayout.ScrollingViewBehavior {

    private static final String TAG2 = "ParallaxDB";
    private ImageView logo;
    private int maxHeightFromTopForTheLogo;
    private Context context;
    private Toolbar toolbar;
    private RelativeLayout searchToolBar;
    private MenuItem searchMenu;
    private boolean viewInitDone;
    private final String TAG = "ParallaxScrolling";
    private int dependencyHeight;
    private boolean heightsCalculated = false;
    private int statusBarHeight;
    private boolean areMessagesToShow;

    //This constructer will be automatically invoked as a part of material components
    public ParallaxScrolling(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Status bar height and whether unread messages exist are read once here, so later changes
        // to the unread count do not affect the icon choice below.
        statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        areMessagesToShow = (UAirshipUtils.getUnReadMessageCount() > 0) ? true : false;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child,
                                          final View dependency) {

        // viewInitDone is set even if a lookup finds nothing, so missing views are never searched
        // for again and the effects below are skipped.
        if (!viewInitDone) {
            logo = (ImageView) dependency.findViewById(R.id.logo_IV);
            toolbar = (Toolbar) dependency.findViewById(R.id.toolbarNew);
            searchToolBar = dependency.findViewById(R.id.search_layout);
            context = parent.getContext();
            viewInitDone = true;
        }

        if (logo != null && context != null && toolbar != null) {
            float dependencyTop = Math.abs(dependency.getTop());

            // Heights are measured on the first call and then kept. Example: a 600 px app bar, 150
            // px toolbar and 50 px status bar give a range of 400.
            if(!heightsCalculated) {
                dependencyHeight = dependency.getHeight();
                maxHeightFromTopForTheLogo =
                        dependencyHeight - (toolbar.getHeight() + statusBarHeight);
                heightsCalculated = true;
            }
            //Calculate progress
            float progress = 1f - (dependencyTop / maxHeightFromTopForTheLogo);
            //progress has value of values 1f to 0
            logo.setScaleX(progress);
            // With that 400 px range, a top of -200 gives progress 0.5, drawing the logo at half
            // size and opacity; at -400 it reaches 0.
            logo.setScaleY(progress);
            logo.setAlpha(progress);
            if (searchToolBar != null) {
                searchToolBar.setScaleX(progress);
                searchToolBar.setScaleY(progress);
                searchToolBar.setAlpha(progress);
            }

            // Looked up lazily and retried on each call until the toolbar's menu holds the item.
            if (searchMenu == null) {
                searchMenu = toolbar.getMenu().findItem(R.id.toolbar_search);
            }

            if (searchMenu != null) {
                boolean temp = AbstractActivity.showSearch;
                // temp keeps the old value so later steps act only on a flip; with a 400 px range,
                // 0.36 is reached at a top of -256.
                AbstractActivity.showSearch = progress <= 0.36 ? true : false;
                if ((temp != AbstractActivity.showSearch) && areMessagesToShow) {
                    // The black badged icon goes with search shown, the orange one otherwise, and
                    // only if unread messages existed at construction.
                    int id = AbstractActivity.showSearch ? R.drawable.ic_menu_badged_black :
                            R.drawable.ic_menu_badged_orange;
                    toolbar.setNavigationIcon(id);
                }
                if (temp != AbstractActivity.showSearch) {

                    if (dependencyTop <= dependencyHeight) {
                        // Requests an options menu rebuild after the flag flips; the cast needs
                        // the parent's context to be an Activity.
                        ActivityCompat.invalidateOptionsMenu((Activity) context);
                    }
                }
            }

        }
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
