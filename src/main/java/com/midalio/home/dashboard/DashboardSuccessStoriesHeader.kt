/*
 * Draws the "Demo Hub Success Stories" section title inside a lazy list, only while the view
 * model's case-law state holds at least one entry. The state is collected with lifecycle
 * awareness, so the header appears or disappears as that list changes.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.text.STextView
import com.selvario.home.dashboard.viewmodel.DashboardViewModel

class DashboardSuccessStoriesHeader(private val model: DashboardViewModel) {

    @Composable
    fun LazyItemScope.SuccessStoriesHeader() {
        // A null state value counts as an empty list, so the header stays hidden until cases
        // arrive.
        val cases = model.caseLawsState.collectAsStateWithLifecycle().value.orEmpty()
        if (cases.isNotEmpty()) {
            // SpaceBetween has only the title as a child, so the title sits at the start edge. The
            // row adds 24 dp above and 12 dp below.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                STextView(
                    s = "Demo Hub Success Stories",
                    modifier = Modifier.padding(start = 16.dp),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
        }
    }
}
