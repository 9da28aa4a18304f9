/*
 * Holds the dashboard screen's state: it loads home and notice-board data through the repository,
 * mirrors stored profile values and the live meeting feed as StateFlows, keeps a profile-details
 * form, and starts meetings. Construction runs init, which disables the primary button, starts
 * collecting the live meeting feed and calls loadDashboard. loadDashboard clears two completion
 * flags and launches the home and notice-board requests, each handed to a collector object that
 * receives this view model. checkLoadingCompletion re-enables the button and ends refreshing only
 * once both flags are true. Many backing flows and flags are internal, so those collector objects
 * in the same module can write them. Meeting starts go through generateMeetingSignature, which
 * stores a signature and emits an OpenZoom event, while the form setters feed submitData, which
 * sends one profile update request.
 */
package com.selvario.home.dashboard.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import norderio.network.connectivitymonitor.ConnectivityMonitor
import norderio.network.connectivitymonitor.ConnectivityStatus
import norderio.videoplayer.model.Platform
import norderio.videoplayer.util.currentPlatform
import norderio.videoplayer.util.isDesktop

import co.touchlab.kermit.Logger

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.constant.PrefAction
import com.selvario.home.dashboard.event.OpenZoomEvent
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.HomeRepository
import com.selvario.home.repository.HomeZoomLiveRepository
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.CaseLawResponse
import com.selvario.models.content.CourseId
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.home.CategoryPackageGroup
import com.selvario.models.home.Course
import com.selvario.models.home.HomeResponseWrapper
import com.selvario.models.home.NoticeList
import com.selvario.models.home.SubCourseId
import com.selvario.models.home.SuggestedSubject
import com.selvario.models.home.TopReviews
import com.selvario.models.home.UserProfileUpdateRequest
import com.selvario.models.home.VideosResponse
import com.selvario.models.zoom.ZoomListResponse
import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.models.zoom.ZoomSignatureResponse
import com.selvario.status.di.provideDispatcher

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All work runs in viewModelScope, so every collection launched here is cancelled when the view
 * model is cleared.
 */
