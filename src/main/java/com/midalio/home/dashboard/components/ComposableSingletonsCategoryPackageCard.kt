package com.midalio.home.dashboard.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.selvario.components.text.STextView

/**
 * Object properties are built once, so every call site reuses the same lambda instances.
 */
internal object ComposableSingletonsCategoryPackageCardKt {
    /**
     * Declared with a RowScope receiver, so it can only be invoked inside a row slot, such as a
     * button's content.
     */
    val continueLearningLabel: @Composable RowScope.() -> Unit = {
        STextView(
            s = "Continue Learning",
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 14.sp),
            align = TextAlign.Center,
            color = Color(4290714904L),
        )
    }
    /**
     * The positional arguments are text, modifier and color. The padding is 10 dp horizontal and 3
     * dp vertical.
     */
    private val categoryLabel: @Composable () -> Unit = {
        Text(
            "CATEGORY",
            Modifier.padding(10.dp, 3.dp),
            MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold, letterSpacing = 0.06.em),
        )
    }
}
