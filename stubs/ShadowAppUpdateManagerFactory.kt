// Play Store stand-in for the tests.
package tv.vhx

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.*

@Implements(AppUpdateManagerFactory::class)
object ShadowAppUpdateManagerFactory {

    var store: FakeAppUpdateManager? = null

    // Returns a fake, unlike the library's Play-backed manager.
    @JvmStatic @Implementation
    fun create(context: Context) = store ?: FakeAppUpdateManager(context)
}
