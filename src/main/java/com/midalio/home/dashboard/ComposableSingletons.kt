/*
 * Holds fixed composable lambdas as vals on a nested object, so each is created once and every
 * read returns the same lambda instance. The joining dialog stacks two messages over a spinner.
 * The remaining values are short labels and spacers, some typed with a receiver scope to fit slots
 * that expect such content.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.selvario.components.text.STextView

object ComposableSingletons {
    internal object DashboardScreenKt {
        /**
         * Paints its own surface with the Material 3 alert dialog container color and shape, so
         * the content looks like a standard alert dialog.
         */
        val joiningDialog = @Composable {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AlertDialogDefaults.containerColor, AlertDialogDefaults.shape)
            ) {
                // spacedBy puts 16 dp between the texts and the spinner row, with none before the
                // first child or after the last.
                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    STextView(
                        s = "Joining Zoom Class. Please wait...",
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Only this message passes an alignment; the first one passes no align
                    // argument.
                    STextView(
                        s = "Please make sure you have stable Internet Connection",
                        style = MaterialTheme.typography.bodyLarge,
                        align = TextAlign.Center
                    )

                    // A full-width, 24 dp tall box lets Alignment.Center put the 24 dp spinner in
                    // the horizontal middle.
                    Box(
                        modifier = Modifier
                            .height(24.dp)
                            .fillMaxWidth()
                    ) {
                        // No progress value is passed, so the spinner is indeterminate; the
                        // primary color at 0.2 alpha draws a faint track behind the moving arc.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.Center),
                            color = MaterialTheme.colorScheme.primary,
                            trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
                        )
                    }
                }
            }
        }
        val provideInfoText = @Composable {
            Text("Provide Your Information for the record")
        }
        val rollNumberLabel = @Composable {
            Text("Roll Number")
        }
        val rollNumberValue = @Composable {
            Text("33-2082-")
        }
        /**
         * The RowScope receiver lets this be passed where Material 3 button content is expected.
         */
        val doneText: @Composable RowScope.() -> Unit = {
            Text("Done")
        }

        /**
         * The LazyItemScope receiver lets these be passed directly as lazy list item content.
         */
        val spacer16: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.size(16.dp))
        }
        /**
         * Unlike spacer16, this sets no size; the 24 dp bottom padding alone gives a 24 dp tall,
         * zero-width gap.
         */
        val spacer24: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.padding(bottom = 24.dp))
        }
    }
}
