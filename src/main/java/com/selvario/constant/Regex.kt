package com.selvario.constant

/**
 * Input patterns of the forms.
 */
object Regex {
    fun email(): kotlin.text.Regex = kotlin.text.Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
}
