/*
 * Declares a string key-value store with single-key reads, a flow view of a key, and separate
 * clearing of stored data and cache.
 */
package com.selvario.localstorage

import kotlinx.coroutines.flow.Flow

interface SLocalStoreRepository {
    suspend fun putData(key: String, value: String)
    fun observeData(key: String): Flow<String?>
    fun getData(key: String): String?
    suspend fun clearData()
    fun clearCache()
}
