/*
 * Reads the Notice route argument from the SavedStateHandle and exposes two of its values for the
 * notice screen.
 */
package com.selvario.home.ui.notice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.selvario.home.Notice

class NoticeViewModel(
    handle: SavedStateHandle
) : ViewModel() {

    private val notice: Notice = handle.toRoute<Notice>()

    val title = notice.title
    val content = notice.image

}
