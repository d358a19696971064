package com.garbetor.core.events

import com.garbetor.pip.data.bogo.BOGOPromo

/**
 * The BOGO promotion chosen on the collection page, handed to the graph product page's buy box when the page resumes.
 */
class BOGOPromoFromCollectionPageEvent(val bogoPromo: BOGOPromo?) : Event
