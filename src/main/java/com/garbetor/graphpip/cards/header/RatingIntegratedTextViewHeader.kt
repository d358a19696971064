package com.garbetor.graphpip.cards.header

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.views.cards.rating.StarRatingView
import java.text.DecimalFormat

/**
 * Vertical header holding a star rating and a tappable review count side by side in one row.
 */
open class RatingIntegratedTextViewHeader : LinearLayout {
    private val defStyleAttr: Int
    private var attrs: AttributeSet? = null

    lateinit private var totalRatingTextView: TextView
    lateinit private var starRatingView: StarRatingView
    lateinit private var bottomLayout : RelativeLayout
    private var totalRatings: String = ""
    private var maxRating: Float = 0.toFloat()
    private var avgRating: Float = 0.toFloat()

    /**
     * A simple constructor to use when creating a view from code.

     * @param context The Context the view is running in, through which it can
     * *                access the current theme, resources, etc.
     */
    constructor(context: Context) : this(context, null) {
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.

     *

     * The method onFinishInflate() will be called after all children have been
     * added.

     * @param context The Context the view is running in, through which it can
     * *                access the current theme, resources, etc.
     * *
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.

     * @param context      The Context the view is running in, through which it can
     * *                     access the current theme, resources, etc.
     * *
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * *
     * @param defStyleAttr An attribute in the current theme that contains a
     * *                     reference to a style resource that supplies default values for
     * *                     the view. Can be 0 to not look for defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.defStyleAttr = defStyleAttr
        if (attrs != null) {
            this.attrs = attrs
            // The styled attributes are read and recycled without use; recycle must still follow
            // every obtainStyledAttributes call.
            val thisAttrs = context.obtainStyledAttributes(attrs, R.styleable.RatingIntegratedTextView, 0, 0)
            thisAttrs.recycle()
        }
        init()
    }

    /**
     * Initialize the view.
     */
    private fun init() {
        orientation = LinearLayout.VERTICAL
        var param: RelativeLayout.LayoutParams

        // The same defStyleAttr reaches the child views, so a theme style applies to them as well
        // as to this layout.
        bottomLayout = RelativeLayout(context, null, defStyleAttr)
        val timerParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        bottomLayout.setLayoutParams(timerParam)
        bottomLayout.gravity = Gravity.CENTER_VERTICAL
        addView(bottomLayout)

        totalRatingTextView = TextView(context, null, defStyleAttr)
        totalRatingTextView.isClickable = true
        totalRatingTextView.isFocusable = true
        totalRatingTextView.id = R.id.text_pip_header_total_rating
        param = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        // Positions the count after the star view by id, so the star view must keep
        // image_pip_header_rating; RelativeLayout resolves the rule at layout time, so adding the
        // star view later is fine.
        param.addRule(RelativeLayout.RIGHT_OF, R.id.image_pip_header_rating)
        totalRatingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        totalRatingTextView.setSingleLine(true)
        totalRatingTextView.includeFontPadding = false
        totalRatingTextView.setTypeface(totalRatingTextView.typeface, Typeface.NORMAL)
        bottomLayout.addView(totalRatingTextView, param)

        // Clicks only reach the handler when the view sits directly in PIPActivityGraph; under a
        // wrapped context they are ignored.
        totalRatingTextView.setOnClickListener { view ->
            val ctx = context
            if (ctx is PIPActivityGraph) {
                val activity = context as PIPActivityGraph
                activity.onStarRatingFromPIPHeaderClicked(view)
            }
        }
        starRatingView = StarRatingView(context, null)
        starRatingView.isClickable = true
        starRatingView.isFocusable = true
        starRatingView.id = R.id.image_pip_header_rating
        val starParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        starParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        // The star view sits at the start of the row; the count is placed after it by its own
        // RIGHT_OF rule.
        starParam.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE)
        bottomLayout.addView(starRatingView, starParam)

        starRatingView.setOnClickListener { view ->
            val ctx = context
            if (ctx is PIPActivityGraph) {
                val activity = context as PIPActivityGraph
                activity.onStarRatingFromPIPHeaderClicked(view)
            }
        }
    }

    /**
     * Expects a whole-number string; the value is stored so setRating can redraw it.
     */
    @Synchronized fun setTotalRating(totalRatings: String) {
        this.totalRatings = totalRatings

        val formatter = DecimalFormat("#,###,###")

        // toLong() throws NumberFormatException on an empty or non-numeric string, so calling this
        // before a count is set fails; "12345" shows as "12,345" inside the format string.
        totalRatingTextView.text = resources.getString(R.string.sticky_header_review_count_format_string, formatter.format(totalRatings.toLong()))

        // Start padding keeps the gap between stars and count correct in right-to-left layouts;
        // values are in dp converted to pixels.
        totalRatingTextView.setPaddingRelative(
                DeviceUtils.dipToPixel(4),
                DeviceUtils.dipToPixel(2),
                0, 0)
    }

    /**
     * avgRating and maxRating go straight to StarRatingView, which sets the fill ratio.
     */
    @Synchronized fun setRating(avgRating: Float, maxRating: Float) {
        this.avgRating = avgRating
        this.maxRating = maxRating
        starRatingView.setRating(avgRating, maxRating)
        // Reformats the stored count so text and stars refresh together, once a count has been set.
        if (totalRatings.isNotEmpty()) {
            setTotalRating(totalRatings)
        }
    }
}
