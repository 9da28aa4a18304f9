/*
 * Loads and holds the store screen's state: a loading/refreshing/error UI state, per-index
 * expansion flags, the course package list and those packages grouped by course. initialize,
 * reloadIfTriggered and refresh each set a loading flag and then go through hitStore, which
 * collects the repository's package list on a coroutine and writes the course flows before
 * clearing the flags. Creating the view model clears Trigger.secondTrigger, so only a trigger
 * raised after construction makes reloadIfTriggered fetch. Errors land in the UI state until
 * resetUiState clears them. Private suspend helpers collect course ids and search results into
 * snapshot state.
 */
package com.selvario.home.ui.store.viewmodel

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.common.triggerer.Trigger
import com.selvario.components.filterchip.data.SChipData
import com.selvario.home.repository.ContentRepository
import com.selvario.home.repository.StoreRepository
import com.selvario.models.content.CourseId
import com.selvario.models.home.Course
import com.selvario.models.home.SuggestedPackages
import com.selvario.models.store.SearchData
import com.selvario.network.apiresult.ResponseStatus
import com.selvario.status.di.provideDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StoreViewModel(
    private val storeRepository: StoreRepository,
    private val contentRepository: ContentRepository,
) :
    ViewModel() {

    /**
     * Every fetch path changes this through update with copy, so each writes only its own fields
     * and keeps the rest, such as an error set by an earlier response.
     */
    private val mutableUiState = MutableStateFlow(CommonUiState())

    val uiState: StateFlow<CommonUiState> = mutableUiState.asStateFlow()


    /**
     * Keys are item indices, and an absent key reads as collapsed; a snapshot map lets Compose
     * readers recompose when an entry changes.
     */
    private val _expandedStates = mutableStateMapOf<Int, Boolean>()
    val expandedStates: SnapshotStateMap<Int, Boolean> = _expandedStates

    fun toggleExpanded(index: Int) {
        // A missing key counts as false, so the first toggle of index 3 stores true and the second
        // stores false; the entry is kept rather than removed.
        _expandedStates[index] = !(_expandedStates[index] ?: false)
    }


    // MutableStateFlow and StateFlow for the store's course packages
    private val _coursesFlow = MutableStateFlow<List<Course>?>(null)
    /**
     * Null means either nothing has loaded yet or the last successful response had no courses.
     */
    val coursesFlow: StateFlow<List<Course>?> get() = _coursesFlow

    // MutableStateFlow and StateFlow for mapped suggested packages
    private val _suggestedPackagesFlow = MutableStateFlow<List<SuggestedPackages>?>(null)
    val suggestedPackagesFlow: StateFlow<List<SuggestedPackages>?> get() = _suggestedPackagesFlow

    /**
     * The snapshot states below are written only by the private suspend helpers further down.
     */
    private val courseList = mutableStateOf<List<Course>?>(null)

    private val searchResults = mutableStateOf<List<SearchData>?>(null)

    private val searchCourses = mutableStateOf<List<Course>?>(null)


    private val courseIds = mutableStateOf<List<CourseId>?>(null)
    /**
     * getCourses sets this from course.id of the entry at selectedIndex, not from its courseName.
     */
    var selectedCourseName: String? = null
    var selectedIndex: Int? = null


    private val _searchQuery = mutableStateOf("")
    /**
     * Read by the search helpers as the query they send.
     */
    val searchQuery: String
        get() = _searchQuery.value

    private val _filterChips = mutableListOf<SChipData>()
    /**
     * Exposed read-only; getCourses appends to it, and nothing shown here clears it.
     */
    val filterChips: List<SChipData> get() = _filterChips


    private var hasLoaded = false


    init {
        Trigger.secondTrigger.value = false
    }

    fun initialize() {
        // hasLoaded is set before the request starts, so a second call while the first load is
        // still running does nothing.
        if (!hasLoaded) {
            hasLoaded = true
            mutableUiState.update { it.copy(isUiLoading = true) }
            requestStore()

        }
    }

    fun reloadIfTriggered() {
        if (Trigger.secondTrigger.value) {
            // The shared flag is reset before fetching, so one trigger causes exactly one reload.
            Trigger.secondTrigger.value = false
            mutableUiState.update { it.copy(isUiLoading = true) }
            requestStore()
        }
    }

    fun refresh() {
        // Refresh sets isRefreshing rather than isUiLoading and ignores hasLoaded, so it always
        // refetches.
        mutableUiState.update { it.copy(isRefreshing = true) }
        hitStore()
    }

    private fun requestStore() {
        hitStore()
    }


    fun hitStore() {
        // Each call launches a new collector on provideDispatcher, so overlapping calls can each
        // write the flows and the UI state.
        viewModelScope.launch(provideDispatcher()) {
            storeRepository.getPackageList()
                .collect { response ->
                    when (response) {
                        is ResponseStatus.Error -> mutableUiState.update {
                            it.copy(
                                error = response.errorMessage,
                                isUiLoading = false,
                                isRefreshing = false
                            )
                        }

                        is ResponseStatus.Loading -> {}
                        is ResponseStatus.Success -> {

                            // When the payload is null the course flows keep their old values, but
                            // the flags below are still cleared.
                            response.data?.data?.let { data ->

                                val courses = data.courses

                                if (!courses.isNullOrEmpty()) {

                                    _coursesFlow.value = courses

                                    // One suggested package entry per course id
                                    val groupedCourses = courses.groupBy { it.courseId?.id }.map {

                                        SuggestedPackages(
                                            courseName = it.value.first().courseId?.courseName
                                                ?: "Unknown Course",
                                            packages = it.value,
                                            image = it.value.first().courseId?.image,

                                            )

                                    }

                                    _suggestedPackagesFlow.value = groupedCourses

                                } else {
                                    // A null or empty course list resets both flows to null, the
                                    // same as before the first load.
                                    _coursesFlow.value = null
                                    _suggestedPackagesFlow.value = null
                                }
                            }

                            // This runs on every Success, whether or not it carried courses.
                            mutableUiState.update {
                                it.copy(
                                    isUiLoading = false,
                                    isRefreshing = false,
                                )

                            }

                        }
                    }
                }
        }
    }

    /**
     * Only error is cleared, so an error is shown once and the loading flags stay as they are.
     */
    fun resetUiState() {
        mutableUiState.update { it.copy(error = null) }
    }


    private suspend fun getCourses() {
        contentRepository.getCoursesList()
            .collect { response ->

                when (response) {
                    is ResponseStatus.Error -> mutableUiState.update {
                        it.copy(
                            error = response.errorMessage,
                            isUiLoading = false,
                            isRefreshing = false
                        )
                    }

                    is ResponseStatus.Loading -> {


                    }

                    is ResponseStatus.Success -> {

                        // Only a non-null course list updates courseIds, picks the selection and
                        // builds chips.
                        if (response.data?.data?.course != null) {

                            courseIds.value = response.data?.data?.course
                            // Without a prior selection the first course is selected; a
                            // selectedIndex beyond the list leaves selectedCourseName unchanged.
                            if (selectedIndex == null) selectedIndex = 0
                            courseIds.value?.forEachIndexed { index, course ->
                                if (index == selectedIndex)
                                    selectedCourseName = course.id
                                // Courses with a null courseName add no chip, so chip positions
                                // can drift from course indices.
                                course.courseName?.let { SChipData(it, true) }?.let {
                                    _filterChips.add(
                                        it
                                    )
                                }

                            }
                           // Once course ids arrive, the package list is fetched as well.
                           this@StoreViewModel.hitStore()
                        }

                    }
                }
            }


    }


    private suspend fun hitSearch() {


        // The search always requests page 1 with the current query.
        storeRepository.getCourseSearch(searchQuery, 1)
            .collect { response ->

                when (response) {
                    is ResponseStatus.Error -> mutableUiState.update {
                        // Unlike hitStore and getCourses, search errors leave isRefreshing as it
                        // was.
                        it.copy(error = response.errorMessage, isUiLoading = false)
                    }
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        mutableUiState.update { it.copy(isUiLoading = false) }

                        val data = response.data?.data
                        if (data != null) {
                            // searchCourses changes only when a payload arrives, so a null payload
                            // keeps the earlier results.
                            searchCourses.value = data.courses
                        }

                    }
                }
            }


    }


    private suspend fun hitSearchSuggestion() {


        storeRepository.searchSuggestion(searchQuery)
            .collect { response ->

                when (response) {
                    is ResponseStatus.Error -> mutableUiState.update {
                        it.copy(error = response.errorMessage, isUiLoading = false)
                    }
                    is ResponseStatus.Loading -> {}
                    is ResponseStatus.Success -> {
                        mutableUiState.update { it.copy(isUiLoading = false) }


                        val data = response.data?.data
                        if (data != null) {
                            // Suggestions follow the same rule: a null payload leaves the previous
                            // searchResults in place.
                            searchResults.value = data
                        }

                    }
                }

            }


    }

}
