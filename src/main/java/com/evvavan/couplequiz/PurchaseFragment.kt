/*
 * Purchase screen that gets its billing view model scoped to this fragment and keeps the latest
 * in-app product list it emits. The buy button starts a purchase for the first product in that
 * list. When the list is empty, it logs the error, reports it to Crashlytics and shows a toast.
 * When the pro status turns entitled while this screen is shown, it pops back to the previous
 * screen.
 */
package com.evvavan.couplequiz

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evvavan.couplequiz.billingrepo.localdb.AugmentedSkuDetails
import com.evvavan.couplequiz.viewmodels.BillingViewModel
import com.thekhaeng.pushdownanim.PushDownAnim

class PurchaseFragment : Fragment() {

    private lateinit var billingViewModel: BillingViewModel

    /**
     * Empty until the product LiveData delivers a list, which is why the buy handler has to expect
     * index 0 to be missing.
     */
    private var skuDetailsList: List<AugmentedSkuDetails> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        billingViewModel.inappSkuDetailsListLiveData.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped, so the previous list is kept.
            if (it != null) setSkuDetailsList(it)
        })

        billingViewModel.userPurchasedProLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Pops back only when entitled and this is still the current destination, so a pro
                // emission arriving after the user has already left does not pop a second screen.
                if (it.entitled && findNavController().currentDestination?.id == R.id.purchaseFragment) {
                    findNavController().popBackStack() //Navigate back to home screen
                }
            }
        })
        // Asks the view model to query purchases, which may bring an entitled status to the
        // observer above.
        billingViewModel.queryPurchases()

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnBack))
            .setOnClickListener {
                if (findNavController().currentDestination?.id == R.id.purchaseFragment) {
                    findNavController().popBackStack()
                }
            }

        PushDownAnim.setPushDownAnimTo(requireView().findViewById<Button>(R.id.btnBuyPro))
            .setOnClickListener {
                try {
                    // skuDetailsList[0] throws IndexOutOfBoundsException on an empty list, and the
                    // catch below handles that case.
                    billingViewModel.makePurchase(activity as Activity, skuDetailsList[0])
                    Log.d(
                        "PurchaseFragment",
                        "starting purchase flow for SkuDetail:\n ${skuDetailsList[0]}"
                    )
                } catch (e: IndexOutOfBoundsException) {
                    Log.d("PurchaseFragment", e.toString())
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val toast = Toast.makeText(
                        requireActivity(),
                        "Error: Please check your Play Store settings",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                    toast.duration = Toast.LENGTH_LONG
                }
            }
    }

    private fun setSkuDetailsList(skuDetailsList: List<AugmentedSkuDetails>) {
        Log.d("PurchaseFragment", skuDetailsList.toString())
        // Kotlin list != compares the elements, so an equal list emitted again keeps the current
        // reference.
        if (skuDetailsList != this.skuDetailsList) {
            this.skuDetailsList = skuDetailsList
        }
    }
}
