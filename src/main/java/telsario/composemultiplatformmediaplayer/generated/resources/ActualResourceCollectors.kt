/*
 * Builds five private read-only maps from names to Compose resource handles, one per resource
 * kind, each created once on first access through a lazy delegate. Only the drawable map gets
 * entries, by handing a fresh mutable map to populateDrawableMap; the font, string, plural and
 * array maps start empty.
 */
package telsario.composemultiplatformmediaplayer.generated.resources

import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
private val drawableMap: Map<String, DrawableResource> by lazy { createDrawableMap() }

@OptIn(InternalResourceApi::class)
private fun createDrawableMap(): Map<String, DrawableResource> {
  val target = mutableMapOf<String, DrawableResource>()
  // The same instance is returned after this call, so whatever this call puts into target is
  // exactly what drawableMap holds.
  populateDrawableMap(target)
  return target
}

@OptIn(InternalResourceApi::class)
private val fontMap: Map<String, FontResource> by lazy { createFontMap() }

@OptIn(InternalResourceApi::class)
private fun createFontMap(): Map<String, FontResource> {
  // Nothing is added before returning, so fontMap, like the string, plural and array maps below,
  // has no entries.
  return mutableMapOf<String, FontResource>()
}

@OptIn(InternalResourceApi::class)
private val stringMap: Map<String, StringResource> by lazy { createStringMap() }

@OptIn(InternalResourceApi::class)
private fun createStringMap(): Map<String, StringResource> {
  return mutableMapOf<String, StringResource>()
}

@OptIn(InternalResourceApi::class)
private val pluralsMap: Map<String, PluralStringResource> by lazy { createPluralsMap() }

@OptIn(InternalResourceApi::class)
private fun createPluralsMap(): Map<String, PluralStringResource> {
  return mutableMapOf<String, PluralStringResource>()
}

@OptIn(InternalResourceApi::class)
private val arrayMap: Map<String, StringArrayResource> by lazy { createArrayMap() }

@OptIn(InternalResourceApi::class)
private fun createArrayMap(): Map<String, StringArrayResource> {
  return mutableMapOf<String, StringArrayResource>()
}
