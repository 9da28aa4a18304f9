package com.midalio.home.categories.third

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.selvario.models.content.NotesResponse

/** Resolves the grid span of the note at the given index. */
internal class NotesGridSpan(
  private val span: LazyGridItemSpanScope.(NotesResponse) -> GridItemSpan,
  private val items: List<NotesResponse>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  /**
   * Maps a grid index to its note and runs the span lambda in the grid's span scope; index must be
   * within items.
   */
  override operator fun invoke(
    scope: LazyGridItemSpanScope,
    index: Int
  ): GridItemSpan = span(scope, items[index])
}
