/*
 * Maps JavaScript, TypeScript, Flow and JSX syntax nodes to the factories or block builders that
 * supply their editor aspects: words, comments, braces, embedded languages, folding, presentation
 * and string values. One extension function on AspectsRegistrar does all the work. Each register
 * call pairs a NodeAspectKey, made of an aspect id and an element or token type, with a factory
 * object or a lambda. Token sets are expanded so that each member type gets its own key. The
 * registrar keeps the resulting mapping, and nothing here reads it back.
 */
package fleet.language.javascript

import fleet.ast.CommentNodeAspect
import fleet.com.intellij.lang.javascript.JSElementTypes
import fleet.com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.flow.FlowJSElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptElementTypes
import fleet.com.intellij.lang.typescript.TypeScriptStubElementTypes
import fleet.frontend.lang.AspectsRegistrar
import fleet.frontend.lang.BaseBraceBlock
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.EmbeddedLangNodeAspect
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.NodeIndentGuideType
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.ValueNodeAspect
import fleet.frontend.lang.WordNodeAspect
import fleet.frontend.lang.registerDefaultBlock

/**
 * Some types receive several aspects under different ids. Each class type gets a Declaration brace
 * block and a class presentation, and each XML literal type gets both a presentation and a folding
 * factory.
 */
fun AspectsRegistrar.jsTsNodeAspects() {
  register(
    NodeAspectKey(WordNodeAspect, JSTokenTypes.IDENTIFIER),
    JsWordAspectFactory
  )

  // The entries of a token set's types array are nullable in Kotlin, hence the !!. A null entry
  // would throw a NullPointerException partway through registration.
  JSTokenTypes.COMMENTS.types.forEach {
    register(NodeAspectKey(CommentNodeAspect, it!!), JsCommentAspectFactory)
  }

  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LBRACE),
    JsLBraceAspectFactory
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RBRACE),
    JsRBraceAspectFactory
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.XML_LBRACE),
    JsXmlLBraceAspectFactory
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.XML_RBRACE),
    JsXmlRBraceAspectFactory
  )

  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LPAR),
    JsLParAspectFactory
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RPAR),
    JsRParAspectFactory
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LBRACKET),
    JsLBracketAspectFactory
  )
  // Unlike the other brace tokens, the right bracket is registered with a lambda that returns
  // JsBraces.RBracket directly rather than with a named factory.
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RBRACKET)
  ) {
    JsBraces.RBracket
  }

  register(NodeAspectKey(EmbeddedLangNodeAspect.Id, JSStubElementTypes.EMBEDDED_CONTENT), JsEmbeddedContentAspectFactory)

  // The spread operator flattens the BLOCK_STATEMENTS token set into one array alongside the
  // individual types. Each resulting type folds as a JsBraceBlock with a Regular indent guide.
  for (foldableElementType in arrayOf(
    *JSExtendedLanguagesTokenSetProvider.BLOCK_STATEMENTS.types,
    JSStubElementTypes.STATIC_BLOCK,
    JSStubElementTypes.EXPORT_DECLARATION,
    JSStubElementTypes.NAMED_IMPORTS,
    JSStubElementTypes.OBJECT_LITERAL_EXPRESSION,
    FlowJSElementTypes.FLOW_MODULE,
    TypeScriptStubElementTypes.OBJECT_TYPE)) {
    registerDefaultBlock(foldableElementType!!) { JsBraceBlock(NodeIndentGuideType.Regular) }
  }

  // These types, including every type in CLASSES_SET, also fold as brace blocks, but with the
  // Declaration indent guide style.
  for (foldableElementType in arrayOf(
    JSStubElementTypes.DESTRUCTURING_OBJECT,
    JSStubElementTypes.TYPESCRIPT_MODULE,
    JSStubElementTypes.TYPESCRIPT_ENUM,
    *CLASSES_SET.types)) {
    registerDefaultBlock(foldableElementType!!) { JsBraceBlock(NodeIndentGuideType.Declaration) }
  }

  // JSX script nodes are delimited by XML_LBRACE and XML_RBRACE rather than ordinary braces. For
  // that reason they use BaseBraceBlock with those tokens instead of JsBraceBlock.
  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.XML_JS_SCRIPT)) {
    BaseBraceBlock(JSTokenTypes.XML_LBRACE, JSTokenTypes.XML_RBRACE, NodeIndentGuideType.Declaration)
  }

  // A list block is given its opening token, closing token and separator token. Array literals use
  // square brackets and commas.
  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.ARRAY_LITERAL_EXPRESSION)) {
    JsListBlock(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET, JSTokenTypes.COMMA, NodeIndentGuideType.Regular)
  }

  // Argument lists are delimited by parentheses and use no indent guide, unlike the array literal
  // above.
  register(NodeAspectKey(FoldableNodeAspect.Id, JSElementTypes.ARGUMENT_LIST)) {
    JsListBlock(JSTokenTypes.LPAR, JSTokenTypes.RPAR, JSTokenTypes.COMMA, NodeIndentGuideType.None)
  }

  // JavaScript parameter lists and TypeScript parameter lists are keyed by different element types
  // and use separate folding factories.
  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.PARAMETER_LIST), JsParameterListFoldingFactory)

  register(NodeAspectKey(FoldableNodeAspect.Id, TypeScriptElementTypes.TYPESCRIPT_PARAMETER_LIST), TsParameterListFoldingFactory)

  for (xmlLiteralType in JSElementTypes.XML_LITERALS.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, xmlLiteralType!!), XmlLiteralPresentationFactory)
  }

  // Only the STRING_LITERAL token is given a value aspect.
  register(NodeAspectKey(ValueNodeAspect, JSTokenTypes.STRING_LITERAL), JsStringValueAspectFactory)

  for (classElementType in CLASSES_SET.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, classElementType!!), JSClassPresentationFactory)
  }

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_INTERFACE), JSInterfacePresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS), TypeAliasPresentationFactory)

  // Every function element type shares one presentation factory, and every body variable type
  // below likewise shares one.
  for (functionElementType in JSElementTypes.FUNCTIONS.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, functionElementType!!), JSFunctionPresentationFactory)
  }

  for (bodyVariableDeclarationType in JSElementTypes.BODY_VARIABLES.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, bodyVariableDeclarationType!!), JSVariablePresentationFactory)
  }

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.PROPERTY), JSPropertyPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.ASSIGNMENT_EXPRESSION), JSAssignmentExpressionPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_MODULE), TypeScriptModulePresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_ENUM), TypeScriptEnumPresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.FUNCTION_SIGNATURE), TypeScriptFunctionSignaturePresentationFactory)

  register(NodeAspectKey(PresentableNodeAspect.Id, TypeScriptElementTypes.PROPERTY_SIGNATURE), TypeScriptPropertySignaturePresentationFactory)

  // This loop repeats the earlier iteration over XML_LITERALS, this time with FoldableNodeAspect
  // instead of PresentableNodeAspect. The two keys differ, so both registrations hold.
  for (xmlLiteralType in JSElementTypes.XML_LITERALS.types) {
    register(NodeAspectKey(FoldableNodeAspect.Id, xmlLiteralType!!), XmlLiteralFoldingFactory)
  }

  // C-style comments and doc comments get separate folding factories.
  register(NodeAspectKey(FoldableNodeAspect.Id, JSTokenTypes.C_STYLE_COMMENT), CStyleCommentFoldingFactory)

  register(NodeAspectKey(FoldableNodeAspect.Id, JSTokenTypes.DOC_COMMENT), DocCommentFoldingFactory)

  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.STRING_TEMPLATE_EXPRESSION), TemplateStringFoldingFactory)
}
