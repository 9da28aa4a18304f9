/*
 * Draws the nepal_flag drawable through SImageView, leaving every other SImageView parameter at
 * its default value.
 */
package com.midalio.auth.login

import androidx.compose.runtime.Composable
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.nepal_flag
import com.selvario.components.image.SImageView
import org.jetbrains.compose.resources.painterResource

@Composable
fun logoImageLambda() {
    SImageView(
        painter = painterResource(Res.drawable.nepal_flag)
    )
}
