/*
 * Connects a dialog to subclass logic. start() lets the subclass fill the dialog, sends button
 * results to handleAction and shows it. finishSession() closes the dialog and calls back the
 * owner.
 */
package tv.vhx.notifications

abstract class NotificationSession(
    private val notificationViewHolder: NotificationViewHolder,
    private val onSessionFinished: () -> Unit
) {

    fun start() = notificationViewHolder.run {
        bindViewHolder(this)
        // This is set before show(), so no tap can reach the default empty handler.
        onAction = ::handleAction
        show()
    }

    fun finishSession() {
        notificationViewHolder.dismiss()
        onSessionFinished()
    }

    abstract fun bindViewHolder(notificationViewHolder: NotificationViewHolder)

    abstract fun handleAction(action: NotificationViewHolder.Action)
}
