/*
 * Launches the app under Robolectric the way a device would and records each screen. launch builds
 * the manifest's launcher activity, settles the main looper with idle, then passes each root view
 * to show. show prints the tree through the recursive dump and renders the view into a numbered
 * PNG. The counter shot is shared by every show call, so images are numbered 1, 2, 3 in the order
 * screens are shown during one run.
 */
package cn.gartelix.xiaole

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app as Android does (BaseApplication, then the manifest's launcher activity), prints each
 * screen's view tree with ids and texts and saves a picture of it to target/app-screen-N.png.
 * With -Dagree=true it agrees to the privacy policy and shows the next screen.
 * Not a regular test (no "Test" suffix): run it with  mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    /**
     * Increased before each file name is built, so the first picture is app-screen-1.png.
     */
    private var shot = 0

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // The !! throws if the manifest declares no launcher activity for the package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has a laid-out size before show draws it.
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        idle()
        show(activity.window.decorView, activity.javaClass.simpleName)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) show(dialog.window!!.decorView, "dialog " + dialog.javaClass.name)
        // The agreement branch needs only a created dialog, whether or not it is still showing.
        if (System.getProperty("agree") == "true" && dialog != null) {
            dialog.findViewById<View>(R.id.btn_agreement).performClick()
            idle()
            // nextStartedActivity removes the intent it returns; when nothing was started, the
            // same first activity is drawn again at the end.
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                idle()
            }
            show(activity.window.decorView, activity.javaClass.simpleName)
        }
    }

    private fun idle() {
        // Twenty rounds of looper idle with 50 ms pauses give work done on other threads up to
        // about a second to post back to the main thread.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun show(root: View, title: String) {
        println("== $title")
        dump(root, "")
        // createBitmap rejects a zero width or height, so an unmeasured root gives a 1x1 picture
        // instead of an exception.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/app-screen-${++shot}.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen ${root.width}x${root.height} saved to ${out.absolutePath}")
    }

    private fun dump(view: View, indent: String) {
        if (view.visibility == View.GONE) return
        // Ids generated at run time have no resource entry; getResourceEntryName then throws, and
        // runCatching turns that into no #id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""} [${view.width}x${view.height}]$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ")
    }
}
