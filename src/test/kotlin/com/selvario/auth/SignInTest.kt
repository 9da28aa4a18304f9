package com.selvario.auth

import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.SavedStateHandle
import com.selvario.auth.createpassword.viewmodel.CreatePasswordViewModel
import com.selvario.auth.login.data.LoginEvent
import com.selvario.auth.login.viewmodel.NumberCheckViewModel
import com.selvario.auth.otp.action.login.data.OTPLoginEvent
import com.selvario.auth.otp.action.login.viewmodel.LoginViewModel
import com.selvario.auth.otp.data.OTPEvent
import com.selvario.auth.otp.viewmodel.OTPViewModel
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.auth.signup.viewmodel.SignUpViewModel
import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.event.CommonNavigationEvent.NavigateUp
import com.selvario.common.handler.event.CommonNavigationEvent.NavigateUpDirect
import com.selvario.common.handler.time.ITimer
import com.selvario.home.ui.desktoplogin.DesktopLoginViewModel
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.DesktopQrData
import com.selvario.models.auth.login.LoginWithQRRequest
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.network.di.getJson
import io.ktor.util.decodeBase64Bytes
import java.net.URI
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.skia.Image
import org.junit.jupiter.api.Test
import stubs.server.otps
import support.TestApp

/** The sign-in jobs, each through the app's own ViewModels against the stand-in. */
class SignInTest {
    private val koin = TestApp.koin
    private val repository = koin.get<AuthRepository>()
    private val store = koin.get<SLocalStoreRepository>()

    private fun newMobile() = "97" + (10_000_000..99_999_999).random()
    private fun handle(vararg args: Pair<String, Any?>) = SavedStateHandle(mapOf(*args))
    private suspend fun waitFor(check: () -> Boolean) = withTimeout(20_000) { while (!check()) delay(50) }

