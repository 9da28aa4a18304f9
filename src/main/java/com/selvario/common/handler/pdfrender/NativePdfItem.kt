package com.selvario.common.handler.pdfrender

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.NativePdfItem(
    state: PdfState,
    index: Int,
    pageIndex: State<Int>,
) {
    // For page 4, indices 3 to 5 render. On page 0, the range starts at -1.
    val page = pageIndex.value
    // Only the current page and its direct neighbours are rendered
    PdfPageItem(state, index, index in (page - 1)..(page + 1))
}
