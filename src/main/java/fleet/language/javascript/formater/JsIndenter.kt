package fleet.language.javascript.formater

import fleet.frontend.lang.BoringFormatter

val JsFormatter: BoringFormatter = BoringFormatter(JsLineBreakerAndSpacer, JsIndenter)
