package com.RalteNex.ebay.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

/**
 * Test support for StartJobsTest and MineJobsTest: starts screens as the app starts them and follows the
 * screen the app opens next. Each test begins with empty preferences (the app's SPUtils keeps one
 * SharedPreferences for the whole JVM) and ends with its screens destroyed (they stay registered with
 * EventBus otherwise).
 */
class StartMineUi : ExternalResource() {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    private var crashHandler: Thread.UncaughtExceptionHandler? = null

    override fun before() {
        SPUtils.getInstance().clear(true)
        shadowOf(app).clearNextStartedActivities()
        // Bugly, started on agreeing, ends the process on an uncaught error; an answer reaching a request
        // its screen already disposed is one (RxJava's undeliverable error): printed here instead.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        RxJavaPlugins.setErrorHandler { if (it is UndeliverableException) println("undeliverable: ${it.cause}") else throw it }
    }

    override fun after() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        RxJavaPlugins.reset()
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup().get()

    /** The screen the app started last, built from the intent the app started it with. */
    fun <T : Activity> next(cls: Class<T>): T {
        val intent = nextStarted()
        assertNotNull("no screen started", intent)
        assertEquals(cls.name, intent!!.component?.className)
        return start(cls, intent)
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Pauses and resumes a screen started here, as leaving and coming back to it does. */
    fun pauseAndResume(activity: Activity) {
        controllers.first { it.get() === activity }.pause().resume()
    }

    /** The topmost dialog showing the text. */
    fun dialogWith(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && shownText(it.window!!.decorView, text) != null }

    fun clickText(dialog: Dialog, text: String) {
        shownText(dialog.window!!.decorView, text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the latest toast (the app's ToastUtils shows it in a view of its own). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        return (toast.view?.findViewById<TextView>(android.R.id.message)?.text ?: ShadowToast.getTextOfLatestToast())?.toString()
    }

    /** The shown view under root with that text. */
    fun shownText(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shownText(root.getChildAt(it), text) }
        else -> null
    }
}
