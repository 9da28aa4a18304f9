/*
 * Holds the current platform, which getPlatform resolves when a Greeting is constructed.
 */
package com.midalio

class Greeting {
    private val platform: Platform = getPlatform()
}
