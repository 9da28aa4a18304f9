/*
 * Provides a navigation destination's content that shows an update prompt and starts the update
 * flow. A saved boolean flag, dialog, connects the two parts. The button sets the flag, and while
 * the flag is true the composable calls startUpdate. The boolean that startUpdate passes back
 * picks a branch, and both branches end in performUpdate.
 */
package com.midalio

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

import com.selvario.common.validator.performUpdate
import com.selvario.common.validator.startUpdate
import com.selvario.components.button.SButton
import com.selvario.components.text.STextView
import com.selvario.components.toast.showError

val updateAvailableContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
    val dialog = rememberSaveable { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(
                12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                STextView("Update Available")

                // startUpdate also runs here on every composition of the column, whatever the flag
                // says, and its callback does nothing.
                startUpdate {
                    // result is not used here
                }

                SButton("Update Now") {
                    // Setting the saved flag recomposes this content, so the startUpdate block
                    // below runs.
                    dialog.value = true
                }

            }

        }
    }

    if (dialog.value) {
        startUpdate {
            if (it) {
                performUpdate()
            } else {
                //update is compulsory
                showError("Update is important and it is compulsory.")
                // Clearing the flag stops the block from running again on the next recomposition,
                // but performUpdate still runs because the update is compulsory.
                dialog.value = false
                performUpdate()
            }
        }
    }
}
