package com.selvario.constant

/**
 * Backend paths that the repositories share; relative to the client's base URL.
 */
object ApiEndpoint {
    /** POST {"mtId","mtpwd"}: the signature and the join address of one live meeting. */
    const val signatureEndpoint = "api/zoom/signature"
}
