package com.selvario.components.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.right_arrow
import com.selvario.components.icon.SIconView
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import org.jetbrains.compose.resources.painterResource

/**
 * A composable that displays a list item with a title, optional subtitle, and optional icon.
 * It uses Material 3 components.
 * It can also show a loading state using a circular progress indicator.
 *
 * @param title The main text to be displayed for the item.
 * @param subtitle Optional secondary text to be displayed. If null, it will not be shown.
 * @param icon Optional icon to be displayed. If null, it will not be shown.
 * @param isLoading If true, a loading indicator will be shown instead of the title, subtitle and
 * trailing arrow icon, and clicks are ignored.
 * @param modifier The modifier to be applied to the SItem.
 * @param onClick The callback to be invoked when the item is clicked while not loading. Defaults to an empty lambda.
 */
@Composable
fun SItem(
    title: String,
    subtitle: String? = null,
    icon: Painter? = null,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Both children are stacked in this Box. The divider is aligned to the bottom edge and drawn
    // over the content area. The 60dp minimum height applies to the loading and loaded rows alike.
    Box(
        modifier = modifier
            .sClickable {
                // The click modifier stays attached while loading, so the click is dropped here
                // instead. The layout stays the same in both states.
                if (!isLoading) {
                    onClick()
                }
            }
            .heightIn(min = 60.dp)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Main content Row: Icon (Optional), Title, Subtitle, and Trailing Arrow/Loader
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween

            ) {
                if (icon != null) {
                    SIconView(
                        painter = icon,
                        size = 16
                    )

                    // The 16dp icon plus this 24dp gap gives the 40dp inset the divider uses when
                    // an icon is present, so the divider starts under the title. Change these
                    // sizes and that inset together.
                    Spacer(modifier = Modifier.width(24.dp))
                }

                if (isLoading) {
                    // This column gets the same weight as the text column, so the loader takes the
                    // title's place. The icon keeps its position when the state changes.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = MaterialTheme.colorScheme.onBackground,
                            trackColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f)
                        )
                    }
                } else {
                    // The weight takes all remaining width, which pushes the arrow to the end of
                    // the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        STextView(
                            s = title,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // A null subtitle leaves only the title line.
                        subtitle?.let { nonNullSubtitle ->
                            STextView(
                                s = nonNullSubtitle,
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
                            )
                        }
                    }
                    // The arrow is shown only when not loading. While loading, the row ends with
                    // the loader column.
                    SIconView(
                        painter = painterResource(Res.drawable.right_arrow)
                    )
                }
            }
        }

        //Divider line
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = if (icon == null) 0.dp else 40.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )

    }
}
