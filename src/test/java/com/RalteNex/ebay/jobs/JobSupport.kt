package com.RalteNex.ebay.jobs

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.host.Idler
import com.blankj.utilcode.util.SPUtils
import io.reactivex.exceptions.UndeliverableException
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
import java.time.Duration

// Test support for the jobs tests: start screens as their callers do and follow the ones the app opens, find what a
// user sees (texts, list rows, dialogs, toasts) and tap it.

private val controllers = mutableListOf<ActivityController<out Activity>>()

/**
 * Each test begins with empty preferences (the app's SPUtils keeps one SharedPreferences for the whole JVM) and ends
 * with the screens it started destroyed (they stay registered with EventBus otherwise) and RxJava's hooks reset.
 * Bugly, started on agreeing, ends the process on an uncaught error; an answer reaching a request its screen already
 * disposed is one (RxJava's undeliverable error): printed here instead.
 */
class JobRule : ExternalResource() {
    private var crashHandler: Thread.UncaughtExceptionHandler? = null

    override fun before() {
        SPUtils.getInstance().clear(true)
        shadowOf(app).clearNextStartedActivities()
        controllers.clear()
        crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        RxJavaPlugins.setErrorHandler { if (it is UndeliverableException) println("undeliverable: ${it.cause}") else throw it }
    }

    override fun after() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        RxJavaPlugins.reset()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }
}

internal val app: Application get() = RuntimeEnvironment.getApplication()

// ---------------------------------------------------------------- screens

/** Starts the screen with the intent's extras, as its caller starts it, and lets its first answers arrive. */
internal fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T {
    val controller = Robolectric.buildActivity(cls, Intent(intent).setClass(app, cls)).also { controllers += it }
    controller.setup()
    Idler.settle()
    return controller.get()
}

/** The intent of the screen the app started last (null if none). */
internal fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

/** The intent of the screen the app started last, which must be of that class. */
internal fun nextIntent(cls: Class<*>): Intent {
    val intent = nextStarted()
    assertNotNull("no screen started", intent)
    assertEquals(cls.name, intent!!.component?.className)
    return intent
}

/** The screen the app started last, built from the intent the app started it with. */
internal fun <T : Activity> next(cls: Class<T>): T = start(cls, nextIntent(cls))

/** Pauses and resumes a screen started here, as leaving and coming back to it does. */
internal fun pauseAndResume(activity: Activity) {
    controllers.first { it.get() === activity }.pause().resume()
}

/** A fragment the app shows in MainActivity, hosted in a plain activity of the app's base class (the tabs cast to it). */
internal fun <T : Fragment> host(fragment: T): T {
    val activity = start(FragmentHostActivity::class.java)
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    Idler.settle()
    return fragment
}

/** The plain host of a tab fragment: an activity of the app's base class with no content of its own. */
class FragmentHostActivity : BaseActivity()

internal fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Lets [ms] of the main looper's time pass. */
internal fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The text of the latest toast (the app's ToastUtils shows it in a view of its own, so the shadow has no text). */
internal fun toast(): String? {
    idleMain()
    val toast = ShadowToast.getLatestToast() ?: return null
    return (toast.view?.findViewById<TextView>(android.R.id.message)?.text ?: ShadowToast.getTextOfLatestToast())?.toString()
}

internal fun Activity.click(id: Int) = findViewById<View>(id).performClick()

internal fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

internal fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

internal fun Activity.list(id: Int): RecyclerView = findViewById(id)

// ---------------------------------------------------------------- texts and lists

internal fun views(root: View): Sequence<View> = sequence {
    yield(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
}

/** The texts shown under [root]. */
internal fun texts(root: View): List<String> =
    views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()

/** Whether a text view under [root] reads exactly [text], shown or not. */
internal fun hasText(root: View, text: String): Boolean =
    views(root).filterIsInstance<TextView>().any { it.text?.toString() == text }

private fun shownText(root: View, label: String): TextView? =
    views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text?.toString() == label }

/** The shown text view reading exactly [label] under [root]. */
internal fun text(root: View, label: String): TextView =
    shownText(root, label) ?: throw AssertionError("no \"$label\" on screen: ${texts(root)}")

/** Lays a list out at a phone's width (up to 8000 px tall), so its rows are there as views. */
private fun layOut(list: RecyclerView) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, maxOf(list.measuredHeight, list.height))
}

/** The item view of row [position] of a list, laid out. */
internal fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    layOut(list)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The item view of row [position] of the (first shown) list [id] of the screen. */
internal fun row(activity: Activity, id: Int, position: Int): View =
    row(views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == id && it.isShown }, position)

/** The row of a list that shows [text]. */
internal fun row(list: RecyclerView, text: String): View {
    layOut(list)
    return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { hasText(it, text) }
        ?: throw AssertionError("no row with \"$text\"")
}

/** The texts shown by a view with that id in each row of a list. */
internal fun column(list: RecyclerView, id: Int): List<String> {
    layOut(list)
    return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
}

// ---------------------------------------------------------------- dialogs

private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

/** The topmost shown dialog. */
internal fun dialog(): Dialog = shownDialogs().lastOrNull() ?: throw AssertionError("no dialog shown")

internal fun dialogView(): View = dialog().window!!.decorView

/** The topmost shown dialog showing the text. */
internal fun dialogWith(text: String): Dialog? = shownDialogs().lastOrNull { shownText(it.window!!.decorView, text) != null }

/** Clicks the view showing [label] in this dialog and lets what it does settle. */
internal fun Dialog.clickText(label: String) {
    text(window!!.decorView, label).performClick()
    Idler.settle()
}

/** Clicks the view showing [text] in the topmost dialog showing it. */
internal fun clickInDialog(text: String) =
    (dialogWith(text) ?: throw AssertionError("no dialog shows \"$text\"")).clickText(text)

/** Clicks the list row (in the topmost dialog showing it) that shows the text. */
internal fun clickRowInDialog(label: String) {
    val dialog = dialogWith(label) ?: throw AssertionError("no dialog shows \"$label\"")
    var view: View = text(dialog.window!!.decorView, label)
    while (view.parent !is RecyclerView) view = view.parent as View
    view.performClick()
    Idler.settle()
}

/** Turns the wheel of the picker shown last to [index] and confirms it. */
internal fun pickInWheel(index: Int) {
    val picker = views(shownDialogs().last { dialog -> views(dialog.window!!.decorView).any { it is NumberPicker } }.window!!.decorView)
    picker.filterIsInstance<NumberPicker>().first().value = index
    picker.filterIsInstance<TextView>().first { it.text.toString() == "确定" }.performClick()
    Idler.settle()
}
