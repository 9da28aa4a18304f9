package com.selvario.home.ui.payment

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.midalio.home.dashboard.components.CategoryPackagesSection
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.home.repository.HomeRepository
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.home.ui.description.viewmodel.DescriptionViewModel
import com.selvario.home.ui.payment.esewa.TransactionEsewa
import com.selvario.home.ui.payment.viewmodel.SelectPaymentViewModel
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Test
import stubs.server.recordTestPayment
import stubs.server.salePrice
import stubs.server.storePackage
import stubs.server.storeTransactions
import support.TestApp
import support.TestApp.until
import support.TestApp.vm

/** The store's jobs: a package's description and buying it, through the app's Koin-built ViewModels. */
class StoreAreaTest {
    private val koin get() = TestApp.koin

    private fun description(packageId: String) = vm<DescriptionViewModel>("packageId" to packageId)
        .also { d -> until { !d.uiState.value.isUiLoading } }

    /** The payment screen as the description's "Buy Now" opens it (price, validity, period, banner). */
    private fun payment(packageId: String, price: String) = vm<SelectPaymentViewModel>(
        "idBuy" to packageId, "product" to "Kharidar Complete Package", "tempPrice" to price, "validity" to "12",
        "period" to "Months", "description" to "", "shouldReturnToActivityResult" to true)

    @Test
    fun `a package's description shows its details, FAQ and reviews, offering to buy`() {
        TestApp.signIn()
        val d = description("package-1")
        assertEquals("Kharidar Complete Package", d.course.value?.packageName)
        assertEquals(1999.0, d.course.value?.packageDiscountprice)
        assertEquals(2, d.faqList.value?.size)
        assertEquals(2, d.topReviews.value?.size)
        assertEquals(false, d.purchased.value)
        assertFalse(d.uiState.value.isPrimaryButtonDisabled)
    }

    @Test
    fun `buying goes validate, eSewa initiation, verification, unpaid is refused, a recorded payment buys it`() = runBlocking {
        val user = TestApp.signIn()
        val pay = payment("package-1", "1999.0")
        pay.selectEsewa()
        withTimeout(10_000) { assertEquals(CommonNavigationEvent.NavigateUp, pay.navigationEvents.filterNotNull().first()) }
        assertEquals(false, pay.paymentSuccess.value)
        assertEquals("package-1", storeTransactions[pay.transactionId]?.packageId)

        pay.verifyEsewaPayment("1999.0", "REF-1", pay.transactionId)
        until { !pay.ready && !pay.uiState.value.isVerificationLoading }
        assertFalse(pay.isLoading.value)
        assertEquals(false, description("package-1").purchased.value)
        assertTrue(TestApp.standIn.purchases[user.id]?.contains("package-1") != true)

        recordTestPayment(pay.transactionId, "REF-1", 1999.0)
        pay.verifyEsewaPayment("1999.0", "REF-1", pay.transactionId)
        until { pay.isLoading.value }
        assertTrue(pay.ready)
        val bought = description("package-1")
        assertEquals(true, bought.purchased.value)
        assertTrue(bought.uiState.value.isPrimaryButtonDisabled)
    }

    @Test
    fun `an already bought package is not paid for again`() {
        val user = TestApp.signIn()
        TestApp.standIn.purchases.getOrPut(user.id) { java.util.concurrent.ConcurrentHashMap.newKeySet() }.add("package-2")
        val pay = payment("package-2", "750.0")
        pay.selectEsewa()
        until { pay.paymentSuccess.value != null }
        assertEquals(true, pay.paymentSuccess.value)
        assertEquals("Package already purchased.", pay.uiState.value.error)
        assertEquals("", pay.transactionId)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `"Buy Now" on a dashboard package card starts the same payment`() = runComposeUiTest {
        TestApp.signIn()
        val home = runBlocking { koin.get<HomeRepository>().home().first { it !is ResponseStatus.Loading } }
        val groups = (home as ResponseStatus.Success).data?.data?.categoryPackages.orEmpty()
        var picked: List<Any>? = null
        setContent {
            CategoryPackagesSection(groups, "", { a, b, c, d, e, f, g -> picked = listOf(a, b, c, d, e, f, g) }, {}, { _, _, _ -> }, { _, _ -> }, {})
        }
        onAllNodesWithText("Buy Now", useUnmergedTree = true).onFirst().performClick()
        waitUntil(timeoutMillis = 5_000) { picked != null }
        // As the home destination opens SelectPayment with them.
        val args = listOf("idBuy", "product", "tempPrice", "validity", "period", "description", "shouldReturnToActivityResult")
        val pay = vm<SelectPaymentViewModel>(*args.zip(picked!!).toTypedArray())
        pay.selectEsewa()
        waitUntil(timeoutMillis = 10_000) { storeTransactions[pay.transactionId] != null }
        assertEquals(TestApp.standIn.storePackage(pay.productId)?.salePrice(), storeTransactions[pay.transactionId]?.amount)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun `the desktop eSewa window answers unpaid`() = runComposeUiTest {
        var answer: Boolean? = null
        setContent {
            TransactionEsewa("", "", false, "1999.0", "tx-1", "package-1", "Kharidar", "") { paid, _, _, _ -> answer = paid }
        }
        waitUntil(timeoutMillis = 5_000) { answer != null }
        assertEquals(false, answer)
    }
}
