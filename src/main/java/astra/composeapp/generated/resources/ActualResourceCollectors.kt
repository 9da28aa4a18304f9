/*
 * Builds a name-keyed lookup map for each resource kind, each wrapped in a synchronized lazy so a
 * map is built only on first access. Drawables are filled by _collectCommonMainDrawable0Resources
 * and fonts by addFonts, while strings, plurals and arrays stay empty.
 */
package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(InternalResourceApi::class)
private fun buildDrawables(): Map<String, DrawableResource> = mutableMapOf<String, DrawableResource>().apply {
    _collectCommonMainDrawable0Resources(this)
}

private fun buildStrings(): Map<String, Any> = mutableMapOf()

private fun buildPlurals(): Map<String, Any> = mutableMapOf()

private fun buildArrays(): Map<String, Any> = mutableMapOf()

@OptIn(InternalResourceApi::class)
private fun buildFonts(): Map<String, FontResource> = mutableMapOf<String, FontResource>().apply {
    addFonts()
}

/**
 * Kotlin's default lazy mode is synchronized, so each builder runs at most once, even under
 * concurrent first reads.
 */
private val drawables = lazy(::buildDrawables)
private val strings = lazy(::buildStrings)
private val plurals = lazy(::buildPlurals)
private val arrays = lazy(::buildArrays)
private val fonts = lazy(::buildFonts)
