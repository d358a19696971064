/*
 * Inflates a horizontal header into itself, fills the title and action button from the headerTitle
 * and headerAction XML attributes, and hands out all three views through getters so screens can
 * change text, visibility and clicks.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;

/**
 * A card's header: its title, a hidden subtitle and an action button on the right (app:headerTitle,
 * app:headerAction).
 */
public class CardActionHeaderView extends LinearLayout {

    private final TextView titleTextView;
    private final Button actionButton;
    private final TextView subTitleTextView;

    public CardActionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating must come first: the findViewById calls below look up the views of
        // card_action_header inside this view.
        inflate(context, R.layout.card_action_header, this);
        titleTextView = findViewById(R.id.card_action_header_title);
        actionButton = findViewById(R.id.card_action_header_button);
        subTitleTextView = findViewById(R.id.card_action_header_subtitle);
        // An attribute left out of the XML gives null, which leaves that view empty. The typed
        // array is recycled as soon as it has been read.
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.CardActionHeaderView);
        titleTextView.setText(values.getString(R.styleable.CardActionHeaderView_headerTitle));
        actionButton.setText(values.getString(R.styleable.CardActionHeaderView_headerAction));
        values.recycle();
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** A line beside the title (the special buy's time left), hidden until shown. */
    public TextView getSubTitleTextView() {
        return subTitleTextView;
    }

    public Button getActionButton() {
        return actionButton;
    }
}
