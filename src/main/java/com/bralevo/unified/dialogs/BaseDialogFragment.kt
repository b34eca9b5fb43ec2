package com.bralevo.unified.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.fragment.app.DialogFragment
import com.bralevo.middle.features.toastermessage.DialogsBehaviorUtil
import com.bralevo.unified.R
import com.bralevo.unified.commons.ext.addOnBackPressedCallback

open class BaseDialogFragment : DialogFragment()  {

    /**
     * For fragments that don't override onCreateDialog() method
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses do not dismiss this dialog; they reach onBackClicked, which does nothing
        // unless a subclass overrides it, so the dialog stays open.
        return ComponentDialog(requireActivity(), R.style.CustomDialog).apply {
            // hiding the fragment header
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // should not be cancelled by device-back or touching outside the dialog
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // route the back press to onBackClicked
            addOnBackPressedCallback {
                onBackClicked()
            }
        }
    }

    fun <V : View>findViewById(id: Int): V? {
        // Returns null before the fragment view is created or after it is destroyed.
        return view?.findViewById(id)
    }

    /**
     * Handle back button on dialog
     */
    open fun onBackClicked(){

    }

    /**
     * Reports the dialog as shown to DialogsBehaviorUtil once the fragment is attached
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment tag is used as the dialog key, so it is null for a dialog shown without a
        // tag.
        DialogsBehaviorUtil.setDialogStatus(true, parentFragmentManager, tag)
    }

    /**
     * Reports the dialog as no longer shown once the fragment is detached
     */
    override fun onDetach() {
        super.onDetach()
        DialogsBehaviorUtil.setDialogStatus(false, parentFragmentManager, tag)
    }
}
