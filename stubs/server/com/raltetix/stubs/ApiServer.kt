package com.raltetix.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's API server, which can't be had. It serves the endpoints of ApiService that the
 * app's jobs call, on 127.0.0.1, over the data files in stubs/data. Changes (collects, comments, ...) live
 * in memory for as long as the server runs.
 */
class ApiServer(private val dataDir: File, port: Int = 0) {
    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = ArrayList<Route>()

    private val weather = read("weather.json").asJsonObject
    private val config = read("config.json").asJsonObject

    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    class HttpError(val code: Int, message: String) : Exception(message)

    class Call(val path: List<String>, val query: Map<String, String>, val body: String, val token: String?) {
        fun int(name: String) = query[name]?.toIntOrNull() ?: throw HttpError(400, "缺少参数 $name")
        fun json(): JsonObject = Gson().fromJson(body, JsonObject::class.java)
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Any?)

    init {
        get("app/weather") { call ->
            weather.get(call.int("cityKey").toString()) ?: throw HttpError(404, "没有该城市的天气")
        }
        get("app/appconfigs") { call -> tenementPart("appconfigs", call.int("tenementId").toString()) }
        get("tenements/{id}") { call -> tenementPart("tenements", call.path[0]) }
        get("app/article_navigators") { call -> tenementPart("navigators", call.int("tenementId").toString()) }
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): ApiServer {
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
    }

    private fun tenementPart(part: String, tenementId: String) =
        config.getAsJsonObject(part).get(tenementId) ?: throw HttpError(404, "站点不存在")

    private fun get(path: String, handler: (Call) -> Any?) = routes.add(Route("GET", pattern(path), handler))

    private fun post(path: String, handler: (Call) -> Any?) = routes.add(Route("POST", pattern(path), handler))

    private fun put(path: String, handler: (Call) -> Any?) = routes.add(Route("PUT", pattern(path), handler))

    private fun delete(path: String, handler: (Call) -> Any?) = routes.add(Route("DELETE", pattern(path), handler))

    private fun pattern(path: String) = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))

    private fun read(name: String): JsonElement = gson.fromJson(File(dataDir, name).readText(), JsonElement::class.java)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/')
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        var code = 200
        var result: Any? = null
        try {
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
                ?: throw HttpError(404, "接口不存在")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val call = Call(route.pattern.matchEntire(path)!!.groupValues.drop(1), query, body,
                exchange.requestHeaders.getFirst("Authorization"))
            result = route.handler(call)
        } catch (e: HttpError) {
            code = e.code
            result = mapOf("message" to e.message)
        }
        val bytes = when (result) {
            null, Unit -> ByteArray(0)
            is File -> result.readBytes()
            else -> gson.toJson(result).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (result is File) "application/octet-stream" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Runs the server alone: ApiServer [port] [data dir] */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(File(args.getOrElse(1) { "stubs/data" }), args.getOrNull(0)?.toInt() ?: 0).start()
            println(server.url)
        }
    }
}
