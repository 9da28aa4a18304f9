package com.selvario.home.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import com.midalio.home.contact.ContactScreen
import com.midalio.home.profile.ProfileScreen
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.ui.fullphoto.FullPhotoViewModel
import com.selvario.home.ui.notice.NoticeViewModel
import com.selvario.home.ui.noticelist.NoticeListViewModel
import com.selvario.home.ui.policies.PoliciesViewModel
import com.selvario.home.ui.profile.viewmodel.ProfileViewModel
import com.selvario.home.ui.transaction.TransactionViewModel
import com.selvario.localstorage.SLocalStoreRepository
import java.util.concurrent.ConcurrentHashMap
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Test
import org.koin.compose.KoinContext
import support.TestApp
import support.TestApp.until
import support.TestApp.vm

/** The account screens' jobs (notices, profile, policies, support, transactions) through the app's Koin-built ViewModels. */
class AccountAreaTest {
    private val koin get() = TestApp.koin

    @Test
    fun `the notice board lists notices newest first, a notice opens with its photo, the photo full screen`() {
        TestApp.signIn()
        val list = vm<NoticeListViewModel>("title" to "Notice")
        until { list.noticeListState.value != null }
        val first = list.noticeListState.value!!.first()
        assertEquals("notice-1", first.id)
        // As the list screen opens a notice: its title and its image; the notice screen opens the image full screen.
        val notice = vm<NoticeViewModel>("title" to first.title, "image" to first.notice)
        assertEquals("Admission open for the Kharidar batch", notice.title)
        assertEquals(first.notice, vm<FullPhotoViewModel>("imageUrl" to notice.content).photoUrl)
    }

    @Test
    fun `profile shows the stored user and signing out revokes the token`() = runBlocking {
        val user = TestApp.signIn()
        koin.get<SLocalStoreRepository>().putData("name", "Sita Sharma")
        val profile = vm<ProfileViewModel>()
        val shown = launch { profile.name.collect {} }
        withTimeout(10_000) { assertEquals("Sita Sharma", profile.name.filterNotNull().first()) }
        shown.cancel()
        val event = async { withTimeout(10_000) { profile.navigationEvents.first() } }
        profile.signOut()
        assertEquals(CommonNavigationEvent.NavigateUp, event.await())
        assertFalse(TestApp.standIn.tokens.containsValue(user.id))
    }

    // The scan screen behind it opens the system file picker and scans with qr-kit (Java 21 classes, not for the tests' JDK 17): the entry is followed to its callback.
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `profile's Scan to Login entry opens the desktop login`() = runComposeUiTest {
        TestApp.signIn()
        var opened = false
        setContent { ProfileScreen(model = vm<ProfileViewModel>(), onHelpClick = { opened = true }) }
        onNodeWithText("Scan to Login").performClick()
        waitForIdle()
        assertTrue(opened)
    }

    @Test
    fun `policies show the privacy, terms and contact pages with their text`() {
        TestApp.signIn()
        listOf(1 to "Privacy Policy", 2 to "Terms and Conditions", 3 to "Contact Us").forEach { (type, title) ->
            val page = vm<PoliciesViewModel>("type" to type)
            until { page.getTerms.value != null }
            assertEquals(title, page.title.value)
            assertEquals(title, page.getTerms.value?.title)
            assertTrue(page.getTerms.value?.description.orEmpty().isNotBlank())
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `support shows each package's contact in its fixed-height card`() = runComposeUiTest {
        TestApp.signIn()
        setContent { KoinContext { ContactScreen() } }
        waitUntil(timeoutMillis = 10_000) { onAllNodesWithText("Kharidar", substring = true).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasClickAction() and hasText("Kharidar", substring = true)).assertHeightIsEqualTo(300.dp)
    }

    @Test
    fun `transactions list the user's purchases page by page`() {
        val user = TestApp.signIn()
        TestApp.standIn.purchases.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }.addAll(listOf("package-1", "package-2"))
        val history = koin.get<TransactionViewModel>()
        until { !history.uiStateFlow.value.isRefreshing }
        assertEquals(setOf("Kharidar Complete Package", "Nayab Subba Notes Package"),
            history.transactionsFlow.value.items.map { it.packageName }.toSet())
        history.loadTopicsNextPage()
        until { history.transactionsFlow.value.currentPage == 2 && !history.transactionsFlow.value.isLoading }
        assertEquals(2, history.transactionsFlow.value.items.size)
    }
}
