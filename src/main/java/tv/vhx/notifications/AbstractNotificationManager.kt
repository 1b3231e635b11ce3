/*
 * Decides whether a notification session should run and starts one in a given dialog.
 */
package tv.vhx.notifications

abstract class AbstractNotificationManager {

    abstract val shouldStartSession: Boolean

    abstract fun startSession(notificationViewHolder: NotificationViewHolder, onSessionFinished: () -> Unit): NotificationSession?
}
