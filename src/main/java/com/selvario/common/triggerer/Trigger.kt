/*
 * Shared, process-wide Compose state flags: any composable that reads one recomposes when code
 * elsewhere sets it, so they work as app-wide signals. Ten public flags start false; the private
 * eleventh starts true.
 */
package com.selvario.common.triggerer

import androidx.compose.runtime.mutableStateOf

object Trigger {
    val firstTrigger = mutableStateOf(false)
    val secondTrigger = mutableStateOf(false)
    val thirdTrigger = mutableStateOf(false)
    val fourthTrigger = mutableStateOf(false)
    val fifthTrigger = mutableStateOf(false)
    val sixthTrigger = mutableStateOf(false)
    val seventhTrigger = mutableStateOf(false)
    val eighthTrigger = mutableStateOf(false)
    val ninthTrigger = mutableStateOf(false)
    val tenthTrigger = mutableStateOf(false)
    private val eleventhTrigger = mutableStateOf(true)
}
