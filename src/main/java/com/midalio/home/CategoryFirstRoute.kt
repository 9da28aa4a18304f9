/*
 * Connects the first category screen to navigation. Each action the screen reports goes through a
 * bound reference on the held NavController to a file-private extension. That extension wraps the
 * action's arguments in a destination object and hands it to navigateTo. Back uses navigateUp.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.midalio.home.categories.first.CategoryFirstScreen
import com.selvario.home.Description
import com.selvario.home.NewCategorySecond
import com.selvario.home.PDF
import com.selvario.home.TestInstruction
import com.selvario.home.Video

/**
 * Every screen callback below is bound to this controller, so navigation from this screen acts on
 * its back stack.
 */
internal class CategoryFirstRoute(
    private val controller: NavController
)
{

    @Composable
    fun CategoryFirstDestination(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        CategoryFirstScreen(
            onSubCourseSelected = controller::navigateToNewCategorySecond,
            onNoteSelected = controller::navigateToPdf,
            onTestSelected = controller::navigateToTestInstruction,
            onPurchaseClick = controller::navigateToDescription,
            onVideoSelected = controller::navigateToVideo,
            onBack = { controller.navigateUp() }
        )
    }
}

private fun NavController.navigateToNewCategorySecond(id:String,course:String,title:String){
    this.navigateTo(
        NewCategorySecond(id,course,title)
    )
}

private fun NavController.navigateToPdf(url:String,name:String){
    this.navigateTo(
        PDF(url,name)
    )
}

private fun NavController.navigateToTestInstruction(id: String){
    this.navigateTo(
        TestInstruction(id)
    )
}

private fun NavController.navigateToDescription(des:String){
    this.navigateTo(
        Description(des)
    )
}

private fun NavController.navigateToVideo(videoId:String,title:String){
    this.navigateTo(
        Video(videoId,title)
    )
}
