/*
 * Registers the plugin's support for the JavaScript family of languages (plain JS, JSX,
 * TypeScript, TSX and Flow) with the editor when the plugin loads. All work happens in `load`,
 * which runs in order: it binds the language cleaner to the plugin class loader, then declares
 * media types and file extensions and binds parsers to language ids. It then layers editing
 * features (highlighting, formatting, commenters, typing assists, quote handlers) and project,
 * completion, run and debug contributions on top. Many steps loop over a fixed array of language
 * ids, so each language receives the same registration.
 */
package fleet.language.javascript

import fleet.com.intellij.lang.PsiBuilder
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.lang.javascript.JSTokenTypes
import fleet.com.intellij.lang.javascript.JavaScriptSupportLoader
import fleet.com.intellij.lang.javascript.flow.psi.FlowJSParser
import fleet.com.intellij.lang.javascript.parsing.JSParsingContextUtil
import fleet.com.intellij.lang.javascript.parsing.JavaScriptParser
import fleet.common.language.FileNameMatcher
import fleet.frontend.code.completion.installCompletionPopupSpecifics
import fleet.frontend.code.formatter.api.registerFormattingThroughFormatterApi
import fleet.frontend.debug.attachToProcessHandler
import fleet.frontend.document.languageDetector
import fleet.frontend.editor.typing.typingAssists
import fleet.frontend.icons.IconKeys
import fleet.frontend.lang.commenter
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.parser
import fleet.frontend.lang.quoteHandler.MultilineLiteralWithQuoteTokensAstQuoteHandler
import fleet.frontend.lang.quoteHandler.PlainTextQuoteHandlerInASTToken
import fleet.frontend.lang.quoteHandler.SingleTokenAstQuoteHandler
import fleet.frontend.lang.quoteHandlers
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.language.registerMediaType
import fleet.frontend.run.api.runAnythingPresentation
import fleet.frontend.run.api.runTasks
import fleet.frontend.run.api.terminal.RunTerminalPreprocessorEntity
import fleet.frontend.settings.settings
import fleet.frontend.ui.editor.LanguageBreakpointSupport
import fleet.javascript.protocol.BrowserKind
import fleet.javascript.protocol.JsPackageManagerKind
import fleet.javascript.protocol.NodeJsAttachTask
import fleet.javascript.protocol.NodeProcessKind
import fleet.javascript.protocol.NpmCommandName
import fleet.javascript.protocol.NpmScripts
import fleet.javascript.protocol.NpmTask
import fleet.javascript.protocol.nodeDebuggerId
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.lang.intellij.common.psiBuilderCustomizer
import fleet.lang.intellij.frontend.IJLangCleaner
import fleet.language.javascript.node.JsPackageManagerKindCompletionProvider
import fleet.language.javascript.node.NodeModulesTerminalPreprocessor
import fleet.language.javascript.node.NpmCommandCompletionProvider
import fleet.language.javascript.node.jsToolchainDescriptors
import fleet.language.javascript.runv2.browserTask
import fleet.language.javascript.runv2.jsAdhocTaskProvider
import fleet.language.javascript.runv2.nodeAttachTask
import fleet.language.javascript.runv2.nodeTask
import fleet.language.javascript.runv2.npmRunAnythingProvider
import fleet.language.javascript.runv2.npmTask
import fleet.language.javascript.typingAssists.jsXmlLikeTypingAssists
import fleet.language.xml.XmlQuoteHandler
import fleet.language.xml.htmlId
import fleet.plugins.javascript.common.FLOW_MEDIA_TYPE
import fleet.plugins.javascript.common.JAVASCRIPT_CONFIGURATOR_ID
import fleet.plugins.javascript.common.JAVASCRIPT_MEDIA_TYPE
import fleet.plugins.javascript.common.JAVASCRIPT_REACT_MEDIA_TYPE
import fleet.plugins.javascript.common.TYPESCRIPT_MEDIA_TYPE
import fleet.plugins.javascript.common.TYPESCRIPT_REACT_MEDIA_TYPE
import fleet.plugins.smartMode.common.api.AdhocProjectConfiguration
import fleet.plugins.smartMode.common.api.adhocProjectConfigurator
import fleet.schema.frontend.api.schemaCompletion
import java.util.function.Function

/**
 * Plugin with no configuration value (`Unit`); its contributions come from `load` alone.
 */
public class JSPlugin : Plugin<Unit> {
  /**
   * The companion object serves as the plugin's key, so there is one key per class rather than per
   * instance.
   */
  public companion object : Plugin.Key<Unit>

  /**
   * Returns the companion, so every instance of this plugin reports the same key.
   */
  override val key: Plugin.Key<Unit> = Companion

