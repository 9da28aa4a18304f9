/*
 * Connects the home screen's callbacks to navigation. HomeDestinationContent holds one
 * NavController, and composeHomeDestination renders HomeScreen with one lambda per callback. Each
 * lambda forwards its arguments to a private helper, which builds a typed destination object and
 * navigates to it. Every helper except navigateToAuthGraph goes through the navigateTo extension.
 * navigateToAuthGraph calls navigate directly so that it can clear the home graph from the back
 * stack.
 */
package com.midalio.home

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import com.selvario.auth.AuthGraph
import com.selvario.home.CategoryWiseLaws
import com.selvario.home.Description
import com.selvario.home.DesktopLogin
import com.selvario.home.HomeGraph
import com.selvario.home.NewCategoryFirst
import com.selvario.home.NewCategorySecond
import com.selvario.home.Notice
import com.selvario.home.NoticeList
import com.selvario.home.PDF
import com.selvario.home.Policies
import com.selvario.home.Profile
import com.selvario.home.SelectPayment
import com.selvario.home.TestInstruction
import com.selvario.home.TestList
import com.selvario.home.TransactionList
import com.selvario.home.Video
import com.selvario.home.ZOOMLive

/**
 * The controller receives every navigation request made here. The NavHost it belongs to must
 * declare each destination used below, because the Navigation library throws when asked to
 * navigate to an unknown destination.
 */