class DashboardViewModel(
    private val localStorage: SLocalStoreRepository,
    internal val repository: HomeRepository,
    internal val contentRepository: ContentRepository,
    private val homeZoomLiveRepository: HomeZoomLiveRepository,
    internal val prefAction: PrefAction
) : ViewModel() {

    private val hardcodedId = "678bfa9233b1b844e606ad38"

    /**
     * Read once when the view model is built, so later writes to the stored courseId do not show
     * here, unlike the observeData-backed flows below.
     */
    val storedCourseId: String? = localStorage.getData("courseId")
    private val _subCourseIds = MutableStateFlow<List<SubCourseId>>(emptyList())
    val subCourseIds: StateFlow<List<SubCourseId>> get() = _subCourseIds
    /**
     * Eagerly starts reading the stored name at construction, so the value is null only until
     * storage first emits.
     */
    val userName: StateFlow<String?> =
        localStorage.observeData("name")
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // --- Loading state ---
    val _loading = mutableStateOf(false)


    // --- Form state ---
    private val _institutionState = MutableStateFlow("")
    val institutionState = _institutionState.asStateFlow()

    private val _universityState = MutableStateFlow("")
    private val _fieldOfStudyState = MutableStateFlow("")
    private val _degreeState = MutableStateFlow("Bachelor's")
    private val _educationStatus = MutableStateFlow("")
    private val _hasCertificateState = MutableStateFlow(false)
    private val _hasLicenseState = MutableStateFlow(false)
    private val _isEnrolledState = MutableStateFlow(false)

    // --- Public flows ---
    val universityState = _universityState.asStateFlow()
    val fieldState = _fieldOfStudyState.asStateFlow()
    private val degreeState = _degreeState.asStateFlow()
    val educationStatusState = _educationStatus.asStateFlow()
    val hasCertificateState = _hasCertificateState.asStateFlow()
    val hasLicenseState = _hasLicenseState.asStateFlow()
    val isEnrolledState = _isEnrolledState.asStateFlow()

    // --- UI dialog lists ---
    val universities = listOf(
        "Tribhuwan University",
        "Purbanchal University",
        "Kathmandu University",
        "Nepal Open University, Lalitpur",
        "Mid-West University, Surkhet",
        "Other"
    )

    val colleges = listOf(
        "Nepal Law Campus, Kathmandu",
        "Kathmandu School of Law, Bhaktapur",
        "National Law College, Lalitpur",
        "Prithvi Narayan Campus, Pokhara",
        "Mahendra Multiple Campus, Dharan",
        "Shree Mahendra Bindeshwari Multiple Campus, Rajbiraj",
        "Mahendra Ratna Multiple Campus, llam",
        "Mahendra Multiple Campus, Nepalgunj",
        "PU. College of Law, Biratnagar",
        "Bright Vision College, Biratnagar",
        "Butwal Multiple Campus, Butwal",
        "Janta Law Campus, Biratnagar",
        "Harikhetan Multiple Campus, Birgunj",
        "Chakrabarti HaBi Education Academy, Kathmandu",
        "Nepal Open University, Lalitpur",
        "Mid-West University, Surkhet, Graduate School of Law",
        "other"
    )
    /**
     * Gives 24 entries: the not-completed text, then 23 years from 2082 down to 2060. The first
     * entry is the same text setEducationStatus checks for.
     */
    val graduationYears = listOf("Not completed yet") + (2082 downTo 2060).map { it.toString() }

    /**
     * WhileSubscribed(5000) stops reading storage five seconds after the last collector leaves but
     * keeps the last value. The email and student id flows below start eagerly and never stop
     * before the scope ends.
     */
    val imageUriState = localStorage.observeData("imageUri")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val emailState = localStorage.observeData("email")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val studentIdState = localStorage.observeData("studentId")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Starts collecting the repository's meeting feed at once. A StateFlow drops a value equal to
     * its current one, so the collector in init sees only changes, and since it never completes,
     * that collection ends only with viewModelScope.
     */
    val zoomListState: StateFlow<ZoomListResponseWrapper?> =
        homeZoomLiveRepository.getZoomDataFlow()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val suggestedSubjects = MutableStateFlow<List<SuggestedSubject>?>(null)
    internal val _zoomSignatureState = MutableStateFlow<ZoomSignatureResponse?>(null)
    val zoomSignatureState = _zoomSignatureState.asStateFlow()

    /**
     * Has no replay and no buffer, so an event emitted while nobody collects is dropped, and emit
     * suspends until every current collector has taken it.
     */
    internal val _openZoomEvents = MutableSharedFlow<OpenZoomEvent?>()
    val openZoomEventsFlow = _openZoomEvents.asSharedFlow()
    internal val _zoomListResponseState = MutableStateFlow<ZoomListResponse?>(ZoomListResponse())
    private val zoomListResponseState = _zoomListResponseState.asStateFlow()

    internal val _zoomListResponsesState = MutableStateFlow<List<ZoomListResponse>>((emptyList()))
    val zoomListResponsesState = _zoomListResponsesState.asStateFlow()

    // Notices
    internal val _noticeBoardState = MutableStateFlow<List<NoticeList>>(emptyList())
    val noticeBoardState = _noticeBoardState.asStateFlow()

    internal val _studyTestState = MutableStateFlow<List<StudyTestResponse>>(emptyList())
    val studyTestsState = _studyTestState.asStateFlow()

    /**
     * Null here, unlike the empty-list flows above, separates a list that was never set from one
     * that was set empty.
     */
    internal val _caseLaws = MutableStateFlow<List<CaseLawResponse>?>(null)
    val caseLawsState: StateFlow<List<CaseLawResponse>?> get() = _caseLaws
    internal val _videos = MutableStateFlow<List<VideosResponse>?>(null)
    val videos: StateFlow<List<VideosResponse>?> get() = _videos
    internal val _topReviews = MutableStateFlow<List<TopReviews>?>(null)
    val topReviews: StateFlow<List<TopReviews>?> get() = _topReviews
    internal val _courseIds = MutableStateFlow<List<CourseId>?>(null)
    val courseIds: StateFlow<List<CourseId>?> get() = _courseIds
    internal val _categaryPackagesState = MutableStateFlow<List<CategoryPackageGroup>>(emptyList())
    val categaryPackagesState = _categaryPackagesState.asStateFlow()

    private val course = mutableStateOf<Course?>(null)

    /**
     * The one shared UI state. Every change goes through update with copy, so writers in different
     * coroutines each change only their own fields without overwriting the others.
     */
    internal val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow = _uiState.asStateFlow()

    internal val _notices = MutableStateFlow<List<NoticeList>?>(null)
    val noticesState: StateFlow<List<NoticeList>?> get() = _notices
    private val homeResponse = mutableStateOf<HomeResponseWrapper?>(null)

    /**
     * Uses the process-wide monitor instance; connectivityStatus is that monitor's own flow, not a
     * new one.
     */
    private val connectivityMonitor = ConnectivityMonitor.instance
    val connectivityStatus: StateFlow<ConnectivityStatus> = connectivityMonitor.status


    // Flags to track API completion
    internal var isHomeLoaded = false
    /**
     * Plain vars, so changing them does not notify the UI. In this class only loadDashboard resets
     * them, and it resets just isHomeLoaded and isNoticeBoardLoaded. Nothing here sets a flag to
     * true, so checkLoadingCompletion depends on its callers having done so.
     */
    internal var isNoticeBoardLoaded = false
    internal var isZoomDataLoaded = false
    internal var isStudyTestLoaded = false

    val dialogVisible = mutableStateOf(false)

    /** Raised when the home response asks for the user's details; the details dialog shows while it is set. */
    val busy = MutableStateFlow(false)

    // --- UI actions ---
    fun setUniversity(value: String) {
        _universityState.value = value
    }

    fun setFieldOfStudy(value: String) {
        _fieldOfStudyState.value = value
    }

    fun setHasCertificate(value: Boolean) {
        _hasCertificateState.value = value
    }

    fun setHasLicense(value: Boolean) {
        _hasLicenseState.value = value
    }

    fun setIsEnrolled(value: Boolean) {
        _isEnrolledState.value = value
    }

    fun setInstitution(value: String) {
        _institutionState.value = value
    }

    /**
     * Writes isUiLoading in the shared UI state, not the _loading Compose state above.
     */
    fun setLoading(boolean: Boolean) {
        _uiState.update { it.copy(isUiLoading = boolean) }
    }


    /**
     * Choosing the not-completed text also clears the institution, so a later submitData sends an
     * empty college. Any other value leaves the institution as it was.
     */
    fun setEducationStatus(value: String) {
        _educationStatus.value = value
        if (value == "Not completed yet") {
            _institutionState.value = ""
        }
    }

    fun setUiMessage(value: String) {
        _uiState.update { it.copy(error = value) }
    }

    /**
     * Property initializers above run before this block in textual order, so _uiState and
     * zoomListState already exist here. The meeting feed collection is launched before
     * loadDashboard, so it is already running during the first load.
     */
    init {
        _uiState.update {
            it.copy(isPrimaryButtonDisabled = true)
        }
        // Live meetings, live tests and live notices pushed over the socket
        viewModelScope.launch(provideDispatcher()) {
            zoomListState.collect(ZoomListCollector(this@DashboardViewModel))
        }
        loadDashboard()
    }

    fun refreshIfTriggered() {
        // One-shot: the shared trigger is cleared before reloading, so a repeated call does
        // nothing until something sets it true again.
        if (Trigger.firstTrigger.value) {
            // Reset the trigger
            Trigger.firstTrigger.value = false
            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
            loadDashboard()
        }
    }

    /**
     * Raises isRefreshing and reloads; checkLoadingCompletion lowers it once both loads are marked
     * done.
     */
    fun setRefreshing() {
        _uiState.update {
            it.copy(isRefreshing = true)
        }
        loadDashboard()
    }

    /**
     * Earlier requests are not cancelled; each call adds new collections that report into the same
     * flags.
     */
    fun loadDashboard() {
        // Reset flags
        isNoticeBoardLoaded = false
        // Flags are cleared before the fetches start. Otherwise a true value left from the
        // previous load would let checkLoadingCompletion finish as soon as only one request
        // reports back.
        isHomeLoaded = false

        // Fetch all data
        fetchHome()
        fetchNoticeBoard()
    }

    internal fun checkLoadingCompletion() {
        // Turn off loading only when home and notice board are both complete
        if (isHomeLoaded && isNoticeBoardLoaded) {
            // In one update, this clears the button lock set by init or refreshIfTriggered and the
            // refreshing flag set by setRefreshing. isUiLoading is left as it is.
            _uiState.update {
                it.copy(
                    isPrimaryButtonDisabled = false,
                    isRefreshing = false
                )
            }
        }
    }


    fun fetchHome() {
        viewModelScope.launch(provideDispatcher()) {
            // The collector gets this view model and receives each status the home flow emits. The
            // coroutine lasts until that flow completes or the scope is cancelled.
            repository.home().collect(HomeStatusCollector(this@DashboardViewModel))
        }
    }


    fun fetchNoticeBoard() {
        viewModelScope.launch(provideDispatcher()) {
            // Passes limit = 5 to the repository, and the statuses go to a notice-board collector
            // that likewise receives this view model.
            repository.getNotification(limit = 5).collect(NoticeBoardStatusCollector(this@DashboardViewModel))
        }
    }

    /**
     * When isDesktop() is false, the repository is skipped and the signature state is built
     * straight from the given id and password. In that path the loading flag is raised only when
     * currentPlatform() is not Platform.Ios.
     */
    fun generateMeetingSignature(meetingId: String, password: String) {
        // On the desktop branch, the repository's Loading, Success and Error statuses drive
        // isUiLoading. On the other branch this method raises it (except on iOS) and never lowers
        // it.
        if (isDesktop().not()) {
            viewModelScope.launch(provideDispatcher()) {
                if (currentPlatform() != Platform.Ios)
                    _uiState.update { it.copy(isUiLoading = true) }

                // Stored before the event is emitted, so a collector reacting to OpenZoom already
                // finds the id and password in zoomSignatureState.
                _zoomSignatureState.value = ZoomSignatureResponse(
                    meetingId, password
                )
                _openZoomEvents.emit(OpenZoomEvent.OpenZoom)
            }
        } else
            viewModelScope.launch(provideDispatcher()) {
                // Here the signature comes from the repository.
                repository.generateZoomSignature(
                    meetingId.orEmpty(),
                    password.orEmpty()
                )
                    .collect { status ->
                        when (status) {
                            is ResponseStatus.Loading -> setLoading(true)

                            is ResponseStatus.Success -> {
                                // Ensure loading is turned off before opening Zoom
                                _uiState.update { it.copy(isUiLoading = false) }
                                // Update the state to hold the signature details and open Zoom
                                _zoomSignatureState.value = status.data?.data
                                // Same order as the other branch: signature first, then the event.
                                // status.data?.data may be null, and OpenZoom is still emitted
                                // then. An Error status stores its message and emits no event.
                                _openZoomEvents.emit(OpenZoomEvent.OpenZoom)

                            }

                            is ResponseStatus.Error -> {
                                // Ensure loading is turned off on error
                                _uiState.update {
                                    it.copy(
                                        isUiLoading = false,
                                        error = status.errorMessage
                                    )
                                }
                            }
                        }
                    }
            }
    }


    /**
     * The course string is built unless the chosen pass year is "Not completed yet". For
     * example, institution "X" gives "33-2082-X", and an empty institution gives "33-2082-".
     */
    fun submitData() {
        // rollNumber is null only when fieldState holds exactly the not-completed text. The 2082
        // is fixed in the string rather than taken from the chosen year. Below, the license flag
        // feeds joinedClass33, the certificate flag joinedClass32 and enrollment joinedClass31.
        val dString =
            if (fieldState.value != "Not completed yet") {
                "33-2082-${institutionState.value}"
            } else null

        // passedYear carries the education status text, the pass year the user typed.
        val request = UserProfileUpdateRequest(
            university = universityState.value,
            college = institutionState.value,
            passedYear = educationStatusState.value,
            rollNumber = dString,
            joinedClass33 = hasLicenseState.value,
            joinedClass32 = hasCertificateState.value,
            joinedClass31 = isEnrolledState.value
        )

        // The request holds the form values as they were at call time. Its statuses go to
        // SubmitDataCollector with this view model, and nothing here resets the form.
        viewModelScope.launch(provideDispatcher()) {
            repository.updateUserProfile(request).collect(SubmitDataCollector(this@DashboardViewModel))
        }
    }


    /**
     * Emits null as a clearing event. With no replay it reaches only collectors active right now,
     * and launching the emit keeps callers from suspending.
     */
    fun clearZoomResponseEvent() {
        viewModelScope.launch(provideDispatcher()) {
            _openZoomEvents.emit(null)
        }
    }


    /**
     * Sets error to null and leaves loading and button state untouched. It undoes both
     * setUiMessage and the error written by a failed signature request.
     */
    fun clearUiMessage() {
        _uiState.update {
            it.copy(error = null)
        }
    }
}
