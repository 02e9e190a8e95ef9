package com.RalteNex.ebay.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Test support for the tool jobs (task board, fund tools, plans): starts screens as the app starts them,
 * follows the screen the app opens next, finds texts in screens and dialogs. Each test begins with empty
 * preferences and ends with its screens destroyed (they stay registered with EventBus otherwise).
 */
class ToolsUi : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    val app get() = RuntimeEnvironment.getApplication()

    override fun before() {
        SPUtils.getInstance().clear(true)
        shadowOf(app).clearNextStartedActivities()
    }

    override fun after() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        RxJavaPlugins.reset()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit): T = start(cls, Intent(app, cls).apply(extras))

    /** The screen the app started last, built from the intent the app started it with. */
    fun <T : Activity> next(cls: Class<T>): T = start(cls, nextIntent(cls))

    /** The intent of the screen the app started last, which must be of that class. */
    fun nextIntent(cls: Class<*>): Intent {
        val intent = shadowOf(app).nextStartedActivity
        assertNotNull("no screen started", intent)
        assertEquals(cls.name, intent!!.component?.className)
        return intent
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** The topmost showing dialog that holds the text. */
    fun dialogWith(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && textView(it.window!!.decorView, text) != null }

    /** Clicks the shown view with that text in the topmost dialog holding it. */
    fun clickInDialog(text: String) {
        val dialog = dialogWith(text)
        assertNotNull("no dialog shows \"$text\"", dialog)
        textView(dialog!!.window!!.decorView, text)!!.performClick()
    }

    /** Clicks the list row (in the topmost dialog holding it) that shows the text. */
    fun clickRowInDialog(text: String) {
        val dialog = dialogWith(text)
        assertNotNull("no dialog shows \"$text\"", dialog)
        var view: View = textView(dialog!!.window!!.decorView, text)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        view.performClick()
    }

    /** The text of the latest toast (ToastUtils puts it in the toast's own view). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
        ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** The texts shown by a view with that id in each row of a list (rows laid out by a measure pass). */
    fun column(list: RecyclerView, id: Int): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /** The view of row N of a list, laid out. */
    fun row(list: RecyclerView, n: Int): View {
        list.scrollToPosition(n)
        column(list, View.NO_ID)
        return list.findViewHolderForAdapterPosition(n)!!.itemView
    }

    fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
