/*
 * Pairs a package category with its courses, read from the "category" and "packages" keys.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be missing and then leaves its field null.
 */
@Serializable
data class CategoryPackageGroup(
    @SerialName("category")
    val category: PackageCategory? = null,
    @SerialName("packages")
    val packages: List<Course>? = null
)
