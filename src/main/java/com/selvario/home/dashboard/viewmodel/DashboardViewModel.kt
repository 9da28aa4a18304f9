package com.selvario.home.dashboard.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import norderio.network.connectivitymonitor.ConnectivityMonitor
import norderio.network.connectivitymonitor.ConnectivityStatus
import norderio.videoplayer.model.Platform
import norderio.videoplayer.util.O0000000O0
import norderio.videoplayer.util.O0000000o0

import co.touchlab.kermit.Logger

import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.constant.Constant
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
import com.selvario.models.home.UpdateUserProfileData
import com.selvario.models.home.UserProfileUpdateRequest
import com.selvario.models.home.VideosResponse
import com.selvario.models.zoom.ZoomListResponse
import com.selvario.models.zoom.ZoomListResponseWrapper
import com.selvario.models.zoom.ZoomSignatureResponse
import com.selvario.status.Status
import com.selvario.status.di.getDesktopDispatcher

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val localStorage: SLocalStoreRepository,
    private val repository: HomeRepository,
    private val contentRepository: ContentRepository,
    private val homeZoomLiveRepository: HomeZoomLiveRepository,
    private val prefAction: PrefAction
) : ViewModel() {

    private val hardcodedId = "678bfa9233b1b844e606ad38"

    /**
     * This is read once when the view model is created. The COURSE_ID save in fetchHome does not
     * change it.
     */
    val storedCourseId: String? = localStorage.getData("courseId")
    private val _subCourseIds = MutableStateFlow<List<SubCourseId>>(emptyList())
    val subCourseIds: StateFlow<List<SubCourseId>> get() = _subCourseIds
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
     * The list has 24 entries: the "Not completed yet" label, then 2082 down to 2060 inclusive,
     * newest first.
     */
    val graduationYears = listOf("Not completed yet") + (2082 downTo 2060).map { it.toString() }

    /**
     * Upstream stops 5 seconds after the last subscriber leaves. The Eagerly flows below start at
     * once and stay active for the whole viewModelScope.
     */
    val imageUriState = localStorage.observeData("imageUri")
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val emailState = localStorage.observeData("email")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val studentIdState = localStorage.observeData("studentId")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val zoomListState: StateFlow<ZoomListResponseWrapper?> =
        homeZoomLiveRepository.observeZoomData()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val suggestedSubjects = mutableStateOf<List<SuggestedSubject>?>(null)
    private val _zoomSignatureState = MutableStateFlow<ZoomSignatureResponse?>(null)
    val zoomSignatureState = _zoomSignatureState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit waits
     * until every active collector has taken it.
     */
    private val _openZoomEvents = MutableSharedFlow<OpenZoomEvent?>()
    val openZoomEventsFlow = _openZoomEvents.asSharedFlow()
    /**
     * This starts as an empty response rather than null, so readers see a default value before any
     * blocking code arrives.
     */
    private val _zoomListResponseState = MutableStateFlow<ZoomListResponse?>(ZoomListResponse())
    private val zoomListResponseState = _zoomListResponseState.asStateFlow()

    private val _zoomListResponsesState = MutableStateFlow<List<ZoomListResponse>>((emptyList()))
    val zoomListResponsesState = _zoomListResponsesState.asStateFlow()

    // Notices
    private val _noticeBoardState = MutableStateFlow<List<NoticeList>>(emptyList())
    val noticeBoardState = _noticeBoardState.asStateFlow()

    private val _studyTestState = MutableStateFlow<List<StudyTestResponse>>(emptyList())
    val studyTestsState = _studyTestState.asStateFlow()

    private val _caseLaws = mutableStateOf<List<CaseLawResponse>?>(null)
    val caseLaws: State<List<CaseLawResponse>?> get() = _caseLaws
    private val _videos = MutableStateFlow<List<VideosResponse>?>(null)
    val videos: StateFlow<List<VideosResponse>?> get() = _videos
    private val _topReviews = mutableStateOf<List<TopReviews>?>(null)
    val topReviews: State<List<TopReviews>?> get() = _topReviews
    private val _courseIds = MutableStateFlow<List<CourseId>?>(null)
    val courseIds: StateFlow<List<CourseId>?> get() = _courseIds
    private val _categaryPackagesState = MutableStateFlow<List<CategoryPackageGroup>>(emptyList())
    val categaryPackagesState = _categaryPackagesState.asStateFlow()

    private val course = mutableStateOf<Course?>(null)

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow = _uiState.asStateFlow()

    private val _notices = MutableStateFlow<List<NoticeList>?>(null)
    val noticesState: StateFlow<List<NoticeList>?> get() = _notices
    private val homeResponse = mutableStateOf<HomeResponseWrapper?>(null)

    private val connectivityMonitor = ConnectivityMonitor.O0000000o0()
    val connectivityStatus: StateFlow<ConnectivityStatus> = connectivityMonitor.O0000000o0()


    // Flags to track API completion
    private var isHomeLoaded = false
    private var isNoticeBoardLoaded = false
    private var isZoomDataLoaded = false
    private var isStudyTestLoaded = false

    val dialogVisible = mutableStateOf(false)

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

    fun setLoading(boolean: Boolean) {
        _uiState.update { it.copy(isUiLoading = boolean) }
    }


    /**
     * "Not completed yet" is the first entry of graduationYears, and choosing it clears the
     * institution.
     */
    fun setEducationStatus(value: String) {
        _educationStatus.value = value
        if (value == "Not completed yet") {
            _institutionState.value = ""
        }
    }

    fun setUiMessage(value: String) {
        // An empty string is stored as an error value, while clearUiMessage sets null.
        _uiState.update { it.copy(error = value) }
    }

    /**
     * The primary button starts disabled and stays so until the first dashboard load completes.
     * The zoom collector is started before the first load.
     */
    init {
        _uiState.update {
            it.copy(isPrimaryButtonDisabled = true)
        }
        // Keep the zoom list response whose code reports a blocking state
        viewModelScope.launch(getDesktopDispatcher()) {
            // Only a successful response whose code is one of the listed blocking codes is copied.
            // Any other code, or a non-success status, leaves the last stored response unchanged,
            // so it is never reset here.
            zoomListState.collect { response ->
                when (response?.status) {
                    Status.Success -> response?.data?.let { data ->
                        when (data.zoomListResponse?.code) {
                            Constant.ZoomCodes.HIGH_LOAD,
                            Constant.ZoomCodes.CREDIT_LOCKED,
                            Constant.ZoomCodes.MEETING_DISABLED,
                            Constant.ZoomCodes.NO_ACCESS,
                            Constant.ZoomCodes.BILLS_PENDING,
                            Constant.ZoomCodes.CLEAR_DUE,
                            Constant.ZoomCodes.DOCS_NOT_PROVIDED,
                            Constant.ZoomCodes.ALREADY_PASSED -> {
                                _zoomListResponseState.value = data.zoomListResponse
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
        loadDashboard()
    }

    /**
     * Trigger is shared, so the flag is cleared before reloading. A single trigger then causes one
     * reload, however many screens call this.
     */
    fun refreshIfTriggered() {
        if (Trigger.instance.firstTrigger) {
            // Reset the trigger
            Trigger.instance.firstTrigger = false
            // The button is disabled at once, so it cannot be pressed before the new load reports.
            _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
            loadDashboard()
        }
    }

    /**
     * isRefreshing is cleared again by checkLoadingCompletion or by either error branch.
     */
    fun setRefreshing() {
        _uiState.update {
            it.copy(isRefreshing = true)
        }
        loadDashboard()
    }

    /**
     * The flags are reset before either fetch is launched, so a completion check waits for both
     * new results and not a flag left set by the previous round. Zoom and study-test flags are not
     * part of this round.
     */
    fun loadDashboard() {
        // Reset flags
        isNoticeBoardLoaded = false
        isHomeLoaded = false

        // Fetch all data
        fetchHome()
        fetchNoticeBoard()
    }

    /**
     * Loading ends only once both home and notice board have reported, success or error alike. So
     * one failed call still clears isRefreshing, and a call that never reports keeps the primary
     * button disabled.
     */
    private fun checkLoadingCompletion() {
        // Turn off loading only when home and notice board are both complete
        if (isHomeLoaded && isNoticeBoardLoaded) {
            _uiState.update {
                it.copy(
                    isPrimaryButtonDisabled = false,
                    isRefreshing = false
                )
            }
        }
    }


    fun fetchHome() {
        viewModelScope.launch(getDesktopDispatcher()) {
            repository.getHome().collect { status ->
                when (status) {
                    is Status.Idle -> {}
                    is Status.Loading -> {}

                    is Status.Success -> {
                        // Home success re-enables the primary button by itself, even while the
                        // notice board is still loading.
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonDisabled = false,
                                dialogMessage = status.data?.homeData?.data?.dialogMessage,
                            )
                        }
                        // The flag is set and completion checked before the fields below are
                        // filled, so refreshing can end a moment before the home data reaches
                        // state.
                        isHomeLoaded = true
                        checkLoadingCompletion()
                        course.value = status.data?.homeData?.data?.user?.student?.course
                        suggestedSubjects.value =
                            status.data?.homeData?.data?.suggestedSubjects
                        _caseLaws.value = status.data?.homeData?.data?.caseLaws
                        _videos.value = status.data?.homeData?.data?.videos
                        // Reviews come only from the first subject, which requires at least one
                        // subject whenever the list is present.
                        _topReviews.value =
                            status.data?.homeData?.data?.subjects?.get(0)?.reviews
                        _courseIds.value =
                            status.data?.homeData?.data?.user?.student?.courseId
                        // The category packages keep the same order as the suggested subjects, one
                        // group per subject. The stored subject count equals the number of stored
                        // ids.
                        status.data?.let {
                            _categaryPackagesState.value =
                                it.homeData.data.suggestedSubjects.map { subject ->
                                    subject.categoryPackages
                                }
                            prefAction.putSuggestedSubjectsList(
                                it.homeData.data.suggestedSubjects.map { ids ->
                                    ids.id
                                })
                            prefAction.putSubjectCount(
                                it.homeData.data.suggestedSubjects.size
                            )
                        }
                        homeResponse.value = status.data
                        // On success a missing notice list becomes empty, so null in noticesState
                        // means home has not loaded yet.
                        _notices.value = homeResponse.value?.homeData?.data?.noticeList ?: emptyList()
                        _subCourseIds.value =
                            status.data?.homeData?.data?.user?.student?.subCourseId ?: emptyList()
                        // If studentId is null, toString() stores the text "null" rather than an
                        // empty string. The IS_PAID save below behaves the same way.
                        localStorage.saveData(
                            Constant.DataStoreKey.STUDENT_ID,
                            status.data?.homeData?.data?.user?.student?.studentId.toString()
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.COURSE_ID,
                            status.data?.homeData?.data?.user?.student?.courseId?.id ?: ""
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.NAME,
                            status.data?.homeData?.data?.user?.name ?: ""
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.IMAGE_URI,
                            status.data?.homeData?.data?.user?.student?.avatar?.url ?: ""
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.IS_PAID,
                            status.data?.homeData?.data?.user?.student?.isPaid.toString()
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.NAME,
                            status.data?.homeData?.data?.user?.name ?: ""
                        )
                        localStorage.saveData(
                            Constant.DataStoreKey.EMAIL,
                            status.data?.homeData?.data?.user?.email ?: ""
                        )
                    }

                    is Status.Error -> {
                        isHomeLoaded = true
                        checkLoadingCompletion()
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonDisabled = false,
                                isRefreshing = false,
                                error = status.message
                            )
                        }

                    }
                }
            }
        }
    }


    fun fetchNoticeBoard() {
        viewModelScope.launch(getDesktopDispatcher()) {
            // Only the five notices that the limit allows are requested.
            repository.getNoticeBoard(limit = 5).collect { status ->
                when (status) {
                    is Status.Loading -> _uiState.update { it.copy(isPrimaryButtonDisabled = true) }
                    is Status.Success -> {
                        isNoticeBoardLoaded =
                            true  // Mark notice board as loaded
                        checkLoadingCompletion()
                        status.data?.let { response ->
                            _noticeBoardState.value = response.notices
                        }
                    }

                    is Status.Error -> {
                        isNoticeBoardLoaded = true
                        checkLoadingCompletion()
                        _uiState.update {
                            it.copy(
                                isPrimaryButtonDisabled = false,
                                error = status.message,
                                isRefreshing = false
                            )
                        }
                    }


                    else -> {}
                }
            }
        }
    }

    /**
     * When O0000000o0() is false, the repository is skipped and the signature state is built
     * straight from the given id and password. In that path the loading flag is raised only when
     * O0000000O0() is not Platform.Ios.
     */
    fun generateMeetingSignature(meetingId: String, password: String) {
        if (O0000000o0().not()) {
            viewModelScope.launch(getDesktopDispatcher()) {
                if (O0000000O0() != Platform.Ios)
                    _uiState.update { it.copy(isUiLoading = true) }

                _zoomSignatureState.value = ZoomSignatureResponse(
                    meetingId, password
                )
                _openZoomEvents.emit(OpenZoomEvent.OpenZoom)
            }
        } else
            viewModelScope.launch(getDesktopDispatcher()) {
                // Here the signature comes from the repository, and Idle clears any shown message.
                repository.generateZoomSignature(
                    meetingId.orEmpty(),
                    password.orEmpty()
                )
                    .collect { status ->
                        when (status) {
                            is Status.Idle -> setUiMessage("")

                            is Status.Loading -> setLoading(true)

                            is Status.Success -> {
                                // Ensure loading is turned off before opening Zoom
                                _uiState.update { it.copy(isUiLoading = false) }
                                // Update the state to hold the signature details and open Zoom
                                _zoomSignatureState.value = status.data
                                _openZoomEvents.emit(OpenZoomEvent.OpenZoom)

                            }

                            is Status.Error -> {
                                // Ensure loading is turned off on error
                                _uiState.update {
                                    it.copy(
                                        isUiLoading = false,
                                        error = status.message
                                    )
                                }
                            }
                        }
                    }
            }
    }


    /**
     * The course string is built for every status except the exact text "not passed yet". For
     * example, institution "X" gives "33-2082-X", and an empty institution gives "33-2082-".
     */
    fun submitData() {
        val dString =
            if (educationStatusState.value != "not passed yet") {
                "33-2082-${institutionState.value}"
            } else null

        // dateOfGraduation carries the education status text chosen from graduationYears.
        val request = UserProfileUpdateRequest(
            university = universityState.value,
            fieldOfStudy = fieldState.value,
            dateOfGraduation = educationStatusState.value,
            course = dString,
            hasCertificate = hasCertificateState.value,
            hasLicense = hasLicenseState.value,
            isEnrolled = isEnrolledState.value
        )

        viewModelScope.launch(getDesktopDispatcher()) {
            repository.updateUserProfile(request).collect { status ->
                when (status) {

                    is Status.Loading -> setLoading(true)
                    is Status.Success -> {

                        // Loading is cleared for every success response before the payload is
                        // checked, so the branches below only need to set the error.
                        _uiState.update { it.copy(isUiLoading = false) }
                        when (val response = status.data?.updateUserProfileData) {
                            is UpdateUserProfileData.Success -> {
                                // Now safely get the profile
                                val profile = (response.updateUserProfileData)

                                Logger.d { "User Updated -> $profile" }

                                // If details are completely filled, close the dialog
                                if (profile.isDetailsFilled()) {
                                    _uiState.update { it.copy(openDialog = false) }
                                }
                            }

                            is UpdateUserProfileData.ErrorV2 -> {
                                _uiState.update {
                                    it.copy(
                                        isUiLoading = false,
                                        error = response.error.message
                                    )
                                }
                                Logger.d { "Update failed (V2): ${response.error.message}" }
                            }

                            is UpdateUserProfileData.ErrorOld -> {
                                _uiState.update {
                                    it.copy(
                                        isUiLoading = false,
                                        error = response.error.message
                                    )
                                }
                                Logger.d { "Update failed (Old): ${response.error.message}" }
                            }

                            else -> {
                                _uiState.update {
                                    it.copy(
                                        isUiLoading = false,
                                        error = "Unknown error while updating profile."
                                    )
                                }
                            }
                        }

                    }

                    is Status.Error -> {
                        // The user sees a fixed message, and the server message is only logged.
                        _uiState.update {
                            it.copy(
                                isUiLoading = false,
                                error = "User data didn't update, SignOut and Login Again."
                            )
                        }
                        Logger.d { status.message.orEmpty() }
                    }

                    else -> {}
                }
            }
        }
    }


    /**
     * Emitting null lets collectors treat the previous OpenZoom as handled. Like every event here,
     * it is lost if no one is collecting.
     */
    fun clearZoomResponseEvent() {
        viewModelScope.launch(getDesktopDispatcher()) {
            _openZoomEvents.emit(null)
        }
    }


    fun clearUiMessage() {
        _uiState.update {
            it.copy(error = null)
        }
    }
}
