package com.selvario.common.utils

import com.midalio.OSName
import com.midalio.detectOs
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.absolutePath
import io.github.vinceglb.filekit.delete
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import java.awt.Desktop
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.channels.FileLock
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeoutException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

/**
 * Unzips a ZIP file to the target directory.
 *
 * @param zipPath The path to the ZIP file.
 * @param targetDir The directory to extract the contents to.
 */
fun unzip(zipPath: String, targetDir: String) {
    val buffer = ByteArray(8192) // 8KB buffer

    ZipInputStream(BufferedInputStream(FileInputStream(zipPath))).use { zis ->
        generateSequence { zis.nextEntry }.forEach {
            if (it.isDirectory) {
                File(targetDir, it.name).mkdirs()
            } else {
                File(targetDir, it.name).also { file ->
                    file.parentFile.mkdirs() // Ensure parent directories exist
                    BufferedOutputStream(FileOutputStream(file)).use { bos ->
                        while (true) {
                            // read returns -1 at the end of the current entry, so each file gets
                            // only its own bytes.
                            val read = zis.read(buffer)
                            if (read <= 0) break
                            bos.write(buffer, 0, read)
                        }
                    }
                }
            }
        }
        zis.closeEntry()
    }
}

/**
 * Unzips a ZIP file to the target directory and marks every extracted entry as executable.
 *
 * @param zipPath The path to the ZIP file.
 * @param targetDir The directory to extract the contents to.
 */
fun unzipWithPermissions(zipPath: String, targetDir: String) {
    val zipFile = ZipFile(zipPath)
    val dir = File(targetDir)

    try {
    zipFile.entries().asSequence().forEach { entry ->
        val file = File(dir, entry.name)

        if (entry.isDirectory) {
            file.mkdirs()
        } else {
            file.parentFile?.mkdirs() // Ensure the parent directory exists

            zipFile.getInputStream(entry).buffered().use { input ->
                BufferedOutputStream(file.outputStream()).use { output ->
                    val buffer = ByteArray(8192) // 8KB buffer
                    generateSequence { input.read(buffer).takeIf { it > 0 } }
                        .forEach { bytesRead -> output.write(buffer, 0, bytesRead) }
                }
            }
        }

        // Directories are marked too; on Unix, the execute bit lets them be entered.
        file.setExecutable(true)
    }
    } finally {
        zipFile.close()
    }
}

/**
 * Opens the FileKit application directory in the system file explorer, if it exists.
 */
fun openKcefBundleDirectory() {
    val kcefDir = File(FileKit.filesDir.absolutePath())
    if (kcefDir.exists()) {
        Desktop.getDesktop().open(kcefDir) // Opens the directory in the file explorer
    }
}


/**
 * Initializes the KCEF bundle by extracting resources and managing file locks.
 * Only handles Windows and macOS platforms.
 *
 * @throws UnsupportedOperationException if the OS is not Windows or macOS
 * @throws TimeoutException if waiting for another process's initialization times out
 */
suspend fun initialize(onProgress: () -> Unit) {

    // Resolved before any lock or file work, so an unsupported OS fails without touching the
    // bundle directory.
    val initResourcesPath = when (detectOs()) {
            OSName.Mac -> "mac/kcef-bundle.zip"
            OSName.Windows -> "win/kcef-bundle.zip"
            else -> throw UnsupportedOperationException("OS not supported")
        }

    val bundleDir = (FileKit.filesDir / "kcef-bundle")

    // 1. Check if initialization is already complete
    if (bundleDir.exists() && bundleDir.file.isDirectory && bundleDir.file.listFiles()?.isNotEmpty() == true) return onProgress()

    // 2. Acquire file lock
    val lockFile = (FileKit.filesDir / "init.lock")
    val file = RandomAccessFile(lockFile.absolutePath(), "rw")
    var lock: FileLock? = null

    // 3. Wait if lock is held by another process
    try {
        // tryLock returns null when another process holds the lock; this process then polls for
        // the lock until the holder releases it instead of extracting at the same time.
        lock = file.channel.tryLock() ?: run {
            // 0..120 is 121 attempts of 500 ms, so about 60.5 seconds pass before the timeout.
            for (attempt in 0..120) { // Wait about 60 seconds (500ms per attempt)
                file.channel.tryLock()?.let { return@run it }
                Thread.sleep(500)
            }
            throw TimeoutException("Initialization timeout")
        }

        // 4. Double-check after acquiring lock
        if (bundleDir.exists() && bundleDir.file.isDirectory && bundleDir.file.listFiles()?.isNotEmpty() == true) return onProgress()

        // 5. Extraction process
        if (bundleDir.exists()) bundleDir.file.deleteRecursively()

        // Handle ZIP file extraction
        val tempZip = (FileKit.filesDir / "kcef-bundle.zip")

        // The anonymous object's class serves only to reach a class loader without naming a class.
        val resourceStream = object {}.javaClass.classLoader.getResourceAsStream(initResourcesPath)
            ?: throw IllegalArgumentException("Resource not found: $initResourcesPath")
        // REPLACE_EXISTING lets a zip left from an interrupted run be overwritten instead of
        // failing.
        Files.copy(resourceStream, tempZip.file.toPath(), StandardCopyOption.REPLACE_EXISTING)

        // Windows extraction sets no permission bits; macOS uses the variant that marks entries
        // executable.
        if (detectOs() == OSName.Windows)
            unzip(tempZip.absolutePath(), bundleDir.file.absolutePath)
        else
            unzipWithPermissions(tempZip.absolutePath(), bundleDir.file.absolutePath)
        // Clean up the temp zip file
        tempZip.file.delete()

        // Reached only after extraction finishes, so progress is reported once per path, as on the
        // early returns.
        onProgress()

    } catch (e: Exception) {
        e.printStackTrace()
        // A partial extraction is removed so the next run's non-empty check does not treat it as
        // complete.
        if (lock != null) bundleDir.file.deleteRecursively()
        throw e
    } finally {
        // 6. Cleanup resources
        try {
            // The lock stays null on the waiting path, so only a lock this process acquired is
            // released.
            lock?.release()
            file.close()
            if (lock != null) lockFile.delete()
        } catch (e: Exception) {
            // Cleanup errors are only printed, so they do not replace an exception already being
            // thrown.
            e.printStackTrace()
        }
    }
}
