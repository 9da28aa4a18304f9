/*
 * Runs the sign-out step of the model's preference action inside the given scope.
 */
package com.selvario.home.dashboard.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class SignOutCoroutine(
    private val model: DashboardViewModel,
) {
    suspend fun runInScope(scope: CoroutineScope): Unit = with(scope) {
        model.prefAction.signOutPreferences()
    }
}
