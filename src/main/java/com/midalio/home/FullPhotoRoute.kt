/*
 * Shows a full-size photo destination whose only navigation action is back, which pops this entry
 * off the controller's back stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.fullphoto.FullPhotoScreen

internal class FullPhotoRoute(
    private val controller: NavController
){

    @Composable
    fun FullPhotoDestination(animatedVisibilityScope: AnimatedContentScope,
                                 backStackEntry: NavBackStackEntry){
        FullPhotoScreen(
            onBackClick = { controller.popBackStack() }
        )
    }
}
