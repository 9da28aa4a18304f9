/*
 * Drives a video screen: it decodes the navigation route into a video id and a JSON details block,
 * requests streaming details for that id, and turns the response into a StreamingData value. When
 * the details carry a course, subCourse and subject, it also loads related videos for them.
 * Results go out through read-only StateFlows, while one shared CommonUiState flow carries the
 * primary button's disabled and loading flags and the latest error. Work starts in init. onResume
 * reruns the related-videos load only after Trigger.seventhTrigger has been raised, and onCleared
 * cancels tracked jobs and drops the player hosts.
 */
package com.selvario.video.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import norderio.videoplayer.host.MediaPlayerHost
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
import com.selvario.status.di.provideDispatcher
import com.selvario.video.data.StreamType
import com.selvario.video.data.StreamingData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Property initializers and the init block run in declaration order, so video and videosResponse
 * are set before init uses them.
 */
class NewVideoViewModel(
    private val repository: ContentRepository,
    private val localStorage: SLocalStoreRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * toRoute rebuilds the typed Video route from the saved navigation arguments held by the
     * handle.
     */
    private val video: Video = savedStateHandle.toRoute()
    val videoId: String = video.videoId
    private val responseJson: String = video.videoDetails
    /**
     * The details arrive as a JSON string inside the route; decodeFromString throws on malformed
     * JSON or missing required fields, so a bad route fails here during construction.
     */
    private val videosResponse: VideosResponse = Json.decodeFromString<VideosResponse>(responseJson)

    private val token = localStorage.getData("token")

    // Reactive user info from localStorage
    val name = localStorage.observeData("name")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * Each of these user-info flows starts collecting at once because of SharingStarted.Eagerly,
     * and holds null until local storage emits, so readers must handle null.
     */
    val email = localStorage.observeData("email")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val phoneNumber = localStorage.observeData("phoneNumber")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val studentId = localStorage.observeData("studentId")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Seeded with the route-decoded response so details exist before any network call; nothing in
     * this class writes to it afterwards.
     */
    private val _videosResponse = MutableStateFlow(videosResponse)
    val videosResponseFlow = _videosResponse.asStateFlow()

    /**
     * Stays null until the streaming request publishes a value in one of the branches of
     * fetchDynamicVideoDetails.
     */
    private val _streamingData = MutableStateFlow<StreamingData?>(null)
    val streamingDataFlow = _streamingData.asStateFlow()

    private val _streamUrl = MutableStateFlow<String?>(null)
    private val streamUrlFlow = _streamUrl.asStateFlow()

    // For videosList response
    private val _videosList = MutableStateFlow<List<VideosResponse>?>(null)
    val videosListFlow = _videosList.asStateFlow()

    // Content package id taken from the content package response
    private val _containPackageId = MutableStateFlow<String?>(null)
    val containPackageIdFlow = _containPackageId.asStateFlow()

    // Media Player Host management
    private val _mediaPlayerHost = mutableStateOf<MediaPlayerHost?>(null)
    private val mediaPlayerHost: State<MediaPlayerHost?> = _mediaPlayerHost

    private val _pendingPlayerHost = mutableStateOf<MediaPlayerHost?>(null)
    private val pendingPlayerHost: State<MediaPlayerHost?> = _pendingPlayerHost

    /**
     * One state object is shared by every request, and each update goes through copy, so a field
     * set by one request, such as error, survives updates made by another.
     */
    private val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow = _uiState.asStateFlow()

    private val launchedJobs = mutableListOf<Job>()

    // Launches on the desktop dispatcher and tracks the job until it completes
    private fun launchSafe(block: suspend CoroutineScope.() -> Unit): Job {
        // Because invokeOnCompletion runs the handler at once for a job that has already finished,
        // even a very short job is removed again, and the list holds only running jobs.
        val job = viewModelScope.launch(provideDispatcher()) { block() }
        launchedJobs.add(job)
        job.invokeOnCompletion { launchedJobs.remove(job) }
        return job
    }

    /**
     * The streaming request is launched first. The trigger is then reset, so onResume reloads only
     * if the trigger is raised again after this point. Related videos are loaded once at the end.
     */
    init {
        loadStreamDetails()
        Trigger.seventhTrigger.value = false
        checkCourseAndFetchPackageId()
    }

    private fun loadStreamDetails() {
        fetchDynamicVideoDetails()
    }

    private fun checkCourseAndFetchPackageId() {
        val course = videosResponse.course
        val subCourse = videosResponse.subCourse
        val subject = videosResponse.subject
        // All three values must be non-null and non-empty; otherwise no request is made and
        // videosListFlow keeps its previous value, which is null on the first load.
        if (!course.isNullOrEmpty() && !subCourse.isNullOrEmpty() && !subject.isNullOrEmpty()) {
            loadVideos(course, subCourse, subject)
        }
    }

    fun onResume() {
        // The trigger is reset before reloading, so repeated resumes reload only once for each
        // time it is raised.
        if (Trigger.seventhTrigger.value) {
            Trigger.seventhTrigger.value = false
            checkCourseAndFetchPackageId()
        }
    }

    private fun fetchDynamicVideoDetails() {
        launchSafe {
            // The request is built inside the coroutine, so Stream and getPlatform are queried
            // each time this function runs.
            val request = VideoDetailsRequest(
                videoId,
                Stream.getIndexList(),
                Stream.getRandomHead(),
                Stream.getRandomTail(),
                getPlatform().name.toString(),
            )
            try {
                // Each status the repository flow emits is handled as it arrives, until the flow
                // completes or the job is cancelled.
                repository.getDynamicStreamingDetails(request)
                    .collect { result ->
                        if (!viewModelScope.coroutineContext.isActive) return@collect
                        when (result) {
                            is ResponseStatus.Error -> {
                                _streamingData.value = StreamingData(
                                    link = "https://fallback.example",
                                    type = StreamType.YOUTUBE
                                )
                                // The primary button is re-enabled and the repository's message is
                                // stored as the error.
                                _uiState.update {
                                    it.copy(
                                        isPrimaryButtonDisabled = false,
                                        error = result.errorMessage
                                    )
                                }
                            }

                            is ResponseStatus.Loading -> {
                                // Disables the primary button while the request runs; the Error
                                // branch, the Success branch and the catch block each re-enable
                                // it.
                                _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
                            }

                            is ResponseStatus.Success -> {
                                // A null at any level leaves payload null, and every branch below
                                // reads through payload?., so nothing is published in that case
                                // and streamingData keeps its old value.
                                val payload = result.data?.data?.payload
                                val streamType = StreamType.fromCode(payload?.u)
                                when (streamType) {
                                    StreamType.YOUTUBE -> {
                                        // A link is built only when s is present and decryptString
                                        // returns non-null; the result becomes the v query
                                        // parameter of the watch address.
                                        payload?.s?.let { Stream.decryptString(it) }?.let { decryptedYoutubeId ->
                                            _streamingData.value = StreamingData(
                                                link = "https://www.youtube.com/watch?v=$decryptedYoutubeId",
                                                type = streamType
                                            )
                                        }
                                    }

                                    StreamType.S3_MP4 -> {
                                        // t is used as the link unchanged; when t is null,
                                        // streamingData keeps its previous value.
                                        payload?.t?.let {
                                            _streamingData.value = StreamingData(
                                                link = it,
                                                type = streamType,
                                            )
                                        }
                                    }

                                    StreamType.S3_M3U8_A -> {
                                        // keyId is optional: a missing w gives a null keyId, but
                                        // the link is still published when t is present.
                                        val keyId = payload?.w?.let {
                                            Stream.decryptString(it)
                                        }
                                        payload?.t?.let {
                                            _streamingData.value = StreamingData(
                                                link = it,
                                                type = streamType,
                                                keyId = keyId,
                                            )
                                        }
                                    }

                                    StreamType.S3_M3U8_C -> {
                                        // Same as S3_M3U8_A, but x is also passed unchanged as
                                        // key; keyId and key can each be null independently of the
                                        // other.
                                        val keyId = payload?.w?.let {
                                            Stream.decryptString(it)
                                        }
                                        val tailMarker = payload?.x
                                        payload?.t?.let {
                                            _streamingData.value = StreamingData(
                                                link = it,
                                                type = streamType,
                                                keyId = keyId,
                                                key = tailMarker,
                                            )
                                        }
                                    }

                                    StreamType.S3_M3U8_N -> {
                                        // Only the link and type are set, so keyId and key keep
                                        // StreamingData's defaults.
                                        payload?.t?.let {
                                            _streamingData.value = StreamingData(
                                                link = it,
                                                type = streamType,
                                            )
                                        }
                                    }

                                    else -> {
                                        // Unknown stream type
                                    }
                                }
                                // Runs after every Success, including unknown types and null
                                // payloads, so the button is re-enabled even when no stream was
                                // published.
                                _uiState.update { it.copy(isPrimaryButtonDisabled = false) }
                            }
                        }
                    }
            } catch (e: Exception) {
                // Exceptions thrown while building the request or collecting the flow land here.
                // The button is re-enabled, and e.message, which may be null, becomes the error.
                _uiState.update {
                    it.copy(
                        isPrimaryButtonDisabled = false,
                        error = e.message
                    )
                }
            }
        }
    }

    private fun loadVideos(course: String, subCourse: String, subject: String) {
        // This job is not added to launchedJobs, so the loop in onCleared does not cancel it; the
        // cancellation of viewModelScope still ends it.
        viewModelScope.launch(provideDispatcher()) {
            repository.getVideos(course, subCourse, subject).collect { result ->
                when (result) {
                    is ResponseStatus.Error -> {
                        // Loading is ignored below, so this background load only writes error or
                        // videosList and never touches the button flags.
                        _uiState.update { it.copy(error = result.errorMessage) }
                    }

                    is ResponseStatus.Loading -> {
                    }

                    is ResponseStatus.Success -> {
                        // A null anywhere in the response chain stores null, which clears any
                        // earlier list.
                        _videosList.value = result.data?.data?.videos
                    }
                }
            }
        }
    }

    fun fetchContentPackageId(course: String, subCourse: String) {
        // Runs on viewModelScope's default dispatcher, unlike the other loads, and drives
        // isPrimaryButtonLoading rather than isPrimaryButtonDisabled.
        viewModelScope.launch {
            repository.getContentPackageId(course, subCourse).collect { result ->
                when (result) {
                    is ResponseStatus.Loading -> {
                        _uiState.update { it.copy(isPrimaryButtonLoading = true) }
                    }

                    is ResponseStatus.Success -> {
                        // Only the first entry is read; an empty or missing list stores null and
                        // overwrites any earlier id.
                        val packageId = result.data?.data?.firstOrNull()?.containPackageId
                        _containPackageId.value = packageId
                        _uiState.update { it.copy(isPrimaryButtonLoading = false) }
                    }

                    is ResponseStatus.Error -> {
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonLoading = false,
                                error = result.errorMessage
                            )
                        }
                    }
                }
            }
        }
    }

    fun setError(error: String) {
        // Replaces only the error field; the button flags keep their current values.
        _uiState.update { it.copy(error = error) }
    }

    fun clearError() {
        // Resets the error to null, for example after it has been shown, while the other UI state
        // fields stay unchanged.
        _uiState.update { it.copy(error = null) }
    }

    private suspend fun getYoutubeVideoDetails() {
        val request = VideoDetailsRequest(
            videoId,
            Stream.getIndexList(),
            Stream.getRandomHead(),
            Stream.getRandomTail(),
            getPlatform().name.toString(),
        )
        try {
            repository.getYoutubeStreamingDetails(request)
                .collect { result ->
                    if (!viewModelScope.coroutineContext.isActive) return@collect
                    when (result) {
                        is ResponseStatus.Error -> {
                            _uiState.update {
                                it.copy(
                                    isPrimaryButtonDisabled = false,
                                    error = result.errorMessage
                                )
                            }
                        }

                        is ResponseStatus.Loading -> {
                            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
                        }

                        is ResponseStatus.Success -> {
                            result.data?.data?.payload?.s?.let {
                                _streamUrl.value = Stream.decryptString(
                                    it
                                )
                            }
                            _uiState.update { it.copy(isPrimaryButtonDisabled = false) }
                        }
                    }
                }
        } catch (e: Exception) {
        }
    }

    private suspend fun getS3VideoDetails() {
        val request = VideoDetailsRequest(
            videoId,
            Stream.getIndexList(),
            Stream.getRandomHead(),
            Stream.getRandomTail(),
            getPlatform().name.toString(),
        )
        try {
            repository.getS3StreamingDetails(request)
                .collect { result ->
                    if (!viewModelScope.coroutineContext.isActive) return@collect
                    when (result) {
                        is ResponseStatus.Error -> {
                            _uiState.update {
                                it.copy(
                                    isPrimaryButtonDisabled = false,
                                    error = result.errorMessage
                                )
                            }
                        }

                        is ResponseStatus.Loading -> {
                            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
                        }

                        is ResponseStatus.Success -> {
                            result.data?.data?.apiUrl?.let { }
                            _uiState.update { it.copy(isPrimaryButtonDisabled = false) }
                        }
                    }
                }
        } catch (e: Exception) {
        }
    }

    override fun onCleared() {
        // Cancels each job still tracked by launchSafe; the jobs started by loadVideos and
        // fetchContentPackageId are not in this list.
        launchedJobs.forEach { it.cancel() }
        launchedJobs.clear()
        // Clean up the active player
        mediaPlayerHost.value?.release()
        // Setting the state to null after release means the released host can no longer be reached
        // through mediaPlayerHost.
        _mediaPlayerHost.value = null
        // Clean up the pending player
        _pendingPlayerHost.value = null
    }
}
