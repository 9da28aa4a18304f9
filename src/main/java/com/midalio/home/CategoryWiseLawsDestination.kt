/*
 * Connects the category-wise laws screen to navigation. The screen reports either a chosen law's
 * PDF name and URL or a back press, and this class turns each into a call on the controller it was
 * built with.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.lawscategory.CategoryWiseLawsScreen
import com.selvario.home.PDF

class CategoryWiseLawsDestination(private val controller: NavController) {
    @Composable
    fun CategoryWiseLawsContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CategoryWiseLawsScreen(
            onTitleLawsSelected = { pdfName, pdfUrl -> openPdf(controller, pdfName, pdfUrl) },
            onBack = { popBackStack(controller) },
        )
    }

    private fun openPdf(
        controller: NavController,
        pdfName: String,
        pdfUrl: String,
    ) {
        // Both values reach the PDF route in name-then-URL order. Both are Strings, so a swapped
        // order at the call site would still compile.
        controller.navigateTo(PDF(pdfName, pdfUrl))
    }

    private fun popBackStack(controller: NavController) {
        controller.popBackStack()
    }
}
