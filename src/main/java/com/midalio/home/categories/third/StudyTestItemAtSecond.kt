package com.midalio.home.categories.third

import com.selvario.models.content.StudyTestResponse

/** Applies the selector to the study test at the given index. */
internal class StudyTestItemAtSecond(
  private val selector: (StudyTestResponse) -> Any?,
  private val items: List<StudyTestResponse>
) : (Int) -> Any? {
  /**
   * Looks up by position; index must be within items, or the list lookup throws.
   */
  override operator fun invoke(index: Int): Any? = selector(items[index])
}
