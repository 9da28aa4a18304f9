/*
 * Binds the description screen to navigation. It reads a payment result left in this back stack
 * entry's saved state and passes it to the screen. It then maps the screen's purchase, sub-course
 * and back callbacks onto the held controller. A purchase opens the payment selection route with
 * seven values, a sub-course opens the second category route with three, and back pops the stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.description.DescriptionScreen
import com.selvario.home.NewCategorySecond
import com.selvario.home.SelectPayment

class DescriptionDestination(private val controller: NavController) {
    @Composable
    fun DescriptionContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Payment result that the payment screen stored in this entry's saved state, if any
        val result = entry.savedStateHandle.get<Boolean>("paymentResult")
        // The result is null until something writes the "paymentResult" key, so the screen must
        // handle a missing value as well as true or false. The key string must match the writer's
        // key exactly, or the result is always null.
        DescriptionScreen(
            isPlaying = result,
            onPurchase = { idBuy, product, validity, tempPrice, description, detail, flag ->
                openSelectPayment(controller, idBuy, product, validity, tempPrice, description, detail, flag)
            },
            onSubCourse = { courseId, subCourseId, pageTitle ->
                openNewCategory(controller, courseId, subCourseId, pageTitle)
            },
            onBack = { popBackStack(controller) },
        )
    }

    private fun openSelectPayment(
        controller: NavController,
        idBuy: String,
        product: String,
        validity: String,
        tempPrice: String,
        description: String,
        detail: String,
        flag: Boolean,
    ) {
        // The arguments are positional, so this order must match the route's parameter order. Six
        // of them are Strings, so a swap would still compile.
        controller.navigateTo(
            SelectPayment(
                idBuy,
                product,
                validity,
                tempPrice,
                description,
                detail,
                flag,
            ),
        )
    }

    private fun openNewCategory(
        controller: NavController,
        courseId: String,
        subCourseId: String,
        pageTitle: String,
    ) {
        controller.navigateTo(
            NewCategorySecond(
                courseId,
                subCourseId,
                pageTitle,
            ),
        )
    }

    private fun popBackStack(controller: NavController) {
        controller.popBackStack()
    }
}
