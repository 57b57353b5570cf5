// Stand-in for IntelliJ's com.intellij.openapi.util (user data keys).
package fleet.com.intellij.openapi.util

class Key<T>(val name: String)
