/*
 * Wraps an AlertDialog so that each button tap or cancel is reported as one Action through the
 * replaceable onAction callback.
 */
package tv.vhx.notifications

import android.app.AlertDialog
import android.content.Context

class NotificationViewHolder(context: Context) : AlertDialog(context) {

    enum class Action { POSITIVE, NEGATIVE, DISMISS }

    var onAction: (Action) -> Unit = {}

    init {
        // Fires for back presses or outside taps, but not when dismiss() is called directly.
        setOnCancelListener { onAction(Action.DISMISS) }
    }

    fun setPositiveButtonTitle(title: String?) = setButton(BUTTON_POSITIVE, title) { _, _ -> onAction(Action.POSITIVE) }

    fun setNegativeButtonTitle(title: String?) = setButton(BUTTON_NEGATIVE, title) { _, _ -> onAction(Action.NEGATIVE) }
}
