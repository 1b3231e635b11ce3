/*
 * Decides whether to show an in-app notice that a newer app version can be installed, and runs
 * that notice. checkUpdateAvailableAndThen queries the Play update service and caches the answer
 * in hasUpdateAvailable. shouldStartSession combines that cached answer with a stored per-version
 * opt-out, so a check must succeed before a session can start. UpdateVersionSession fills in the
 * notice text, opens the store page on the positive action, and records the opt-out on dismiss or
 * negative before finishing.
 */
package tv.vhx.notifications.update

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import tv.vhx.R
import tv.vhx.VHXApplication
import tv.vhx.notifications.AbstractNotificationManager
import tv.vhx.notifications.NotificationSession
import tv.vhx.notifications.NotificationViewHolder

object UpdateAppVersionManager : AbstractNotificationManager() {

    /**
     * Stays null until a check succeeds; a failed or skipped check leaves it null, which
     * shouldStartSession treats as false.
     */
    private var hasUpdateAvailable: Boolean? = null

    override fun startSession(notificationViewHolder: NotificationViewHolder, onSessionFinished: () -> Unit): NotificationSession? {
        return UpdateVersionSession(notificationViewHolder, onSessionFinished)
    }

    override val shouldStartSession: Boolean
        get() = hasUpdateAvailable == true && !ignoreUpdatesForCurrentVersion

    private val ignoreUpdatesForCurrentVersion: Boolean
        get() = VHXApplication.preferences.shouldIgnoreUpdatesFor(VHXApplication.versionCode)

    private fun setIgnoreUpdatesForCurrentVersion(value: Boolean) {
        // Clearing stores 0, so shouldIgnoreUpdatesFor stops matching.
        VHXApplication.preferences.ignoreUpdatesFor(if (value) VHXApplication.versionCode else 0)
    }

    /**
     * When the version is ignored, afterCheck runs at once and its result is returned; otherwise
     * the Play task is returned and afterCheck runs once, after the query fails or succeeds.
     */
    fun checkUpdateAvailableAndThen(afterCheck: () -> Unit): Any =
        if (ignoreUpdatesForCurrentVersion) {
            afterCheck()
        } else {
            AppUpdateManagerFactory.create(VHXApplication.context)
                .appUpdateInfo
                .addOnFailureListener {
                    afterCheck()
                }
                .addOnSuccessListener { appUpdateInfo ->
                    hasUpdateAvailable =
                        appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)

                    afterCheck()
                }
        }

    class UpdateVersionSession(
        notificationViewHolder: NotificationViewHolder,
        onSessionFinished: () -> Unit
    ) : NotificationSession(notificationViewHolder, onSessionFinished) {

        init {
            // The session starts as soon as it is built, so startSession hands back an already
            // running session.
            start()
        }

        override fun bindViewHolder(notificationViewHolder: NotificationViewHolder) {
            notificationViewHolder.apply {
                setTitle(VHXApplication.getString(R.string.browse_notification_upgrade_notice_text))
                setPositiveButtonTitle(VHXApplication.getString(R.string.browse_notification_upgrade_notice_button))
                setNegativeButtonTitle(null)
            }
        }

        override fun handleAction(action: NotificationViewHolder.Action) {
            when (action) {
                NotificationViewHolder.Action.POSITIVE -> {
                    VHXApplication.openAppPageOnAppStore()
                }
                NotificationViewHolder.Action.DISMISS, NotificationViewHolder.Action.NEGATIVE  -> {
                    // Dismissing or declining stops later checks and sessions for this version.
                    setIgnoreUpdatesForCurrentVersion(true)
                }
                else -> {}
            }

            // Runs for every action, including unmatched ones, so any interaction ends the
            // session.
            finishSession()
        }
    }
}
