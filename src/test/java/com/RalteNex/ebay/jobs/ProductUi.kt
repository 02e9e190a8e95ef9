package com.RalteNex.ebay.jobs

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Test support for the home and product job tests: finding what a user sees and taps. */
internal object ProductUi {

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The text view showing exactly [text] under [root]. */
    fun text(root: View, text: String): TextView =
        views(root).filterIsInstance<TextView>().firstOrNull { it.text?.toString() == text }
            ?: throw AssertionError("no \"$text\" on screen")

    fun hasText(root: View, text: String): Boolean =
        views(root).filterIsInstance<TextView>().any { it.text?.toString() == text }

    /** The row of a list that shows [text]. */
    fun row(list: RecyclerView, text: String): View {
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            if (hasText(child, text)) return child
        }
        throw AssertionError("no row with \"$text\"")
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog shown")

    fun dialogView(): View = dialog().window!!.decorView

    /** Taps the button labelled [label] in the latest dialog. */
    fun tapInDialog(label: String) {
        text(dialogView(), label).performClick()
    }

    /** The text of the latest toast (ToastUtils shows its text in the toast's own view). */
    fun toast(): String? {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() }
            ?: toast.view?.let { v -> views(v).filterIsInstance<TextView>().map { it.text.toString() }.firstOrNull { it.isNotEmpty() } }
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
