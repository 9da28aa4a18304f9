/*
 * Renders a policy terms page inside a title bar, showing the view model's terms title and
 * rich-text description. UI state from the view model drives the loading indicator and a toast for
 * any pending error.
 */
package com.midalio.home.policies

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.components.text.SRichText
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.policies.PoliciesViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PoliciesScreen(
    viewModel: PoliciesViewModel = koinViewModel(),
    onBack: () -> Unit = {}
) {

    // Collection is lifecycle-aware, so state updates stop while the screen's lifecycle is below
    // STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    uiState.error?.let { error ->
        SToast(error)
        viewModel.clearError()
    }

    // When terms are still null, both texts fall back to empty strings.
    STitleBar(
        title = viewModel.title.value,
        onBackClick = onBack,
        isLoading = uiState.isUiLoading,
        content = {
            val terms = viewModel.getTerms.value
            STextView(terms?.title ?: "")
            SRichText(terms?.description ?: "")
        }
    )
}
