/*
 * Shows a notice page: a back-enabled title bar around a column holding the view model's title
 * text and, when the view model's content string is non-empty, an async image loaded from that
 * string. Tapping the image hands the same content string to onClick, which by default does
 * nothing.
 */
package com.midalio.home.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.modifiers.clickable.sClickable
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.home.ui.notice.NoticeViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NoticeScreen(
    viewModel: NoticeViewModel = koinViewModel(),
    onClick: (String) -> Unit = ::ignoreText,
    onBack: () -> Unit
) {
    STitleBar(
        title = "Notice",
        onBackClick = onBack
    ) {
        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            STextView(viewModel.title)
            Spacer(modifier = Modifier.height(16.dp))
            // With empty content no image is drawn, so there is also no tap target and onClick
            // cannot fire.
            if (viewModel.content.isNotEmpty()) {
                SImageViewAsync(
                    viewModel.content,
                    modifier = Modifier.sClickable {
                        onClick(
                            viewModel.content
                        )
                    },
                    size = 300
                )
            }
        }
    }
}

/**
 * Default onClick, so callers that ignore image taps can omit the parameter.
 */
private fun ignoreText(text: String) {

}
