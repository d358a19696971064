/*
 * Binds the sign-in banner row by looking up its two text links and routing their taps to the
 * presenter's sign-in and create-account handlers; position is not read.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garbetor.R

class ListOfListsRemovalBannerViewHolder(private val view: View, private val context: Context) : ListOfListsBaseViewHolder(view, context) {
    private lateinit var signIn: TextView
    private lateinit var createAccount: TextView

    override fun updateItemView(presenter: ListOfListsContract.Presenter, position: Int) {
        signIn = view.findViewById(R.id.tv_sign_in)
        createAccount = view.findViewById(R.id.tv_create_an_account)
        signIn.setOnClickListener { presenter.onSignInClick() }
        createAccount.setOnClickListener { presenter.onCreateAccClick() }
    }

    /**
     * Returns the root view passed to the constructor.
     */
    fun getView(): View {
        return view
    }
}
