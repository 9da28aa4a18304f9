/*
 * Keeps recently used page bitmaps and thumbnails in two capped, access-ordered maps of soft
 * references, so the collector may also drop them under memory pressure. Every method is
 * synchronized on the instance.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.ui.graphics.ImageBitmap
import java.lang.ref.SoftReference

class PageCache(private val maxSize: Int = 10) {

    // Access-ordered maps: the first key is always the least recently used one
    private val pages = LinkedHashMap<Int, SoftReference<ImageBitmap>>(maxSize, 0.75f, true)

    /**
     * Thumbnails use a fixed cap of three, not maxSize.
     */
    private val thumbnails = LinkedHashMap<Int, SoftReference<ImageBitmap>>(3, 0.75f, true)

    @Synchronized
    fun getPage(index: Int): ImageBitmap? {
        val ref = pages[index] ?: return null
        // A cleared reference counts as a miss, and its entry is removed.
        return ref.get().also { if (it == null) pages.remove(index) }
    }

    @Synchronized
    fun putPage(index: Int, bitmap: ImageBitmap) {
        // Drops least recently used keys until a slot is free; at maxSize 10 with 10 entries, one
        // is removed.
        while (pages.size >= maxSize) {
            val eldest = pages.keys.firstOrNull()
            if (eldest != null) pages.remove(eldest)
        }
        pages[index] = SoftReference(bitmap)
    }

    @Synchronized
    fun getThumbnail(index: Int): ImageBitmap? {
        val ref = thumbnails[index] ?: return null
        return ref.get().also { if (it == null) thumbnails.remove(index) }
    }

    @Synchronized
    fun putThumbnail(index: Int, bitmap: ImageBitmap) {

        while (thumbnails.size >= 3) {
            val eldest = thumbnails.keys.firstOrNull()
            if (eldest != null) thumbnails.remove(eldest)
        }
        thumbnails[index] = SoftReference(bitmap)
    }

    @Synchronized
    fun keepOnlyThumbnail(index: Int) {
        val toRemove = thumbnails.keys.filter { it != index }
        toRemove.forEach { thumbnails.remove(it) }
    }

    @Synchronized
    fun clear() {
        pages.clear()
        thumbnails.clear()
    }
}
