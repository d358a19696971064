/*
 * Turns a list of UserCustomerProfile entries into RecyclerView rows for the account selector.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the profile at that position,
 * together with the shared UserSession and the click callback, to ItemViewHolder.bindView.
 * bindView chooses the logo, the text lines and which views are visible from the profile's
 * businessModel. Person names and the email come from the session's user details, not from the
 * profile, so every row shows the same person.
 */
package com.garbetor.user.auth.multiaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.UserCustomerProfile
import java.util.Locale

class AccountSelectorListAdapter(
    private val layoutInflater: LayoutInflater,
    val userSession: UserSession,
    val list: List<UserCustomerProfile>,
    val listener: (View, Int, UserCustomerProfile) -> Unit
) : RecyclerView.Adapter<AccountSelectorListAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The parent supplies layout params, but attachToRoot stays false because RecyclerView
        // attaches rows itself.
        val itemView = layoutInflater.inflate(R.layout.switch_account_list_item, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The position lies in 0 until list.size, so it indexes list directly.
        holder.bindView(position, list[position], userSession, listener)
    }


    /**
     * The view lookups run once per holder and are reused each time a recycled row is rebound.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private var imageViewProLogo: ImageView = view.findViewById(R.id.imageViewBusinessType)
        private var textViewPrimaryLine: TextView = view.findViewById(R.id.textViewPrimaryLine)
        private var textViewSecondaryLine: TextView = view.findViewById(R.id.textViewSecondaryLine)
        private var textViewUserRole: TextView = view.findViewById(R.id.textViewUserRole)


        fun bindView(
            position: Int,
            userCustomerProfile: UserCustomerProfile,
            userSession: UserSession,
            listener: (View, Int, UserCustomerProfile) -> Unit
        ) {
            // Replaced on every bind, so a recycled row reports the position and profile of its
            // current bind.
            view.setOnClickListener { listener.invoke(view, position, userCustomerProfile) }

            // No branch matches a value other than B2C, B2B or B2X, so such a row keeps whatever a
            // previous bind set.
            when (userCustomerProfile.businessModel) {
                // Personal account
                "B2C" -> {
                    imageViewProLogo.background = null
                    // With userName "A" and a null lastName this yields "A " with a trailing
                    // space; both null give a single space.
                    this.textViewPrimaryLine.text = String.format(
                        "%s %s",
                        userSession.userDetails?.userName.orEmpty(),
                        userSession.userDetails?.lastName.orEmpty()
                    )

                    this.textViewSecondaryLine.text = userSession.userDetails?.emailId
                    this.textViewUserRole.visibility = View.VISIBLE
                    this.textViewUserRole.text = view.context?.resources?.getString(R.string.personal_role_label)
                    // The personal row ends up showing only the email line and the personal role
                    // label.
                    this.textViewPrimaryLine.visibility = View.GONE
                    this.textViewSecondaryLine.visibility = View.VISIBLE
                }
                "B2B" -> {
                    // A null context leaves the background null instead of the logo.
                    imageViewProLogo.background =
                        view.context?.let { ContextCompat.getDrawable(it, R.drawable.ic_pro_logo_text_blk) }
                    this.textViewPrimaryLine.text = userCustomerProfile.businessName

                    this.textViewSecondaryLine.text = String.format(
                        "%s %s",
                        userSession.userDetails?.userName.orEmpty(),
                        userSession.userDetails?.lastName.orEmpty()
                    )
                    this.textViewUserRole.visibility = View.VISIBLE
                    // Upper-cased with the default locale; a null role sets the text to null.
                    this.textViewUserRole.text = userCustomerProfile.userRole?.toUpperCase(Locale.getDefault())
                    this.textViewSecondaryLine.visibility = View.GONE
                    this.textViewPrimaryLine.visibility = View.VISIBLE
                }
                "B2X" -> {
                    // B2X rows are filled exactly like B2B rows, with the business name over the
                    // role and the name line hidden.
                    imageViewProLogo.background =
                        view.context?.let { ContextCompat.getDrawable(it, R.drawable.ic_pro_logo_text_blk) }
                    this.textViewPrimaryLine.text = userCustomerProfile.businessName

                    this.textViewSecondaryLine.text = String.format(
                        "%s %s",
                        userSession.userDetails?.userName.orEmpty(),
                        userSession.userDetails?.lastName.orEmpty()
                    )
                    this.textViewUserRole.visibility = View.VISIBLE
                    this.textViewUserRole.text = userCustomerProfile.userRole?.toUpperCase(Locale.getDefault())
                    this.textViewSecondaryLine.visibility = View.GONE
                    this.textViewPrimaryLine.visibility = View.VISIBLE
                }

            }
        }
    }

}
