/*
 * Holds ready-made composable lambdas, grouped into one nested object per screen, for dialog text,
 * button labels and an upload progress panel. Each value is a property, so it is built once when
 * its object is first used and the same instance is handed out on every later access. The lambdas
 * with a RowScope receiver can go where a row-scoped content slot is expected, and the others
 * where a plain composable slot is expected.
 */
package com.midalio.home.test

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.selvario.components.text.STextView

internal object ComposableSingletons {

  object LiveTestScreenKt {

    val yesLambda: @Composable RowScope.() -> Unit = {
      STextView("Yes", color = MaterialTheme.colorScheme.primary)
    }

    /**
     * The 0.8 alpha keeps the theme's onSurface hue but dims it, so "No" reads as secondary next
     * to the primary-coloured "Yes".
     */
    val noLambda: @Composable RowScope.() -> Unit = {
      STextView("No", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f))
    }

    val confirmLambda: @Composable () -> Unit = {
      STextView(s = "Confirm")
    }

    val okLambda: @Composable RowScope.() -> Unit = {
      STextView("Ok", color = MaterialTheme.colorScheme.primary)
    }

    val publishedSoonLambda: @Composable () -> Unit = {
      STextView(s = "Published soon")
    }

    /**
     * Draws nothing, for use where a composable slot must be filled but should stay empty.
     */
    val emptyLambda: @Composable () -> Unit = {}
  }

  object SubjectiveTestScreenKt {

    val emptyLambda: @Composable () -> Unit = {}

    /**
     * The Box fills all the space it is given and paints the theme's dialog container colour
     * inside the dialog shape, so the panel looks like an alert dialog.
     */
    val uploadingLambda: @Composable () -> Unit = {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(AlertDialogDefaults.containerColor, AlertDialogDefaults.shape)
      ) {
        // Padding is applied before wrapContentWidth, so the row sizes to its content plus 16dp on
        // each side.
        Row(
          modifier = Modifier
            .padding(16.dp)
            .wrapContentWidth(),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          CircularProgressIndicator()
          Spacer(modifier = Modifier.size(16.dp))
          STextView("Uploading...", style = MaterialTheme.typography.bodyLarge)
        }
      }
    }

    /**
     * White is fixed here rather than taken from the colour scheme, so it does not change with the
     * theme.
     */
    val submitLambda: @Composable RowScope.() -> Unit = {
      STextView("Submit", color = Color.White)
    }

    val checkingLambda: @Composable RowScope.() -> Unit = {
      STextView("Checking", color = Color.White)
    }

    /**
     * This draws nothing, the same as emptyLambda above.
     */
    val blankLambda: @Composable () -> Unit = {}
    val givenLambda: @Composable RowScope.() -> Unit = {
      STextView("Given", color = Color.White)
    }
  }

  object TestInstructionScreenKt {

    val yesLambda: @Composable RowScope.() -> Unit = {
      STextView("Yes", color = MaterialTheme.colorScheme.onSurface)
    }

    /**
     * Alpha 0.6 dims this label more than the 0.8 used on the live test screen.
     */
    val noLambda: @Composable RowScope.() -> Unit = {
      STextView("No", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
    }

    val confirmPromptLambda: @Composable () -> Unit = {
      STextView(s = "Are you sure? You want to re-attempt test")
    }

    val reattemptLambda: @Composable () -> Unit = {
      STextView(s = "Re-Attempt Test")
    }
  }
}
