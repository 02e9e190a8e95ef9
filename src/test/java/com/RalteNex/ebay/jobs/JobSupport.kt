package com.RalteNex.ebay.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.host.Idler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Test support for the jobs tests: start screens as their callers do, act on views, dialogs and lists.

internal fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T {
    val activity = Robolectric.buildActivity(cls, Intent(intent).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
    Idler.settle()
    return activity
}

/** The text of the toast shown last (ToastUtils puts it in the toast's own message view). */
internal fun toast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

internal fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

internal fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

internal fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The item view of row [position] of the (first shown) RecyclerView [id], laid out. */
internal fun row(activity: Activity, id: Int, position: Int): View =
    row(views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == id && it.isShown }, position)

internal fun row(list: RecyclerView, position: Int): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

internal fun views(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

internal fun dialogText(text: String): TextView? =
    shownDialogs().reversed().flatMap { views(it.window!!.decorView) }.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

/** Clicks the view showing [text] in the topmost dialog that has one. */
internal fun clickDialogText(text: String) {
    dialogText(text)!!.performClick()
    Idler.settle()
}

/** Turns the wheel of the picker shown last to [index] and confirms it. */
internal fun pickInWheel(index: Int) {
    val picker = views(shownDialogs().last { dialog -> views(dialog.window!!.decorView).any { it is NumberPicker } }.window!!.decorView)
    picker.filterIsInstance<NumberPicker>().first().value = index
    picker.filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
    Idler.settle()
}
