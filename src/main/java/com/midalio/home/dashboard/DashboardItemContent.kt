/*
 * Shows DataDialog inside a lazy list item while the view model's busy flow emits true, collecting
 * only while the lifecycle is active.
 */
package com.midalio.home.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.home.dashboard.viewmodel.DashboardViewModel

class DashboardItemContent(private val model: DashboardViewModel) {

    @Composable
    fun ItemContent(scope: LazyItemScope) {
        if (model.busy.collectAsStateWithLifecycle().value) {
            // The empty lambda is remembered so the dialog gets the same instance on every
            // recomposition.
            DataDialog(remember { {} }, model)
        }
    }
}
