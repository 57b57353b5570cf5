// Stand-in for noria's compiled-code runtime (noria.impl): scope markers and captured closures, which a single render needs not.
package noria.impl

import noria.NoriaContext

fun RTenterScope(context: NoriaContext, id: Int) {}

fun RTexitScope(context: NoriaContext) {}

fun <F> RTclosure(captured: Array<Any?>, body: F): F = body
