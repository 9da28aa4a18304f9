package norderio.videoplayer.host

/**
 * How a stream is protected: CUSTOM_AES_128 is AES-128 HLS whose key (keyBytes) the player hands to
 * VLC through the local key server; CLEAR_KEY_ENC carries a key id and key as strings.
 */
enum class DrmType {
    CUSTOM_AES_128,
    CLEAR_KEY_ENC
}

data class DrmConfig(
    val drmType: DrmType,
    val keyBytes: ByteArray? = null,
    val keyId: String? = null,
    val key: String? = null
)
