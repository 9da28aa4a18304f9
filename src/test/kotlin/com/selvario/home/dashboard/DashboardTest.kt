package com.selvario.home.dashboard

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.runComposeUiTest
import com.midalio.App
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.emitResetNotificationCount
import com.selvario.home.repository.getNotificationCountFlow
import com.selvario.home.viewmodel.HomeViewModel
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.models.home.HomeResponseWrapper
import com.selvario.network.di.authQualifier
import com.selvario.network.di.getJson
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import java.net.ServerSocket
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Test
import stubs.server.User
import support.TestApp

/** Jobs 1-4 and 10 of the home area, each through the app's own ViewModels and repository against the stand-in. */
class DashboardTest {
    private val liveMeeting = "81234567890"

    private fun <T> await(flow: Flow<T>, predicate: (T) -> Boolean): T = runBlocking { withTimeout(20_000) { flow.first(predicate) } }

    private fun <T> result(flow: Flow<ResponseStatus<T>>) = runBlocking { withTimeout(20_000) { flow.toList().last() } }

    /** Signs a fresh student in and opens the home shell, which connects the live-meeting socket. */
    private fun openHome(): User {
        val user = TestApp.signIn()
        TestApp.koin.get<HomeViewModel>()
        runBlocking {
            withTimeout(20_000) {
                while (TestApp.standIn.socket!!.allClients.none { it.handshakeData.getSingleUrlParam("clientId") == user.id }) kotlinx.coroutines.delay(50)
            }
        }
        return user
    }

    /** The dashboard as the home shell opens it, once its first load (feed and notice board) has reported. */
    private fun dashboard(): DashboardViewModel = TestApp.koin.get<DashboardViewModel>().also { vm ->
        await(vm.uiStateFlow) { !it.isPrimaryButtonDisabled }
    }

    @Test
    fun `home shell connects the live-meeting socket with the student's token`() {
        val user = openHome()
        val client = TestApp.standIn.socket!!.allClients.last { it.handshakeData.getSingleUrlParam("clientId") == user.id }
        assertEquals(TestApp.standIn.tokens.entries.single { it.value == user.id }.key, client.handshakeData.getSingleUrlParam("token"))
    }

    @Test
    fun `dashboard shows the feed and notice board, and refresh loads it again`() {
        openHome()
        val vm = dashboard()
        assertEquals(null, vm.uiStateFlow.value.error)
        assertTrue(vm.categaryPackagesState.value.flatMap { it.packages.orEmpty() }.isNotEmpty())
        assertTrue(vm.videos.value.orEmpty().isNotEmpty() && vm.caseLawsState.value.orEmpty().isNotEmpty())
        assertTrue(vm.suggestedSubjects.value.orEmpty().isNotEmpty())
        assertTrue(vm.zoomListResponsesState.value.any { it.meetingId == liveMeeting && it.isLive == true })
        // The notice board's collector ends the loading before it writes the notices.
        await(vm.noticesState) { !it.isNullOrEmpty() }
        vm.setRefreshing()
        await(vm.uiStateFlow) { !it.isRefreshing && !it.isPrimaryButtonDisabled }
    }

    @Test
    fun `with the server unreachable the feed comes from the encrypted copy, or an error without one`() {
        TestApp.signIn()
        val online = result(TestApp.koin.get<HomeRepository>().home())
        assertTrue(online is ResponseStatus.Success && online.data?.data != null)
        val deadPort = ServerSocket(0).use { it.localPort }
        val client = TestApp.koin.get<HttpClient>(authQualifier).config { defaultRequest { url("http://127.0.0.1:$deadPort/") } }
        val offline = HomeRepository(client, TestApp.koin.get(org.koin.core.qualifier.named("IODispatcher")), TestApp.koin.get(), TestApp.koin.get(), TestApp.koin.get())
        val encode = { data: HomeResponseWrapper? -> getJson().encodeToString(data) }
        val copy = result(offline.home())
        assertEquals(encode(online.data), encode(copy.data), copy.errorMessage)
        assertTrue(result(offline.home(page = 99)) is ResponseStatus.Error)
    }

    @Test
    fun `the live list comes over the socket`() {
        openHome()
        val pushed = await(TestApp.koin.get<DashboardViewModel>().zoomListState) { it != null }!!
        assertTrue(pushed.data.orEmpty().any { it.meetingId == liveMeeting && it.isLive == true })
    }

    @Test
    fun `joining a live class gets the signed join page that the screen opens`() {
        openHome()
        val vm = dashboard()
        vm.generateMeetingSignature(liveMeeting, "kh2025")
        val url = await(vm.zoomSignatureState) { it != null }!!.redirectUrl.orEmpty()
        assertTrue(url.startsWith("http://127.0.0.1:${TestApp.standIn.port}/api/zoom/join/$liveMeeting?"))
    }

    @Test
    fun `a wrong meeting password shows the server's message and opens nothing`() {
        openHome()
        val vm = dashboard()
        vm.generateMeetingSignature(liveMeeting, "wrong")
        assertEquals("Wrong meeting password.", await(vm.uiStateFlow) { it.error != null }.error)
        assertEquals(null, vm.zoomSignatureState.value)
    }

    @Test
    fun `your details dialog is asked for until the details are sent, and a blank form is refused`() {
        openHome()
        val vm = dashboard()
        assertTrue(vm.busy.value)
        vm.submitData()
        assertEquals("University and college are required.", await(vm.uiStateFlow) { it.error != null }.error)
        assertTrue(vm.busy.value)
        vm.setUniversity(vm.universities[0]); vm.setInstitution(vm.colleges[0]); vm.setEducationStatus(vm.graduationYears[1])
        vm.submitData()
        runBlocking { withTimeout(20_000) { while (vm.busy.value) kotlinx.coroutines.delay(50) } }
        assertEquals(false, dashboard().busy.value)
    }

    @Test
    fun `unread notification count drops to zero after the reset`() {
        TestApp.signIn()
        val repository = TestApp.koin.get<HomeRepository>()
        assertTrue((result(repository.getNotificationCountFlow()).data?.data ?: 0) > 0)
        assertTrue(result(flow { emitResetNotificationCount(repository) }) is ResponseStatus.Success)
        assertEquals(0, result(repository.getNotificationCountFlow()).data?.data)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `the first load after sign-in shows the details dialog, subjects, video names, reviews and case laws`() = runComposeUiTest {
        TestApp.signIn()
        setContent { App() }
        waitUntil(timeoutMillis = 30_000) { onAllNodesWithText("Your Details").fetchSemanticsNodes().isNotEmpty() }
        for (text in listOf("Constitution of Nepal", "Introduction to Fundamental Rights", "Sita Sharma", "Demo Hub Success Stories", "Constitution of Nepal 2072")) {
            onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text))
        }
    }
}
