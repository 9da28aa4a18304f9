package norderio.videoplayer.model

/**
 * The platform the player runs on; this build is the desktop one.
 */
enum class Platform {
    Android,
    Ios,
    Desktop
}
