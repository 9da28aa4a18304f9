package support

import androidx.lifecycle.SavedStateHandle
import com.selvario.di.appModules
import com.selvario.localstorage.SLocalStoreRepository
import io.github.vinceglb.filekit.FileKit
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.parameter.parametersOf
import stubs.server.StandIn
import stubs.server.User

/**
 * The app as the tests see it: the stand-in server started in this JVM on free ports, the app's
 * settings pointed at it, and the app's own Koin modules started once (as MainKt does).
 */
object TestApp {
    val standIn: StandIn by lazy {
        val port = freePort()
        val socketPort = freePort()
        System.setProperty("sampledesk.baseUrl", "http://127.0.0.1:$port/")
        System.setProperty("sampledesk.socketUrl", "http://127.0.0.1:$socketPort/")
        System.setProperty("sampledesk.connectivityProbeUrl", "http://127.0.0.1:$port/")
        System.setProperty("sampledesk.ipInfoUrl", "http://127.0.0.1:$port/api/ipinfo")
        StandIn(port, socketPort, File("stubs/data")).start()
    }

    val koin: Koin by lazy {
        standIn
        FileKit.init("SampleDeskTest")
        startKoin { modules(appModules) }.koin
    }

    /** A student kept in the stand-in's store, signed in on the app's side with a fresh token. */
    fun signIn(mobile: String = "98" + (10_000_000..99_999_999).random()): User {
        val user = User(standIn.newId(), "+977", mobile, "secret1")
        standIn.users[mobile] = user
        val token = standIn.newToken()
        standIn.tokens[token] = user.id
        val store = koin.get<SLocalStoreRepository>()
        runBlocking {
            store.putData("token", token)
            store.putData("isLogin", "true")
            store.putData("studentId", user.id)
        }
        return user
    }

    /** A ViewModel from the app's Koin modules, with [args] as its route's saved state. */
    inline fun <reified T : Any> vm(vararg args: Pair<String, Any?>): T =
        koin.get<T> { parametersOf(SavedStateHandle(mapOf(*args))) }

    /** Waits (up to 10 s) until [condition] holds; state here is set from the app's own coroutines. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    private fun freePort(): Int = ServerSocket(0).use { it.localPort }
}
