/*
 * Declares ten font resources as extension properties on Res.font, each backed by a private lazy
 * that builds its FontResource on first read. A read goes from the getter to the lazy to a create
 * function, which returns a resource with a "font:" id and one unqualified item pointing at a .ttf
 * file under the module's composeResources folder. addFonts reads every getter and puts the
 * results into a map keyed by name, which is how buildFonts fills the font map.
 */
package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Each read returns the same cached instance, because the lazy keeps the result of its first call.
 */
public val Res.font.noto_medium: FontResource
  get() = notoMedium.value

public val Res.font.poppins_black: FontResource
  get() = poppinsBlack.value

public val Res.font.poppins_bold: FontResource
  get() = poppinsBold.value

public val Res.font.poppins_extrabold: FontResource
  get() = poppinsExtrabold.value

public val Res.font.poppins_extralight: FontResource
  get() = poppinsExtralight.value

public val Res.font.poppins_light: FontResource
  get() = poppinsLight.value

public val Res.font.poppins_medium: FontResource
  get() = poppinsMedium.value

public val Res.font.poppins_regular: FontResource
  get() = poppinsRegular.value

public val Res.font.poppins_semibold: FontResource
  get() = poppinsSemibold.value

/**
 * Adding a font takes four matching pieces: a getter, a create function, a lazy and a put in
 * addFonts.
 */
public val Res.font.poppins_thin: FontResource
  get() = poppinsThin.value

// Registers every font of this file under its resource name.
@InternalResourceApi
public fun MutableMap<String, FontResource>.addFonts() {
  // Each key equals both the property name and the id after "font:". Since put overwrites, a
  // repeated key would leave only the last font. Calling this forces all ten lazies at once.
  put("noto_medium", Res.font.noto_medium)
  put("poppins_black", Res.font.poppins_black)
  put("poppins_bold", Res.font.poppins_bold)
  put("poppins_extrabold", Res.font.poppins_extrabold)
  put("poppins_extralight", Res.font.poppins_extralight)
  put("poppins_light", Res.font.poppins_light)
  put("poppins_medium", Res.font.poppins_medium)
  put("poppins_regular", Res.font.poppins_regular)
  put("poppins_semibold", Res.font.poppins_semibold)
  put("poppins_thin", Res.font.poppins_thin)
}

/**
 * Builds the resource only once, when notoMedium is first read.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createNotoMedium(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:noto_medium", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/noto_medium.ttf",
      offset = -1,
      size = -1),
    )
  )
}

/**
 * Has the same shape as createNotoMedium and differs only in the id and the .ttf file name.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsBlack(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_black", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_black.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsBold(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_bold", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_bold.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsExtrabold(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_extrabold", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_extrabold.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsExtralight(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_extralight", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_extralight.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsLight(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_light", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_light.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsMedium(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_medium", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_medium.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsRegular(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_regular", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_regular.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsSemibold(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_semibold", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_semibold.ttf",
      offset = -1,
      size = -1),
    )
  )
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPoppinsThin(): FontResource {
  return org.jetbrains.compose.resources.FontResource(
    id = "font:poppins_thin", 
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(
        qualifiers = setOf(),
      path = "composeResources/astra.composeapp.generated.resources/font/poppins_thin.ttf",
      offset = -1,
      size = -1),
    )
  )
}

/**
 * Each lazy holds a reference to its create function and calls it on the first .value read from
 * the matching getter.
 */
private val notoMedium = lazy(::createNotoMedium)
private val poppinsBlack = lazy(::createPoppinsBlack)
private val poppinsBold = lazy(::createPoppinsBold)
private val poppinsExtrabold = lazy(::createPoppinsExtrabold)
private val poppinsExtralight = lazy(::createPoppinsExtralight)
private val poppinsLight = lazy(::createPoppinsLight)
private val poppinsMedium = lazy(::createPoppinsMedium)
private val poppinsRegular = lazy(::createPoppinsRegular)
private val poppinsSemibold = lazy(::createPoppinsSemibold)
private val poppinsThin = lazy(::createPoppinsThin)
