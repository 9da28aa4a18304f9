/*
 * Closed event set with one stateless singleton case, OpenZoom, so exhaustive `when` needs one
 * branch.
 */
package com.selvario.home.dashboard.event

sealed class OpenZoomEvent {
    object OpenZoom: OpenZoomEvent()
}
