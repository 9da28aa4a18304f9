package com.selvario.video.data

import androidx.compose.runtime.Immutable

/**
 * Data needed to play a stream.
 *
 * @property link Playback link
 * @property type Stream type
 * @property keyId Key id
 * @property key Key
 */
@Immutable
data class StreamingData(
    val link: String,
    val type: StreamType,
    val keyId: String? = null,
    val key: String? = null
)
