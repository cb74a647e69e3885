package com.example.test

/**
 * Hands straight to connect and adds no logic of its own.
 */
suspend fun MessengerService.onAvailableConnect() {
                            connect()
}
