/*
 * Chooses the editor text-attribute key for a JavaScript or TypeScript syntax node, or null when
 * no rule applies. jsNodeHighlighter looks at the node's own element type and, for identifiers and
 * a few tokens, at the types of its parent and further ancestors. Its when branches are tried top
 * to bottom, so the specific tests near the top win over the broad token-set checks at the end.
 * Contextual keywords count as keywords only under the parents listed in semanticKeywordToParents.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.javascript.JSDocTokenTypes
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSKeywordSets
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.com.intellij.psi.StringEscapesTokenTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.lang.intellij.common.TodoNodeExtender
import fleet.language.xml.htmlEditorScheme
import noria.model.components.editor.EditorSchemeGenerator
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.TextAttributesKey

/**
 * Shared parent set for get, set, async, declare, abstract and override: each counts as a keyword
 * only when its parent is an attribute list.
 */
private val attributeListTokenSet = TokenSet.create(JSStubElementTypes.ATTRIBUTE_LIST)

/**
 * Maps each contextual keyword token to the parent node types under which it is highlighted as a
 * keyword. For example, FROM_KEYWORD counts only inside a FROM_CLAUSE, and OF, AWAIT and EACH
 * count only inside a FOR_IN_STATEMENT.
 */
private val semanticKeywordToParents: Map<IElementType, TokenSet> =
  mapOf(
    JSTokenTypes.EACH_KEYWORD to TokenSet.create(JSElementTypes.FOR_IN_STATEMENT),

    JSTokenTypes.DECORATOR_KEYWORD to TokenSet.create(JSStubElementTypes.ES6_DECORATOR_DECLARATION),
    JSTokenTypes.FROM_KEYWORD to TokenSet.create(JSStubElementTypes.FROM_CLAUSE),
    JSTokenTypes.AS_KEYWORD to
      TokenSet.create(
        JSStubElementTypes.IMPORTED_BINDING,
        JSStubElementTypes.NAMESPACE_EXPORT,
        JSStubElementTypes.IMPORT_SPECIFIER_ALIAS,
        JSStubElementTypes.EXPORT_SPECIFIER_ALIAS,
        JSStubElementTypes.TYPE_AS_EXPRESSION,
        JSElementTypes.TYPE_ASSERTION,
        TypeScriptStubElementTypes.MAPPED_TYPE_PARAMETER,
      ),
    JSTokenTypes.OF_KEYWORD to TokenSet.create(JSElementTypes.FOR_IN_STATEMENT),
    JSTokenTypes.AWAIT_KEYWORD to TokenSet.create(JSElementTypes.FOR_IN_STATEMENT),
    JSTokenTypes.TYPE_KEYWORD to
      TokenSet.create(
        JSStubElementTypes.ES6_DECORATOR_DECLARATION,
        JSStubElementTypes.IMPORT_DECLARATION,
        TypeScriptStubElementTypes.TYPESCRIPT_IMPORT_STATEMENT,
        JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS,
      ),
    JSTokenTypes.MODULE_KEYWORD to
      TokenSet.create(
        JSStubElementTypes.TYPESCRIPT_MODULE,
        TypeScriptStubElementTypes.IMPLICIT_MODULE,
      ),
    JSTokenTypes.NAMESPACE_KEYWORD to
      TokenSet.create(
        JSStubElementTypes.TYPESCRIPT_MODULE,
        TypeScriptStubElementTypes.IMPLICIT_MODULE,
      ),
    JSTokenTypes.GLOBAL_KEYWORD to
      TokenSet.create(
        JSStubElementTypes.TYPESCRIPT_MODULE,
        TypeScriptStubElementTypes.IMPLICIT_MODULE,
      ),
    JSTokenTypes.INFER_KEYWORD to TokenSet.create(TypeScriptStubElementTypes.INFER_TYPE),
    JSTokenTypes.KEYOF_KEYWORD to TokenSet.create(TypeScriptStubElementTypes.TYPE_OPERATOR),
    JSTokenTypes.AWAITED_KEYWORD to TokenSet.create(TypeScriptStubElementTypes.AWAITED_TYPE),
    JSTokenTypes.REQUIRE_KEYWORD to
      TokenSet.create(TypeScriptStubElementTypes.TYPESCRIPT_IMPORT_STATEMENT),
    JSTokenTypes.ASSERTS_KEYWORD to TokenSet.create(TypeScriptStubElementTypes.TYPE_PREDICATE),
    JSTokenTypes.IS_KEYWORD to TokenSet.create(TypeScriptStubElementTypes.TYPE_PREDICATE),
    JSTokenTypes.READONLY_KEYWORD to
      TokenSet.create(TypeScriptStubElementTypes.MAPPED_TYPE, JSStubElementTypes.ATTRIBUTE_LIST),
    JSTokenTypes.GET_KEYWORD to attributeListTokenSet,
    JSTokenTypes.SET_KEYWORD to attributeListTokenSet,
    JSTokenTypes.ASYNC_KEYWORD to attributeListTokenSet,
    JSTokenTypes.DECLARE_KEYWORD to attributeListTokenSet,
    JSTokenTypes.ABSTRACT_KEYWORD to attributeListTokenSet,
    JSTokenTypes.OVERRIDE_KEYWORD to attributeListTokenSet,
  )

