/*
 * Stand-in for the cloud server that the core uploads to (not the app's code), on the JDK's
 * HttpServer, for this machine only: recordInfoInsert answers a new rid that it counts;
 * tempEventInsert, medicineInsert and recordTempInsert are stored with the rid they carry and
 * answered "1"; any other endpoint gets HTTP 404. Started alone it listens on the given port
 * (tools/start.sh server PORT) and prints what it stores.
 */
package host

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

class CloudServer(port: Int = 0) {
    /** One upload as it arrived: its endpoint and its JSON fields. */
    data class Upload(val endpoint: String, val fields: Map<String, String>)

    val uploads = ArrayList<Upload>()
    private var rids = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The address to give as the xthermo.server setting. */
    val url get() = "http://127.0.0.1:${server.address.port}/medical/"

    init {
        server.createContext("/") { exchange ->
            val endpoint = exchange.requestURI.path.substringAfterLast('/')
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = synchronized(this) {
                when (endpoint) {
                    "recordInfoInsert" -> (++rids).toString()
                    "tempEventInsert", "medicineInsert", "recordTempInsert" -> {
                        val json = JSONObject(body)
                        uploads.add(Upload(endpoint, json.keys().asSequence().associateWith { json.getString(it) }))
                        println("stored $endpoint: $body")
                        "1"
                    }
                    else -> null
                }
            }
            val bytes = (answer ?: "no endpoint $endpoint").toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    val server = CloudServer(args.firstOrNull()?.toInt() ?: 8099).start()
    println("cloud server stand-in at ${server.url}")
}
