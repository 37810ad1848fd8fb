/*
 * Posts a flat string map as a JSON object to an endpoint chosen by EnumUrl on an AsyncTask worker
 * thread, then hands the reply text back on the main thread. doInBackground builds the body, sends
 * it and reads the response, and onPostExecute passes the endpoint and the result to onComplete.
 * The result is either the response body or, when anything throws, the exception's toString. The
 * callback receives both through the same string.
 */
package chois.xpointer.core.provider

import android.os.AsyncTask
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.utility.DLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class HttpProvider(
    private val lastUrl: EnumUrl,
    private val onComplete: (EnumUrl, String) -> Unit
) : AsyncTask<Map<String, String>, String, String>() {

    override fun onPreExecute() {
        super.onPreExecute()
    }

    // Escapes characters that would break the hand-built JSON string
    private fun escapeJson(text: String): String =
        text.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")

    override fun doInBackground(vararg params: Map<String, String>): String? {
        var data = ""
        DLog.i(this.javaClass.name, "--------------------------" + lastUrl.endPoint + "----------------------------")
        data += "{"
        // Only the first map is used, and every value is quoted as a string, so {a=1, b=x} becomes
        // {"a":"1","b":"x"}.
        params[0].forEach { (key, value) ->
            data += "\"${escapeJson(key)}\":\"${escapeJson(value)}\","
        }
        // dropLast removes the trailing comma; with an empty map it removes the opening brace
        // instead, which leaves just "}".
        data = data.dropLast(1) + "}"

        DLog.i(this.javaClass.name, data)

        try {
            // The system property xthermo.server points the uploads at another server.
            val url = URL(System.getProperty("xthermo.server", "https://mobile.example/medical/") + lastUrl.endPoint)
            val conn = url.openConnection() as HttpURLConnection
            // Only the connect phase is limited, to 60000 ms; no read timeout is set here.
            conn.connectTimeout = 60 * 1000 // 60 sec
            conn.doInput = true
            conn.doOutput = true
            conn.requestMethod = "POST"
            conn.useCaches = false
            conn.setChunkedStreamingMode(1)
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("content-type", "application/json")

            val wr = OutputStreamWriter(conn.outputStream, "UTF-8")
            wr.write(data)
            // Closed before the response is read: streaming mode ends the body there, and a
            // flush after the connection has closed it fails on the JVM's HttpURLConnection.
            wr.close()
            // Reading the response code waits for the server.
            DLog.i(this.javaClass.name, "resCode : " + conn.responseCode)
            DLog.i(this.javaClass.name, "resCode : " + conn.responseMessage)

            val reader = BufferedReader(InputStreamReader(conn.inputStream, "UTF-8"))
            val builder = StringBuilder()
            var line: String? = null
            do {
                line = reader.readLine()
                if (line == null) {
                    break
                }
                // Lines are joined without separators, so any line breaks in the response are
                // lost.
                builder.append(line)
            } while (line != null)

            conn.disconnect()

            return builder.toString()
        } catch (e: Exception) {
            return e.toString()
        }

    }

    override fun onProgressUpdate(vararg progress: String?) {

    }

    override fun onPostExecute(re: String?) {
        super.onPostExecute(re)

        // A null result is passed on as an empty string.
        onComplete(lastUrl, re.orEmpty())
    }
}
