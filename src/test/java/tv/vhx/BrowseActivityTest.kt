/*
 * Runs BrowseActivity under Robolectric against a fake Play update manager. The fake reports that
 * update 12 is available. Each start() relaunches the activity and returns the dialog only while
 * it is showing. The tests check the Update button, the fallback to the store page, that
 * cancelling ignores the current version, and that nothing shows once no update exists.
 */
package tv.vhx

import android.app.AlertDialog
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class BrowseActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    // The shadow factory hands this fake to the code under test.
    private val store = FakeAppUpdateManager(app).apply { setUpdateAvailable(12); ShadowAppUpdateManagerFactory.store = this }

    private fun start() = Robolectric.setupActivity(BrowseActivity::class.java).let { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }

    @Test
    fun offersTheUpdate() {
        start()!!.getButton(AlertDialog.BUTTON_POSITIVE).run { assertEquals("Update", text); performClick() }
        // With an install error set, dismissing the next dialog is expected to open the store
        // page.
        store.setInstallErrorCode(-2)
        start()!!.dismiss()
        assertEquals("market://details?id=tv.vhx", Shadows.shadowOf(app).nextStartedActivity.dataString)
        // With no store set, the factory builds a fresh fake that has no update available.
        ShadowAppUpdateManagerFactory.store = null
        assertNull(start())
    }

    @Test
    fun dismissingIgnoresThisVersion() {
        start()!!.cancel()
        assertNull(start())
        // Changing the installed versionCode is expected to bring the dialog back.
        Shadows.shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 12
        assertNotNull(start())
    }
}
