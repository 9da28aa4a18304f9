/*
 * Exposes the image URL read from the FullPhoto navigation route arguments once, when the view
 * model is created.
 */
package com.selvario.home.ui.fullphoto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.FullPhoto

class FullPhotoViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val photoUrl: String = savedStateHandle.toRoute<FullPhoto>().imageUrl
}
