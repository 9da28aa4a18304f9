/*
 * Lists three test-set tabs, each carrying the title text shown for it.
 */
package com.midalio.home.categories.newsecond.components

enum class TestTabsContent(val title: String) {
    ChapterWiseSet(title = "Chapter wise set"),
    CompleteSet(title = "Complete set"),
    Subjective(title = "Subjective")
}
