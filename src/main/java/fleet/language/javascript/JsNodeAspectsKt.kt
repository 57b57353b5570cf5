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

fun AspectsRegistrar.jsTsNodeAspects() {
  register(
    NodeAspectKey(WordNodeAspect, JSTokenTypes.IDENTIFIER),
    JsNodeAspectsJsTsNodeAspectsClosure
  )

  JSTokenTypes.COMMENTS.types.forEach {
    register(NodeAspectKey(CommentNodeAspect, it!!), JsNodeAspectsJsTsNodeAspectsClosure2x1)
  }

  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LBRACE),
    JsNodeAspectsJsTsNodeAspectsClosure3
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RBRACE),
    JsNodeAspectsJsTsNodeAspectsClosure4
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.XML_LBRACE),
    JsNodeAspectsJsTsNodeAspectsClosure5
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.XML_RBRACE),
    JsNodeAspectsJsTsNodeAspectsClosure6
  )

  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LPAR),
    JsNodeAspectsJsTsNodeAspectsClosure7
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RPAR),
    JsNodeAspectsJsTsNodeAspectsClosure8
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.LBRACKET),
    JsNodeAspectsJsTsNodeAspectsClosure9
  )
  register(
    NodeAspectKey(BraceNodeAspect.Id, JSTokenTypes.RBRACKET)
  ) {
    JsBraces.RBracket
  }

  register(NodeAspectKey(EmbeddedLangNodeAspect.Id, JSStubElementTypes.EMBEDDED_CONTENT), JsNodeAspectsJsTsNodeAspectsClosure11)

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

  for (foldableElementType in arrayOf(
    JSStubElementTypes.DESTRUCTURING_OBJECT,
    JSStubElementTypes.TYPESCRIPT_MODULE,
    JSStubElementTypes.TYPESCRIPT_ENUM,
    *CLASSES_SET.types)) {
    registerDefaultBlock(foldableElementType!!) { JsBraceBlock(NodeIndentGuideType.Declaration) }
  }

  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.XML_JS_SCRIPT)) {
    BaseBraceBlock(JSTokenTypes.XML_LBRACE, JSTokenTypes.XML_RBRACE, NodeIndentGuideType.Declaration)
  }

  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.ARRAY_LITERAL_EXPRESSION)) {
    JsListBlock(JSTokenTypes.LBRACKET, JSTokenTypes.RBRACKET, JSTokenTypes.COMMA, NodeIndentGuideType.Regular)
  }

  register(NodeAspectKey(FoldableNodeAspect.Id, JSElementTypes.ARGUMENT_LIST)) {
    JsListBlock(JSTokenTypes.LPAR, JSTokenTypes.RPAR, JSTokenTypes.COMMA, NodeIndentGuideType.None)
  }

  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.PARAMETER_LIST), JsNodeAspectsJsTsNodeAspectsClosure17)

  register(NodeAspectKey(FoldableNodeAspect.Id, TypeScriptElementTypes.TYPESCRIPT_PARAMETER_LIST), JsNodeAspectsJsTsNodeAspectsClosure18)

  for (xmlLiteralType in JSElementTypes.XML_LITERALS.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, xmlLiteralType!!), JsNodeAspectsJsTsNodeAspectsClosure19)
  }

  register(NodeAspectKey(ValueNodeAspect, JSTokenTypes.STRING_LITERAL), JsNodeAspectsJsTsNodeAspectsClosure20)

  for (classElementType in CLASSES_SET.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, classElementType!!), JsNodeAspectsJsTsNodeAspectsClosure21)
  }

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_INTERFACE), JsNodeAspectsJsTsNodeAspectsClosure22)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS), JsNodeAspectsJsTsNodeAspectsClosure23)

  for (functionElementType in JSElementTypes.FUNCTIONS.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, functionElementType!!), JsNodeAspectsJsTsNodeAspectsClosure24)
  }

  for (bodyVariableDeclarationType in JSElementTypes.BODY_VARIABLES.types) {
    register(NodeAspectKey(PresentableNodeAspect.Id, bodyVariableDeclarationType!!), JsNodeAspectsJsTsNodeAspectsClosure25)
  }

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.PROPERTY), JsNodeAspectsJsTsNodeAspectsClosure26)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.ASSIGNMENT_EXPRESSION), JsNodeAspectsJsTsNodeAspectsClosure27)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_MODULE), JsNodeAspectsJsTsNodeAspectsClosure28)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.TYPESCRIPT_ENUM), JsNodeAspectsJsTsNodeAspectsClosure29)

  register(NodeAspectKey(PresentableNodeAspect.Id, JSStubElementTypes.FUNCTION_SIGNATURE), JsNodeAspectsJsTsNodeAspectsClosure30)

  register(NodeAspectKey(PresentableNodeAspect.Id, TypeScriptElementTypes.PROPERTY_SIGNATURE), JsNodeAspectsJsTsNodeAspectsClosure31)

  for (xmlLiteralType in JSElementTypes.XML_LITERALS.types) {
    register(NodeAspectKey(FoldableNodeAspect.Id, xmlLiteralType!!), JsNodeAspectsJsTsNodeAspectsClosure32)
  }

  register(NodeAspectKey(FoldableNodeAspect.Id, JSTokenTypes.C_STYLE_COMMENT), JsNodeAspectsJsTsNodeAspectsClosure33)

  register(NodeAspectKey(FoldableNodeAspect.Id, JSTokenTypes.DOC_COMMENT), JsNodeAspectsJsTsNodeAspectsClosure34)

  register(NodeAspectKey(FoldableNodeAspect.Id, JSStubElementTypes.STRING_TEMPLATE_EXPRESSION), JsNodeAspectsJsTsNodeAspectsClosure35)
}
