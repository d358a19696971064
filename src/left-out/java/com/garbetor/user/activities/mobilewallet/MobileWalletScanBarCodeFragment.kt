/*
 * Shows a scannable QR code for the mobile wallet next to the user's default payment card. The
 * fragment-scoped QRCodeViewModel supplies the token, which is rendered into an image once it
 * arrives. The activity-scoped MobileWalletViewModel supplies the default card, whose brand, last
 * four digits, expiry and artwork fill the card panel. Back and change-card taps go to the host
 * activity, which must implement MobileWalletContract.View. onViewCreated fills the card panel
 * first and then starts observing the QR data, since both need the inflated view.
 */
package com.garbetor.user.activities.mobilewallet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garbetor.R
import com.garbetor.core.fragments.AbstractFragment
import com.garbetor.core.fragments.FragmentInteraction
import com.garbetor.core.utils.BitmapUtils
import com.garbetor.user.presenters.account.QRCodeViewModel
import com.garbetor.user.utils.PaymentsListUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class MobileWalletScanBarCodeFragment : AbstractFragment(), FragmentInteraction, CoroutineScope {

    val qrViewModel: QRCodeViewModel by viewModels()
    /**
     * Shared with the host activity, so a default card chosen in the activity or a sibling
     * fragment can be read here, whereas the QR view model lives only as long as this fragment.
     */
    val mobileWalletViewModel: MobileWalletViewModel by activityViewModels()

    /**
     * Coroutines launched on this scope run on the main thread under a Job created for this
     * instance.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps this fragment instance across configuration changes of the activity.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_scan_mobile_wallet_barcode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The nullable cast lets a detached fragment ignore the tap, but an attached activity that
        // does not implement the contract throws instead.
        requireView().findViewById<Button>(R.id.backButton).setOnClickListener {
            (lifecycleActivity as MobileWalletContract.View?)?.onBackFromBarcodeScanFragment()
        }

        requireView().findViewById<TextView>(R.id.changeDefaultCardButton).setOnClickListener {
            (lifecycleActivity as MobileWalletContract.View?)?.onClickChangeDefaultCard()
        }

        updateUiWithDefaultCard()
        getBarCode()
    }

    companion object {
        fun newInstance(args: Bundle?): MobileWalletScanBarCodeFragment = MobileWalletScanBarCodeFragment().apply { arguments = args }
    }

    /**
     * Shows a QR code generated from the user's signed ProXtra virtual id token once it is available.
     */
    fun getBarCode() {
        // Observation is tied to the view lifecycle, so updates stop when the view is destroyed; a
        // null or empty token changes nothing, leaving the progress bar as laid out.
        qrViewModel.qrLiveData.observe(viewLifecycleOwner) { data ->
            val qrData = data?.token

            if (!qrData.isNullOrEmpty()) {

                requireView().findViewById<ProgressBar>(R.id.progressBar6).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.barcodeImgViewQr).visibility = View.VISIBLE

                // The centre view comes from a fresh, detached inflation of the layout rather than
                // from the one on screen, and it is passed to the generator together with the
                // qr_tree drawable.
                val centerView: ImageView =
                    View.inflate(context, R.layout.fragment_scan_mobile_wallet_barcode, null)
                        .findViewById(com.garbetor.R.id.qrView)

                val bitmap =
                    BitmapUtils.generateQRCodeBitmap(
                        context, centerView, qrData, Color.rgb(0, 0, 0), com.garbetor.R.drawable.qr_tree
                    )
                requireView().findViewById<ImageView>(R.id.barcodeImgViewQr).setImageBitmap(bitmap)
            }
        }
    }

    private fun updateUiWithDefaultCard() {
        // The card is read once and not observed, so a default card changed after the view is
        // created is not shown until the view is rebuilt; a null value leaves the panel untouched.
        val defaultCard = mobileWalletViewModel.defaultCardLiveData.value
        defaultCard?.let {

            // Cards of brand HDCON or HDCOM hide both expiry fields. Other cards show the expiry
            // as month/year, so month 4 and year 27 give "4/27".
            val isHdCard = (defaultCard.cardBrand == "HDCON") || (defaultCard.cardBrand == "HDCOM")
            if (isHdCard) {
                requireView().findViewById<TextView>(R.id.expireVisaTxtQr).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.expireDateTxt).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.expireVisaTxtQr).text =
                    resources.getString(
                        R.string.default_card_expires,
                        "${defaultCard.cardExpiryMonth}/${defaultCard.cardExpiryYear}"
                    )

                requireView().findViewById<TextView>(R.id.expireDateTxt).text =
                    "${defaultCard.cardExpiryMonth}/${defaultCard.cardExpiryYear}"
            }

            requireView().findViewById<TextView>(R.id.defaultVisaTxtQr).text =
                resources.getString(
                    R.string.default_card_info_text,
                    defaultCard.cardBrandDisplayName ?: "",
                    defaultCard.cardNumberLast4 ?: ""
                )

            requireView().findViewById<TextView>(R.id.cardNumberTxt).text =
                resources.getString(R.string.default_card_info_number) + " " + defaultCard.cardNumberLast4

            val cardType = defaultCard.cardType ?: ""
            val cardTypeArray = resources.getStringArray(R.array.card_type_value)
            val cardImages = PaymentsListUtils.getPaymentCardsResourceID(cardType, cardTypeArray)
            // A zero from the lookup means no resource matched the card type, so the placeholder
            // image is used.
            requireView().findViewById<ImageView>(R.id.card_imgQr).setImageResource(if (cardImages == 0) R.drawable.ic_placeholder_card_image else cardImages)
        }
    }
}
