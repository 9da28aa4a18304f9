/*
 * Registers the home section's screens as one nested navigation graph and gives callers a single
 * helper for moving between them. Each route type is mapped to a destination wrapper class that is
 * built with the shared NavController. Screens move on by calling navigateTo on that same
 * controller, so every move through this helper uses identical single-top and restore-state
 * options.
 */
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
 * Nested graph keyed by the HomeGraph type and entered at Home; every destination's adapter gets
 * the same controller, so they all push onto and pop from one shared back stack.
 */
fun NavGraphBuilder.homeGraph(
    controller: NavController
) = navigation<HomeGraph>(startDestination = Home) {
    // Home must stay registered here because it is the graph's startDestination, so entering
    // HomeGraph lands on this entry first.
    composable<Home> { HomeDestinationContent(controller).composeHomeDestination(this, it) }
    // The pattern repeats below: the lambda constructs a new wrapper each time it runs, then hands
    // it the composable's own receiver (this) and the NavBackStackEntry (it), from which the
    // wrapper can read that route's arguments.
    composable<CategoryFirst> { CategoryFirstRoute(controller).CategoryFirstDestination(this, it) }
    composable<NewCategorySecond> { NewCategorySecondDestination(controller).Content(this, it) }
    composable<NewCategoryFirst> { NewCategoryFirstDestination(controller).Content(this, it) }
    // In the with form the wrapper becomes the receiver, and its member is called with only the
    // back stack entry passed explicitly.
    composable<CategorySecond> { with(HomeNavigationGraphSecondCategory(controller)) { SecondCategoryContent(it) } }
    composable<CategoryThird> { with(HomeNavigationGraphThirdCategory(controller)) { ThirdCategoryContent(it) } }
    composable<CategoryFourth> { HomeCategoryFourthDestination(controller).RenderCategoryFourthScreen(this, it) }
    composable<PDF> { HomePdfDestination(controller).RenderPdfScreen(this, it) }
    composable<Policies> { HomePoliciesDestination(controller).RenderPoliciesScreen(this, it) }
    composable<CategoryWiseLaws> { CategoryWiseLawsDestination(controller).CategoryWiseLawsContent(this, it) }
    composable<Profile> { ProfileDestination(controller).ProfileContent(this, it) }
    composable<Description> { DescriptionDestination(controller).DescriptionContent(this, it) }
    // Here and in the next two lines the wrapper is called through invoke, so it is used like a
    // function taking the same two arguments as above.
    composable<Video> { VideoDestinationContent(controller).invoke(this, it) }
    composable<SelectPayment> { PaymentDestinationContent(controller).invoke(this, it) }
    composable<TestList> { TestListDestinationContent(controller).invoke(this, it) }
    composable<TestInstruction> { TestInstructionRouteContent(controller).TestInstructionRoute(this, it) }
    composable<LiveChapterTest> { LiveTestRouteContent(controller).LiveTestRoute(this, it) }
    composable<SubjectiveTest> { SubjectiveRouteContent(controller).SubjectiveRoute(this, it) }
    composable<ChapterTest> { ChapterTestRoute(controller).ChapterTestDestination(this, it) }
    composable<FullPhoto> { FullPhotoRoute(controller).FullPhotoDestination(this, it) }
    composable<TestScore> { TestScoreRoute(controller).TestScoreDestination(this, it) }
    composable<Explanation> { with(HomeNavigationGraphExplanationDestination(controller)) { ExplanationDestination(it) } }
    composable<SolutionList> { with(HomeNavigationGraphSolutionListDestination(controller)) { SolutionListDestination(it) } }
    composable<Solution> { with(HomeNavigationGraphSolutionDestination(controller)) { SolutionDestination(it) } }
    composable<TransactionList> { with(HomeNavigationGraphTransactionListDestination(controller)) { TransactionListDestination(it) } }
    composable<Notice> { with(HomeNavigationGraphNoticeDestination(controller)) { NoticeDestination(it) } }
    composable<NoticeList> { with(HomeNavigationGraphNoticeListDestination(controller)) { NoticeListDestination(it) } }
    composable<ZOOMLive> { ZoomLiveDestination(controller).Content(this, it) }
    composable<DesktopLogin> { DesktopLoginDestination(controller).Content(this, it) }
}

/**
 * The route's runtime type picks the destination, so T must be one of the route types registered
 * in a graph on this controller. Every call shares the options from singleTopOptions.
 */
fun <T : Any> NavController.navigateTo(
    route:T
){
    // The builder lambda runs on the NavOptionsBuilder, so the private extension below applies to
    // the options of this one navigation.
    this.navigate(route = route){
        singleTopOptions()
    }
}

// Reuses an existing top entry and restores any saved state for the route.
private fun NavOptionsBuilder.singleTopOptions(){
    // Navigating to the route already on top reuses that entry instead of pushing a duplicate. For
    // example, two quick calls with the same route leave one entry rather than two.
    launchSingleTop = true
    // This only has an effect when an earlier pop saved state for this route; otherwise the
    // destination opens fresh.
    restoreState = true
}
