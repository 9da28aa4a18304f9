/*
 * Shows a titled list of either notifications or notices, chosen by the view model's noticeType,
 * with a toast for any error in the UI state. Loading and error come from the view model's uiState
 * flow. The list items are read from the view model's separate notificationListState and
 * noticeListState values. Each branch shows a centred empty message or a LazyColumn of NoticeCard
 * rows. Tapping a row hands two strings to onClick, and what those strings hold depends on the
 * branch.
 */
package com.midalio.home.noticelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.midalio.home.noticelist.component.NoticeCard
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.constant.DateTimeUtils
import com.selvario.home.ui.noticelist.NoticeListViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun NoticeListScreen(
    viewModel: NoticeListViewModel = koinViewModel(),
    onClick: (String,String) -> Unit = { _, _ -> },
    onBack: () -> Unit
) {
    // Collection follows the lifecycle, so uiState only updates while the screen's lifecycle is at
    // least started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // One scroll state serves both branches, since only one LazyColumn is shown at a time.
    val listState = rememberLazyListState()


    // SToast runs in every composition where error is non-null, and resetUiState is called in that
    // same composition right after it.
    uiState.error?.let {
        SToast(it)
        viewModel.resetUiState()
    }


    // The raw noticeType string is used as the title, and the title bar reflects isUiLoading.
    STitleBar(
        title = viewModel.noticeType,
        isLoading = uiState.isUiLoading,
        onBackClick = onBack,
        scrollable = false,
    ) {

        // The match ignores case, so "Notification" or "NOTIFICATION" both pick the notification
        // list; any other value, including an empty string, falls to the notice list.
        when(viewModel.noticeType.lowercase()){
            "notification" -> {
                // The empty message shows only when the list is null or empty and nothing is
                // loading; while loading with no items, an empty LazyColumn is shown instead.
                if (viewModel.notificationListState.value.isNullOrEmpty() && uiState.isUiLoading.not()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        STextView(
                            s = "No Notifications Found",
                            style =  MaterialTheme.typography.bodyLarge.copy(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                } else {
                    // Items come from notificationListState.value rather than uiState, so this
                    // list changes only when that state changes.
                    LazyColumn(state = listState) {
                        // Keys must be unique within the list. A null id is replaced by the item's
                        // index.
                        itemsIndexed(items = viewModel.notificationListState.value ?: emptyList(), key = { index, notification -> notification.id ?: index }) { _, notification ->
                            NoticeCard(
                                title = notification.notificationTitle.orEmpty(),
                                date = DateTimeUtils.formatNepalDate(notification.createdAt, "yyyy-MM-dd, HH:mm"),
                                imageUrl = notification.image,
                                onClick = { onClick(notification.notificationTitle.orEmpty() +" \n\n "+notification.notificationBody.orEmpty() ,notification.image.orEmpty()) }
                            )
                        }

                        // A 16 dp spacer follows the last card so it does not sit flush against
                        // the bottom edge.
                        item {
                            Spacer(
                                modifier = Modifier.height(16.dp)
                            )
                        }
                    }
                }
            }
            else ->{
                // Same rule as the notification branch: the message shows only for a null or empty
                // notice list once loading has finished.
                if (viewModel.noticeListState.value.isNullOrEmpty() && uiState.isUiLoading.not()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        STextView(
                            s = "No Notices Found",
                            style = MaterialTheme.typography.bodyLarge.copy(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                } else {
                    // The onClick here passes the title and the notice text, while the
                    // notification branch passes the title and body joined by " \n\n " plus the
                    // image URL, or an empty string if there is no image.
                    LazyColumn(state = listState) {
                        // Same key rule as the notification list: a null id is replaced by the
                        // item's index.
                        itemsIndexed(items = viewModel.noticeListState.value ?: emptyList(), key = { index, notice -> notice.id ?: index }) { _, notice ->
                            NoticeCard(
                                title = notice.title.orEmpty(),
                                date = DateTimeUtils.formatNepalDate(notice.createdAt, "yyyy-MM-dd, HH:mm"),
                                onClick = { onClick(notice.title.orEmpty(), notice.notice.orEmpty()) }
                            )
                        }

                        item {
                            Spacer(
                                modifier = Modifier.height(16.dp)
                            )
                        }
                    }
                }
            }

        }

    }


}
