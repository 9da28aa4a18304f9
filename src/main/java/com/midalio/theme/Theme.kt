package com.midalio.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The light and dark schemes from ColorKt.kt: each is a run of 35 values in Material's role order,
 * the light one from _4, the dark one from _109.
 */
private val lightScheme = lightColorScheme(
    primary = colorArgb4281361036_4,
    onPrimary = colorArgb4294967295_5,
    primaryContainer = colorArgb4291749375_6,
    onPrimaryContainer = colorArgb4279257715_7,
    secondary = colorArgb4283588719_8,
    onSecondary = colorArgb4294967295_9,
    secondaryContainer = colorArgb4292207863_10,
    onSecondaryContainer = colorArgb4282009687_11,
    tertiary = colorArgb4285028218_12,
    onTertiary = colorArgb4294967295_13,
    tertiaryContainer = colorArgb4293909503_14,
    onTertiaryContainer = colorArgb4283449441_15,
    error = colorArgb4290386458_16,
    onError = colorArgb4294967295_17,
    errorContainer = colorArgb4294957782_18,
    onErrorContainer = colorArgb4287823882_19,
    background = colorArgb4294441471_20,
    onBackground = colorArgb4279770144_21,
    surface = colorArgb4294441471_22,
    onSurface = colorArgb4279770144_23,
    surfaceVariant = colorArgb4292797419_24,
    onSurfaceVariant = colorArgb4282533710_25,
    outline = colorArgb4285691775_26,
    outlineVariant = colorArgb4290955215_27,
    scrim = colorArgb4278190080_28,
    inverseSurface = colorArgb4281151797_29,
    inverseOnSurface = colorArgb4293915126_30,
    inversePrimary = colorArgb4288465915_31,
    surfaceDim = colorArgb4292401888_32,
    surfaceBright = colorArgb4294441471_33,
    surfaceContainerLowest = colorArgb4294967295_34,
    surfaceContainerLow = colorArgb4294046713_35,
    surfaceContainer = colorArgb4293717748_36,
    surfaceContainerHigh = colorArgb4293322990_37,
    surfaceContainerHighest = colorArgb4292928232_38
)

private val darkScheme = darkColorScheme(
    primary = colorArgb4288465915_109,
    onPrimary = colorArgb4278203220_110,
    primaryContainer = colorArgb4279257715_111,
    onPrimaryContainer = colorArgb4291749375_112,
    secondary = colorArgb4290365658_113,
    onSecondary = colorArgb4280562240_114,
    secondaryContainer = colorArgb4282009687_115,
    onSecondaryContainer = colorArgb4292207863_116,
    tertiary = colorArgb4292132582_117,
    onTertiary = colorArgb4281936457_118,
    tertiaryContainer = colorArgb4283449441_119,
    onTertiaryContainer = colorArgb4293909503_120,
    error = colorArgb4294948011_121,
    onError = colorArgb4285071365_122,
    errorContainer = colorArgb4287823882_123,
    onErrorContainer = colorArgb4294957782_124,
    background = colorArgb4279243800_125,
    onBackground = colorArgb4292928232_126,
    surface = colorArgb4279243800_127,
    onSurface = colorArgb4292928232_128,
    surfaceVariant = colorArgb4282533710_129,
    onSurfaceVariant = colorArgb4290955215_130,
    outline = colorArgb4287402393_131,
    outlineVariant = colorArgb4282533710_132,
    scrim = colorArgb4278190080_133,
    inverseSurface = colorArgb4292928232_134,
    inverseOnSurface = colorArgb4281151797_135,
    inversePrimary = colorArgb4281361036_136,
    surfaceDim = colorArgb4279243800_137,
    surfaceBright = colorArgb4281743678_138,
    surfaceContainerLowest = colorArgb4278914578_139,
    surfaceContainerLow = colorArgb4279770144_140,
    surfaceContainer = colorArgb4280033316_141,
    surfaceContainerHigh = colorArgb4280756783_142,
    surfaceContainerHighest = colorArgb4281480505_143
)

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) darkScheme else lightScheme,
        content = content
    )
}
