// Stand-in for Compose's runtime (androidx.compose.runtime): remembered values told when they are remembered.
package androidx.compose.runtime

interface RememberObserver {
  fun onRemembered()
}

class RuntimeLogger {
  fun error(throwable: Throwable, message: String) {
    System.err.println("$message: $throwable")
  }

  companion object {
    val logger = RuntimeLogger()
  }
}
