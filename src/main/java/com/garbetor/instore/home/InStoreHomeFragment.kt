/*
 * Builds the in-store home from a fresh binding on each onCreateView, filling the store line from
 * the user session and wiring the voice search and exit taps.
 */
package com.garbetor.instore.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.ActionOnlyNavDirections
import com.garbetor.R
import com.garbetor.databinding.FragmentInstoreHomeBinding
import com.garbetor.instore.InStoreViewModel
import com.garbetor.instore.utils.navigate
import com.garbetor.user.model.UserSession

/**
 * In-store mode's home: the store the user shops, the search by voice within it, and the exit
 * from in-store mode.
 */
class InStoreHomeFragment : Fragment() {

    /**
     * Scoped to the activity, so this is the same instance the landing screen binds.
     */
    private val inStoreViewModel: InStoreViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInstoreHomeBinding.inflate(inflater, container, false)
        binding.inStoreViewModel = inStoreViewModel
        // With no current store the store text keeps whatever the layout gives it.
        UserSession.getInstance().currentStoreVO?.let {
            binding.tvStoreHome.text = getString(R.string.in_store_info_format, it.name, it.number)
        }
        binding.ivSvSearch.setOnClickListener {
            navigate(ActionOnlyNavDirections(R.id.action_inStoreHomeFragment_to_inStoreVoiceSearchFragment))
        }
        // Finishing the hosting activity leaves in-store mode as a whole, not just this screen.
        binding.exitModeInstore.setOnClickListener { requireActivity().finish() }
        return binding.root
    }
}
