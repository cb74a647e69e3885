/*
 * Keeps the relay server list as a JSON array under "servers" in encrypted prefs, plus
 * "current_server", a position counted among enabled servers only. Every add or remove reads the
 * whole list, changes it in memory and writes the whole array back.
 */
package com.example.test

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The relay servers the app may use, kept in the encrypted "server_prefs". "current_server" is a position
 * among the enabled servers only (ServersScreen writes it the same way).
 */
object ServerManager {
    data class Server(val name: String, val port: Int, val host: String, val enabled: Boolean = true) {
        fun toWssUrl(): String = "wss://$host:$port"
    }

    private fun prefs(context: Context) = EncryptedStorage.getEncryptedPrefs(context, "server_prefs")

    fun getServers(context: Context): List<Server> {
        val array = JSONArray(prefs(context).getString("servers", "[]"))
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            // A missing "enabled" field reads as true.
            Server(o.getString("name"), o.getInt("port"), o.getString("host"), o.optBoolean("enabled", true))
        }
    }

    private fun save(context: Context, servers: List<Server>) {
        val array = JSONArray()
        servers.forEach {
            array.put(JSONObject().put("name", it.name).put("port", it.port).put("host", it.host).put("enabled", it.enabled))
        }
        prefs(context).edit().putString("servers", array.toString()).apply()
    }

    fun addServer(context: Context, server: Server) = save(context, getServers(context) + server)

    /**
     * The index counts over the full list, disabled servers included; an index out of range
     * removes nothing.
     */
    fun removeServer(context: Context, index: Int) =
        save(context, getServers(context).filterIndexed { i, _ -> i != index })

    fun getCurrentServer(context: Context): Server? {
        val enabled = getServers(context).filter { it.enabled }
        // A stored position past the end falls back to the first enabled server, e.g. with 2
        // enabled a position of 3 gives the first; the result is null only when no server is
        // enabled.
        return enabled.getOrNull(prefs(context).getInt("current_server", 0)) ?: enabled.firstOrNull()
    }

    fun switchToNext(context: Context) {
        val count = getServers(context).count { it.enabled }
        if (count == 0) return
        val p = prefs(context)
        // Wraps modulo the enabled count: with 3 enabled servers, position 2 becomes 0.
        p.edit().putInt("current_server", (p.getInt("current_server", 0) + 1) % count).apply()
    }
}
