package com.selvario.models.home

import kotlinx.serialization.Serializable

/**
 * One purchased package of api/study/packages; packageId is the package itself.
 */
@Serializable
data class StudyListResponse(
    val packageId: PackageId? = null
)
