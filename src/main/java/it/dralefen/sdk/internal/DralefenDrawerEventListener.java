/*
 * Four callbacks: the back, dismiss and scrim clicks carry the clicked view, while the swipe does
 * not.
 */
package it.dralefen.sdk.internal;

import android.view.View;

/**
 * Told of the user's taps and swipes on a drawer.
 */
interface DralefenDrawerEventListener {

    void onBackClick(View view);

    void onDismissClick(View view);

    void onScrimClick(View view);

    void onSwipeToDismiss();
}
