// Stand-in for noria's action model (noria.model): the context an action runs in.
package noria.model

class ActionContext(val data: Map<String, Any?>)
