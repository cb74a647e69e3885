package com.example.test

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.example.test.security.EncryptedPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

class MainActivity : FragmentActivity() {
    companion object {
        val pendingIncomingCall = MutableStateFlow<Triple<String, Boolean, String>?>(null)
        val pendingChannelLink = MutableStateFlow<String?>(null)
        val pendingOpenChannelId = MutableStateFlow<String?>(null)
        val pendingChatId = MutableStateFlow<String?>(null)
        val pendingChatType = MutableStateFlow<String?>(null)
        val selectedPhotoUri = MutableStateFlow<Uri?>(null)
        val selectedFileUri = MutableStateFlow<Uri?>(null)
        private val appLocked = MutableStateFlow(false)
        private var lastActiveTimeMs = 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CryptoManager.init(this)
        takeChannelLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeChannelLink(intent)
    }

    private fun takeChannelLink(intent: Intent?) {
        intent?.data?.takeIf { it.scheme == "beacon" && it.host == "channel" }?.let { pendingChannelLink.value = it.toString() }
    }

    override fun onStart() {
        super.onStart()
        val autoLockMs = EncryptedPrefs.get(this).getLong("auto_lock_ms", 0L)
        if (autoLockMs > 0 && lastActiveTimeMs > 0 && System.currentTimeMillis() - lastActiveTimeMs > autoLockMs &&
            UserStorage.isRegistered(this)
        ) appLocked.value = true
    }

    override fun onStop() {
        super.onStop()
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    fun isAppLocked(): MutableStateFlow<Boolean> = appLocked

    fun unlockApp() {
        appLocked.value = false
        setLastActiveTimeMs(System.currentTimeMillis())
    }

    fun setLastActiveTimeMs(timeMs: Long) {
        lastActiveTimeMs = timeMs
    }

    /** Deletes the keys and every stored file of the app, then ends the process. */
    fun emergencyWipe() {
        CryptoManager.deleteKeys()
        File(applicationInfo.dataDir, "shared_prefs").listFiles()?.forEach { it.delete() }
        cacheDir.deleteRecursively()
        filesDir.deleteRecursively()
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
