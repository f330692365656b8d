package launcher

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alneza.huitun.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host (README): boots the manifest's launcher activity under Robolectric, runs the
 * main looper and prints what the screen shows; then taps each text of -Dclicks=a,b,c in turn and prints
 * the screen again. The stand-in server must be running (base_url).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun launch() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Screen.start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        Screen.settle()
        activity = Screen.follow(activity)
        show(activity)
        for (text in System.getProperty("clicks", "").split(',').filter { it.isNotBlank() }) {
            println("> tap \"$text\"")
            Screen.click(activity, text)
            Screen.settle()
            activity = Screen.follow(activity)
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}")
        Screen.texts(activity).forEach { println("  $it") }
        Screen.toast()?.let { println("  (toast) $it") }
    }
}
