package com.RalteNex.ebay.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.RalteNex.ebay.base.BaseActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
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

/**
 * Test support for the verification, friend and research job tests: starts screens as their callers do,
 * finds what a user sees and taps. Each test begins with empty preferences (SPUtils keeps one
 * SharedPreferences for the JVM) and ends with its screens destroyed (they stay registered with EventBus
 * otherwise).
 */
class ResearchUi : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    val app get() = RuntimeEnvironment.getApplication()

    override fun before() {
        SPUtils.getInstance().clear(true)
        shadowOf(app).clearNextStartedActivities()
    }

    override fun after() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    /** A fragment the app shows in MainActivity, hosted in a plain activity of the app's base class (the tabs cast to it). */
    fun <T : Fragment> host(fragment: T): T {
        val activity = start(FragmentHostActivity::class.java)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idleMain()
        return fragment
    }

    /** The screen the app started last, built from the intent the app started it with. */
    fun <T : Activity> next(cls: Class<T>): T = start(cls, nextIntent(cls))

    fun nextIntent(cls: Class<*>): Intent {
        val intent = nextStarted()
        assertNotNull("no screen started", intent)
        assertEquals(cls.name, intent!!.component?.className)
        return intent
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The text of the latest toast (the app's ToastUtils shows it in a view of its own). */
    fun toast(): String? {
        idleMain()
        val toast = ShadowToast.getLatestToast() ?: return null
        return (toast.view?.findViewById<TextView>(android.R.id.message)?.text ?: ShadowToast.getTextOfLatestToast())?.toString()
    }

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    fun texts(root: View): List<String> =
        views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()

    /** The shown text view reading exactly [text] under [root]. */
    fun text(root: View, text: String): TextView =
        views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text?.toString() == text }
            ?: throw AssertionError("no \"$text\" on screen: ${texts(root)}")

    /** The row of a list that shows [text]. */
    fun row(list: RecyclerView, text: String): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, maxOf(list.measuredHeight, list.height))
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            if (views(child).filterIsInstance<TextView>().any { it.text?.toString() == text }) return child
        }
        throw AssertionError("no row with \"$text\"")
    }

    /** The topmost shown dialog. */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        ?: throw AssertionError("no dialog shown")

    fun dialogShowing(): Boolean = ShadowDialog.getShownDialogs().any { it.isShowing }

    fun tapInDialog(label: String) = text(dialog().window!!.decorView, label).performClick()
}

/** The plain host of a tab fragment: an activity of the app's base class with no content of its own. */
class FragmentHostActivity : BaseActivity()
