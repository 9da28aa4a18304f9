/*
 * Pairs each stream kind with a short string code and resolves codes back to kinds.
 */
package com.selvario.video.data

enum class StreamType(val code: String) {
    YOUTUBE("y"),
    S3_MP4("s-m"),
    S3_M3U8_N("s-mu-n"),
    S3_M3U8_A("s-mu-a"),
    S3_M3U8_C("s-mu-c");

    companion object {
        /**
         * A null or unknown code yields null.
         */
        fun fromCode(code: String?): StreamType? = entries.find { it.code == code }
    }
}
