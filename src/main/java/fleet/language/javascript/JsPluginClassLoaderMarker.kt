package fleet.language.javascript

// its class loader is the plug-in's, which the IJLangCleaner is bound to
internal class JsPluginClassLoaderMarker
