/*
 * Inflates the landing layout, binds the activity-wide InStoreViewModel and wires Continue to the
 * home screen through the guarded navigate helper.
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
import com.garbetor.databinding.FragmentLandingInStoreBinding
import com.garbetor.instore.InStoreViewModel
import com.garbetor.instore.utils.navigate

/** In-store mode's landing screen; Continue goes on to the in-store home. */
class InStoreLandingFragment : Fragment() {

    /**
     * Shared through the activity with the in-store home, not created per fragment.
     */
    private val inStoreViewModel: InStoreViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLandingInStoreBinding.inflate(inflater, container, false)
        binding.inStoreViewModel = inStoreViewModel
        binding.btnContinueLanding.setOnClickListener {
            // Goes through navigate, so a repeated tap after leaving this screen is ignored rather
            // than failing.
            navigate(ActionOnlyNavDirections(R.id.action_inStoreLandingFragment_to_inStoreHomeFragment))
        }
        return binding.root
    }
}
