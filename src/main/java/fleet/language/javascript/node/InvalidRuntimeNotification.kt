/*
 * Builds the notification shown when a configured path is not a valid Node.js interpreter; the
 * path is shown through collapseUserHomeIfConnected.
 */
package fleet.language.javascript.node

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.FileAddress
import fleet.common.fs.collapseUserHomeIfConnected
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText

/**
 * Creates a warning notification about an invalid Node.js interpreter path.
 */
internal class InvalidRuntimeNotification(private val fileAddress: FileAddress) : (ChangeScope) -> NotificationEntity {
  /**
   * Needs a ChangeScope from the caller, because the entity is created in that scope with the
   * common category and a warning icon.
   */
  override fun invoke(changeScope: ChangeScope): NotificationEntity =
    changeScope.createSimpleNotificationWithText(
      commonCategory,
      "Invalid Node.js interpreter specified",
      NotificationIcon.warning,
      "Interpreter with the path '${collapseUserHomeIfConnected(fileAddress)}' is not a valid Node interpreter."
    )
}
