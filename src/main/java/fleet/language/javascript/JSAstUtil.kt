/*
 * Helpers that read names, initializers, qualifiers and membership facts from a
 * JavaScript/TypeScript syntax tree by scanning a node's direct children by element type.
 * findChild does the scanning, and each helper picks a start token, a target set and a stop set
 * for the node kind it handles. getNameOrInitializedNameNode chains getNameNode with
 * getInitializedElement, so that a name can be found from an expression by way of the declaration
 * it initializes. Some token sets are internal and are also used by the presentation classes.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSKeywordSets
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children

/**
 * Class declarations of both JavaScript and TypeScript plus class expressions; used by both
 * getNameNode and isClassMember.
 */
internal val CLASSES_SET = TokenSet.orSet(
  TokenSet.create(JSStubElementTypes.CLASS, JSStubElementTypes.TYPESCRIPT_CLASS),
  JSElementTypes.CLASS_EXPRESSIONS
)
/**
 * The `function` keyword is removed so that the function-name scan in getNameNode cannot return
 * the keyword itself as the name.
 */
private val FUNCTION_NAME_SET =
  TokenSet.andNot(JSKeywordSets.IDENTIFIER_NAMES, TokenSet.create(JSTokenTypes.FUNCTION_KEYWORD))
internal val DEFINITION_EXPR_SET: TokenSet = TokenSet.create(JSStubElementTypes.DEFINITION_EXPRESSION)
private val EQ_SET: TokenSet = TokenSet.create(JSTokenTypes.EQ)

/**
 * Returns the first direct child whose type is in [elementTypes], looking only after a child of type
 * [startAfter] (if given) and giving up at a child whose type is in [stopBefore].
 */
internal fun SyntaxNode.findChild(startAfter: IElementType? = null,
                                  elementTypes: TokenSet,
                                  stopBefore: TokenSet? = null): SyntaxNode? {
  // Until a child of type startAfter is seen, children are skipped, the marker included, and a
  // missing marker gives null. The target test runs before the stop test, so a child in both sets
  // is returned. With `class Foo {`, the scan in getNameNode starts after `class` and returns
  // `Foo`; with `class {`, it reaches `{` first and returns null.
  var isAfterStart = false
  for (childNode in children()) {
    val type = childNode.type
    if (startAfter != null && !isAfterStart) {
      if (startAfter == type) {
        isAfterStart = true
      }
    }
    else if (type is IElementType) {
      if (elementTypes.contains(type)) {
        return childNode
      }
      if (stopBefore != null && stopBefore.contains(type)) {
        break
      }
    }
  }

  return null
}

/**
 * Tries the node's own name first, then the name of the declaration that the node initializes.
 */
internal fun getNameOrInitializedNameNode(node: SyntaxNode): SyntaxNode? =
  getNameNode(node) ?: getInitializedElement(node)?.let(::getNameNode)

/**
 * Picks the search window by node kind; kinds not handled here, and nodes whose type is not an
 * IElementType, give null.
 */
internal fun getNameNode(node: SyntaxNode): SyntaxNode? {
  when (val type = node.type) {
    is IElementType -> when {
      CLASSES_SET.contains(type) -> {
        return node.findChild(JSTokenTypes.CLASS_KEYWORD, JSKeywordSets.JS_IDENTIFIER_TOKENS_SET, LBRACE_SET)
      }

      node.type == JSStubElementTypes.TYPESCRIPT_INTERFACE -> {
        return node.findChild(JSTokenTypes.INTERFACE_KEYWORD, JSKeywordSets.JS_IDENTIFIER_TOKENS_SET, LBRACE_SET)
      }

      JSElementTypes.FUNCTIONS.contains(type) -> {
        return node.findChild(null, FUNCTION_NAME_SET, JSElementTypes.PARAMETER_LISTS)
      }

      node.type == JSStubElementTypes.PROPERTY -> {
        // If no name token comes before the colon, a leading reference-expression child is used
        // instead.
        return node.findChild(null, JSKeywordSets.PROPERTY_NAMES, COLON_SET)
               ?: node.firstChild()?.let { ref -> if (ref.type == JSElementTypes.REFERENCE_EXPRESSION) ref else null }
      }

      node.type == JSStubElementTypes.DEFINITION_EXPRESSION -> {
        // For `a.b = …` the reference's children are `a`, `.`, `b`; `a` is a reference node, not a
        // name token, so `b` is returned. For `a[k] = …` the first expression after `[` is
        // returned.
        val ref = node.findChild(null, DEFINITION_NAME_SET) ?: return null
        return when (ref.type) {
          JSElementTypes.REFERENCE_EXPRESSION -> {
            ref.findChild(null, JSKeywordSets.IDENTIFIER_NAMES)
          }

          JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION -> {
            ref.findChild(JSTokenTypes.LBRACKET, JSElementTypes.EXPRESSIONS)
          }

          else -> null
        }
      }

      JSElementTypes.BODY_VARIABLES.contains(type) -> {
        // Only the identifier before `=` counts, so a name inside the initializer is never taken.
        return node.findChild(null, JSKeywordSets.IDENTIFIER_NAMES, EQ_SET)
      }

      node.type == JSStubElementTypes.TYPESCRIPT_MODULE -> {
        // The name may follow either `namespace` or `module`, and MODULE_NAME_SET also accepts a
        // string literal as the name.
        return node.findChild(JSTokenTypes.NAMESPACE_KEYWORD, MODULE_NAME_SET, LBRACE_SET)
               ?: node.findChild(JSTokenTypes.MODULE_KEYWORD, MODULE_NAME_SET, LBRACE_SET)
      }

      node.type == JSStubElementTypes.TYPESCRIPT_ENUM -> {
        return node.findChild(JSTokenTypes.ENUM_KEYWORD, JSKeywordSets.JS_IDENTIFIER_TOKENS_SET, LBRACE_SET)
      }

      node.type == TypeScriptElementTypes.PROPERTY_SIGNATURE -> {
        return node.findChild(null, JSKeywordSets.PROPERTY_NAMES, COLON_SET)
      }

      node.type == JSStubElementTypes.FUNCTION_SIGNATURE -> {
        return node.findChild(null, JSKeywordSets.PROPERTY_NAMES, JSElementTypes.PARAMETER_LISTS)
      }
    }
    else -> return null
  }
  return null
}

