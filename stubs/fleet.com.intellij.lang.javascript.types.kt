// Stand-in for IntelliJ's com.intellij.lang.javascript.types (the block statement element type).
package fleet.com.intellij.lang.javascript.types

import fleet.com.intellij.lang.javascript.JavascriptLanguage
import fleet.com.intellij.psi.tree.IElementType

class JSBlockStatementLazyElementType(debugName: String) : IElementType(debugName, JavascriptLanguage)
