package norderio.videoplayer.host

sealed class MediaPlayerEvent {
    data class FullScreenChange(val isFullScreen: Boolean) : MediaPlayerEvent()
}

sealed class MediaPlayerError {
    /** No VLC installation could be found or loaded. */
    data object VlcNotFound : MediaPlayerError()
    data class InitializationError(val details: String) : MediaPlayerError()
    data class PlaybackError(val details: String) : MediaPlayerError()
    data class ResourceError(val details: String) : MediaPlayerError()
}
