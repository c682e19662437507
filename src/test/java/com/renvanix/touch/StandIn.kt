package com.renvanix.touch

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The stand-in server (stubs/server/StandInServer.java) as the tests use it: one child process per test JVM
 * (its port kept in a system property, so every Robolectric sandbox finds the same one), stopped when the JVM
 * ends. It serves target/stand-in/data, a copy of the example data in stubs/server-data made at its start.
 */
object StandIn {

    @JvmField
    val data = File("target/stand-in/data")

    /** Starts the server, the first time in this JVM, and returns its port. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        System.getProperty(PORT)?.let { return it.toInt() }
        if (!data.exists()) reset()
        val log = File("target/stand-in/server.log").apply { delete() }
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "stubs/server/StandInServer.java", "--data", data.path, "--port", "0",
            "--ca", "target/stand-in/ca.p12").redirectErrorStream(true).redirectOutput(log).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(60)
        while (System.nanoTime() < deadline && process.isAlive) {
            val line = if (log.exists()) log.readLines().firstOrNull() else null
            if (line != null && line.startsWith("listening on ")) {
                System.setProperty(PORT, line.removePrefix("listening on ").trim())
                return System.getProperty(PORT).toInt()
            }
            Thread.sleep(50)
        }
        error("the stand-in server did not start: ${if (log.exists()) log.readText() else ""}")
    }

    /** The data folder holds the example data again, and nothing received. */
    @JvmStatic
    fun reset() {
        data.deleteRecursively()
        File("stubs/server-data").copyRecursively(data)
        File(data, "_received").mkdirs()
    }

    /** The answer to requests for [host] + [path] (a path may end in `?name=value&...`, see the server). */
    @JvmStatic
    fun put(host: String, path: String, text: String) {
        File(data, host + path).apply { parentFile.mkdirs() }.writeText(text)
    }

    /** What the app sent, oldest first: each request's line, headers and body. */
    @JvmStatic
    fun received(): List<String> =
        File(data, "_received").listFiles().orEmpty().sortedBy { it.name }.map { it.readText() }

    private const val PORT = "standin.port"
}
