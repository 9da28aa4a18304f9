/*
 * Shows courses from CoursesViewModel as a grid of cards that can be refreshed, and reports a
 * tapped course's id and name through onCourseSelect. CoursesScreen collects two flows, uiState
 * for the refresh flag and errors and getCourses() for the list, and hands the list to
 * buildCourseItems. buildCourseItems gives each grid cell a key and renders it with CourseItem,
 * which wraps CourseCardContent in a clickable card. A refresh starts either from the pull gesture
 * or from the Enter key once the outer column holds focus.
 */
package com.midalio.home.courses

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

import com.selvario.components.card.SCard
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.scrollbar.setDesktopScrollbar
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.SSimpleTitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.courses.CoursesViewModel
import com.selvario.models.content.CourseId

@Composable
fun CoursesScreen(
    viewModel: CoursesViewModel = koinViewModel(),
    onCourseSelect: (courseId: String, courseName: String) -> Unit = { _, _ -> }
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val courses by viewModel.getCourses().collectAsStateWithLifecycle()
    // Any error is shown through SToast and then passed to resetState on the same composition
    // pass.
    uiState.error?.let {
        SToast(it)
        viewModel.resetState()
    }


    // The requester is remembered so it outlives recompositions. The effect is keyed on it, so it
    // runs when the screen enters composition rather than on every recomposition. It gives the
    // column key focus so Enter works without the user focusing anything first.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(focusRequester) {
        focusRequester.requestFocus()
    }

    val state = rememberLazyGridState()
    PullToRefreshBox(
        isRefreshing = uiState.isRefreshing,
        onRefresh = { viewModel.refresh() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Enter) {
                        viewModel.refresh()
                        true
                    } else {
                        false
                    }
                }
                .focusRequester(focusRequester)
                .focusable()
                .safeDrawingPadding(),
        ) {

            SSimpleTitleBar(title = "Test")

            Box {
                // Adaptive(140.dp) fits as many columns as the width allows with each at least
                // 140dp wide. For example, 328dp left after the 16dp side padding gives two
                // columns, since three would need 3*140 + 2*16 = 452dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(140.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .safeContentPadding()
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    state = state,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    buildCourseItems(
                        courses = courses,
                        onSelect = onCourseSelect,
                        scope = this
                    )
                }
                // The scrollbar is given the same state object as the grid and is aligned to the
                // right edge of the Box that holds both.
                setDesktopScrollbar(
                    state,
                    Modifier.align(Alignment.CenterEnd)
                )
            }
        }
    }
}

private fun buildCourseItems(
    courses: List<CourseId>?,
    onSelect: (String, String) -> Unit,
    scope: LazyGridScope
) {
    // A null list is treated as empty, so the grid renders no cells instead of failing.
    val data = courses ?: emptyList()
    // Courses with an id get that id as their key, and those without get their Int index. For [x,
    // null], the keys are "x" and 1.
    scope.itemsIndexed(
        items = data,
        key = { index, course -> if (course.id == null) index else courseKey(course) }
    ) { _, course ->
        CourseItem(
            course = course,
            onSelect = onSelect
        )
    }
}

/**
 * Grid keys must be unique within the list. A course with a null id is keyed by its index instead,
 * so two such courses do not share a key.
 */
private fun courseKey(course: CourseId): String = course.id.orEmpty()

@Composable
private fun CourseItem(course: CourseId, onSelect: (String, String) -> Unit) {
    // Every card is 120dp tall and fills its cell's width, so rows stay even whatever the text
    // length.
    SCard(
        modifier = Modifier
            .height(120.dp)
            .fillMaxWidth()
            .shadow(3.dp, RoundedCornerShape(12.dp)),
        containerColor = Color.LightGray,
        borderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.07f),
        onClick = { course.id?.let { courseId -> onSelect(courseId, course.courseName.orEmpty()) } }
    ) {
        CourseCardContent(
            course = course,
        )
    }
}

@Composable
private fun CourseCardContent(course: CourseId) {
    Box {
        // SpaceEvenly spreads the image and title over the card's fixed height, and still centres
        // the title when there is no image.
        Column(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is drawn only when its address is neither null nor empty, which leaves a
            // text-only card otherwise.
            if (!course.image.isNullOrEmpty()) {
                SImageViewAsync(
                    model = course.image.orEmpty(),
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)),
                    size = 48
                )
            }
            STextView(
                s = course.courseName.orEmpty(),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleMedium,
                align = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}
