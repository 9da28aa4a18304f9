/*
 * Lays out the payment selection body inside the caller's column: a fixed top gap, the payment
 * methods card, then a bottom gap that also clears the navigation bar.
 */
package com.midalio.home.payment

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel

internal class SelectPaymentContentBlock(
    private val viewModel: SelectPaymentViewModel,
    private val uiState: State<CommonUiState>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        Spacer(modifier = Modifier.padding(top = 24.dp))

        // Reading uiState.value during composition means a new CommonUiState recomposes this block
        // and passes the fresh loading flag down.
        PaymentMethodsContent(viewModel = viewModel, uiState = uiState.value)

        // The spacer's height is the navigation bar inset plus 24dp.
        Spacer(modifier = Modifier.navigationBarsPadding().padding(bottom = 24.dp))
    }

}
