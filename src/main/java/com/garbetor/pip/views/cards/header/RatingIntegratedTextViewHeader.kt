package com.garbetor.pip.views.cards.header

import android.content.Context
import android.util.AttributeSet

/**
 * The product page header's rating (stars and review count): the graph page header's.
 */
class RatingIntegratedTextViewHeader(context: Context, attrs: AttributeSet?) :
        com.garbetor.graphpip.cards.header.RatingIntegratedTextViewHeader(context, attrs)
