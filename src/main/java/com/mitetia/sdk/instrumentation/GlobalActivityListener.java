package com.mitetia.sdk.instrumentation;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * Listens for activity specific interactions. Should be registered and put on a stack on activity start, and removed
 * on activity end
 */
public interface GlobalActivityListener extends ForeSeeInterfaceActivityListener, ViewTreeObserver
        .OnScrollChangedListener, AbsListView.OnScrollListener {

}
