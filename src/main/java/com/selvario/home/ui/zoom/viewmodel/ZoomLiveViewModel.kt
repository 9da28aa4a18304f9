/*
 * Exposes the ZOOMLive navigation arguments, decoded from saved state once when the view model is
 * created.
 */
package com.selvario.home.ui.zoom.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute

import com.selvario.home.ZOOMLive

class ZoomLiveViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val zoomLive = savedStateHandle.toRoute<ZOOMLive>()
}
