package com.example.test

import org.junit.Assert.assertTrue
import org.junit.Test

/** The start as tools/start.sh runs it: MainActivity by its launcher intent, in its own JVM, with a kept data folder. */
class StartTest {
    @Test
    fun registerThenAfterARestartLogInAndReachTheChats() {
        val data = "app.data=target/instances/start-test-${System.nanoTime()}"
        StandIns.peer(data).use { app ->
            assertTrue(app.send("launch ${StandIns.args()}").contains("Создать аккаунт"))
            app.send("type Имя_пользователя alice")
            app.send("type Пароль pass1234")
            app.send("type Повторите_пароль pass1234")
            app.send("click Создать_аккаунт")
            app.send("await-text Нет чатов")
        }
        StandIns.peer(data).use { app ->
            assertTrue(app.send("launch ${StandIns.args()}").contains("Привет, alice"))
            app.send("type Пароль pass1234")
            app.send("click Войти")
            app.send("await-text Нет чатов")
        }
    }
}
