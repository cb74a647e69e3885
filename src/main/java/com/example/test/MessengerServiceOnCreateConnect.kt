package com.example.test

/**
 * Delegates entirely to connect and adds nothing else.
 */
suspend fun MessengerService.onCreateConnect() {
        connect()
}
