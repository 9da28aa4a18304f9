/*
 * Two composables that show a Nepali label and an English label side by side or stacked. The row
 * joins both with a dash, and a null value falls back to the matching field of the given language.
 * The column has a fixed size, and its English line fades in or out depending on whether any
 * English text is present.
 */
package dev.zalmemex.nepalidatepickerkmp.calendar_model

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDatePickerLang

@Composable
fun NepaliEnglishDateRow(
    nepali: String?,
    english: String?,
    lang: NepaliDatePickerLang,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // A null value shows lang.nepali instead, so the row never has a blank slot.
        Text(
            text = nepali ?: lang.nepali,
            style = textStyle
        )
        // The dash does not get textStyle, so it uses the surrounding default text style.
        Text(
            text = "-"
        )
        Text(
            text = english ?: lang.english,
            style = textStyle
        )
    }
}

@Composable
fun NepaliEnglishDateColumn(
    nepali: String,
    english: String?,
    modifier: Modifier = Modifier
) {
    // The fixed 72 by 92 size keeps every cell the same size whatever its text; maxLines 1 stops
    // wrapping.
    Column(
        modifier = modifier
            .size(width = 72.dp, height = 92.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier,
            text = nepali,
            maxLines = 1
        )

        // The English line shows only when the text is non-null and non-empty.
        AnimatedVisibility(english != null && english.isNotEmpty()) {
            // The condition is passed as an argument rather than an if, so english is not narrowed
            // inside the lambda; the elvis supplies the String that Text needs.
            Text(
                modifier = Modifier,
                text = english ?: "",
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
