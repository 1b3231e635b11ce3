/*
 * Sets up app-wide state for code that has no Context of its own. onCreate fills the companion's
 * context and preferences. Every companion member reads them, so any use before
 * Application.onCreate throws UninitializedPropertyAccessException. VHXPreferences stores one
 * ignored version code in the private "vhx" preferences file.
 */
package tv.vhx

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

class VHXApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        preferences = VHXPreferences(this)
    }

    companion object {
        lateinit var context: Context
        lateinit var preferences: VHXPreferences
        /**
         * Reads the installed package's versionCode each time it is accessed. The value is not
         * cached.
         */
        val versionCode get() = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

        fun getString(resId: Int) = context.getString(resId)

        /**
         * Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK because
         * no activity task exists to join.
         */
        fun openAppPageOnAppStore() = context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

class VHXPreferences(context: Context) {

    private val preferences = context.getSharedPreferences("vhx", Context.MODE_PRIVATE)

    /**
     * With nothing stored, getInt gives 0, so only a versionCode of 0 matches.
     */
    fun shouldIgnoreUpdatesFor(versionCode: Int) = preferences.getInt("ignoreUpdatesFor", 0) == versionCode

    /**
     * Only one code is kept, so each call replaces the last. apply() writes in the background.
     */
    fun ignoreUpdatesFor(versionCode: Int) = preferences.edit().putInt("ignoreUpdatesFor", versionCode).apply()
}
