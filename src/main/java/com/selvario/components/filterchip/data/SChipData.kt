/*
 * Holds one chip's title text and whether that chip should show.
 */
package com.selvario.components.filterchip.data

data class SChipData(
    val title: String = "",
    val shouldShow: Boolean = true,
)
