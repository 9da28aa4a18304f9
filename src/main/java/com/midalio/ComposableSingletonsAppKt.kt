/*
 * Supplies the composable content for three navigation destinations, each an AnimatedContentScope
 * lambda that receives the NavBackStackEntry. Two of them forward their receiver scope and entry
 * to renderers in ComposableSingletonsAppKt1 and ComposableSingletonsAppKt2, while updateContent
 * builds an update prompt here. That prompt keeps one saved flag: the button sets it, the set flag
 * brings a second startUpdate call into composition, and that call's callback leads to
 * performUpdate.
 */
package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.common.validator.performUpdate
import com.selvario.common.validator.startUpdate
import com.selvario.components.button.SButton
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import com.selvario.components.toast.showError
import org.jetbrains.compose.resources.painterResource

/**
 * Holds the composable content of the app's navigation destinations.
 */
object ComposableSingletonsAppKt {

    /**
     * Passes its AnimatedContentScope receiver as this along with the entry, since the renderer
     * takes both as plain arguments.
     */
    val appContent1: @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { entry ->
            ComposableSingletonsAppKt1.renderNoInternetContent(this, entry)
        }


    /**
     * Unlike the other two destinations, this one does not pass the receiver scope on and hands
     * only the entry to updateScreen.
     */
    val updateContent: @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { entry ->
            updateScreen(entry)
        }

    /**
     * Same forwarding pattern as appContent1, aimed at the conditions renderer.
     */
    val appContent2: @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { entry ->
            ComposableSingletonsAppKt2.renderConditionsContent(this, entry)
        }

    @Composable
    private fun updateScreen(entry: NavBackStackEntry) {

        // Kept with rememberSaveable so a pressed Update Now survives configuration changes; while
        // false, the second startUpdate block below is not in composition.
        var isUpdateShown by rememberSaveable { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            Spacer(modifier = Modifier.height(52.dp))

            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The image gets a fixed 300 by 100 dp box with Fit scaling, so it keeps its
                    // aspect ratio; the bottom padding comes after the height, so the image draws
                    // in the remaining 84 dp.
                    SImageView(
                        painter = painterResource(Res.drawable.presentation_logo_vertical),
                        modifier = Modifier
                            .width(300.dp)
                            .height(100.dp)
                            .padding(bottom = 16.dp),
                        contentDescription = "Northwind Logo",
                        contentScale = ContentScale.Fit
                    )

                    Spacer(modifier = Modifier.height(24.dp))
                    STextView(
                        s = "Update Available"
                    )
                    // Runs the update check; its result is not used here
                    startUpdate(
                        onValidationResult = { isValidated ->

                        }
                    )

                    // Only flips the flag; the second startUpdate call starts on the recomposition
                    // that follows.
                    SButton(
                        text = "Update Now",
                        onClick = {
                           isUpdateShown =true
                        }

                    )
                    }
                }
            }

            // Placed after the outer Column closes, so anything startUpdate composes is not laid
            // out inside the scrolling column.
            if (isUpdateShown) {
                startUpdate(
                    onValidationResult = { isValidated ->
                        if (isValidated.not()) {
                            // A false result shows this error and clears the flag, which drops
                            // this block on the next recomposition, but it still calls
                            // performUpdate, so both outcomes reach it.
                            showError("Update is important and it is compulsory.")
                            isUpdateShown = false
                            performUpdate()
                        } else {
                            performUpdate()
                        }
                    }
                )
            }
        }

}
