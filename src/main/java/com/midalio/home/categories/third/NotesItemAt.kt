package com.midalio.home.categories.third

import com.selvario.models.content.NotesResponse

/** Applies the selector to the note at the given index. */
internal class NotesItemAt(
  private val selector: (NotesResponse) -> Any?,
  private val items: List<NotesResponse>
) : (Int) -> Any? {
  /**
   * Index must be within items, or the list lookup throws.
   */
  override operator fun invoke(index: Int): Any? = selector(items[index])
}
