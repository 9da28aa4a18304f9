/*
 * Shows one section's content, taken from a view model that Koin supplies, in up to four tabs:
 * topics, videos, notes and tests. Loading flags and errors come from the collected uiStateFlow,
 * while each tab's list and visibility flag are read from separate state fields on the model. The
 * selected tab index picks which list builder runs, and each builder hands the whole list and an
 * item index to its renderer. The purchase dialog state is one MutableState, shared by reference
 * between the item renderers and the dialog buttons, and closeDialog resets it.
 */
package com.midalio.home.categories.fourth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.selvario.common.triggerer.Trigger
import com.selvario.components.filterchip.SFilterChips
import com.selvario.components.filterchip.data.SChipData
import com.selvario.components.grid.SVerticalGrid
import com.selvario.components.progress.CircularProgress
import com.selvario.components.text.STextView
import com.selvario.components.titlebar.STitleBar
import com.selvario.components.toast.SToast
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CategoryFourthScreen(
    model: CategoriesFourthViewModel = koinViewModel(),
    onNoteClick: (packageId: String, sectionId: String) -> Unit = { _, _ -> },
    onTestClick: (packageId: String) -> Unit = {},
    onContainPackageClick: (packageId: String)->Unit={},
    onVideoClick: (packageId: String, sectionId: String) -> Unit = { _, _ -> },
    onBackClick: () -> Unit = {},
) {
    // Collection is tied to the lifecycle, and each new emission recomposes the screen with the
    // latest loading, verification and error values.
    val uiState by model.uiStateFlow.collectAsStateWithLifecycle()

    // The toast is drawn with the current message, and clearError is called in the same
    // composition pass so the view model can drop the error after it has been shown.
    if (uiState.error!=null){
        SToast(uiState.error!!)
        model.clearError()
    }

    // Reload the content whenever the shared trigger is raised.
    LaunchedEffect(Trigger.tenthTrigger.value){
        // The effect restarts on every change of the key, including a change back to false, so
        // this check limits refreshes to the moments the trigger becomes true.
        if (Trigger.tenthTrigger.value){
            model.refresh()
        }
    }
    // Purchase dialog state; the third value is the content label shown in the message.
    var dialogState= rememberSaveable {mutableStateOf(Triple<Boolean, String?, String?>(false, null, null)) }
    // The section id is used as the screen title, and the title bar shows loading from the UI
    // state.
    STitleBar(
        title = model.sectionId,
        onBackClick = onBackClick,
        isLoading = uiState.isUiLoading,
        scrollable = false
    ) {
        Column {
            // The chips appear only once a tab is selected. Chip positions 0 to 3 (Topics, Videos,
            // Notes, Tests) match the branches of the when below, and each chip is hidden when its
            // matching has-flag is false.
            if (model.selectedTab.value!=null){
                SFilterChips(
                    list = listOf(
                        SChipData(title = "Topics", shouldShow = model.hasSubCourses.value),
                        SChipData(title = "Videos", shouldShow = model.hasVideos.value),
                        SChipData(title = "Notes", shouldShow = model.hasNotes.value),
                        SChipData(title = "Tests", shouldShow = model.hasTests.value),
                    ),
                    initialIndex = model.selectedTab.value!!,
                    ){
                    selectTab(model,it)
                }
            }

            Spacer(modifier = Modifier.padding(top = 24.dp))



            // A null tab, or any value outside 0 to 3, leaves the area below the spacer empty.
            when(model.selectedTab.value){
                0->{
                    LazyColumn {
                        addSubCourses(model,this)
                    }
                }
                1->{
                    LazyColumn {
                        addVideos(model,onVideoClick, dialogState,this)
                    }
                }
                2->{
                    // Notes are laid out in a grid, so their builder extends LazyGridScope rather
                    // than LazyListScope.
                    SVerticalGrid{
                        addNotes(model,onNoteClick, dialogState,this)

                    }

                }
                3->{
                    LazyColumn {
                        addTests(model,onTestClick, dialogState,this)
                    }
                }
            }
        }
    }

    // The dialog stays in composition for as long as the first value of the triple is true.
    if (dialogState.value.first){
        AlertDialog(
            onDismissRequest = {
                closeDialog(dialogState)
            },
            confirmButton = {
                if (uiState.isVerificationLoading){
                    // While verification is loading, the Buy button is replaced by a spinner, so
                    // it can't be pressed mid-check.
                    CircularProgress()
                }
                else{
                    Button(
                        onClick = {
                            model.containPackageId.value?.let { onContainPackageClick(it) }
                            closeDialog(dialogState)
                        }
                    ) {
                        Text("Buy")
                    }
                }

            },
            dismissButton = {
                Button(
                    onClick = {
                        closeDialog(dialogState)
                    }
                ) {
                    Text("Later")
                }
            },
            title = {
                Text("Purchase Package")
            },
            text = {
                STextView("You need to purchase the package to open this ${dialogState.value.third}.")
            }
        )
    }
}

