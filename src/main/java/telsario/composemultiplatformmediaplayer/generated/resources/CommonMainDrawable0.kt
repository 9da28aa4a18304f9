/*
 * Exposes two drawables through getters backed by lazy fields, so initAnimated and
 * initCmpLoadingDots each run once, on first read, and later reads reuse that result.
 */
package telsario.composemultiplatformmediaplayer.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal object CommonMainDrawable0 {
  private val drawable0: DrawableResource by lazy { initAnimated() }

  private val drawable1: DrawableResource by lazy { initCmpLoadingDots() }

  public val animated: DrawableResource
    get() = drawable0

  public val cmp_loading_dots: DrawableResource
    get() = drawable1
}
