package com.midalio.home

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import com.selvario.home.CategoryFirst
import com.selvario.home.CategoryFourth
import com.selvario.home.CategorySecond
import com.selvario.home.CategoryThird
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.ChapterTest
import com.selvario.home.Description
import com.selvario.home.DesktopLogin
import com.selvario.home.Explanation
import com.selvario.home.FullPhoto
import com.selvario.home.Home
import com.selvario.home.HomeGraph
import com.selvario.home.LiveChapterTest
import com.selvario.home.NewCategoryFirst
import com.selvario.home.NewCategorySecond
import com.selvario.home.Notice
import com.selvario.home.NoticeList
import com.selvario.home.PDF
import com.selvario.home.Policies
import com.selvario.home.Profile
import com.selvario.home.SelectPayment
import com.selvario.home.Solution
import com.selvario.home.SolutionList
import com.selvario.home.SubjectiveTest
import com.selvario.home.TestInstruction
import com.selvario.home.TestList
import com.selvario.home.TestScore
import com.selvario.home.TransactionList
import com.selvario.home.Video
import com.selvario.home.ZOOMLive

/**
 * Nested graph keyed by the HomeGraph type and entered at Home; every screen gets the same
 * controller, so they all push onto and pop from one shared back stack.
 */
fun NavGraphBuilder.homeGraph(
    controller: NavController
) = navigation<HomeGraph>(startDestination = Home) {
    // Each route type is registered once here, and navigating to a type that is not registered in
    // any graph fails at runtime.
    composable<Home> { HomeScreen(navController = controller) }
    composable<CategoryFirst> { CategoryFirstScreen(navController = controller) }
    composable<NewCategorySecond> { NewCategorySecondScreen(navController = controller) }
    composable<NewCategoryFirst> { NewCategoryFirstScreen(navController = controller) }
    composable<CategorySecond> { CategorySecondScreen(navController = controller) }
    composable<CategoryThird> { CategoryThirdScreen(navController = controller) }
    composable<CategoryFourth> { CategoryFourthScreen(navController = controller) }
    composable<PDF> { PDFScreen(navController = controller) }
    composable<Policies> { PoliciesScreen(navController = controller) }
    composable<CategoryWiseLaws> { CategoryWiseLawsScreen(navController = controller) }
    composable<Profile> { ProfileScreen(navController = controller) }
    composable<Description> { DescriptionScreen(navController = controller) }
    composable<Video> { VideoScreen(navController = controller) }
    composable<SelectPayment> { SelectPaymentScreen(navController = controller) }
    composable<TestList> { TestListScreen(navController = controller) }
    composable<TestInstruction> { TestInstructionScreen(navController = controller) }
    composable<LiveChapterTest> { LiveChapterTestScreen(navController = controller) }
    composable<SubjectiveTest> { SubjectiveTestScreen(navController = controller) }
    composable<ChapterTest> { ChapterTestScreen(navController = controller) }
    composable<FullPhoto> { FullPhotoScreen(navController = controller) }
    composable<TestScore> { TestScoreScreen(navController = controller) }
    composable<Explanation> { ExplanationScreen(navController = controller) }
    composable<SolutionList> { SolutionListScreen(navController = controller) }
    composable<Solution> { SolutionScreen(navController = controller) }
    composable<TransactionList> { TransactionListScreen(navController = controller) }
    composable<Notice> { NoticeScreen(navController = controller) }
    composable<NoticeList> { NoticeListScreen(navController = controller) }
    composable<ZOOMLive> { ZOOMLiveScreen(navController = controller) }
    composable<DesktopLogin> { DesktopLoginScreen(navController = controller) }
}

/**
 * T is bounded by Any because a type-safe route must be a non-null object; every call made through
 * this helper is single-top.
 */
fun <T : Any> NavController.navigateTo(
    route:T
){
    this.navigate(route = route){
        // Navigating twice to the route already on top, such as from a double tap, reuses that
        // entry instead of stacking a copy.
        singleTopOptions()
    }
}

// Reuses an existing top entry and restores any saved state for the route.
private fun NavOptionsBuilder.singleTopOptions(){
    launchSingleTop = true
    // This only has an effect when an earlier pop saved state with saveState; nothing in this file
    // saves any.
    restoreState = true
}
