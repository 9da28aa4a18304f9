package norderio.videoplayer.util
