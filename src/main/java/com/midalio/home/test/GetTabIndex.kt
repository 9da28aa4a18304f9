package com.midalio.home.test

import androidx.compose.runtime.State

/**
 * The selected tab's index, read from the state that follows the pager's current page.
 */
internal fun getTabIndex(tabIndex: State<Int>): Int = tabIndex.value
