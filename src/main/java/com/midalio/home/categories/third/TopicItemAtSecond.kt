package com.midalio.home.categories.third

import com.selvario.models.content.ChapterListResponse

/** Applies the selector to the topic at the given index. */
internal class TopicItemAtSecond(
  private val selector: (ChapterListResponse) -> Any?,
  private val items: List<ChapterListResponse>
) : (Int) -> Any? {
  /**
   * Looks up by position; index must be within items, or the list lookup throws.
   */
  override operator fun invoke(index: Int): Any? = selector(items[index])
}