  /**
   * Called with a contribution scope; `pluginScope` is passed on only to the snippets worker
   * below.
   */
  override fun ContributionScope.load(pluginScope: PluginScope) {
    // the cleaner is bound to this plugin's class loader
    val loader = JsPluginClassLoaderMarker().javaClass.classLoader
    // Registered before any parser or editor contribution below, using the loader taken from the
    // marker class.
    new_(IJLangCleaner.Companion, IjLangCleanerClassLoaderSetter(loader))
    registerJSExtensions()
    // Maps the js, cjs, mjs and es6 extensions to the JavaScript media type and `jsId`; the last
    // two strings are the display name and a short name.
    registerMediaType(arrayOf(
      FileNameMatcher.Extension("js"),
      FileNameMatcher.Extension("cjs"),
      FileNameMatcher.Extension("mjs"),
      FileNameMatcher.Extension("es6")
    ), JAVASCRIPT_MEDIA_TYPE, jsId, IconKeys.FileTypes.javascript, "JavaScript", "javascript")
    // Flow gets an empty matcher array, so no file extension selects it; Flow documents reach
    // `flowId` only through the language detector further down.
    registerMediaType(arrayOf<FileNameMatcher>(), FLOW_MEDIA_TYPE, flowId, IconKeys.FileTypes.javascript, "Flow JS", "flowjs")
    registerMediaType(arrayOf<FileNameMatcher>(FileNameMatcher.Extension("jsx")), JAVASCRIPT_REACT_MEDIA_TYPE, jsxId, IconKeys.FileTypes.react, "JavaScript React", "jsx")
    registerMediaType(arrayOf(
      FileNameMatcher.Extension("ts"),
      FileNameMatcher.Extension("ats"),
      FileNameMatcher.Extension("cts"),
      FileNameMatcher.Extension("mts"),
    ), TYPESCRIPT_MEDIA_TYPE, tsId, IconKeys.FileTypes.typescript, "TypeScript", "typescript")
    registerMediaType(arrayOf<FileNameMatcher>(FileNameMatcher.Extension("tsx")), TYPESCRIPT_REACT_MEDIA_TYPE, tsxId, IconKeys.FileTypes.react, "TypeScript React", "tsx")
    // Plain JS is parsed with the same JSX parser as `.jsx` files, so JSX syntax is accepted in
    // `.js` files too.
    parser(jsId, jsxParser)
    parser(jsxId, jsxParser)
    parser(tsId, tsParser)
    parser(tsxId, tsxParser)
    parser(flowId, flowParser)
    installCompletionPopupSpecifics(allLanguages, JsCompletionPopupSpecifics)
    // For Flow, a parser factory is stored in the builder's user data under `PARSER_FACTORY_KEY`,
    // so parsing through that builder yields a `FlowJSParser` wrapping it; `it!!` asserts the
    // Java-typed argument is non-null.
    psiBuilderCustomizer(JavaScriptSupportLoader.FLOW_JS) { psiBuilder ->
      psiBuilder.putUserData(JSParsingContextUtil.PARSER_FACTORY_KEY, Function<PsiBuilder, JavaScriptParser> { FlowJSParser(it!!) })
    }
    // TypeScript and TSX use separate customizer objects instead of an inline lambda.
    psiBuilderCustomizer(JavaScriptSupportLoader.TYPESCRIPT, TypeScriptParserCustomizer)
    psiBuilderCustomizer(JavaScriptSupportLoader.TYPESCRIPT_JSX, TypeScriptJsxParserCustomizer)
    registerForJSLike(JsSyntaxHighlighterContribution)
    // The boolean overload of `registerForJSLike` is used for the formatter only; formatting is
    // then also routed through the formatter API for every id in `jsLikeLanguages`.
    registerForJSLike(false, JsFormatterContribution)
    registerFormattingThroughFormatterApi(*jsLikeLanguages)
    // The four non-Flow ids share a JSX-aware commenter, with one new instance per language.
    for (lang in arrayOf(jsId, jsxId, tsId, tsxId)) {
      commenter(lang, JSXContextCommenter())
    }
    // Flow gets the plain `JSCommenter` instead of the JSX-aware one.
    commenter(flowId, JSCommenter())
    // `htmlId` is included here, so the JS/TS typing assists also apply inside HTML documents.
    for (lang in arrayOf(jsId, jsxId, tsId, tsxId, flowId, htmlId)) {
      typingAssists(lang, jsTsTypingAssists)
    }
    // The XML-like typing assists go to every id in `languages`, a separate collection from the
    // explicit arrays used elsewhere in this method.
    for (lang in languages) {
      typingAssists(lang, jsXmlLikeTypingAssists)
    }
    for (langId in arrayOf(jsId, jsxId, tsId, tsxId, flowId, htmlId)) {
      // In order: double- and single-quote pairing inside string literal tokens, backquote pairing
      // around template expressions, XML attribute quotes, then plain-text quote behaviour inside
      // template parts and all four comment token kinds.
      quoteHandlers(langId,
      SingleTokenAstQuoteHandler(JSTokenTypes.STRING_LITERAL, "\""),
      SingleTokenAstQuoteHandler(JSTokenTypes.STRING_LITERAL, "'"),
      MultilineLiteralWithQuoteTokensAstQuoteHandler(JSStubElementTypes.STRING_TEMPLATE_EXPRESSION, JSTokenTypes.BACKQUOTE, JSTokenTypes.BACKQUOTE),
      XmlQuoteHandler(),
      PlainTextQuoteHandlerInASTToken(listOf(
        JSTokenTypes.STRING_TEMPLATE_PART,
        JSTokenTypes.END_OF_LINE_COMMENT,
        JSTokenTypes.C_STYLE_COMMENT,
        JSTokenTypes.DOC_COMMENT,
        JSTokenTypes.XML_STYLE_COMMENT
      )))
    }
    // Snippet registration runs as a named worker that receives `pluginScope`.
    worker("register js snippets", JsSnippetsContribution(pluginScope))
    // One configuration object is shared by all five configurators. JS, JSX and TS wrap it in
    // their own configurator classes, while TSX and Flow return it unchanged from a lambda.
    val adhocProjectConfiguration = AdhocProjectConfiguration(JAVASCRIPT_CONFIGURATOR_ID, "intellij")
    adhocProjectConfigurator(JAVASCRIPT_MEDIA_TYPE, JsAdhocProjectConfigurator(adhocProjectConfiguration))
    adhocProjectConfigurator(JAVASCRIPT_REACT_MEDIA_TYPE, JsxAdhocProjectConfigurator(adhocProjectConfiguration))
    adhocProjectConfigurator(TYPESCRIPT_MEDIA_TYPE, TsAdhocProjectConfigurator(adhocProjectConfiguration))
    adhocProjectConfigurator(TYPESCRIPT_REACT_MEDIA_TYPE) { adhocProjectConfiguration }
    adhocProjectConfigurator(FLOW_MEDIA_TYPE) { adhocProjectConfiguration }
    // Completion for npm command names and package manager kinds returns fixed provider objects.
    // The remaining schema types pass factory objects directly.
    schemaCompletion(NpmCommandName) { NpmCommandCompletionProvider }
    schemaCompletion(JsPackageManagerKind) { JsPackageManagerKindCompletionProvider }
    schemaCompletion(NpmScripts, NpmScriptsCompletionFactory)
    schemaCompletion(BrowserKind, BrowserKindCompletionFactory)
    schemaCompletion(NodeProcessKind, NodeProcessKindCompletionFactory)
    nodeAspects(JsNodeAspectsContribution)
    registerForJSLike(JsSemanticHighlightingContribution)
    settings(JsSettingsContribution)
    runTasks(JsRunTasksContribution)
    // Run-anything entries for the legacy npm and node-attach task types get their own
    // presentations.
    runAnythingPresentation(NpmTask.LEGACY_TYPE, npmCommandPresentation)
    runAnythingPresentation(NodeJsAttachTask.LEGACY_TYPE, nodeAttachCommandPresentation)
    // One breakpoint-support entity is created per language id, including HTML, each carrying that
    // id in `languageIdAttr`.
    for (lang in arrayOf(jsId, jsxId, tsId, tsxId, flowId, htmlId)) {
      new_(LanguageBreakpointSupport.Companion) {
        it.set(LanguageBreakpointSupport.languageIdAttr, lang)
      }
    }
    // A detector with priority -1 that returns the Flow media type and id when `isFlowJs` accepts
    // the document, and null otherwise, which leaves detection to other detectors.
    languageDetector(-1) { document ->
      if (isFlowJs(document)) {
        DetectedLanguage(FLOW_MEDIA_TYPE, flowId)
      }
      else
      {
        null
      }
    }
    // Attaching to a process with the node debugger id is handled by `NodeAttachToProcessHandler`.
    attachToProcessHandler(nodeDebuggerId, NodeAttachToProcessHandler())
    // Adds a terminal preprocessor entity holding a `NodeModulesTerminalPreprocessor` for run
    // commands sent to the terminal.
    new_(RunTerminalPreprocessorEntity.Companion) {
      it.set(RunTerminalPreprocessorEntity.preprocessorAttr, NodeModulesTerminalPreprocessor())
    }
    // The remaining calls take no arguments. They add toolchain descriptors, a settings-visibility
    // worker and backend-free running, then the npm, node, browser and node-attach tasks, plus the
    // ad hoc and run-anything task providers.
    jsToolchainDescriptors()
    worker(JsSettingsVisibilityWorker)
    jsRunWithoutBackend()
    npmTask()
    nodeTask()
    browserTask()
    nodeAttachTask()
    jsAdhocTaskProvider()
    npmRunAnythingProvider()
  }
}
