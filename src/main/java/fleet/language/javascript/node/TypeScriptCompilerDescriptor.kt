/*
 * Describes the TypeScript compiler toolchain: its long name, the message shown when none is
 * specified, and the settings key whose address is resolved through findTypeScriptCompiler.
 */
package fleet.language.javascript.node

import fleet.plugins.javascript.common.node.TypeScriptCompiler
import fleet.plugins.javascript.common.node.nodeJSTypeScriptSettingKey
import fleet.toolchain.frontend.api.ToolchainDescriptorBuilder

internal object TypeScriptCompilerDescriptor : (ToolchainDescriptorBuilder<TypeScriptCompiler>) -> Unit {
  override fun invoke(builder: ToolchainDescriptorBuilder<TypeScriptCompiler>) {
    builder.setLongName("TypeScript Compiler")
    builder.setMissingToolchainMessage("Please specify a TypeScript compiler")
    builder.useSettingsKey(nodeJSTypeScriptSettingKey) { address -> findTypeScriptCompiler(address) }
  }
}