private fun LazyListScope.addSubCourses(
    model: CategoriesFourthViewModel,
    scope: LazyListScope,
) {
    // A null list is treated as empty. Items without an id are keyed by their index, as lazy keys
    // must be unique.
    val list = model.subCourses.value ?: emptyList()
    // Each item gets the whole list and its own index. For ids "a" and null, the keys are "a" and
    // 1.
    itemsIndexed(
        list,
        key = { index, subCourse -> subCourse.id ?: index }
    ) { index, _ ->
        with(SubCourseItemContent(list)) { renderItem(index) }
    }
}

private fun LazyListScope.addVideos(
    model: CategoriesFourthViewModel,
    onVideoClick: (packageId: String, sectionId: String) -> Unit,
    dialogState: MutableState<Triple<Boolean, String?, String?>>,
    scope: LazyListScope,
) {
    val list = model.videos.value ?: emptyList()
        // A new renderer is built for each item, from the same list, model and shared dialog
        // state.
        itemsIndexed(
            list,
            key = { index, video -> video.id ?: index }
        ) { index, _ ->
            VideoListItemRenderer(list, onVideoClick, model, dialogState).renderVideoItem(this, index)
        }

}

private fun LazyGridScope.addNotes(
    model: CategoriesFourthViewModel,
    onNoteClick: (packageId: String, sectionId: String) -> Unit = { _, _ -> },
    dialogState: MutableState<Triple<Boolean, String?, String?>>,
    scope: LazyGridScope,
) {

    val list = model.notes.value ?: emptyList()
    // This is the grid version of itemsIndexed, with the same keying by id or index as the list
    // builders.
    itemsIndexed(
        list,
        key = { index, note -> note.id ?: index }
    ) { index, _ ->
        with(GridItemContent(list, onNoteClick, model, dialogState)) { renderItem(index) }
    }
}

private fun LazyListScope.addTests(
    model: CategoriesFourthViewModel,
    onTestClick: (sectionId: String) -> Unit = {},
    dialogState: MutableState<Triple<Boolean, String?, String?>>,
    scope: LazyListScope,
) {
    val list = model.tests.value ?: emptyList()
    itemsIndexed(
        list,
        key = { index, test -> test.id ?: index }
    ) { index, _ ->
        with(ListItemContent(list, onTestClick, model, dialogState)) { renderItem(index) }
    }
}

private fun selectTab(model: CategoriesFourthViewModel, tabIndex: Int) {
    // Writing the selected tab recomposes the screen, which switches the when branch to the
    // matching builder.
    model.selectedTab.value = tabIndex
}

private fun MutableState<Triple<Boolean, String?, String?>>.setDialogState(state: Triple<Boolean, String?, String?>) {
    this.value=state
}

private fun closeDialog(dialogState:MutableState<Triple<Boolean,String?,String?>>){
    // Resetting both strings to null along with the flag also clears the label left over from the
    // last item that opened the dialog.
    dialogState.setDialogState(Triple(false,null,null))
}
