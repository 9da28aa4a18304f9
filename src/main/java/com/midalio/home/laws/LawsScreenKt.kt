/*
 * Reads the current value of the paging state holder each time it is called.
 */
package com.midalio.home.laws

import androidx.compose.runtime.State
import com.selvario.models.PagingState
import com.selvario.models.content.CaseLawMiddle

internal fun getPagingState(state: State<PagingState<CaseLawMiddle>>): PagingState<CaseLawMiddle> {
    return state.value
}
