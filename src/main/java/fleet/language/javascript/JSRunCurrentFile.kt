/*
 * Registers ad hoc run-task providers. For JavaScript-like documents, a run task is built for the
 * test call under the caret, or for the whole file when there is no caret, and is sent to Vitest,
 * Mocha or Jest based on the package found in node_modules. For JSON, a caret inside a script
 * entry under "scripts" in package.json becomes an npm run task. Both paths use as working
 * directory the first project root that passes IsNotSingleFileRoot, or else the file's parent
 * directory.
 */
package fleet.language.javascript

import fleet.api.FileAddress
import fleet.api.name
import fleet.api.parent
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.lang.javascript.JSStringUtil
import fleet.com.intellij.lang.javascript.JSStubElementTypes
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.fs.findProjectRoots
import fleet.frontend.lang.syntaxAtOffset
import fleet.frontend.run.api.adhocRunTaskProvider
import fleet.javascript.protocol.JestTask
import fleet.javascript.protocol.MochaTask
import fleet.javascript.protocol.NpmTask
import fleet.javascript.protocol.VitestTask
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.javascript.common.JAVASCRIPT_CONFIGURATOR_ID
import fleet.plugins.javascript.common.jsLikeMediaTypes
import fleet.plugins.javascript.common.node.findNodeModulesPackage
import fleet.protocol.run.RunTask

import kotlinx.serialization.json.Json

fun ContributionScope.jsRunWithoutBackend() {
  for (mediaType in jsLikeMediaTypes) {
    adhocRunTaskProvider(mediaType) { document, offset -> findJSRunTask(document, offset) }
  }

  // Any JSON document reaches this provider, but findPackageJsonRunTask returns null unless the
  // file is named package.json.
  adhocRunTaskProvider(MediaType("text", "json")) { document, offset ->
    val packageJsonRunTask = findPackageJsonRunTask(document, offset) ?: return@adhocRunTaskProvider null
    val currentFile = document.documentFileEntity ?: return@adhocRunTaskProvider null
    val projectRoot = document.findProjectRoots(JAVASCRIPT_CONFIGURATOR_ID)
      .filter(IsNotSingleFileRoot).firstOrNull()
    val node = projectRoot?.fileAddress ?: currentFile.fileAddress.parent() ?: return@adhocRunTaskProvider null

    RunTask(
      name = currentFile.fileAddress.name,
      type = NpmTask.LEGACY_TYPE,
      workingDirectory = node,
      payload = Json.encodeToJsonElement(NpmTask.serializer(), packageJsonRunTask),
    )
  }
}

/**
 * The sequence starts at parent(), so the node itself is never tested. It ends at the first null
 * parent, which gives null when nothing matches.
 */
private fun SyntaxNode.firstParent(condition: (SyntaxNode) -> Boolean): SyntaxNode? = generateSequence(parent()) { ast ->
  ast.parent()
}.firstOrNull(condition)

/**
 * Returns the nearest strict ancestor whose type equals elementType exactly.
 */
fun SyntaxNode.parentOfType(elementType: IElementType): SyntaxNode? {
  return firstParent {
    it.type == elementType
  }
}

/**
 * None of these names has its own branch below, so finding any of them, or finding nothing,
 * selects Jest.
 */
private val jestPackageNames = setOf(
  "jest-cli",
  "jest",
  "react-scripts",
  "@craco/craco",
  "custom-react-scripts",
  "react-app-rewired",
  "react-awesome-scripts",
  "react-super-scripts",
  "react-scripts-ts",
  "@vue/cli-service",
  "@angular/cli",
)

