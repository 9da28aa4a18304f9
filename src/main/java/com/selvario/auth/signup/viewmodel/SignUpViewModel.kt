/*
 * Collects a sign-up form in Compose state, checks it, and sends it to AuthRepository as a
 * RegisterRequest. The UI sends SignUpEvent values to onEvent, which writes the form fields. A
 * HitSignUp event runs validateInput, which calls hitRegister only when every check passes. Both
 * steps report progress and errors through the CommonUiState flow, and a successful registration
 * emits NavigateUp on navigationEvents. Choosing a qualification triggers an affiliate fetch, and
 * a new choice cancels the previous fetch.
 */
package com.selvario.auth.signup.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.midalio.getPlatform
import com.mmk.kmpnotifier.notification.NotifierManager
import com.selvario.auth.Register
import com.selvario.auth.repository.AuthRepository
import com.selvario.auth.signup.data.SignUpEvent
import com.selvario.common.handler.devicedetails.getLoginDeviceDetails
import com.selvario.common.handler.event.CommonNavigationEvent
import com.selvario.common.handler.image.convertToBytes
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.constant.PrefAction
import com.selvario.models.auth.signup.AddressResponse
import com.selvario.models.auth.signup.AffilitiesResponse
import com.selvario.models.auth.signup.QualResponse
import com.selvario.models.auth.signup.QualResponseWrapper
import com.selvario.models.auth.signup.RegisterRequest
import com.selvario.network.apiresult.ResponseStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val repository: AuthRepository,
    private val prefAction: PrefAction,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * The phone number and otp are read once from the Register navigation arguments held in the
     * SavedStateHandle.
     */
    private val registerRoute = handle.toRoute<Register>()
    private val registrationPhone = registerRoute.phoneNumber
    /**
     * This holds the route's otp value, and that value is what hitRegister sends as
     * registrationEmail.
     */
    private val registrationEmail = registerRoute.otp
    private val defaultCountryCode = "+977"

    /**
     * Carries the loading flag of the primary button and the current error message, and
     * validateInput and hitRegister both write to it.
     */
    private val _uiState = MutableStateFlow(CommonUiState())
    val uiState = _uiState.asStateFlow()

    var fullName by mutableStateOf("")
        private set

    var emailAddress by mutableStateOf("")
        private set

    var dateOfBirth by mutableStateOf("")
        private set

    private var addressNames = arrayListOf<String>()
    private var addressIds = arrayListOf<String>()

    var selectedAddress by mutableStateOf("")
        private set

    private val _qualificationList = mutableStateOf<QualResponseWrapper?>(null)
    val qualificationList: State<QualResponseWrapper?>
        get() = _qualificationList
    private var qualificationNames = arrayListOf<String>()
    private var qualificationIds = arrayListOf<String>()

    var selectedQualification by mutableStateOf("")
        private set
    var selectedQualificationId by mutableStateOf("")
        private set

    private var affiliateNames = arrayListOf<String>()
    private var affiliateIds = arrayListOf<String>()
    private var affiliateJob: Job? = null
    var selectedAffiliate by mutableStateOf("")
        private set

    /**
     * The form starts with "Male" selected, so the empty-gender check in validateInput only fails
     * if an event sets this to an empty string.
     */
    var selectedGender by mutableStateOf("Male")
        private set

    /**
     * These have public setters because the UI writes the chosen image directly, and validateInput
     * picks one of them depending on the platform.
     */
    var profileBitmap by mutableStateOf<ImageBitmap?>(null)
    var profileImageBytes by mutableStateOf<ByteArray?>(null)

    var confirmPassword by mutableStateOf("")
        private set

    var password by mutableStateOf("")
        private set

    private val _events = MutableStateFlow<SignUpEvent?>(null)
    private val events = _events.asSharedFlow()

    private val _navigationEvents = MutableSharedFlow<CommonNavigationEvent>()
    val navigationEvents = _navigationEvents.asSharedFlow()

    /**
     * It starts as null until init or updateFcmToken stores a token, and hitRegister reads it at
     * call time.
     */
    private var fcmToken: String? = null

    /**
     * The token lookup finishes before qualifications are requested, so the qualification list
     * arrives only after getToken returns. Non-success results are ignored, and a success with
     * null data leaves the previous list unchanged.
     */
    init {
        viewModelScope.launch {
            updateFcmToken(NotifierManager.getPushNotifier().getToken())
            repository.getQualification().collect {
                when (it) {
                    is ResponseStatus.Success -> {
                        it.data?.let { qualifications -> _qualificationList.value = qualifications }
                    }

                    else -> {}
                }
            }
        }
    }

    fun updateFcmToken(token: String?) {
        fcmToken = token
    }

    /**
     * Each branch only stores the event value, except HitSignUp, which starts validation, and the
     * qualification branch, which also reloads affiliates.
     */
    fun onEvent(event: SignUpEvent) {
        when (event) {
            is SignUpEvent.UpdateFullName -> {
                fullName = event.fullName
            }

            is SignUpEvent.UpdateEmailAddress -> {
                emailAddress = event.emailAddress
            }

            is SignUpEvent.UpdateDateOfBirth -> {
                dateOfBirth = event.dateOfBirth
            }

            is SignUpEvent.HitSignUp -> {
                viewModelScope.launch {
                    validateInput()
                }
            }

            is SignUpEvent.UpdateSelectedGender -> {
                selectedGender = event.selectedGender
            }

            is SignUpEvent.UpdateSelectedAddress -> {
                selectedAddress = event.selectedAddressId
            }

            is SignUpEvent.UpdateSelectedQualification -> {
                // selectedQualification receives the event's id field, and it is this value that
                // goes to getAffiliate and is sent as qualification. selectedQualificationId
                // receives the event's value field.
                selectedQualification = event.selectedQualificationId
                selectedQualificationId = event.selectedQualificationValue
                hitAffiliateList()
            }

            is SignUpEvent.UpdateSelectedAffiliate -> {
                selectedAffiliate = event.selectedAffiliateId
            }

            is SignUpEvent.UpdateConfirmPassword -> {
                confirmPassword = event.confirmPassword
            }

            is SignUpEvent.UpdatePassword -> {
                password = event.password
            }
        }
    }

    /**
     * The checks run in a fixed order, and the first failure clears the loading flag, sets its
     * message and stops. For example, "Ann2" fails the name regex before the password is looked
     * at. Email is optional, so an empty address skips the format check. A seven-character
     * password like "abcdefg" fails the length check.
     */
    private fun validateInput() {
        val fullNameRegex = Regex("^[A-Za-z ]+$")
        viewModelScope.launch {
            _uiState.update { it.copy(isPrimaryButtonLoading = true) }
            if (fullName.isEmpty()) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Please enter full name") }
                return@launch
            }
            if (!fullNameRegex.matches(input = fullName)) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Please enter valid full name") }
                return@launch
            }
            if (emailAddress.isNotEmpty() && !com.selvario.constant.Regex.email().matches(emailAddress)) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Invalid email format") }
                return@launch
            }
            if (password.isEmpty()) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Please enter password") }
                return@launch
            }
            if (password.length < 8) {
                _uiState.update {
                    it.copy(isPrimaryButtonLoading = false, error = "Password must be at least 8 characters")
                }
                return@launch
            }
            if (confirmPassword.isEmpty()) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Please enter confirm password") }
                return@launch
            }
            if (password != confirmPassword) {
                _uiState.update {
                    it.copy(isPrimaryButtonLoading = false, error = "Password and confirm password does not match")
                }
                return@launch
            }
            if (selectedGender.isEmpty()) {
                _uiState.update { it.copy(isPrimaryButtonLoading = false, error = "Please select gender") }
                return@launch
            }
            // On wasm the raw bytes are sent and the bitmap is dropped, while other platforms do
            // the reverse. Gender is lowercased, so "Male" becomes "male", and an empty affiliate
            // becomes null.
            hitRegister(
                fullName,
                emailAddress,
                profileImageBytes = if (getPlatform().name == "wasm") profileImageBytes else null,
                profileBitmap = if (getPlatform().name != "wasm") profileBitmap else null,
                password = password,
                registrationPhone = registrationPhone,
                registrationEmail = registrationEmail,
                gender = selectedGender.lowercase(),
                qualification = selectedQualification,
                affiliateId = selectedAffiliate.ifEmpty { null }
            )
        }
    }

    /**
     * The lists and the current selection are reset before the old job is cancelled, so only
     * results for the newest qualification are collected.
     */
    private fun hitAffiliateList() {
        affiliateNames.clear()
        affiliateIds.clear()
        selectedAffiliate = ""
        affiliateJob?.cancel()
        affiliateJob = viewModelScope.launch {
            repository.getAffiliate(selectedQualification).collect { result ->
                when (result) {
                    is ResponseStatus.Success -> {
                        result.data?.let {
                            addAffiliates(it.data)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * After a reset the first success fills the lists, and later success emissions are ignored
     * while the lists are non-empty. If the first data is empty, the lists stay empty and a later
     * success can still fill them.
     */
    private fun addAffiliates(data: List<AffilitiesResponse>) {
        if (affiliateNames.isNotEmpty()) {
            return
        }
        data.forEach {
            affiliateNames.add(it.name)
            affiliateIds.add(it.id)
        }
    }

    /**
     * Entries are appended only when the name list is empty, so a second call leaves the first
     * list in place. The work runs as a coroutine in viewModelScope and is not done by the time
     * the function returns.
     */
    private fun addToAddressList(adrList: List<AddressResponse>) {
        viewModelScope.launch {
            if (addressNames.isNotEmpty()) {
                return@launch
            }
            adrList.forEach {
                addressNames.add(it.manualAdd)
                addressIds.add(it.id)
            }
        }
    }

    /**
     * Each non-null name and each non-null id is appended to its own list. Nothing is added if the
     * name list already holds entries.
     */
    private fun addToQualificationList(qualList: List<QualResponse>) {
        viewModelScope.launch {
            if (qualificationNames.isNotEmpty()) {
                return@launch
            }
            qualList.forEach { response ->
                response.name?.let { qualificationNames.add(it) }
                response.id?.let { qualificationIds.add(it) }
            }
        }
    }

    /**
     * The caller passes neither dateOfBirth, addressId nor addressName, so those are sent with
     * their defaults. When no push token was received, the token sent is "test".
     */
    private fun hitRegister(
        fullName: String? = null,
        email: String? = null,
        password: String? = null,
        dateOfBirth: String? = "2001/12/29",
        registrationPhone: String? = null,
        profileBitmap: ImageBitmap? = null,
        profileImageBytes: ByteArray? = null,
        fcmToken: String = this.fcmToken ?: "test",
        addressId: String? = null,
        gender: String? = null,
        registrationEmail: String? = null,
        qualification: String? = null,
        affiliateId: String? = null,
        addressName: String? = null,
        countryCode: String = "+977"
    ) {
        viewModelScope.launch {
            // Raw bytes are used when given; otherwise the bitmap is converted.
            val imageData = profileImageBytes ?: profileBitmap?.let { convertToBytes(it) }
            // The arguments are positional, so their order must match the RegisterRequest
            // constructor. password fills two slots in a row, and two slots are passed as null.
            val register = RegisterRequest(
                fullName,
                countryCode,
                registrationPhone,
                email,
                gender,
                dateOfBirth,
                qualification,
                affiliateId,
                null,
                null,
                addressName,
                imageData,
                fcmToken,
                password,
                password,
                addressId,
                registrationEmail,
                getLoginDeviceDetails()
            )
            // Error results clear the loading flag and show the repository message, and Loading
            // results set the flag.
            repository.register(register).collect {
                when (it) {
                    is ResponseStatus.Error -> _uiState.update { state ->
                        state.copy(isPrimaryButtonLoading = false, error = it.errorMessage)
                    }

                    is ResponseStatus.Loading -> _uiState.update { state ->
                        state.copy(isPrimaryButtonLoading = true)
                    }

                    is ResponseStatus.Success -> {
                        it.data?.let { response ->
                            prefAction.setRegistrationPreference(response)
                        }
                        // statusRequest is collected to completion with its values discarded, so
                        // the flag is cleared and navigation happens only after that flow ends.
                        repository.statusRequest().collect {}
                        _uiState.update { state ->
                            state.copy(isPrimaryButtonLoading = false)
                        }
                        // A MutableSharedFlow with no replay drops this event if nothing is
                        // collecting, and otherwise suspends until collectors take it.
                        _navigationEvents.emit(CommonNavigationEvent.NavigateUp)
                    }
                }
            }
        }
    }

    /**
     * Only the error is cleared, and the loading flag keeps its current value.
     */
    fun clearUiState() {
        _uiState.update {
            it.copy(error = null)
        }
    }
}
