/*
 * Lists the operating systems that detectOs can report, with Unknown for any other name.
 */
package com.midalio

enum class OSName {
    Windows,
    Mac,
    Linux,
    Unknown
}
