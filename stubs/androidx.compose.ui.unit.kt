// Stand-in for Compose's units (androidx.compose.ui.unit): density-independent pixels.
package androidx.compose.ui.unit

data class Dp(val value: Int) {
  override fun toString(): String = "$value.dp"
}

val Int.dp: Dp get() = Dp(this)