internal fun getInitializedElement(expression: SyntaxNode): SyntaxNode? {
  // A node with no parent gives null. Variables and properties are returned as they are, and for
  // an assignment the definition expression (its assigned target) is returned.
  val parent = expression.parent() ?: return null
  return when (val parentType = parent.type) {
    is IElementType -> when {
      JSElementTypes.BODY_VARIABLES.contains(parentType) || parentType == JSStubElementTypes.PROPERTY -> parent
      parentType == JSStubElementTypes.ASSIGNMENT_EXPRESSION -> parent.findChild(null, DEFINITION_EXPR_SET)
      else -> null
    }
    else -> null
  }
}

/**
 * Block statements are included so that name scans also stop at a body held in a block node and
 * not only at a bare `{` token.
 */
private val LBRACE_SET: TokenSet = TokenSet.orSet(TokenSet.create(JSTokenTypes.LBRACE), JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS)
private val COLON_SET: TokenSet = TokenSet.create(JSTokenTypes.COLON)
internal val DEFINITION_NAME_SET: TokenSet = TokenSet.create(JSElementTypes.REFERENCE_EXPRESSION, JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION)
private val EXPORT_SET: TokenSet = TokenSet.create(JSTokenTypes.EXPORT_KEYWORD)
private val MODULE_NAME_SET: TokenSet = TokenSet.orSet(JSKeywordSets.JS_IDENTIFIER_TOKENS_SET, TokenSet.create(JSStubElementTypes.LITERAL_EXPRESSION))

internal fun getInitializer(node: SyntaxNode): SyntaxNode? {
  // A property's value follows `:`, and any other initializer follows `=`; without that separator
  // the result is null.
  val startAfter = if (node.type == JSStubElementTypes.PROPERTY) JSTokenTypes.COLON else JSTokenTypes.EQ
  return node.findChild(startAfter, JSElementTypes.EXPRESSIONS)
}

/**
 * True only when the parent has an attribute-list child that itself holds an `export` keyword; a
 * parentless node is never exported.
 */
internal fun isExported(variable: SyntaxNode): Boolean =
  variable.parent()?.let { it.findChild(null, JSStubElementTypes.ATTRIBUTE_LISTS) }?.let { it.findChild(null, EXPORT_SET) } != null


/**
 * Returns the first expression child, the part before `.` or `[`; for `a[i]` this is `a`, because
 * it comes before `i`.
 */
internal fun getQualifier(qualifiedExpression: SyntaxNode): SyntaxNode? {
  return if (qualifiedExpression.type == JSElementTypes.REFERENCE_EXPRESSION || qualifiedExpression.type == JSElementTypes.INDEXED_PROPERTY_ACCESS_EXPRESSION) {
    qualifiedExpression.findChild(null, JSElementTypes.EXPRESSIONS)
  } else null
}


/**
 * ES6 class fields count at once; other nodes count when the parent, after the hops below, is a
 * class, enum or interface.
 */
internal fun isClassMember(node: SyntaxNode): Boolean {

  when (val type = node.type) {
    is IElementType -> {
      if (JSElementTypes.ES6_CLASS_FIELDS.contains(type)) {
        return true
      }
    }

    else -> Unit
  }

  var parent = node.parent()
  // Each hop happens at most once and in this order, so a variable statement inside an object type
  // is climbed fully, but not the reverse.
  if (parent != null && parent.type == JSStubElementTypes.VAR_STATEMENT) {
    parent = parent.parent()
  }

  if (parent != null && parent.type == TypeScriptElementTypes.OBJECT_TYPE) {
    parent = parent.parent()
  }
  return when(val parentType = parent?.type) {
    is IElementType -> {
      when {
        CLASSES_SET.contains(parentType) || parentType == JSStubElementTypes.TYPESCRIPT_ENUM || parentType == JSStubElementTypes.TYPESCRIPT_INTERFACE -> true
        else -> false
      }
    }
    else -> false
  }
}
