package com.selvario.common.service

import com.mmk.kmpnotifier.notification.NotifierManager

object FirebaseSubscribeTopic {

    suspend fun subscribeStudentLogin(userUid: String, userPlan: String) {
        NotifierManager.O0000000o0().O0000000o0(userUid)
        // Uid and plan are joined with no separator: "u1" + "pro" gives "u1pro".
        NotifierManager.O0000000o0().O0000000o0(userUid + userPlan)
        NotifierManager.O0000000o0().O0000000o0("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.O0000000o0().O0000000oO("ALL_LOGGED_OUT_STUDENTS")
    }

    /**
     * Mirrors subscribeStudentLogin with the two NotifierManager calls swapped on every topic.
     */
    suspend fun unSubscribeStudentLogin(userUid: String, userPlan: String) {
        NotifierManager.O0000000o0().O0000000oO(userUid)
        NotifierManager.O0000000o0().O0000000oO(userUid + userPlan)
        NotifierManager.O0000000o0().O0000000oO("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.O0000000o0().O0000000o0("ALL_LOGGED_OUT_STUDENTS")
    }

    suspend fun subscribeAllDevices() {
        NotifierManager.O0000000o0().O0000000o0("ALL_DEVICES_LOGGED_IN_OR_LOGGED_OUT")
    }

    suspend fun subscribeToTopic(topic: String?) {
        // A null topic is skipped without any call.
        if (topic != null) {
            NotifierManager.O0000000o0().O0000000o0(topic)
        }
    }
}
