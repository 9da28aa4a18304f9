/*
 * Gives a Dp transition over Int states a no-bounce spring. When the state rises it uses stiffness
 * 1000f, and when it falls it uses very low stiffness, the opposite of the start spec.
 */
package com.midalio.home.testlist

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

private object CustomIndicatorEndSpec {
    /**
     * Moving from state 1 to 3 uses stiffness 1000f. Moving from 3 to 1 uses
     * Spring.StiffnessVeryLow.
     */
    val indicatorEndSpec: @Composable Transition.Segment<Int>.() -> FiniteAnimationSpec<Dp> = {
        if (initialState < targetState) spring(
            Spring.DampingRatioNoBouncy, 1000f
        ) else spring(Spring.DampingRatioNoBouncy, Spring.StiffnessVeryLow)
    }
}
