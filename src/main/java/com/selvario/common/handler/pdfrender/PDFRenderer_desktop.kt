/*
 * Shows PDF bytes as a scrollable column of page images in Compose Desktop, or shows the caller's
 * fallback content when there are no bytes. NativePDFRenderer owns one PdfState from
 * rememberPdfState, passes the bytes to it, and picks a spinner, an error text or the page list
 * from the state's loading, error and page-count values. Each PdfPageItem asks that shared state
 * for a low-quality image of its page, and asks for a high-quality image only while it is the
 * first visible page. Arrow keys, Home and the floating BottomNavBar all move the same
 * LazyListState, so keyboard, scrollbar and bar always agree on the current page.
 */
package com.selvario.common.handler.pdfrender

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Creates one PdfState per composition and keeps it across recompositions; DisposableEffect keyed
 * on Unit runs its onDispose only once, when this call leaves composition, so close() is called
 * exactly then and never between recompositions.
 */
@Composable
fun rememberPdfState(): PdfState {
    val state = remember { PdfState() }
    DisposableEffect(Unit) {
        onDispose { state.close() }
    }
    return state
}

@Composable
internal fun NativePDFRenderer(
    composableFile: @Composable () -> Unit,
    bytes: ByteArray?,
    name: String?,
) {
    val state = rememberPdfState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    // Keyed on the array reference, so passing a new array cancels any running load and starts
    // another, while recompositions with the same array do nothing; null or empty bytes never
    // reach loadDocument.
    LaunchedEffect(bytes) {
        if (bytes != null && bytes.isNotEmpty()) {
            state.loadDocument(bytes)
        }
    }

    // Index of the first visible page
    val currentPage by remember {
        // derivedStateOf makes readers of currentPage recompose only when the index changes, not
        // on every scrolled pixel; e.g. scrolling inside the third page keeps the value at 2.
        derivedStateOf {
            listState.firstVisibleItemIndex
        }
    }

    // ── No raw bytes: show the fallback content ──
    if (bytes == null || bytes.isEmpty()) {
        // On this path the function returns before the Box and the focus effects below are
        // composed, so no key handling or focus request exists without bytes.
        composableFile()
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF2F2F2))
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Only KeyDown events are handled, so a held key repeats but key releases are
                // ignored. Up and Down scroll by 150 pixels, while Left and Right jump whole items
                // relative to the first visible page.
                when (event.key) {
                    Key.DirectionDown -> {
                        scope.launch {
                            listState.animateScrollBy(150f)
                        }
                        true
                    }
                    Key.DirectionUp -> {
                        scope.launch {
                            listState.animateScrollBy(-150f)
                        }
                        true
                    }
                    Key.DirectionRight -> {
                        // Right and Left still return true at the ends, so the key is consumed
                        // even when no scroll starts; e.g. with 10 pages and currentPage 9, 9 < 9
                        // is false and nothing moves.
                        if (currentPage < state.pdfPageCount - 1) {
                            scope.launch {
                                listState.animateScrollToItem(currentPage + 1)
                            }
                        }
                        true
                    }
                    Key.DirectionLeft -> {
                        if (currentPage > 0) {
                            scope.launch {
                                listState.animateScrollToItem(currentPage - 1)
                            }
                        }
                        true
                    }
                    Key.MoveHome -> {
                        scope.launch {
                            listState.animateScrollToItem(0)
                        }
                        true
                    }
                    else -> false
                }
            }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    // Re-acquire focus when clicking on the PDF area
                    focusRequester.requestFocus()
                }
            )
    ) {
        // The checks are ordered: loading wins over an error, and an error wins over pages. With a
        // page count of zero and no error, the Box stays empty.
        when {
            state.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color.White)
                }
            }
            state.errorMessage != null -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text("Error: ${state.errorMessage}", color = Color.Red)
                }
            }
            state.pdfPageCount > 0 -> {
                // The Row and BottomNavBar are both children of the outer Box, so the bar is drawn
                // over the bottom of the page list rather than below it.
                Row(modifier = Modifier.fillMaxSize()) {
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        state = listState,
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Keys are the page indices, so each item keeps its remembered bitmaps
                        // while other items scroll in and out.
                        items(state.pdfPageCount, key = { it }) { index ->
                            PdfPageItem(
                                state = state,
                                pageIndex = index,
                                isActive = currentPage == index
                            )
                        }
                    }

                    // Vertical scrollbar
                    VerticalScrollbar(
                        adapter = rememberScrollbarAdapter(listState),
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = 4.dp, vertical = 8.dp)
                    )
                }

                // ── Floating bottom navigation bar ──
                BottomNavBar(
                    pageIndex = currentPage,
                    pageCount = state.pdfPageCount,
                    onPrevious = {
                        if (currentPage > 0) {
                            // Previous and Next reuse the same bound checks as the arrow keys.
                            // BottomNavBar also disables its buttons at the ends, so these checks
                            // matter only if the page changes between composition and click.
                            scope.launch { listState.animateScrollToItem(currentPage - 1) }
                        }
                    },
                    onNext = {
                        if (currentPage < state.pdfPageCount - 1) {
                            scope.launch { listState.animateScrollToItem(currentPage + 1) }
                        }
                    },
                    onPageSelected = { index ->
                        scope.launch { listState.animateScrollToItem(index.coerceIn(0, state.pdfPageCount - 1)) }
                    },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                )
            }
            else -> {}
        }
    }

    // Request focus after the layout settles
    LaunchedEffect(Unit) {
        // Gives the Box keyboard focus as soon as it is first composed.
        focusRequester.requestFocus()
    }
    // Asks for focus again 100 ms after pages first appear, once the page list and bar have been
    // composed.
    LaunchedEffect(state.pdfPageCount) {
        if (state.pdfPageCount > 0) {
            delay(100)
            focusRequester.requestFocus()
        }
    }
}

