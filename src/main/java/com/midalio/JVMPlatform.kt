/*
 * Implements Platform for the JVM with its name fixed to "mobile".
 */
package com.midalio

class JVMPlatform: Platform {
    override val name: String = "mobile"
}
