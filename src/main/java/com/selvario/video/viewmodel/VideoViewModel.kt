/*
 * Builds the state for one video screen from its navigation route: the route carries a video id
 * and a JSON details string, which is decoded once at construction. On construction the model
 * starts one stream-details request, resets a shared trigger and, when the details name a course,
 * sub-course and subject, loads that subject's video list. Each repository call returns a flow of
 * ResponseStatus values that is collected in viewModelScope and mapped onto Compose state holders
 * and one shared CommonUiState flow.
 */
package com.selvario.video.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import norderio.videoplayer.host.MediaPlayerHost
import norderio.videoplayer.util.isAndroid

import com.midalio.getPlatform
import com.selvario.common.encrypter.Stream
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.home.Video
import com.selvario.home.repository.ContentRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.VideoDetailsRequest
import com.selvario.models.home.VideosResponse
import com.selvario.network.apiresult.ResponseStatus

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class VideoViewModel(
    private val contentRepository: ContentRepository,
    localStorage: SLocalStoreRepository,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * toRoute decodes the navigation arguments held in the SavedStateHandle into a Video, so
     * videoId and the details string come from the route rather than from a later call.
     */
    private val video: Video = handle.toRoute()

    val videoId = video.videoId
    private val responseJson = video.videoDetails
    /**
     * Json.decodeFromString throws on malformed JSON, so a bad details string makes construction
     * fail before any request starts.
     */
    private val videosResponse = Json.decodeFromString<VideosResponse>(responseJson)
    private val token = localStorage.getData("token")

    /**
     * Null until a stream loader succeeds, or until the S3 loader's error branch sets its fixed
     * URL; the UI reads it as Compose state.
     */
    val videoUrl = mutableStateOf<String?>(null)
    /**
     * Holds the output of Stream.decryptString: on the YouTube path it becomes the v parameter of
     * the watch URL, and on the S3 path it is used as the URL itself.
     */
    val streamData = mutableStateOf<String?>(null)

    /**
     * The host stored here is released and cleared in onCleared.
     */
    private val playerHost = mutableStateOf<MediaPlayerHost?>(null)
    private val playerHostState = mutableStateOf<MediaPlayerHost?>(null)

    // UI state
    private val mutableUiState = MutableStateFlow(
        CommonUiState()
    )

    // UI state
    private val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()

    /**
     * Filled only from a successful loadVideos response whose data is non-null; otherwise it stays
     * null.
     */
    private val videos = mutableStateOf<List<VideosResponse?>?>(null)

    init {
        // Exactly one stream source is requested: the S3 path when isAndroid() returns true, the
        // YouTube path otherwise.
        if (isAndroid()) {
            loadS3VideoDetails()
        } else {
            loadYoutubeVideoDetails()
        }

        // Runs on every construction, so each new video screen starts with seventhTrigger set to
        // false.
        Trigger.seventhTrigger.value = false

        // All three ids must be non-null and non-empty; for example, course "c1" with an empty
        // subCourse skips the list request entirely.
        if (!videosResponse.course.isNullOrEmpty()
            && !videosResponse.subCourse.isNullOrEmpty()
            && !videosResponse.subject.isNullOrEmpty()
        ) {
            loadVideos(
                courseId = videosResponse.course,
                subCourseId = videosResponse.subCourse,
                subjectId = videosResponse.subject
            )
        }
    }

    /**
     * Declared after init, and Kotlin runs initializers in textual order, so init must not read
     * this property.
     */
    val containPackageId = mutableStateOf<String?>(null)

    /**
     * Collects the package lookup; on success it keeps the containPackageId of the first entry,
     * and a null anywhere in the response chain stores null.
     */
    private fun getContentPackageId(courseId: String, subCourseId: String) {
        viewModelScope.launch {
            contentRepository.getContentPackageId(
                courseId,
                subCourseId
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Loading -> {
                        // This uses isPrimaryButtonLoading, not isUiLoading, so a package check does not
                        // clear the video loading flag or get cleared by it.
                        mutableUiState.update {
                            it.copy(isPrimaryButtonLoading = true)
                        }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            it.copy(isPrimaryButtonLoading = false, error = status.errorMessage)
                        }
                    }

                    is ResponseStatus.Success -> {
                        containPackageId.value = status.data?.data?.get(0)?.containPackageId
                        mutableUiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Sends the video id together with the three Stream values and the platform name, then turns
     * the returned payload field s into a YouTube watch URL.
     */
    private fun loadYoutubeVideoDetails() {
        viewModelScope.launch {
            contentRepository.getYoutubeStreamingDetails(
                VideoDetailsRequest(
                    videoId = videoId,
                    p = Stream.getIndexList(),
                    q = Stream.getRandomHead(),
                    r = Stream.getRandomTail(),
                    plat = getPlatform().name
                )
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Loading -> {
                        // Both stream loaders drive isUiLoading, which is separate from the
                        // isPrimaryButtonLoading flag set by the package check.
                        mutableUiState.update {
                            it.copy(isUiLoading = true)
                        }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            it.copy(isUiLoading = false, error = status.errorMessage)
                        }
                    }

                    is ResponseStatus.Success -> {
                        // The response's payload field s is optional; when it is null, neither
                        // streamData nor videoUrl changes.
                        val decodedId = status.data?.data?.payload?.s
                        if (decodedId != null) {
                            streamData.value = Stream.decryptString(decodedId)
                            // The decrypted value becomes the v parameter of a YouTube watch URL;
                            // a value that fails to decrypt sets no URL.
                            streamData.value?.let { videoUrl.value = "https://www.youtube.com/watch?v=$it" }
                        }

                        // Loading is cleared on every success, even when no URL was produced, so
                        // the screen stops waiting either way.
                        mutableUiState.update { it.copy(isUiLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Sends the same request shape as the YouTube loader, but the response's payload value is used
     * directly as the playable URL.
     */
    private fun loadS3VideoDetails() {
        viewModelScope.launch {
            contentRepository.getS3StreamingDetails(
                VideoDetailsRequest(
                    videoId = videoId,
                    p = Stream.getIndexList(),
                    q = Stream.getRandomHead(),
                    r = Stream.getRandomTail(),
                    plat = getPlatform().name
                )
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Loading -> {
                        mutableUiState.update {
                            it.copy(isUiLoading = true)
                        }
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            it.copy(isUiLoading = false, error = status.errorMessage)
                        }

                        // On error the message is recorded and videoUrl is still set to this fixed
                        // endpoint, so the player receives a URL instead of staying null.
                        videoUrl.value = "https://streaming.example/api/study/stream"

                        mutableUiState.update {
                            it.copy(isUiLoading = false)
                        }
                    }

                    is ResponseStatus.Success -> {
                        val decodedId = status.data?.data?.payload?.s
                        if (decodedId != null) {
                            streamData.value = Stream.decryptString(decodedId)
                            // Unlike the YouTube path, no URL is built: the decrypted string is
                            // the stream URL, and a null result leaves videoUrl null.
                            videoUrl.value = streamData.value
                        }

                        mutableUiState.update { it.copy(isUiLoading = false) }
                    }
                }
            }
        }
    }

    /**
     * Loading is ignored here, so fetching the list never toggles either loading flag.
     */
    private fun loadVideos(
        subjectId: String,
        subCourseId: String,
        courseId: String
    ) {
        viewModelScope.launch {
            contentRepository.getVideos(
                subjectId = subjectId,
                subCourseId = subCourseId,
                courseId = courseId
            ).collect { status ->
                when (status) {
                    is ResponseStatus.Loading -> {
                    }

                    is ResponseStatus.Error -> {
                        mutableUiState.update {
                            // This writes the same error field the stream loaders use, so
                            // whichever failure arrives last is the message left in the state.
                            it.copy(error = status.errorMessage)
                        }
                    }

                    is ResponseStatus.Success -> {
                        status.data?.data?.let {
                            videos.value = it.videos
                        }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Clean up media player resources when exiting screen
        playerHost.value?.release()
        // The release comes first and the reference is cleared afterwards, so the host is not
        // released a second time if onCleared is reached again.
        playerHost.value = null
    }
}
