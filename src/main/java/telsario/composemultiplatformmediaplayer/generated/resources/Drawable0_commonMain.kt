package telsario.composemultiplatformmediaplayer.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// The files live under composeResources/<this package>/drawable/ in the resources.
private const val DRAWABLE_DIR = "composeResources/telsario.composemultiplatformmediaplayer.generated.resources/drawable/"

@InternalResourceApi
internal fun initAnimated(): DrawableResource = DrawableResource(
    "drawable:animated",
    setOf(ResourceItem(setOf(), DRAWABLE_DIR + "animated.xml", -1, -1))
)

@InternalResourceApi
internal fun initCmpLoadingDots(): DrawableResource = DrawableResource(
    "drawable:cmp_loading_dots",
    setOf(ResourceItem(setOf(), DRAWABLE_DIR + "cmp_loading_dots.xml", -1, -1))
)

@OptIn(InternalResourceApi::class)
public val Res.drawable.animated: DrawableResource
    get() = CommonMainDrawable0.animated

@OptIn(InternalResourceApi::class)
public val Res.drawable.cmp_loading_dots: DrawableResource
    get() = CommonMainDrawable0.cmp_loading_dots

@InternalResourceApi
internal fun populateDrawableMap(map: MutableMap<String, DrawableResource>) {
    map.put("animated", CommonMainDrawable0.animated)
    map.put("cmp_loading_dots", CommonMainDrawable0.cmp_loading_dots)
}
