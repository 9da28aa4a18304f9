package com.midalio.home.categories.second

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.icon_chapter_test_new
import com.midalio.home.testlist.components.CardHorizontal
import com.selvario.components.card.SCardTextVertical
import com.selvario.components.card.SVideoCard
import com.selvario.home.ui.categories.second.viewmodel.CategoriesSecondViewModel
import com.selvario.models.content.NotesResponse
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.painterResource

/**
 * The list items of CategorySecondScreen. A paid item not yet purchased asks the view model which
 * package unlocks it and opens the purchase dialog instead of the item.
 */
@Composable
internal fun VideoItemContent(
    video: VideosResponse,
    onVideoClick: (videoId: String, videoDetails: String) -> Unit,
    viewModel: CategoriesSecondViewModel,
    dialogState: MutableState<Triple<Boolean, String?, String?>>
) {
    SVideoCard(
        title = video.videoName,
        subtitle = video.description,
        thumbnailUrl = video.thumbnail?.takeIf { it.isNotEmpty() } ?: "https://cdn.example/video-placeholder.jpg",
        avatarUrl = video.instructorImage,
    ) {
        if (video.isPaid == true && !video.isPurchased) {
            video.id?.let {
                viewModel.fetchContentPackageId(it, "video")
                dialogState.value = Triple(true, "", "Video")
            }
        } else {
            video.id?.let { onVideoClick(it, Json.encodeToString(VideosResponse.serializer(), video)) }
        }
    }
}

@Composable
internal fun GridItemContent(
    note: NotesResponse,
    onNoteClick: (name: String, pdfUrl: String) -> Unit,
    viewModel: CategoriesSecondViewModel,
    dialogState: MutableState<Triple<Boolean, String?, String?>>
) {
    SCardTextVertical(
        imageUrl = note.banner?.takeIf { it.isNotEmpty() } ?: "https://cdn.example/pdf-placeholder.jpg",
        title = note.notesName.orEmpty(),
        onClick = { title, _ ->
            if (note.isPaid && !note.isPurchased) {
                note.id?.let {
                    viewModel.fetchContentPackageId(it, "note")
                    dialogState.value = Triple(true, "", "Note")
                }
            } else {
                note.notes?.let { onNoteClick(title, it) }
            }
        }
    )
}

@Composable
internal fun TestItemContent(
    test: StudyTestResponse,
    onTestClick: (testInformationData: String) -> Unit,
    viewModel: CategoriesSecondViewModel,
    dialogState: MutableState<Triple<Boolean, String?, String?>>
) {
    CardHorizontal(
        modifier = Modifier.padding(bottom = 12.dp),
        painter = painterResource(Res.drawable.icon_chapter_test_new),
        title = test.title.orEmpty(),
        subtitle = test.description,
        onClick = {
            if (test.isPaid == true && test.isPurchased != true) {
                test.id?.let {
                    viewModel.fetchContentPackageId(it, "test")
                    dialogState.value = Triple(true, "", "Test")
                }
            } else {
                onTestClick(
                    Json.encodeToString(
                        TestInformationData.serializer(),
                        TestInformationData(
                            test.noOfQuestions ?: 0, test.isPurchased == true, test.isStart, test.duration.toString(),
                            test.topic ?: "", test.id ?: "", test.submitted ?: false, "study", test.description ?: "",
                            test.instruction, test.topic, test.title ?: "", ""
                        )
                    )
                )
            }
        }
    )
}
