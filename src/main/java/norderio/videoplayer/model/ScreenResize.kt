package norderio.videoplayer.model

/**
 * How the video is sized inside the player: FIT keeps the whole picture visible.
 */
enum class ScreenResize {
    FIT
}
