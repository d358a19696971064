/*
 * Defines the section button contract. The presenter binds item data and handles clicks, and the
 * view sets a name and an enabled or disabled state.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.instantcheckout.data.SectionButtonItemData

interface SectionButtonCardContract {
    interface View {
        fun setButtonName(name: String)
        fun setCardDisabled()
        fun setCardEnabled()
    }

    interface Presenter {
        fun bindData(sectionButtonItemData: SectionButtonItemData)
        fun onClick()
    }
}
