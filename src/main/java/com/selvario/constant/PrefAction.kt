/*
 * Writes the fields of a login or registration response into SLocalStoreRepository under fixed
 * string keys, and undoes that on sign-out. Both setters return early when the response has no
 * data, subscribe the student to Firebase topics using the student id and the device id, then
 * store flags, profile fields and tokens. Sign-out reads the stored studentId to unsubscribe
 * before it wipes storage, so that read has to come before the clear calls.
 */
package com.selvario.constant

import com.selvario.common.handler.devicedetails.getLoginDeviceDetails
import com.selvario.common.service.FirebaseSubscribeTopic
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.auth.login.LoginResponseWrapper
import com.selvario.models.auth.signup.RegResponseWrapper

class PrefAction(private val localStorage: SLocalStoreRepository) {

    suspend fun setLoginPreference(wrapper: LoginResponseWrapper) {

        // A response without data stops here, before any write, so values stored by an earlier
        // session stay as they are.
        val data = wrapper.data ?: return
        val user = data.user

        if (user != null) {
            // Subscription needs both the user id and a device id; if either is null it is skipped
            // without notice, and the storage writes below still run. The device id goes in as
            // userPlan.
            user.id?.let { studentId ->
                getLoginDeviceDetails().deviceId?.let { deviceId ->
                    // Subscribe student to Firebase topics
                    FirebaseSubscribeTopic.subscribeStudentLogin(
                        userUid = studentId,
                        userPlan = deviceId
                    )
                }
            }
        }

        // Registration Status
        localStorage.putData("isLogin", "true")
        // These flags are written whenever data exists, even when user is null.
        localStorage.putData(
            "isRegister",
            "true"
        )

        // Student Details
        user?.let {
            // Each field is stored only when non-null, so a null field leaves the earlier value
            // under that key in place instead of clearing it.
            it.id?.let { value -> localStorage.putData("studentId", value) }
            it.fullName?.let { value -> localStorage.putData("name", value) }
            it.mobile?.let { value -> localStorage.putData("phoneNumber", value) }
            it.prepareCourse?.let { value -> localStorage.putData("courseId", value) }
            it.prepareSubcourse?.let { value -> localStorage.putData("subCourseId", value) }
            it.dialcode?.let { value -> localStorage.putData("ccp", value) }
            it.avatar?.let { value -> localStorage.putData("imageUri", value) }
            it.gender?.let { value -> localStorage.putData("gender", value) }
            // Both address keys are skipped when address itself is null; the stored address text
            // comes from manualAdd.
            it.address?.manualAdd?.let { value -> localStorage.putData("address", value) }
            it.address?._id?.let { value -> localStorage.putData("addressId", value) }
            it.email?.let { value -> localStorage.putData("email", value) }
            it.dob?.let { value -> localStorage.putData("dob", value) }
            it.qualification?.name?.let { value -> localStorage.putData("qualification", value) }
            it.affiliates?.name?.let { value -> localStorage.putData("affiliates", value) }
        }

        // Token
        data.token?.let { value -> localStorage.putData("token", value) }
        // A missing refresh token keeps any earlier one, so token and refreshToken can end up from
        // different sessions.
        data.refreshToken?.let { value -> localStorage.putData("refreshToken", value) }

        // API Calls Status
        localStorage.putData(
            "courses",
            "true"
        )

        // IDs
        user?.let {
            // These ids are written after the tokens, apart from the profile block, but come from
            // the same user object.
            it.qualification?._id?.let { value -> localStorage.putData("qualificationId", value) }
            it.affiliates?._id?.let { value -> localStorage.putData("affiliatesId", value) }
            it.deviceToken?.let { value -> localStorage.putData("firebaseToken", value) }
        }
    }

    suspend fun setRegistrationPreference(wrapper: RegResponseWrapper) {

        // Same early return as login: no data means nothing is written and no topic is subscribed.
        val data = wrapper.data ?: return
        val user = data.user

        // Registration sets only isRegister, not isLogin.
        localStorage.putData(
            "isRegister",
            "true"
        )

        // Student Details
        user?.let {
            it.fullName?.let { value -> localStorage.putData("name", value) }

            // Device id is checked before user id here, the reverse of login, but the same pair
            // reaches the subscription.
            getLoginDeviceDetails().deviceId?.let { deviceId ->
                it.id?.let { studentId ->
                    // Subscribe student to Firebase topics
                    FirebaseSubscribeTopic.subscribeStudentLogin(
                        userUid = studentId,
                        userPlan = deviceId
                    )
                }
            }

            it.id?.let { value -> localStorage.putData("studentId", value) }
            it.mobile?.let { value -> localStorage.putData("phoneNumber", value) }
            it.prepareCourse?.let { value -> localStorage.putData("courseId", value) }
            it.prepareSubcourse?.let { value -> localStorage.putData("subCourseId", value) }
            it.dialcode?.let { value -> localStorage.putData("ccp", value) }
            it.avatar?.let { value -> localStorage.putData("imageUri", value) }
            it.gender?.let { value -> localStorage.putData("gender", value) }
            it.address?.manualAdd?.let { value -> localStorage.putData("address", value) }
            it.address?._id?.let { value -> localStorage.putData("addressId", value) }
            it.email?.let { value -> localStorage.putData("email", value) }
            it.dob?.let { value -> localStorage.putData("dob", value) }
            it.qualification?.name?.let { value -> localStorage.putData("qualification", value) }
            it.qualification?._id?.let { value -> localStorage.putData("qualificationId", value) }
            it.affiliates?.name?.let { value -> localStorage.putData("affiliates", value) }
            it.affiliates?._id?.let { value -> localStorage.putData("affiliatesId", value) }
            it.deviceToken?.let { value -> localStorage.putData("firebaseToken", value) }
        }

        // Tokens
        data.token?.let {
            localStorage.putData("token", it)
            localStorage.putData("courses", "true")
        }
        data.refreshToken?.let { value -> localStorage.putData("refreshToken", value) }
    }

    suspend fun signOutPreferences(){

        // With no device id there is no unsubscribe, but storage is still cleared below.
        val deviceId = getLoginDeviceDetails().deviceId

        if(deviceId != null){
            // Read before clearData runs, since clearing first would lose the id the unsubscribe
            // needs.
            val studentId = localStorage.getData("studentId")
            if(studentId != null) {
                FirebaseSubscribeTopic.unSubscribeStudentLogin(
                    userUid = studentId,
                    userPlan = deviceId
                )
            }
        }

        // Clear cached memories
        localStorage.clearCache()
        // Clear Cached preference
        localStorage.clearData()
    }
}
