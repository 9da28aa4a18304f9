package com.selvario.common.utils

/**
 * A setting of the app: the Java system property `sampledesk.<name>`, else the environment
 * variable `SAMPLE_DESK_<NAME>` (dots as underscores), else [default].
 */
fun setting(name: String, default: String): String =
    System.getProperty("sampledesk.$name")
        ?: System.getenv("SAMPLE_DESK_" + name.replace('.', '_').uppercase())
        ?: default
