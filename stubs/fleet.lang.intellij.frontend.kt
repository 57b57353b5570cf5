// Stand-in for Fleet's IntelliJ language bridge, front-end part (fleet.lang.intellij.frontend): the language cleaner entity and the doc-comment Enter assist.
package fleet.lang.intellij.frontend

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import andel.editor.insertAfterCaret
import andel.editor.insertBeforeCaret
import fleet.ast.getActualAST
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.editor.typing.TypingAssistsBuilder

private val classLoaderAttribute = Attribute<ClassLoader>("classLoader")

/** Tells the host which class loader's IntelliJ language registrations to drop when the plug-in unloads. */
class IJLangCleaner(val classLoader: ClassLoader) : Entity {
  companion object : EntityType<IJLangCleaner>({ IJLangCleaner(it[classLoaderAttribute] as ClassLoader) }) {
    val classLoaderAttr = classLoaderAttribute
  }
}

/** Enter inside a block comment of type [tokens] continues it with ` * ` at its indent, and closes it when it is left open. */
fun TypingAssistsBuilder.enterInJavaLikeDocComment(tokens: Any, modifiers: List<String> = emptyList(), declarations: List<String> = emptyList()) =
  enter("enterInJavaLikeDocComment") {
    handle {
      val offset = currentCaret.offset
      val comment = getActualAST()?.root()?.leafByOffset(offset - 1)
        ?.takeIf { it.type == tokens && it.text.startsWith("/*") && offset >= it.startOffset + 2 && (offset < it.endOffset || !it.text.endsWith("*/")) }
        ?: return@handle continuePropagation
      val text = document.text.toString()
      val start = comment.startOffset.toInt()
      val indent = text.substring(text.lastIndexOf('\n', start - 1) + 1, start).takeWhile { it == ' ' || it == '\t' }
      insertBeforeCaret("\n$indent * ")
      if (!comment.text.endsWith("*/") || comment.text.length < 4) insertAfterCaret("\n$indent */")
      stopPropagation
    }
  }
