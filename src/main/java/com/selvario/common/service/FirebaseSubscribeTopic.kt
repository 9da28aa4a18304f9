/*
 * Moves this device between push-notification topics as a student logs in or out, using the
 * kmpnotifier push notifier. On login it subscribes to the user's own topic, a user-and-plan topic
 * and the logged-in broadcast, and leaves the logged-out broadcast; logout reverses each of these
 * steps.
 */
package com.selvario.common.service

import com.mmk.kmpnotifier.notification.NotifierManager

object FirebaseSubscribeTopic {

    suspend fun subscribeStudentLogin(userUid: String, userPlan: String) {
        NotifierManager.getPushNotifier().subscribeToTopic(userUid)
        // Plain concatenation with no separator: uid "u1" with plan "pro" gives topic "u1pro".
        NotifierManager.getPushNotifier().subscribeToTopic(userUid + userPlan)
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.getPushNotifier().unSubscribeFromTopic("ALL_LOGGED_OUT_STUDENTS")
    }

    suspend fun unSubscribeStudentLogin(userUid: String, userPlan: String) {
        NotifierManager.getPushNotifier().unSubscribeFromTopic(userUid)
        NotifierManager.getPushNotifier().unSubscribeFromTopic(userUid + userPlan)
        NotifierManager.getPushNotifier().unSubscribeFromTopic("ALL_LOGGED_IN_STUDENTS")
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_LOGGED_OUT_STUDENTS")
    }

    suspend fun subscribeAllDevices() {
        NotifierManager.getPushNotifier().subscribeToTopic("ALL_DEVICES_LOGGED_IN_OR_LOGGED_OUT")
    }

    /**
     * A null topic is skipped quietly instead of reaching the notifier.
     */
    suspend fun subscribeToTopic(topic: String?) {
        if (topic != null) {
            NotifierManager.getPushNotifier().subscribeToTopic(topic)
        }
    }
}
