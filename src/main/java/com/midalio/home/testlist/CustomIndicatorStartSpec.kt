/*
 * Gives a Dp transition over Int states a no-bounce spring. When the state rises it uses very low
 * stiffness, and when it falls it uses 1000f, the reverse of the end spec.
 */
package com.midalio.home.testlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

private object CustomIndicatorStartSpec {
    /**
     * Moving from state 1 to 3 uses StiffnessVeryLow. Moving from 3 to 1 uses stiffness 1000f.
     */
    val indicatorStartSpec: @Composable Transition.Segment<Int>.() -> FiniteAnimationSpec<Dp> = {
        if (initialState < targetState) spring(
            Spring.DampingRatioNoBouncy, Spring.StiffnessVeryLow
        ) else spring(Spring.DampingRatioNoBouncy, 1000f)
    }
}
