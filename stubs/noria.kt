// Stand-in for noria, Fleet's UI runtime: a render context builds a plain tree of UI nodes that can be printed.
package noria

class UiNode(val kind: String, val attrs: List<String>) {
  val children: MutableList<UiNode> = mutableListOf()

  fun print(indent: String = ""): String =
    (listOf(indent + (listOf(kind) + attrs).joinToString(" ")) + children.map { it.print("$indent  ") }).joinToString("\n")
}

/** Renders into [node]: each component call adds a child node. */
open class NoriaContext(val node: UiNode) {
  fun emit(kind: String, vararg attrs: String?): UiNode = UiNode(kind, attrs.filterNotNull()).also { node.children.add(it) }
}

class StateCell<T>(var value: T)

/** Keeps what [init] makes for this render. */
fun <T> NoriaContext.remember(init: () -> T): T = init()
