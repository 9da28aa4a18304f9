/*
 * Supplies the JVM platform instance and classifies the host operating system from the os.name
 * system property.
 */
package com.midalio

fun getPlatform(): Platform = JVMPlatform()

fun detectOs(): OSName {

    val name = System.getProperty("os.name")!!

    // The checks are case-insensitive substring matches taken in order, so "Mac OS X" maps to Mac,
    // and a name that matches none of them gives Unknown.
    return when {
        name.contains("Windows", true) -> OSName.Windows
        name.contains("Mac", true) -> OSName.Mac
        name.contains("Linux", true) -> OSName.Linux
        else -> OSName.Unknown
    }

}
