/*
 * Closed set of three singleton navigation events that a when can match exhaustively.
 */
package com.selvario.common.handler.event

sealed class CommonNavigationEvent {
    data object NavigateUp: CommonNavigationEvent()
    data object NavigateUpDirect: CommonNavigationEvent()
    data object NavigateUpThird: CommonNavigationEvent()
}
