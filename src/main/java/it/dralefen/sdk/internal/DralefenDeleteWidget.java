/*
 * A FrameLayout whose expand icon slides and fades a delete label in or out. Tapping the label
 * while expanded forwards the tap to the listener stored by setOnClickListener and then collapses
 * the widget. The label's click handler is attached or removed only when each toggle animation
 * ends, so taps on it have no effect while it is collapsed or still animating. The label text
 * comes from the dralefenDeleteText XML attribute, and the child views are looked up in
 * onFinishInflate.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

public class DralefenDeleteWidget extends FrameLayout {

    private AppCompatImageView expandButton;
    private TextView deleteButton;

    private boolean isExpanded;
    private View.OnClickListener listener;
    private String deleteText;

    /**
     * isExpanded is flipped before this end callback runs, so it reads the new state: the click
     * handler is attached after expanding and removed after collapsing.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (deleteButton != null) {
                deleteButton.setOnClickListener(isExpanded ? deleteClickListener : null);
            }
        }
    };

    private OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleExpanded();
        }
    };

    /**
     * Forwards the tap to the outside listener first, then collapses, which removes this handler
     * again when the animation ends.
     */
    private OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            toggleExpanded();
        }
    };

    public DralefenDeleteWidget(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public DralefenDeleteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public DralefenDeleteWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, 0, 0);
    }

    public DralefenDeleteWidget(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, 0, 0);
    }

    /**
     * Child lookups happen here, after XML inflation, so setDeleteButtonTag and toggleExpanded
     * depend on this having run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        expandButton = findViewById(R.id.dralefenDeleteWidget_imageView_expand);
        deleteButton = findViewById(R.id.dralefenDeleteWidget_textView_delete);

        expandButton.setOnClickListener(expandClickListener);
        // isExpanded starts false, so the label begins with no click handler.
        deleteButton.setOnClickListener(isExpanded ? deleteClickListener : null);

        // deleteText is null when the widget was built without attributes.
        deleteButton.setText(deleteText);
    }

    void setDeleteButtonTag(Object object) {
        deleteButton.setTag(object);
    }

    /**
     * Stores the listener for the delete action only, instead of registering a click on the whole
     * widget.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflates the layout's children directly into this FrameLayout.
        inflate(getContext(), R.layout.dralefen_delete_widget, this);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs,
                    R.styleable.DralefenDeleteWidget,
                    defStyleAttr,
                    defStyleRes);

            deleteText = attributes.getString(R.styleable.DralefenDeleteWidget_dralefenDeleteText);
            // The TypedArray goes back to its pool here and must not be read afterwards.
            attributes.recycle();
        }
    }

    /**
     * Example at density 2: the margin is 16 px, and with the expand icon at x 300 and a 120 px
     * wide label the target is 164. Expanding jumps the label to 264 and animates it to 164 while
     * fading in; collapsing starts at 164 and goes to 264 while fading out. The 100 offset is raw
     * pixels and is not scaled by density.
     */
    private void toggleExpanded() {
        float density = getResources().getDisplayMetrics().density;
        float marginPx = 8f * density;

        float translationXPx = expandButton.getX()
                - deleteButton.getWidth()
                - marginPx;

        deleteButton.setX(isExpanded ? translationXPx : translationXPx + 100f);

        deleteButton.animate()
                .alpha(!isExpanded ? 1f : 0f)
                .x(!isExpanded ? translationXPx : translationXPx + 100f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(250)
                .setListener(animatorListener)
                .start();

        // Flipped after the animation is started, so the start and end positions above are chosen
        // from the old state.
        isExpanded = !isExpanded;

        // Shows the close icon while expanded and the minus icon while collapsed.
        expandButton.setImageResource(isExpanded ? R.drawable.dralefen_ic_close : R.drawable.dralefen_ic_minus);
    }
}
