/*
 * Drives one app instance through text commands whose replies are returned by send. It registers
 * alice through the UI, swaps invite codes with a scripted second instance, bob, and exchanges a
 * message each way. It then relaunches on the same data folder and logs in by fingerprint. The
 * replies double as values: invite yields a code, and add-contact yields the id used later to
 * await and send messages.
 */
package com.example.test

import org.junit.Assert.assertTrue
import org.junit.Test

/** The start as tools/start.sh runs it: MainActivity by its launcher intent, in its own JVM, with a kept data folder. */
class StartTest {
    @Test
    fun registerChatWithASecondInstanceThenAfterARestartLogIn() {
        // nanoTime gives each run a new folder, so registration starts from no account; the same
        // setting is passed again for the relaunch so that it reads what the first launch stored.
        val data = "app.data=target/instances/start-test-${System.nanoTime()}"
        StandIns.peer(data).use { app ->
            assertTrue(app.send("launch ${StandIns.args()}").contains("Создать аккаунт"))
            app.send("type Имя_пользователя alice")
            app.send("type Пароль pass1234")
            app.send("type Повторите_пароль pass1234")
            app.send("click Создать_аккаунт")
            app.send("await-text Нет чатов")
            StandIns.peer().use { bob ->
                bob.send("register bob pass1234")
                bob.send("connect ${StandIns.args()}")
                // Contacts are added both ways: bob adds alice by her invite and keeps the
                // returned id, and alice then adds bob through the UI with his invite.
                val alice = bob.send("add-contact ${app.send("invite")}")
                app.send("click Создать")
                app.send("click 👤_Добавить_контакт")
                app.send("type Invite-код ${bob.send("invite")}")
                app.send("click Добавить")
                app.send("click bob")
                app.send("type Сообщение Привет, Боб! Как дела?")
                app.send("click Отправить")
                assertTrue(bob.send("await-message $alice").contains("Привет, Боб! Как дела?"))
                bob.send("send $alice Отлично!")
                app.send("await-text Отлично!") // in the open chat, from the instance's one service
            }
        }
        StandIns.peer(data).use { app ->
            assertTrue(app.send("launch ${StandIns.args()}").contains("Привет, alice"))
            app.send("click 🔐_Вход_по_биометрии")
            app.send("finger")
            app.send("await-text bob")
        }
    }
}
