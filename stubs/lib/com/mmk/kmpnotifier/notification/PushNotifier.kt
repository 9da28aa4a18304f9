// Stand-in for KMPNotifier's PushNotifier (see NotifierManager.kt). Desktop has no push service:
// there is no token, and topic subscriptions are only kept in memory.
package com.mmk.kmpnotifier.notification

import java.util.concurrent.ConcurrentHashMap

object PushNotifier {
    private val topics = ConcurrentHashMap.newKeySet<String>()

    /** The push token; none on desktop. */
    suspend fun getToken(): String? = null

    suspend fun deleteMyToken() {
        topics.clear()
    }

    suspend fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    suspend fun unSubscribeFromTopic(topic: String) {
        topics.remove(topic)
    }
}