private suspend fun findJSRunTask(
  document: DocumentEntity,
  offset: Long?,
): RunTask? {
  val documentFileEntity = document.documentFileEntity ?: return null
  val projectRoot =
    document.findProjectRoots(JAVASCRIPT_CONFIGURATOR_ID).filter(IsNotSingleFileRoot).firstOrNull()

  // Stays null when there is no offset, so the task covers the whole file. With an offset, a caret
  // outside any test returns null at the check after the loop.
  var testNames: List<String>? = null
  if (offset != null) {
    val names: MutableList<String> = mutableListOf()
    val ast = document.syntaxAtOffset(offset)?.getActualAst()

    /**
     * finds the leaf under the caret,
     * walks up the tree and finds an element which represents call expression
     */
    val callExpressionNode: SyntaxNode? = ast?.root()?.leafByOffset(offset)?.parentOfType(
      elementType = JSStubElementTypes.CALL_EXPRESSION,
    )
    // This uses the nearest enclosing call, so a caret inside expect(x) within test('a', ...)
    // finds expect and returns null.
    if (callExpressionNode != null) {
      // only it/test/describe calls are treated as tests
      callExpressionNode.findFirstChild(IsTestCallee)
        ?.takeIf { it.text.toString() == "it" || it.text.toString() == "test" || it.text.toString() == "describe" }
        ?: return null
      val nameNode = callExpressionNode.findFirstChild(IsTestArgumentList)
        ?.findFirstChild(IsTestNameLiteral) ?: return null
      // A literal such as 'adds numbers' is stored without its quotes or escapes.
      names.add(JSStringUtil.unquoteAndUnescapeString(nameNode.text.toString()))
    }

    // Walks outward through the enclosing calls. describe('A', () => describe('B', () => it('c')))
    // produces [A, B, c].
    var parentCall: SyntaxNode? = callExpressionNode?.parentOfType(
      elementType = JSStubElementTypes.CALL_EXPRESSION,
    )
    while (parentCall != null) {
      val fixture = parentCall.findFirstChild(IsFixtureCallee)
        ?.takeIf { it.text.toString() == "describe" }
      if (fixture != null) {
        // describe is jasmine hierarchy test name without an assertion
        val fixtureName = parentCall.findFirstChild(IsFixtureArgumentList)
          ?.findFirstChild(IsFixtureNameLiteral)
        if (fixtureName != null) {
          // Inserting at index 0 keeps the outermost describe first, ahead of inner names.
          names.add(0, JSStringUtil.unquoteAndUnescapeString(fixtureName.text.toString()))
        }
      }
      parentCall = parentCall.parentOfType(JSStubElementTypes.CALL_EXPRESSION)
    }
    if (names.isEmpty()) return null
    testNames = names
  }

  val directory: FileAddress = projectRoot?.fileAddress ?: documentFileEntity.fileAddress.parent() ?: return null

  return documentFileEntity.fileAddress.let { address ->
    // todo move this to a proper filter
    if (!address.name.contains("test.", true)) {
      // The match ignores case, so app.test.ts and App.TEST.js pass, while tests.js and spec.js
      // give null.
      return@let null
    }
    // Only a result named vitest or mocha changes the runner. Any other name, or null, falls
    // through to Jest in both when expressions.
    val testProject: FileAddress? = directory.findNodeModulesPackage("vitest", "mocha", *jestPackageNames.toTypedArray())

    RunTask(
      name = address.name,
      workingDirectory = directory,
      payload = when (testProject?.name) {
        "vitest" -> Json.encodeToJsonElement(
          VitestTask.serializer(),
          VitestTask(
            testFile = address.path.joinToString(),
            testNames = testNames,
          )
        )
        "mocha" -> Json.encodeToJsonElement(
          MochaTask.serializer(),
          MochaTask(
            testFile = address.path.joinToString(),
            testNames = testNames,
          )
        )
        else -> Json.encodeToJsonElement(
          JestTask.serializer(),
          JestTask(
            testFile = address.path.joinToString(),
            testNames = testNames,
          )
        )
      },
      type = when (testProject?.name) {
        "vitest" -> VitestTask.LEGACY_TYPE
        "mocha" -> MochaTask.LEGACY_TYPE
        else -> JestTask.LEGACY_TYPE
      },
    )
  }
}

/**
 * Returns the npm script to run when the caret is inside a script entry. For example, a caret
 * within "build": "tsc" under "scripts" gives NpmTask(run, build).
 */
internal suspend fun findPackageJsonRunTask(
  document: DocumentEntity,
  offset: Long?,
): NpmTask? {

  val documentFileEntity = document.documentFileEntity ?: return null
  // A missing offset or any file name other than exactly package.json ends the search.
  if (offset == null || documentFileEntity.fileAddress.name != "package.json") return null
  val ast = (document.syntaxAtOffset(offset)) ?: return null
  val leafByOffset: SyntaxNode = ast.getActualAst()?.root()?.leafByOffset(offset) ?: return null

  // The second search starts above the script node, so the script property and its container are
  // always different nodes.
  val script = leafByOffset.firstParent(IsScriptProperty) ?: return null
  val parent = script.firstParent(IsScriptsProperty) ?: return null
  // Keeps entries under other objects, such as dependencies, from becoming run tasks.
  if (propertyName(parent) != "scripts") return null
  val value = propertyName(script) ?: return null
  return NpmTask(
    command = "run",
    scripts = value
  )
}

/**
 * Returns null when there is no child matching IsPropertyNameLiteral. Otherwise returns that
 * literal's text unquoted.
 */
private fun propertyName(propertyParent: SyntaxNode): String? {
  return propertyParent.findFirstChild(IsPropertyNameLiteral)?.let {
    JSStringUtil.unquoteAndUnescapeString(it.text.toString())
  }
}
