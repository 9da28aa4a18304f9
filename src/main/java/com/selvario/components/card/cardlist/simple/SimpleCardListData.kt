/*
 * Describes one card entry for the horizontal simple card row.
 */
package com.selvario.components.card.cardlist.simple

import androidx.compose.ui.graphics.painter.Painter

/**
 * The row reports id on click and displays title.
 */
data class SimpleCardListData(
    val id: String,
    val title: String,
    val imageUrl: String,
    val imageRes: Painter?,
)
