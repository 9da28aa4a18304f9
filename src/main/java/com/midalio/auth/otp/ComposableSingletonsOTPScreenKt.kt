/*
 * Holds fixed composable lambdas, each taking a LazyItemScope and ignoring it, that draw single
 * list items: a logo, two lines of heading text and blank vertical gaps. As vals of an object,
 * each lambda is created once and the same instance is handed out on every read.
 */
package com.midalio.auth.otp

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.presentation_logo_vertical
import com.selvario.components.image.SImageView
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * Shared composable lambdas for the items of the OTP screen's lazy list.
 */
object ComposableSingletonsOTPScreenKt {

    /**
     * Size comes before padding, so the 42.dp top padding falls inside the 200.dp square and the
     * drawable gets a 200 by 158 dp area, which Crop fills by scaling up and cutting off whatever
     * overflows.
     */
    val imageLambda: @Composable (LazyItemScope) -> Unit = { _ ->
        SImageView(
            painter = painterResource(Res.drawable.presentation_logo_vertical),
            modifier = Modifier
                .size(200.dp)
                .padding(top = 42.dp),
            contentScale = ContentScale.Crop,
        )
    }

    /**
     * Each spacer lambda only adds vertical space of a fixed height and draws nothing.
     */
    val spacer52Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(52.dp))
    }

    /**
     * The text is a fixed English literal; only the weight of headlineSmall is changed, and the
     * colour follows the theme.
     */
    val verifyTitleLambda: @Composable (LazyItemScope) -> Unit = { _ ->
        STextView(
            s = "Verify your phone number",
            style = MaterialTheme.typography.headlineSmall.copy(
                fontWeight = FontWeight.Bold,
            ),
            color = MaterialTheme.colorScheme.onSurface,
        )
    }

    val spacer6Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(6.dp))
    }

    /**
     * The 0.6f alpha lightens onSurface so this line reads as secondary to the title above.
     */
    val otpSentTextLambda: @Composable (LazyItemScope) -> Unit = { _ ->
        STextView(
            s = "We have sent a 6 digit OTP to",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        )
    }

    val spacer24Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(24.dp))
    }

    val spacer42Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(42.dp))
    }

    val spacer32Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(32.dp))
    }

    val spacer16Lambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * This has the same 24.dp height as spacer24Lambda but is a separate lambda instance.
     */
    val trailingSpacerLambda: @Composable (LazyItemScope) -> Unit = { _ ->
        Spacer(modifier = Modifier.height(24.dp))
    }
}
