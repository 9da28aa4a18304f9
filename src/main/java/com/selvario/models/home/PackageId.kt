/*
 * Holds one package record for kotlinx.serialization, carrying its prices, validity, nested
 * sub-course entries and date strings as plain values.
 */
package com.selvario.models.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object missing any of these keys still decodes; the
 * keys "_id" and "subCourseIds" map onto id and listOfSubcources.
 */
@Serializable
data class PackageId(
    @SerialName("_id")
    val id: String? = null,
    val packageName: String? = null,
    val packagePrice: Int? = null,
    val packageDiscountPrice: Int? = null,
    val currency: String? = null,
    val language: List<String>? = null,
    val description: String? = null,
    val bannerImage: String? = null,
    val promotionalImage: String? = null,
    val contentType: String? = null,
    val validity: Validity? = null,
    val status: Boolean? = null,
    val isSuggested: Boolean? = null,
    val instructorName: String? = null,
    @SerialName("subCourseIds")
    val listOfSubcources: List<SubCourseId>? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