    /** Starts collecting [events] before [action] runs (no replay), then returns the first event. */
    private fun <T> eventAfter(events: Flow<T>, action: () -> Unit): T = runBlocking {
        val first = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(20_000) { events.first() } }
        action()
        first.await()
    }

    private fun numberCheck(mobile: String) = koin.get<NumberCheckViewModel>().apply {
        onEvent(LoginEvent.UpdatePhoneNumber(mobile))
    }

    /** The login screen: number, Continue, password, Continue. */
    private fun passwordLogin(mobile: String, password: String): NumberCheckViewModel = numberCheck(mobile).apply {
        onEvent(LoginEvent.HitLogin)
        runBlocking { waitFor { showPassword.value } }
        onEvent(LoginEvent.UpdatePassword(password))
    }

    /** The OTP screen sends an OTP on start; returns the one the stand-in sent. */
    private fun otpSent(mobile: String, timer: ITimer = koin.get(), reset: Boolean = false): OTPViewModel {
        otps.remove(mobile)
        return OTPViewModel(repository, timer, handle("phoneNumber" to mobile, "isFromResetPassword" to reset))
            .also { runBlocking { waitFor { otps[mobile] != null } } }
    }

    private fun otpLogin(mobile: String, reset: Boolean = false) =
        LoginViewModel(repository, koin.get(), handle("phoneNumber" to mobile, "isFromResetPassword" to reset)).apply {
            onEvent(OTPLoginEvent.UpdateOTP(otps.getValue(mobile)))
        }

    private fun signedInAs(mobile: String) = TestApp.standIn.tokens[store.getData("token")] == TestApp.standIn.users[mobile]?.id

    @Test
    fun `1 a known number asks for the password, an unknown one goes to OTP`() {
        val known = numberCheck(TestApp.signIn().mobile).apply { onEvent(LoginEvent.HitLogin) }
        runBlocking { waitFor { known.showPassword.value } }
        val unknown = numberCheck(newMobile())
        assertEquals(NavigateUp, eventAfter(unknown.navigationEvents) { unknown.onEvent(LoginEvent.HitLogin) })
        assertFalse(unknown.showPassword.value)
    }

    @Test
    fun `2 password login signs in, a wrong password shows the server's message`() {
        val mobile = TestApp.signIn().mobile
        val wrong = passwordLogin(mobile, "wrong-one").apply { onEvent(LoginEvent.HitLogin) }
        assertEquals("Incorrect password", runBlocking { withTimeout(20_000) { wrong.uiState.first { it.error != null }.error } })
        val vm = passwordLogin(mobile, "secret1")
        assertEquals(NavigateUpDirect, eventAfter(vm.navigationEvents) { vm.onEvent(LoginEvent.HitLogin) })
        assertTrue(signedInAs(mobile))
    }

    @Test
    fun `3 forgot password - OTP, new password, the new password works`() {
        val mobile = TestApp.signIn().mobile
        otpSent(mobile, reset = true)
        val verify = otpLogin(mobile, reset = true)
        assertEquals(CommonNavigationEvent.NavigateUpThird, eventAfter(verify.navigationEvents) { verify.onEvent(OTPLoginEvent.HitLogin) })
        val create = CreatePasswordViewModel(repository, handle("dialCode" to "+977", "phoneNumber" to mobile, "otp" to otps[mobile]))
        create.onEvent(SignUpEvent.UpdatePassword("newpass99"))
        create.onEvent(SignUpEvent.UpdateConfirmPassword("newpass99"))
        assertEquals(NavigateUp, eventAfter(create.navigationEvents) { create.onEvent(SignUpEvent.HitSignUp) })
        val login = passwordLogin(mobile, "newpass99")
        assertEquals(NavigateUpDirect, eventAfter(login.navigationEvents) { login.onEvent(LoginEvent.HitLogin) })
    }

    @Test
    fun `4 a new user verifies the OTP and registers, empty or mismatched fields are refused`() {
        val mobile = newMobile()
        otpSent(mobile)
        val verify = otpLogin(mobile)
        assertEquals(NavigateUp, eventAfter(verify.navigationEvents) { verify.onEvent(OTPLoginEvent.HitLogin) })
        val signUp = SignUpViewModel(repository, koin.get(), handle("phoneNumber" to mobile, "otp" to otps[mobile]))
        fun refusal(): String? = runBlocking {
            signUp.onEvent(SignUpEvent.HitSignUp)
            withTimeout(20_000) { signUp.uiState.first { it.error != null }.error }.also { signUp.clearUiState() }
        }
        assertEquals("Please enter full name", refusal())
        signUp.onEvent(SignUpEvent.UpdateFullName("Ram Thapa"))
        signUp.onEvent(SignUpEvent.UpdatePassword("abc12345"))
        signUp.onEvent(SignUpEvent.UpdateConfirmPassword("abc12346"))
        assertEquals("Password and confirm password does not match", refusal())
        signUp.onEvent(SignUpEvent.UpdateConfirmPassword("abc12345"))
        assertEquals(NavigateUp, eventAfter(signUp.navigationEvents) { signUp.onEvent(SignUpEvent.HitSignUp) })
        assertEquals("Ram Thapa", TestApp.standIn.users[mobile]?.fields?.get("fullName")?.toString()?.trim('"'))
        assertTrue(signedInAs(mobile))
    }

    @Test
    fun `4b sign-up sends the cropped profile picture, which the stand-in keeps for Profile`() {
        val mobile = newMobile()
        otpSent(mobile)
        val signUp = SignUpViewModel(repository, koin.get(), handle("phoneNumber" to mobile, "otp" to otps[mobile]))
        signUp.onEvent(SignUpEvent.UpdateFullName("Sita Rai"))
        signUp.onEvent(SignUpEvent.UpdatePassword("abc12345"))
        signUp.onEvent(SignUpEvent.UpdateConfirmPassword("abc12345"))
        signUp.profileBitmap = ImageBitmap(64, 64)
        assertEquals(NavigateUp, eventAfter(signUp.navigationEvents) { signUp.onEvent(SignUpEvent.HitSignUp) })
        val photo = URI(store.getData("imageUri")).toURL().readBytes()
        assertEquals(64, Image.makeFromEncoded(photo).width)
    }

    @Test
    fun `5 an existing user signs in by OTP`() {
        val mobile = TestApp.signIn().mobile
        otpSent(mobile)
        val verify = otpLogin(mobile)
        store.getData("token").let { old ->
            assertEquals(NavigateUpDirect, eventAfter(verify.navigationEvents) { verify.onEvent(OTPLoginEvent.HitLogin) })
            assertNotEquals(old, store.getData("token"))
        }
        assertTrue(signedInAs(mobile))
    }

    @Test
    fun `6 resend is offered after the countdown and sends a new OTP`() {
        val timer = object : ITimer {
            var finish: (() -> Unit)? = null
            override fun startTimer(durationMs: Long, intervalMs: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) { finish = onFinish }
            override fun cancel() { finish = null }
        }
        val mobile = newMobile()
        val vm = otpSent(mobile, timer)
        val first = otps.getValue(mobile)
        assertFalse(vm.resendEnabled)
        timer.finish!!()
        assertTrue(vm.resendEnabled)
        vm.onEvent(OTPEvent.ResendOTP)
        assertFalse(vm.resendEnabled)
        runBlocking { waitFor { otps[mobile] != first } }
    }

    /** The login screen's QR; returns the screen's ViewModel once its socket listens, and the socketOn inside. */
    private fun qrShown(): Pair<NumberCheckViewModel, String> = koin.get<NumberCheckViewModel>().let { vm ->
        runBlocking {
            waitFor { vm.qrData != null && vm.loginResponseFlow != null }
            val plain = AesHelperNormal.decrypt(vm.qrData!!.decodeBase64Bytes()).decodeToString()
            vm to getJson().decodeFromString(DesktopQrData.serializer(), plain).socketOn!!
        }
    }

    @Test
    fun `7 the QR shown here signs this desktop in when a signed-in device posts it`() {
        val (vm, socketOn) = qrShown()
        val user = TestApp.signIn()
        runBlocking {
            // The desktop's socket may still be connecting: the stand-in answers "expired" until then.
            waitFor { runBlocking { repository.loginWitQR(LoginWithQRRequest(socketOn = socketOn)).first { it !is ResponseStatus.Loading } } is ResponseStatus.Success }
            val response = withTimeout(20_000) { vm.loginResponseFlow!!.filterNotNull().first() }
            assertEquals(user.id, response.data?.user?.id)
            store.putData("token", "")
            assertEquals(NavigateUpDirect, eventAfter(vm.navigationEvents) { vm.setLoginPreference(response) })
        }
        assertEquals(user.id, TestApp.standIn.tokens[store.getData("token")])
    }

    @Test
    fun `8 scanning another desktop's QR signs that desktop in`() {
        val (desktop, _) = qrShown()
        val user = TestApp.signIn()
        val scanner = koin.get<DesktopLoginViewModel>().apply { qrData = desktop.qrData!! }
        runBlocking {
            waitFor {
                scanner.clearUiState()
                runBlocking { eventAfter(scanner.navigationEvents) { scanner.hitLoginWithQR() } }
                scanner.uiState.value.error == "Desktop logged in successfully"
            }
            assertEquals(user.id, withTimeout(20_000) { desktop.loginResponseFlow!!.filterNotNull().first() }.data?.user?.id)
        }
    }
}
