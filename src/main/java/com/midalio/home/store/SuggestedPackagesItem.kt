/*
 * Reads the suggestions state and the view model's expanded states, then passes them to
 * StoreContent together with a toggle callback and the caller's tracking and search callbacks.
 * Toggling an entry sends its index back to the view model.
 */
package com.midalio.home.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.selvario.home.ui.store.viewmodel.StoreViewModel
import com.selvario.models.home.SuggestedPackages

internal class SuggestedPackagesItem(
    private val suggestedPackages: State<List<SuggestedPackages>?>,
    private val model: StoreViewModel,
    private val onTrack: (String, String, String, String, String, String, Boolean) -> Unit,
    private val onSearch: (String) -> Unit
) {
    @Composable
    fun content(scope: LazyItemScope) {
        // Null suggestions render as an empty list.
        val list = suggestedPackages.value ?: emptyList()
        val expandedStates = model.expandedStates
        val viewModel = model
        // The lambda is remembered per view model, so recomposition reuses the same toggle lambda.
        val onPackageToggled = remember(viewModel) {
            { index: Int -> onPackageSelected(viewModel, index) }
        }
        StoreContent(list, expandedStates, onPackageToggled, onTrack, onSearch)
    }

    private companion object {
        fun onPackageSelected(model: StoreViewModel, index: Int) {
            model.toggleExpanded(index)
        }
    }
}
