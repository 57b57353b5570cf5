// Stand-in for Fleet's notifications (fleet.frontend.notifications): notifications kept in memory as entities.
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

enum class NotificationIcon { warning }

class NotificationCategory(val name: String)

val commonCategory = NotificationCategory("common")

class NotificationEntity(val category: NotificationCategory, val title: String, val icon: NotificationIcon, val text: String) : Entity {
  companion object : EntityType<NotificationEntity>({ error("made by createSimpleNotificationWithText") })

  override fun toString(): String = "$icon: $title: $text"
}

fun ChangeScope.createSimpleNotificationWithText(category: NotificationCategory, title: String, icon: NotificationIcon, text: String): NotificationEntity =
  NotificationEntity.add(NotificationEntity(category, title, icon, text))