/**
 * Shows one page as a cheap thumbnail first and swaps in a sharper image while the page is active.
 * Both images come from the shared PdfState.
 */
@Composable
internal fun PdfPageItem(
    state: PdfState,
    pageIndex: Int,
    isActive: Boolean,
) {
    // Keyed on pageIndex so that, if this slot shows a different page, the old page's bitmaps and
    // loading flag are dropped and not shown for the new page.
    var thumbnailBitmap by remember(pageIndex) { mutableStateOf<ImageBitmap?>(null) }
    var pageBitmap by remember(pageIndex) { mutableStateOf<ImageBitmap?>(null) }
    var isLoadingPage by remember(pageIndex) { mutableStateOf(true) }

    // Low-quality thumbnail load
    LaunchedEffect(pageIndex) {
        isLoadingPage = true
        // The thumbnail render runs in this effect's coroutine, and it is cancelled if the item
        // leaves composition first.
        val lowQuality = state.renderPageLowQuality(pageIndex)
        thumbnailBitmap = lowQuality
        isLoadingPage = false
    }

    // High-quality render for active page
    LaunchedEffect(pageIndex, isActive) {
        if (isActive) {
            // Works as a debounce: if isActive changes within 100 ms, this effect is cancelled and
            // restarted, so pages flicking past during fast scrolling never request a high-quality
            // render.
            delay(100)
            if (isActive) {
                pageBitmap = state.renderPageHighQuality(pageIndex)
            }
        } else {
            // When the page stops being the first visible one, its high-quality bitmap is
            // released, and displayBitmap falls back to the thumbnail.
            pageBitmap = null
        }
    }

    // Prefers the high-quality image and uses the thumbnail until it arrives or after it has been
    // cleared.
    val displayBitmap = pageBitmap ?: thumbnailBitmap

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background (Color.White),
        contentAlignment = Alignment.Center
    ) {
        if (displayBitmap != null) {
            Image(
                bitmap = displayBitmap,
                contentDescription = "Page ${pageIndex + 1}",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit,
            )
        } else {
            // Loading / placeholder
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.77272725f),
                contentAlignment = Alignment.Center
            ) {
                // The spinner shows only while the thumbnail render is pending. If it finishes
                // with null, a blank white placeholder of fixed aspect ratio stays in place.
                if (isLoadingPage) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = Color.Gray,
                        strokeWidth = 2.dp
                    )
                }
            }
        }

        // Page number badge
        Surface(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp),
            shape = RoundedCornerShape(4.dp),
            color = Color.Black.copy(alpha = 0.6f)
        ) {
            // The badge shows the 1-based page number; pageIndex 0 is labelled "1".
            Text(
                text = "${pageIndex + 1}",
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
            )
        }
    }
}

/**
 * Floating bottom navigation bar: a dark rounded bar with
 * Previous | Page X / Y (tap to type) | Next
 */
@Composable
private fun BottomNavBar(
    pageIndex: Int,
    pageCount: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onPageSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar switches between a read-only "X / Y" label and a text field. pageInput holds what is
    // typed, and it is only sent to onPageSelected on Go.
    var isEditing by remember { mutableStateOf(false) }
    var pageInput by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }

    Surface(
        modifier = modifier.padding(16.dp),
        shape = RoundedCornerShape(12.dp),
        color = Color(0xFF3C3C3C),
        shadowElevation = 8.dp
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Previous button
            IconButton(
                onClick = onPrevious,
                modifier = Modifier.size(36.dp),
                enabled = pageIndex > 0
            ) {
                Text("<")
            }

            // Page indicator / input
            if (isEditing) {
                BasicTextField(
                    value = pageInput,
                    onValueChange = { input ->
                        if (input.all { it.isDigit() } && input.length <= 4) {
                            pageInput = input
                        }
                    },
                    modifier = Modifier
                        .width(60.dp)
                        .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Go
                    ),
                    keyboardActions = KeyboardActions(
                        onGo = {
                            val target = pageInput.toIntOrNull()
                            if (target != null) {
                                // Turns the 1-based number typed by the user into a 0-based index;
                                // e.g. "3" gives 2. Empty input gives null from toIntOrNull, so
                                // editing ends without moving.
                                onPageSelected(target - 1)
                            }
                            isEditing = false
                        }
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(Color.White)
                )
                // This effect is composed only in the editing branch, so it runs again each time
                // editing starts and puts the cursor in the field without a second click.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            } else {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .clickable {
                            // The field starts with the current 1-based page number, so pressing
                            // Go straight away stays on the same page.
                            pageInput = "${pageIndex + 1}"
                            isEditing = true
                        }
                        .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "${pageIndex + 1}",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = " / $pageCount",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }
            }

            // Next button
            IconButton(
                onClick = onNext,
                modifier = Modifier.size(36.dp),
                enabled = pageIndex < pageCount - 1
            ) {
               Text(">")
            }
        }
    }
}
