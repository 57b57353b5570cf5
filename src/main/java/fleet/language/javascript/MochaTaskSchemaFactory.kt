/*
 * Builds the Mocha run-configuration type from the MochaTask serializer. The return type is
 * nullable to fit the factory signature.
 */
package fleet.language.javascript

import fleet.frontend.run.api.ConfigurationType
import fleet.frontend.run.api.defineSchemaByClass
import fleet.javascript.protocol.MochaTask

internal object MochaTaskSchemaFactory : () -> ConfigurationType<MochaTask?>? {
    override fun invoke(): ConfigurationType<MochaTask?>? {
      return defineSchemaByClass(MochaTask.Companion.serializer())
    }
}
