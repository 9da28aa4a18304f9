package norderio.videoplayer.model

/**
 * Identifies the video a player host plays.
 */
data class VideoDetails(
    val id: String
)
