package com.midalio.home.payment.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView

/**
 * Payment status dialog. It cannot be dismissed from outside; while proceedLoading is set a spinner
 * stands in place of the OK button, and OK hands isLoading (true once the payment is verified) to
 * onConfirm.
 */
@Composable
fun StatusDialog(
    message: String,
    proceedLoading: Boolean,
    isLoading: Boolean,
    onConfirm: (Boolean) -> Unit,
) {
    AlertDialog(
        {},
        confirmButton = {
            if (proceedLoading) {
                CircularProgress()
            } else {
                Button(
                    {
                        onConfirm.invoke(isLoading)
                    }
                ) { STextView("OK") }
            }
        },
        text = {
            STextView(message)
        }
    )
}
