/*
 * Pairs a question number with two mutable flags, both false by default.
 */
package com.selvario.home.ui.test.data

data class QuestionNumberModel(
    val questionNumber: Int,
    var isWatched: Boolean = false,
    var isGiven: Boolean = false ,
)