val JsEditorScheme = EditorSchemeGenerator(fleet.language.javascript.jsId.name)

/**
 * A token type absent from the map gives false, as does a parent type outside its set.
 */
private fun isSemanticKeyword(elementType: IElementType, parentType: IElementType?): Boolean {
  return semanticKeywordToParents[elementType]?.contains(parentType) ?: false
}

fun jsNodeHighlighter(tw: SyntaxNode): TextAttributesKey? {
  // The hard cast requires the node's type to be an IElementType; any other type throws
  // ClassCastException.
  val elementType = tw.type as IElementType
  return when {
    elementType == JSTokenTypes.IDENTIFIER -> {
      val parent = tw.parent()?.type as IElementType?
      val baseTextAttributesKey =
        when {
          // Exact parent matches run before the set lookups, so formal parameters, type parameters
          // and class names are settled here.
          parent == JSStubElementTypes.FORMAL_PARAMETER -> JsEditorScheme.parameter
          parent == TypeScriptElementTypes.TYPE_PARAMETER -> JsEditorScheme.typeParameter
          parent == JSStubElementTypes.CLASS -> JsEditorScheme.`class`
          // For a reference, the grandparent decides: inside an attribute or decorator it is
          // metadata, inside SINGLE_TYPE it is a type name, and under a call expression it is a
          // function call.
          parent == JSElementTypes.REFERENCE_EXPRESSION ->
            when (tw.parent()?.parent()?.type) {
              JSStubElementTypes.ATTRIBUTE,
              JSStubElementTypes.ES6_DECORATOR -> JsEditorScheme.metadata
              TypeScriptElementTypes.SINGLE_TYPE -> JsEditorScheme.typeName
              // A call that itself sits in an attribute or decorator is metadata, so the chain
              // identifier, reference, call, decorator gives metadata rather than functionCall.
              JSStubElementTypes.CALL_EXPRESSION ->
                when (tw.parent()?.parent()?.parent()?.type) {
                  JSStubElementTypes.ATTRIBUTE,
                  JSStubElementTypes.ES6_DECORATOR -> JsEditorScheme.metadata
                  else -> JsEditorScheme.functionCall
                }
              else -> JsEditorScheme.identifier
            }
          TypeScriptElementTypes.TYPE_MEMBERS.contains(parent) -> JsEditorScheme.field
          TypeScriptElementTypes.TYPESCRIPT_FIELDS.contains(parent) -> JsEditorScheme.field
          TypeScriptElementTypes.CLASS_LIKE_TYPES.contains(parent) -> JsEditorScheme.`class`
          JSElementTypes.ES6_CLASS_FIELDS.contains(parent) -> JsEditorScheme.field
          // For a variable, the variable node's last child decides: if that child is of a
          // FUNCTIONS type, the name is shown as a function declaration, otherwise as a field.
          JSElementTypes.BODY_VARIABLES.contains(parent) -> {
            val lastChild = tw.parent()?.lastChild()?.type as IElementType?
            if (JSElementTypes.FUNCTIONS.contains(lastChild)) JsEditorScheme.functionDeclaration
            else JsEditorScheme.field
          }
          JSElementTypes.FUNCTION_DECLARATIONS.contains(parent) -> JsEditorScheme.functionDeclaration
          JSElementTypes.FUNCTION_EXPRESSIONS.contains(parent) -> JsEditorScheme.functionDeclaration
          else -> JsEditorScheme.identifier
        }
      // Every identifier result, including the fallback identifier key, is copied with the
      // HyperLink hoverable kind; no other branch sets it.
      baseTextAttributesKey.copy(hoverableKind = HoverableKind.HyperLink)
    }
    elementType == JSTokenTypes.AT -> JsEditorScheme.metadata
    elementType == JSTokenTypes.STRING_TEMPLATE_PART -> JsEditorScheme.string
    elementType == JSTokenTypes.THIS_KEYWORD -> JsEditorScheme.`this`
    elementType == JSTokenTypes.REGEXP_LITERAL -> JsEditorScheme.regexp
    elementType == JSTokenTypes.NUMERIC_LITERAL -> JsEditorScheme.number
    elementType == JSTokenTypes.BAD_CHARACTER -> JsEditorScheme.invalid
    elementType == StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN -> JsEditorScheme.stringEscape
    // Brackets, braces, JSX braces, comma, dot and semicolon share the punctuation key, while
    // operators and arrows get punctuationOperator further down.
    elementType == JSTokenTypes.LPAR -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.RPAR -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.LBRACKET -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.RBRACKET -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.LBRACE -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.RBRACE -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.XML_LBRACE -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.XML_RBRACE -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.COMMA -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.DOT -> JsEditorScheme.punctuation
    elementType == JSTokenTypes.SEMICOLON -> JsEditorScheme.punctuation
    // JSX tag tokens use the HTML scheme's tag key.
    elementType == JSTokenTypes.XML_START_TAG_LIST -> htmlEditorScheme.tag
    elementType == JSTokenTypes.XML_END_TAG_LIST -> htmlEditorScheme.tag
    elementType == TodoNodeExtender.COMMENT_TODO -> JsEditorScheme.commentTodo
    elementType == JSTokenTypes.DOC_COMMENT -> JsEditorScheme.commentDoc
    elementType == JSDocTokenTypes.DOC_TAG_NAME -> JsEditorScheme.commentDocTag
    elementType == JSDocTokenTypes.DOC_NAMEPATH_PART -> JsEditorScheme.commentDocValue
    // A backquote is a string only when its parent is a STRING_TEMPLATE_EXPRESSION; any other
    // backquote goes on to the later checks.
    elementType == JSTokenTypes.BACKQUOTE &&
      tw.parent()?.type == JSStubElementTypes.STRING_TEMPLATE_EXPRESSION -> JsEditorScheme.string
    // Only a tag name starting with an uppercase letter, such as Button rather than div, gets
    // customTagName; empty text fails the test.
    elementType == JSTokenTypes.XML_TAG_NAME &&
      tw.text.firstOrNull()?.isUpperCase() == true -> htmlEditorScheme.customTagName
    // This runs before the broad keyword sets, and the safe cast passes null for a missing or
    // non-IElementType parent.
    isSemanticKeyword(elementType, tw.parent()?.type as? IElementType) -> JsEditorScheme.keyword
    // The boolean and primitive-type sets come before the reserved-keyword set, so a token in more
    // than one of them gets the earlier key.
    elementType in JSTokenTypes.BOOLEAN_LITERALS -> JsEditorScheme.boolean
    elementType in JSKeywordSets.PRIMITIVE_TYPES -> JsEditorScheme.predefinedConstant
    elementType in JSKeywordSets.JS_RESERVED_AND_STRICT_KEYWORDS -> JsEditorScheme.keyword
    elementType in JSTokenTypes.ACCESS_MODIFIERS -> JsEditorScheme.typeModifier
    elementType in JSTokenTypes.COMMENTS -> JsEditorScheme.comment
    elementType in JSTokenTypes.OPERATIONS -> JsEditorScheme.punctuationOperator
    elementType in JSTokenTypes.ARROWS -> JsEditorScheme.punctuationOperator
    elementType in JSTokenTypes.STRING_LITERALS -> JsEditorScheme.string
    else -> null
  }
}
