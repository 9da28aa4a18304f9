/*
 * Declares the platform abstraction, which exposes only a name.
 */
package com.midalio

interface Platform {
    val name: String
}
