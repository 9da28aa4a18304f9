/*
 * Renders one lazy-list item that shows the category packages section inside a column whose size
 * changes animate. The package groups are read from a Compose State, so a new value recomposes the
 * section. The view model supplies the stored course id used as the buy-now tag. Each section
 * callback is passed on to one of the caller's lambdas.
 */
package com.midalio.home.dashboard

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.midalio.home.dashboard.components.CategoryPackagesSection
import com.selvario.home.dashboard.viewmodel.DashboardViewModel
import com.selvario.models.home.CategoryPackageGroup

@Composable
fun renderCategoryPackages(
    scope: LazyItemScope,
    packageGroups: State<List<CategoryPackageGroup>>,
    viewModel: DashboardViewModel,
    onPackageSelected: (String, String, String, String, String, String, Boolean) -> Unit,
    onCourseSelected: (String) -> Unit,
    onTripleAction: (String, String, String) -> Unit,
    onPairAction: (String, String) -> Unit,
    onRetry: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A no-bounce, medium-stiffness spring lets the height settle without overshoot when the
        // groups change.
        Column(modifier = Modifier.animateContentSize(animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium))) {
            // A null stored course id becomes an empty tag; tap, details and share pass their
            // strings straight through, and onStory calls onRetry.
            CategoryPackagesSection(categoryPackageGroups = packageGroups.value, buyNowTag = viewModel.storedCourseId ?: "", onPackageAction = onPackageSelected, onPackageTap = { it: String ->
                onCourseSelected.invoke(it)
            }, onPackageDetails = { categoryName: String, courseId: String, courseName: String ->
                onTripleAction.invoke(categoryName, courseId, courseName)
            }, onPackageShare = { packageName: String, subCourseIds: String ->
                onPairAction.invoke(packageName, subCourseIds)
            }, onStory = { onRetry.invoke() })
        }
    }
}
