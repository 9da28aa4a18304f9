package com.selvario.network.di

import com.selvario.common.utils.setting
import com.selvario.localstorage.SLocalStoreRepository
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The client that sends the signed-in user's Bearer token with every request. */
val authQualifier: Qualifier = named("authClient")

/** The plain client, for addresses outside the backend (ipinfo). */
val nonAuthQualifier: Qualifier = named("nonAuthClient")

private val networkJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/** The Json the clients read and write bodies with. */
fun getJson(): Json = networkJson

/**
 * Paths in the repositories are relative ("api/..."), so the base URL ends with a slash. Bodies
 * are JSON unless a request sets its own content (multipart).
 */
private fun createHttpClient(block: HttpClientConfig<*>.() -> Unit = {}): HttpClient = HttpClient(CIO) {
    defaultRequest {
        url(setting("baseUrl", "http://127.0.0.1:8080/"))
        contentType(ContentType.Application.Json)
    }
    install(ContentNegotiation) {
        json(networkJson)
    }
    block()
}

val networkModule = module {
    single<HttpClient>(authQualifier) {
        val localStorage = get<SLocalStoreRepository>()
        createHttpClient {
            install(Auth) {
                bearer {
                    // Read from the local store on every request, so a new sign-in or sign-out
                    // takes effect at once.
                    cacheTokens = false
                    loadTokens {
                        localStorage.getData("token")?.let { token ->
                            BearerTokens(token, localStorage.getData("refreshToken"))
                        }
                    }
                    // A 401 to a request that carried a token: the token is no longer valid and
                    // no refresh call stands in the backend's API, so the session is over and the
                    // user is sent to sign in (MidaLioNavigation listens to AuthManager).
                    refreshTokens {
                        if (response.request.headers[HttpHeaders.Authorization] != null) {
                            AuthManager.login()
                        }
                        null
                    }
                }
            }
        }
    }
    single<HttpClient>(nonAuthQualifier) { createHttpClient() }
}
