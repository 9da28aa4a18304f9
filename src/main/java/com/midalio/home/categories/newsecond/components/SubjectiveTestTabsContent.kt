/*
 * Two subjective-test tabs, whose title strings differ from their constant names.
 */
package com.midalio.home.categories.newsecond.components

enum class SubjectiveTestTabsContent(val title: String) {
    ChapterWiseSet(title = "Question"),
    CompleteSet(title = "Result Pdf")
}
