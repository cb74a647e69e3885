package com.example.test

import android.content.Context
import java.io.File

/** Files at rest (e.g. image_<id>.jpg.enc) are sealed with the app's storage key. */
object SecureFileStorage {
    fun write(context: Context, file: File, data: ByteArray) {
        file.parentFile?.mkdirs()
        file.writeBytes(EncryptedStorage.seal(EncryptedStorage.masterKey(context), data))
    }

    fun read(context: Context, file: File): ByteArray = EncryptedStorage.open(EncryptedStorage.masterKey(context), file.readBytes())
}
