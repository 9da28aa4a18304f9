/*
 * Renders one payment option as a rounded light-blue card. The view model's productId sets its
 * title, icon and image URL, and the shared UI state's primary-button loading flag sets its
 * loading state. All three when blocks test the same literal id, so a change to it has to be made
 * in each block.
 */
package com.midalio.home.payment

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.esewa_logo

import com.midalio.home.payment.component.PaymentItem
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel

import org.jetbrains.compose.resources.painterResource

// For this one product the item shows its price and package code instead of the eSewa logo.
@Composable
internal fun PaymentMethodsContent(
    viewModel: SelectPaymentViewModel,
    uiState: CommonUiState,
) {
    val currentViewModel = viewModel
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFE0E9FA))
    ) {
        // For the matching id, the title puts a dollar sign before amount, so an amount of 20
        // gives "Buy now at just $20". The icon is null and packageCode is passed as imageUrl. Any
        // other id gets the "eSewa" title, the logo painter and no image URL.
        PaymentItem(
            title = when (currentViewModel.productId) {
                "6a128b30070d58200a9b72c7" -> "Buy now at just $" + currentViewModel.amount
                else -> "eSewa"
            },
            icon = when (currentViewModel.productId) {
                "6a128b30070d58200a9b72c7" -> null
                else -> painterResource(Res.drawable.esewa_logo)
            },
            imageUrl = when (currentViewModel.productId) {
                "6a128b30070d58200a9b72c7" -> currentViewModel.packageCode
                else -> null
            },
            isLoading = uiState.isPrimaryButtonLoading,
        ) {
            // Every product, the special one included, runs selectEsewa on tap.
            currentViewModel.selectEsewa()
        }
    }
}
