/*
 * Reduces a URL to one token with no scheme, slashes, trailing .pdf or dots.
 */
@file:JvmName("UtilKt")

package com.selvario.common

import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * A trailing .pdf is removed before the dots, since removing dots first would stop it matching.
 */
fun String.normalizeUrlPath(): String = replace(Regex("^https?://", RegexOption.IGNORE_CASE), "")
    .replace("/", "")
    .replace(Regex("\\.pdf$", RegexOption.IGNORE_CASE), "")
    .replace(".","")
