/*
 * Shows one PDF chosen by the navigation route, loading its bytes either from an encrypted file in
 * the app's files directory or from the content repository. fetchPdf runs once at construction and
 * publishes the bytes through pdfBytesFlow and progress or errors through uiStateFlow. downloadPdf
 * later encrypts those in-memory bytes and writes them to the same file name that fetchPdf looks
 * for, so the next open reads the local copy. The isLoading flag is shared by both methods to tell
 * whether that file copy exists. Stored profile values are also exposed as flows.
 */
package com.selvario.home.ui.pdf.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.selvario.common.normalizeUrlPath
import com.selvario.common.encrypter.aes.AesHelper
import com.selvario.common.encrypter.xor.xorEncryptToHex
import com.selvario.common.handler.uistate.CommonUiState
import com.selvario.home.PDF
import com.selvario.home.repository.ContentRepository
import com.selvario.localstorage.SLocalStoreRepository

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write

import kotlin.io.encoding.ExperimentalEncodingApi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PDFViewModel(
    private val repository: ContentRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val localStorage: SLocalStoreRepository,
    handle: SavedStateHandle
) :
    ViewModel() {



    /**
     * Each profile value is collected eagerly from local storage under its string key and reads
     * null until the store first emits.
     */
    val nameFlow = localStorage.observeData("name").stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    val emailFlow = localStorage.observeData("email").stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    val studentIdFlow = localStorage.observeData("studentId").stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )
    val phoneNumberFlow = localStorage.observeData("phoneNumber").stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null
    )

    /**
     * pdfName holds the route's URL and is used both as the repository key and as the source of
     * the cached file's name; pdfTitle holds the display name.
     */
    private val pdf: PDF = handle.toRoute<PDF>()
    val pdfName = pdf.pdfUrl
    val pdfTitle = pdf.pdfName

    /**
     * Null means nothing is loaded yet or the repository fetch failed.
     */
    private val pdfBytes = MutableStateFlow<ByteArray?>(null)
    val pdfBytesFlow: StateFlow<ByteArray?> = pdfBytes

    /**
     * Becomes true once the bytes are known to be on disk, either found by fetchPdf or written by
     * downloadPdf; downloadPdf refuses to write again while it is true.
     */
    val isLoading = mutableStateOf(false)

    private val _uiState = MutableStateFlow(CommonUiState())
    val uiStateFlow = _uiState.asStateFlow()

    init {
        fetchPdf()
    }

    // Loads the locally cached (encrypted) copy if present, otherwise fetches it from the repository.
    @OptIn(ExperimentalEncodingApi::class)
    private fun fetchPdf() {
        // The file name is the hex of the XOR-encrypted normalized URL path, so one URL always
        // maps to one file; downloadPdf builds the identical name.
        val file =
            PlatformFile(FileKit.filesDir, xorEncryptToHex(pdfName.normalizeUrlPath()).toString())
        // Runs on ioDispatcher because both the file read with decryption and the network fetch
        // block.
        viewModelScope.launch(ioDispatcher) {

            _uiState.update {
                it.copy(
                    isUiLoading = true,
                )
            }

            // The stored copy holds AES-encrypted bytes, so they are decrypted before being
            // published.
            if (file.exists()) {
                isLoading.value = true
                val fileData = file.readBytes()
                pdfBytes.value = AesHelper.decrypt(fileData)
                _uiState.update {
                    it.copy(
                        isUiLoading = false,
                    )
                }
            } else {
                try {
                    // Bytes fetched here stay only in memory until downloadPdf saves them.
                    pdfBytes.value = repository.fetchSecurePdf(pdfName)
                    _uiState.update {
                        it.copy(
                            isUiLoading = false,
                        )
                    }
                } catch (e: Exception) {
                    // On failure the bytes are cleared and the message is exposed through the
                    // error field, prefixed with "Error: ".
                    pdfBytes.value = null
                    _uiState.update {
                        it.copy(
                            error = "Error: ${e.message}",
                            isUiLoading = false,
                        )
                    }
                }
            }
        }

    }


    @OptIn(ExperimentalEncodingApi::class)
    fun downloadPdf() {
        // Launched without ioDispatcher, so encryption and the file write run on viewModelScope's
        // own dispatcher.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isFileDownloading = true,
                )
            }

            pdfBytesFlow.value?.let {
                // A copy already on disk ends the call early and reports it through the error
                // field.
                if (isLoading.value) {
                    _uiState.update {
                        it.copy(
                            error = "File is already Downloaded",
                            isFileDownloading = false,
                        )
                    }
                    return@launch
                }
                try {
                    val file =
                        PlatformFile(
                            FileKit.filesDir,
                            xorEncryptToHex(pdfName.normalizeUrlPath()).toString()
                        )
                    // Encrypting with the same AesHelper lets fetchPdf decrypt this file on the
                    // next open.
                    val encryptedData = AesHelper.encrypt(pdfBytesFlow.value!!)
                    file.write(encryptedData)
                    // The success message also goes through the error field and stays there until
                    // resetUiState clears it.
                    isLoading.value = true
                    _uiState.update {
                        it.copy(
                            error = "File Downloaded Successfully",
                            isFileDownloading = false,
                        )
                    }
                } catch (e: Exception) {
                    _uiState.update {
                        it.copy(
                            error = "Error: ${e.message}",
                            isFileDownloading = false,
                        )
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Drops the reference to the byte array when the ViewModel is cleared.
        pdfBytes.value = null
        super.onCleared()
    }

    /**
     * Clears only the message; the loading and downloading flags are left unchanged.
     */
    fun resetUiState() {
        _uiState.update {
            it.copy(
                error = null,
            )
        }
    }

}
