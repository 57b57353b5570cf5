// Stand-in for IntelliJ's Flow element types (com.intellij.lang.javascript.flow).
package fleet.com.intellij.lang.javascript.flow

import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.psi.tree.ElementTypes

object FlowJSElementTypes {
  private val types = ElementTypes(JavaScriptSupportLoader.FLOW_JS)
  val FLOW_FUNCTION_TYPE by types; val FLOW_MODULE by types
}
