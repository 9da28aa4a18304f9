/*
 * Wraps a PDFBox document in Compose-observable state, loading it from bytes and rendering pages
 * to ImageBitmaps on the IO dispatcher. Low-quality renders (72 DPI) go through the cache's page
 * slots, high-quality renders (150 DPI) through its thumbnail slots. Each render and close hold
 * the same lock, so closing waits for an in-progress render. Rendering returns null until a load
 * succeeds, because pageCount starts at zero.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer

class PdfState {

    var document: PDDocument? = null
        private set
    var renderer: PDFRenderer? = null
        private set
    /**
     * Backed by Compose state so readers of the public getters recompose when these change.
     */
    private var pageCount by mutableIntStateOf(0)
    private var loading by mutableStateOf(true)
    private var error by mutableStateOf<String?>(null)
    private val pageCache = PageCache(10)
    private val lock = Any()

    val pdfPageCount: Int get() = pageCount
    val isLoading: Boolean get() = loading
    val errorMessage: String? get() = error
    val cache: PageCache get() = pageCache

    suspend fun loadDocument(bytes: ByteArray) = withContext(Dispatchers.IO) {
        try {
            loading = true
            error = null

            // Releases any previous document and clears cached bitmaps before the new load.
            close()

            document = PDDocument.load(bytes)
            renderer = PDFRenderer(document!!)
            pageCount = document?.numberOfPages ?: 0

            loading = false
        } catch (e: Exception) {
            // After a failed load, close has already nulled the renderer, so renders return null
            // even if pageCount keeps its old value.
            error = e.message
            loading = false
        }
    }

    suspend fun renderPageLowQuality(index: Int): ImageBitmap? {
        // With three pages, only indexes 0 to 2 pass.
        if (index < 0 || index >= pdfPageCount) return null

        // The cache lookup happens on the caller's dispatcher, without taking the lock.
        pageCache.getPage(index)?.let { return it }

        return withContext(Dispatchers.IO) {
            try {
                synchronized(lock) {
                    // The return@withContext label exits the whole IO block with null.
                    val pdfRenderer = renderer ?: return@withContext null
                    val image = pdfRenderer.renderImageWithDPI(index, 72f, ImageType.RGB)
                        ?: return@withContext null
                    image.toComposeImageBitmap().also { pageCache.putPage(index, it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun renderPageHighQuality(index: Int): ImageBitmap? {
        if (index < 0 || index >= pdfPageCount) return null

        pageCache.getThumbnail(index)?.let { return it }

        return withContext(Dispatchers.IO) {
            try {
                synchronized(lock) {
                    val pdfRenderer = renderer ?: return@withContext null
                    val image = pdfRenderer.renderImageWithDPI(index, 150f, ImageType.RGB)
                        ?: return@withContext null
                    image.toComposeImageBitmap().also {
                        pageCache.putThumbnail(index, it)
                        // Called only after the new bitmap is stored under this index.
                        pageCache.keepOnlyThumbnail(index)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun close() = synchronized(lock) {
        pageCache.clear()
        try {
            // Close errors are ignored so the fields below are still reset.
            document?.close()
        } catch (_: Exception) {
        }
        document = null
        renderer = null
    }

    companion object
}
