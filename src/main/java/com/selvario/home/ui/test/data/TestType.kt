package com.selvario.home.ui.test.data

/**
 * Two values: SUBJECTIVE, and OTHER for any other kind of test.
 */
enum class TestType {
    SUBJECTIVE,
    OTHER
}
