// Stand-in for Fleet's shared project roots (fleet.common.fs): folders the host opened, with their configurators.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.ManyAttribute
import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.topology.Service
import java.io.File

data class ProjectRootTag(val label: String)

class SharedProjectRootEntity(val fileAddress: FileAddress, val configurators: Set<String>, val tag: ProjectRootTag) : Entity {
  val id: String get() = fileAddress.path.joinToString()

  companion object : EntityType<SharedProjectRootEntity>({ error("made by the host") }) {
    val configuratorsAttr = ManyAttribute(this) { it: SharedProjectRootEntity -> it.configurators }
  }
}

fun SharedProjectRootEntity.isActive(): Boolean = this in SharedProjectRootEntity.all()

fun isSingleFile(root: SharedProjectRootEntity): Boolean = File(root.fileAddress.path.joinToString()).isFile

/** The project roots holding the document that have the configurator [configuratorId]. */
fun DocumentEntity.findProjectRoots(configuratorId: String): List<SharedProjectRootEntity> =
  SharedProjectRootEntity.all().filter {
    configuratorId in it.configurators && fileAddress.path.joinToString().startsWith(it.fileAddress.path.joinToString())
  }

fun collapseUserHomeIfConnected(address: FileAddress): String {
  val home = System.getProperty("user.home")
  val path = address.path.joinToString()
  return if (path.startsWith("$home/")) "~" + path.removePrefix(home) else path
}

/** The kind of a service API; its implementation is offered by the backend of a project root. */
interface ServiceKey<A>

object ProjectServices {
  val implementations: MutableMap<ServiceKey<*>, (SharedProjectRootEntity) -> Any> = mutableMapOf()
}

/** The services of kind [key] offered for [root]: only a root served by a backend ("intellij") has them. */
@Suppress("UNCHECKED_CAST")
fun <A> projectServices(key: ServiceKey<A>, root: SharedProjectRootEntity): List<Service<A>> =
  if (root.tag.label != "intellij") emptyList()
  else listOfNotNull(ProjectServices.implementations[key]?.invoke(root)?.let { Service(it as A) })
