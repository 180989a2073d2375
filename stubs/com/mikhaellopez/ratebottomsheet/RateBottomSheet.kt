// Stand-in for RateBottomSheet (com.mikhaellopez:ratebottomsheet), which no reachable registry
// serves: shows the rating prompt when RateBottomSheetManager's conditions hold.
package com.mikhaellopez.ratebottomsheet

import androidx.fragment.app.Fragment

object RateBottomSheet {

    fun showRateBottomSheetIfMeetsConditions(fragment: Fragment, listener: AskRateBottomSheet.ActionListener) {
        if (RateBottomSheetManager(fragment.requireContext()).shouldShowRateBottomSheet()) {
            AskRateBottomSheet().also { it.listener = listener }
                .show(fragment.childFragmentManager, AskRateBottomSheet::class.java.simpleName)
        }
    }
}
