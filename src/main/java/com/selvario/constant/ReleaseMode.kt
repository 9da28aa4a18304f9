package com.selvario.constant

import com.selvario.common.utils.setting

enum class ReleaseState {
    DEVELOPMENT,
    PRODUCTION
}

/**
 * The release state of this build, from the setting "releaseState" (DEVELOPMENT unless set).
 */
object ReleaseMode {
    val releaseState: ReleaseState
        get() = ReleaseState.valueOf(setting("releaseState", ReleaseState.DEVELOPMENT.name))
}