internal class HomeDestinationContent(
    private val controller: NavController,
) {
    /**
     * Must be called from inside composition. Its only output is the HomeScreen composable, which
     * gets the navigation lambdas built here.
     */
    @Composable
    fun composeHomeDestination(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Each lambda passes its parameters through in the order they arrive. For example,
        // onIndexSelect(2) calls navigateToPolicies(controller, 2), which ends in
        // navigateTo(Policies(2)).
        HomeScreen(
            primaryAction = { navigateToAuthGraph(controller) },
            secondaryAction = { navigateToProfile(controller) },
            onPairSelect = { courseName, markdownData ->
                navigateToNewCategoryFirst(controller, courseName, markdownData)
            },
            onTripleSelect = { courseName, routeTitle, label ->
                navigateToNewCategorySecond(controller, courseName, routeTitle, label)
            },
            onPairSubmit = { folderName, courseName ->
                navigateToVideo(controller, folderName, courseName)
            },
            onPairChange = { pdfName, pdfUrl ->
                navigateToPdf(controller, pdfName, pdfUrl)
            },
            onPairPlay = { slug, title ->
                navigateToNotice(controller, slug, title)
            },
            onTextSelect = { extractedValue ->
                navigateToNoticeList(controller, extractedValue)
            },
            onDismiss = { navigateToDesktopLogin(controller) },
            onIndexSelect = { index ->
                navigateToPolicies(controller, index)
            },
            onRefreshRequest = { navigateToTransactionList(controller) },
            onPairOpen = { category, lawsJson ->
                navigateToCategoryWiseLaws(controller, category, lawsJson)
            },
            onContent = { idBuy, product, tempPrice, validity, period, description, shouldReturnToActivityResult ->
                navigateToSelectPayment(
                    controller = controller,
                    idBuy = idBuy,
                    product = product,
                    tempPrice = tempPrice,
                    validity = validity,
                    period = period,
                    description = description,
                    shouldReturnToActivityResult = shouldReturnToActivityResult,
                )
            },
            onPairShare = { hasFullStack, id ->
                navigateToTestList(controller, hasFullStack, id)
            },
            onSingleSelect = { moduleDetailJson ->
                navigateToTestInstruction(controller, moduleDetailJson)
            },
            onSixFieldSubmit = { token, meetingNumber, meetingPassword, displayName, role, userName ->
                navigateToZoomLive(
                    controller = controller,
                    token = token,
                    meetingNumber = meetingNumber,
                    meetingPassword = meetingPassword,
                    displayName = displayName,
                    role = role,
                    userName = userName,
                )
            },
            onTextChange = { name ->
                navigateToDescription(controller, name)
            },
        )
    }

    /**
     * Opens the auth graph. The popUpToHomeGraph option removes the whole home graph from the back
     * stack, so pressing back from the auth flow does not lead back to home.
     */
    private fun navigateToAuthGraph(controller: NavController) {
        controller.navigate(AuthGraph) {
            popUpToHomeGraph()
        }
    }

    /**
     * NavOptionsBuilder extension whose only caller in this class is navigateToAuthGraph. Setting
     * inclusive = true pops the HomeGraph entry itself, not just the entries stacked above it.
     */
    private fun NavOptionsBuilder.popUpToHomeGraph() {
        popUpTo(HomeGraph) {
            inclusive = true
        }
    }

    /**
     * Profile is an object route with no arguments, unlike the routes below that carry data.
     */
    private fun navigateToProfile(controller: NavController) {
        controller.navigateTo(Profile)
    }

    /**
     * Both strings go into NewCategoryFirst unchanged. markdownData is not checked or shortened
     * here, so the destination gets whatever text the home screen supplied.
     */
    private fun navigateToNewCategoryFirst(
        controller: NavController,
        courseName: String,
        markdownData: String,
    ) {
        controller.navigateTo(NewCategoryFirst(courseName, markdownData))
    }

    /**
     * All three parameters are Strings. The call below passes them to NewCategorySecond by
     * position, so their order decides which field each value fills.
     */
    private fun navigateToNewCategorySecond(
        controller: NavController,
        courseName: String,
        hasFullKey: String,
        routeTitle: String,
    ) {
        controller.navigateTo(NewCategorySecond(courseName, hasFullKey, routeTitle))
    }

    /**
     * The Video arguments keep the lambda's order: folderName first, then courseName.
     */
    private fun navigateToVideo(
        controller: NavController,
        folderName: String,
        courseName: String,
    ) {
        controller.navigateTo(Video(folderName, courseName))
    }

    /**
     * Neither the PDF name nor the URL is checked here; both go to the PDF route as received.
     */
    private fun navigateToPdf(
        controller: NavController,
        pdfName: String,
        pdfUrl: String,
    ) {
        controller.navigateTo(PDF(pdfName, pdfUrl))
    }

    private fun navigateToNotice(
        controller: NavController,
        slug: String,
        title: String,
    ) {
        controller.navigateTo(Notice(slug, title))
    }

    /**
     * The extracted value is forwarded to NoticeList unchanged; it is not trimmed or checked for
     * emptiness.
     */
    private fun navigateToNoticeList(
        controller: NavController,
        extractedValue: String,
    ) {
        controller.navigateTo(NoticeList(extractedValue))
    }

    private fun navigateToDesktopLogin(controller: NavController) {
        controller.navigateTo(DesktopLogin)
    }

    /**
     * There is no range check on index, so Policies receives whatever Int HomeScreen passes in,
     * zero or negative included.
     */
    private fun navigateToPolicies(
        controller: NavController,
        index: Int,
    ) {
        controller.navigateTo(Policies(index))
    }

    /**
     * TransactionList is an argument-free object route; the onRefreshRequest callback leads here.
     */
    private fun navigateToTransactionList(controller: NavController) {
        controller.navigateTo(TransactionList)
    }

    /**
     * lawsJson is passed on as a plain string and is not parsed here. Malformed JSON will only
     * show up at the destination.
     */
    private fun navigateToCategoryWiseLaws(
        controller: NavController,
        category: String,
        lawsJson: String,
    ) {
        controller.navigateTo(CategoryWiseLaws(category, lawsJson))
    }

    private fun navigateToSelectPayment(
        controller: NavController,
        idBuy: String,
        product: String,
        tempPrice: String,
        validity: String,
        period: String,
        description: String,
        shouldReturnToActivityResult: Boolean,
    ) {
        // Named arguments are used here because six of the seven fields are Strings. A reordering
        // in SelectPayment would otherwise compile and silently mix up values such as tempPrice and
        // validity.
        controller.navigateTo(
            SelectPayment(
                idBuy = idBuy,
                product = product,
                tempPrice = tempPrice,
                validity = validity,
                period = period,
                description = description,
                shouldReturnToActivityResult = shouldReturnToActivityResult,
            ),
        )
    }

    /**
     * hasFullKey receives HomeScreen's hasFullStack value. Both TestList arguments are strings
     * passed by position, so swapping them would still compile.
     */
    private fun navigateToTestList(
        controller: NavController,
        hasFullKey: String,
        id: String,
    ) {
        controller.navigateTo(TestList(hasFullKey, id))
    }

    /**
     * The module details stay as an unparsed JSON string when they go to TestInstruction.
     */
    private fun navigateToTestInstruction(
        controller: NavController,
        moduleDetailJson: String,
    ) {
        controller.navigateTo(TestInstruction(moduleDetailJson))
    }

    /**
     * The helper's parameter names differ from ZOOMLive's field names. The named arguments set the
     * mapping, for example token fills jwt and meetingPassword fills password.
     */
    private fun navigateToZoomLive(
        controller: NavController,
        token: String,
        meetingNumber: String,
        meetingPassword: String,
        displayName: String,
        role: String,
        userName: String,
    ) {
        controller.navigateTo(
            ZOOMLive(
                jwt = token,
                meetingNumber = meetingNumber,
                password = meetingPassword,
                userId = displayName,
                email = role,
                name = userName,
            ),
        )
    }

    /**
     * Description receives the single name string unchanged. Like the other helpers, it uses the
     * controller passed in as an argument.
     */
    private fun navigateToDescription(controller: NavController, name: String) {
        controller.navigateTo(Description(name))
    }
}
