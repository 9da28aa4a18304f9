/*
 * Persists string pairs in a properties file under the user's home directory, each value
 * XOR-masked with a fixed key before storing. The file is loaded once at construction; reads check
 * an in-memory map of plain values first, then unmask from the loaded properties and cache the
 * result. Every write or clear rewrites the whole file.
 */
package com.selvario.localstorage.di

import com.selvario.localstorage.SLocalStoreRepository

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DesktopLocalStoreRepository : SLocalStoreRepository {
    private val properties = Properties()
    /**
     * Holds unmasked values, filled by putData and by the first getData of each key.
     */
    private val memoryCache = mutableMapOf<String, String>()
    private val baseDir = File(System.getProperty("user.home"), ".vendorapps")
    private val accountDir = File(baseDir, ".ExampleAcademy")
    private val storeFile = File(accountDir, "system1.vendorapps")
    private val secretKey = "YOUR_STORAGE_KEY"

    /**
     * Failures are swallowed, so an unreadable file leaves the store empty instead of failing
     * construction.
     */
    init {
        // Ensure directory exists
        try {
            if (!accountDir.exists()) {
                accountDir.mkdirs()
            }
            // Load existing properties into memory
            if (storeFile.exists()) {
                FileInputStream(storeFile).use { properties.load(it) }
            }
        } catch (e: Exception) {
            // Errors are ignored
        }
    }

    /**
     * Memory is updated before the file write, so if saving fails the value still reads back this
     * session but is gone after restart.
     */
    override suspend fun putData(key: String, value: String) {
        val encryptedValue = xorWithKey(value, secretKey)
        properties[key] = encryptedValue
        memoryCache[key] = value

        try {
            FileOutputStream(storeFile).use { properties.store(it, null) }
        } catch (e: Exception) {
            println("Error saving data: ${e.message}")
        }
    }

    /**
     * Emits the current value once and completes; later putData calls do not reach collectors.
     */
    override fun observeData(key: String): Flow<String?> {
        return flow {
            emit(getData(key))
        }
    }

    override fun getData(key: String): String? {
        // First check memory cache
        var decryptedValue = memoryCache[key]
        if (decryptedValue == null) {
            val encryptedValue = properties.getProperty(key)
            if (encryptedValue != null) {
                decryptedValue = xorWithKey(encryptedValue, secretKey)
                memoryCache[key] = decryptedValue
            }
        }
        return decryptedValue
    }

    override suspend fun clearData() {
        properties.clear()
        memoryCache.clear()

        try {
            // With no file, nothing is written; otherwise it is overwritten with an empty set.
            if (storeFile.exists()) {
                FileOutputStream(storeFile).use { properties.store(it, null) }
            }
        } catch (e: Exception) {
            println("Error clearing data: ${e.message}")
        }
    }

    /**
     * Only the memory map is dropped; properties keep every value, so the next getData unmasks
     * again.
     */
    override fun clearCache() {
        memoryCache.clear()
    }

    /**
     * XOR is its own inverse, so this both masks and unmasks. Each char is XORed with the key char
     * at index modulo key length; with key "ab", input "ca" gives codes 99^97=2 and 97^98=3.
     */
    private fun xorWithKey(input: String, key: String): String {
        val keyLength = key.length
        return input.mapIndexed { i, char ->
            (char.code xor key[i % keyLength].code).toChar()
        }.joinToString("")
    }
}
