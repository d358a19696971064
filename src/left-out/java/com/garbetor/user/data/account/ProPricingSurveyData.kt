/*
 * Wraps one QualtricsItemData value, which cannot be reassigned, as a ProAccountData subtype.
 */
package com.garbetor.user.data.account

import com.garbetor.search.plp.views.survey.QualtricsItemData

class ProPricingSurveyData(val qualtricsItemData: QualtricsItemData) : ProAccountData()
