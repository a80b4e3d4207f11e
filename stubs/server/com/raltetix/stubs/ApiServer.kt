/*
 * Serves JSON and file endpoints with the JDK HttpServer on the loopback address, answering from
 * data files read once at construction and keeping every change, such as logins, likes, collects
 * and comments, only in memory. init registers each route as a method and a path regex in which
 * every {name} captures one segment; handle takes the first route matching method and path, wraps
 * the request in a Call, and turns the handler's result into the reply, an HttpError giving its
 * code and a message body. JSON replies have {host} replaced by the server's own url, and nothing
 * is answered until start is called.
 */
package com.raltetix.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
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
    private val articles = read("articles.json").asJsonArray.map { it.asJsonObject }
    private val users = read("users.json").asJsonArray.map { it.asJsonObject }
    private val tokens = HashMap<String, JsonObject>()
    /** How often each statistic (code) was sent for an article: (article id, code) to count. */
    val statistics = HashMap<Pair<Int, Int>, Int>()
    private val likes = HashMap<Int, MutableSet<Int>>()
    /** Each user's collected articles, in the order collected. */
    val collects = HashMap<Int, LinkedHashSet<Int>>()
    private val comments = HashMap<Int, MutableList<JsonObject>>()
    private var lastId = 100
    private val uploads = HashMap<String, ByteArray>()
    private val invitedBy = HashMap<Int, Int>()
    private val likeRecords = HashMap<Int, Pair<Int, Int>>()
    private val searches = config.getAsJsonObject("hotSearches").entrySet().associateTo(HashMap()) { it.key to it.value.asInt }

    val port: Int get() = http.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    class HttpError(val code: Int, message: String) : Exception(message)

    inner class Call(val path: List<String>, val query: Map<String, String>, val bytes: ByteArray, private val token: String?) {
        val body get() = bytes.toString(Charsets.UTF_8)
        fun int(name: String) = query[name]?.toIntOrNull() ?: throw HttpError(400, "缺少参数 $name")
        fun json(): JsonObject = gson.fromJson(body, JsonObject::class.java)
        fun userOrNull() = token?.let { tokens[it.removePrefix("Bearer ")] }
        fun user() = userOrNull() ?: throw HttpError(401, "请先登录")
        fun article() = articles.firstOrNull { it["id"].asInt == path[0].toInt() } ?: throw HttpError(404, "稿件不存在")
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Any?)

    init {
        get("app/weather") { call ->
            weather.get(call.int("cityKey").toString()) ?: throw HttpError(404, "没有该城市的天气")
        }
        get("app/appconfigs") { call -> tenementPart("appconfigs", call.int("tenementId").toString()) }
        get("tenements/{id}") { call -> tenementPart("tenements", call.path[0]) }
        get("app/article_navigators") { call -> tenementPart("navigators", call.int("tenementId").toString()) }
        get("files/{name}") { call -> File(dataDir, "files/" + call.path[0]).takeIf { it.isFile } ?: throw HttpError(404, "文件不存在") }

        get("pages/{name}") { call -> File(dataDir, "pages/" + call.path[0]).takeIf { it.isFile } ?: throw HttpError(404, "页面不存在") }
        get("app/pages/{id}") { call -> config.getAsJsonObject("pages")[call.path[0]] ?: throw HttpError(404, "页面不存在") }

        post("app/auth") { call ->
            val body = call.json()
            val user = users.firstOrNull { it["mobilePhone"].asString == body["mobilePhone"]?.asString }
            if (user == null || user["password"].asString != body["password"]?.asString) throw HttpError(400, "手机号或密码错误")
            login(user)
        }
        post("app/auth/thirdparty") { call ->
            val body = call.json()
            val openId = body["openId"].asString
            login(users.firstOrNull { it["openIds"].asJsonObject[body["platformType"].asString]?.asString == openId }
                ?: throw HttpError(404, "该账号尚未绑定"))
        }
        get("app/members") { call -> call.user().deepCopy().apply { remove("password"); remove("openIds") } }

        get("app/hot_searches") { call ->
            searches.entries.sortedByDescending { it.value }.take(call.int("rows")).map { mapOf("keyword" to it.key) }
        }
        get("app/articles/search") { call ->
            val keyword = call.query["keyword"].orEmpty()
            if (call.int("page") == 1) searches[keyword] = (searches[keyword] ?: 0) + 1
            val found = articles.filter { keyword.isNotEmpty() && it["title"].asString.contains(keyword) }.map { item(it) }
            mapOf("total" to found.size, "items" to page(found, call.int("page"), call.int("rows")))
        }
        put("app/members") { call ->
            val body = call.json()
            for (key in listOf("headImage", "nickName", "gender")) call.user().add(key, body[key])
            Unit
        }
        put("app/members/bind_thirdparty") { call -> bind(call, true) }
        put("app/members/unbind_thirdparty") { call -> bind(call, false) }
        get("app/members/collects") { call ->
            val all = collects[userId(call.user())].orEmpty().reversed().map { id -> item(articles.first { it["id"].asInt == id }) }
            mapOf("total" to all.size, "items" to page(all, call.int("page"), call.int("rows")))
        }
        get("app/members/my_comments") { call ->
            val mine = articles.flatMap { article ->
                commentsOf(article).filter { it["userId"] == call.user()["id"] }.map { it.deepCopy().apply { add("article", item(article)) } }
            }.sortedByDescending { it["id"].asInt }
            mapOf("total" to mine.size, "items" to page(mine, call.int("page"), call.int("rows")))
        }
        get("app/members/invite") { call -> mapOf("inviteCode" to call.user()["inviteCode"]) }
        post("app/members/invite") { call ->
            val inviter = users.firstOrNull { it["inviteCode"].asString == call.json()["inviteCode"]?.asString }
            if (inviter == null || inviter == call.user()) throw HttpError(400, "邀请码无效")
            if (invitedBy.putIfAbsent(userId(call.user()), userId(inviter)) != null) throw HttpError(400, "已填写过邀请码")
            Unit
        }
        get("resources/upload_config/{type}") { call -> mapOf("type" to call.path[0]) }
        post("resources/{type}") { call ->
            val raw = String(call.bytes, Charsets.ISO_8859_1)
            val boundary = raw.substringBefore("\r\n")
            val name = Regex("filename=\"([^\"]*)\"").find(raw)?.groupValues?.get(1) ?: "file"
            val key = call.path[0] + "/" + (++lastId) + "-" + name
            uploads[key] = raw.substringAfter("\r\n\r\n").substringBeforeLast("\r\n" + boundary).toByteArray(Charsets.ISO_8859_1)
            mapOf("url" to "{host}resources/$key")
        }
        get("resources/{type}/{name}") { call -> uploads[call.path.joinToString("/")] ?: throw HttpError(404, "文件不存在") }
        get("sdk/articles/{id}") { call ->
            val article = call.article()
            val detail = detail(article, call.userOrNull())
            val id = article["id"].asInt
            val record = likeRecords.entries.firstOrNull { it.value == id to call.userOrNull()?.get("id")?.asInt }?.key ?: 0
            JsonObject().apply {
                for (key in listOf("id", "type", "title", "digest", "source", "publishTime", "articleUrl", "likeCount", "commentCount", "isCollected", "imageArticleDetail")) add(key, detail[key])
                addProperty("isLiked", record != 0)
                addProperty("likeRecordId", record)
                article["textArticleDetail"]?.let { add("content", it.asJsonObject["content"]) }
                for (media in listOf("videoArticleDetail", "audioArticleDetail", "linkArticleDetail")) article[media]?.let { add("mediaUrl", it.asJsonObject["url"]) }
                for (part in listOf("Subscribe", "Collect", "Comment", "Like", "Share")) addProperty("isEnabled$part", article["isEnabled$part"]?.asBoolean ?: true)
            }
        }
        post("sdk/articles/{id}/likes") { call ->
            val id = call.article()["id"].asInt
            likes.getOrPut(id) { HashSet() }.add(userId(call.user()))
            likeRecords[++lastId] = id to userId(call.user())
            mapOf("recordId" to lastId)
        }
        delete("sdk/likes/{recordId}") { call ->
            val (id, user) = likeRecords.remove(call.path[0].toInt())?.takeIf { it.second == userId(call.user()) } ?: throw HttpError(404, "点赞记录不存在")
            likes[id]?.remove(user)
            Unit
        }
        get("app/articles/{id}") { call -> detail(call.article(), call.userOrNull()) }
        post("app/articles/{id}/statistics") { call ->
            val id = call.article()["id"].asInt
            val code = call.json()["type"].asInt
            statistics[id to code] = (statistics[id to code] ?: 0) + 1
            when (code) {
                2 -> likes.getOrPut(id) { HashSet() }.add(userId(call.user()))
                5 -> likes[id]?.remove(userId(call.user()))
            }
            Unit
        }
        post("app/articles/{id}/collect") { call -> collects.getOrPut(userId(call.user())) { LinkedHashSet() }.add(call.article()["id"].asInt); Unit }
        delete("app/articles/{id}/collect") { call -> collects[userId(call.user())]?.remove(call.article()["id"].asInt); Unit }
        get("app/articles/{id}/comments") { call ->
            val all = commentsOf(call.article()).asReversed()
            mapOf("total" to all.size, "items" to page(all, call.int("page"), call.int("rows")))
        }
        post("app/articles/{id}/comments") { call ->
            val content = call.json()["content"]?.asString
            if (content.isNullOrBlank()) throw HttpError(400, "评论内容不能为空")
            commentsOf(call.article()).add(comment(call.user()["nickName"].asString, content).apply { add("userId", call.user()["id"]) })
            Unit
        }
        get("app/articles/{id}/live_snippets") { call -> mapOf("items" to call.article()["liveSnippets"]) }
        get("app/articles/{id}/live_chats") { call -> mapOf("items" to call.article().getAsJsonArray("liveChats").reversed()) }
        post("app/articles/{id}/live_chats") { call ->
            val nickName = call.userOrNull()?.get("nickName")?.asString ?: "游客"
            call.article().getAsJsonArray("liveChats").add(comment(nickName, call.json()["content"].asString))
            Unit
        }
        get("app/articles") { call ->
            val home = config.getAsJsonObject("home")[call.int("navigatorId").toString()]?.asJsonObject ?: throw HttpError(404, "栏目不存在")
            val all = articlesOf(home["articles"])
            mapOf("articles" to page(all, call.int("page"), call.int("rows")), "module" to home["module"],
                "flashReport" to home["flashReport"]?.asJsonObject?.let { mapOf("isEnabled" to it["isEnabled"], "articles" to articlesOf(it["articles"])) },
                "slides" to home["slides"]?.asJsonArray?.map { slide ->
                    val article = articles.first { it["id"] == slide.asJsonObject["articleId"] }
                    slide.asJsonObject.deepCopy().apply {
                        add("articleType", article["type"])
                        add("articleTitle", article["title"])
                        add("subjectArticleDetail", article["subjectArticleDetail"])
                    }
                })
        }
        get("app/subject_articles/{id}/articles") { call ->
            val subject = call.article()["subject"]?.asJsonObject ?: throw HttpError(404, "专题不存在")
            val all = articlesOf(subject["articles"])
            mapOf("subjectInfo" to subject, "categories" to emptyList<Any>(),
                "article" to mapOf("total" to all.size, "items" to page(all, call.int("page"), call.int("rows"))))
        }
        get("app/subject_articles/{id}/category_articles") { call ->
            val subject = call.article()["subject"]?.asJsonObject ?: throw HttpError(404, "专题不存在")
            val categories = subject.getAsJsonArray("categories").map { it.asJsonObject }
                .map { mapOf("name" to it["name"].asString, "articles" to articlesOf(it["articles"]).take(call.int("rows"))) }
            mapOf("subjectInfo" to subject, "categories" to categories, "article" to mapOf("total" to 0, "items" to emptyList<Any>()))
        }
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): ApiServer {
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
    }

    private fun userId(user: JsonObject) = user["id"].asInt

    private fun bind(call: Call, bound: Boolean) {
        val body = call.json()
        val platform = body["platformType"].asString
        val flag = mapOf("1" to "isBindWeChat", "2" to "isBindQQ", "3" to "isBindSina")[platform] ?: throw HttpError(400, "不支持的平台")
        call.user().addProperty(flag, bound)
        val openIds = call.user().getAsJsonObject("openIds")
        if (bound) openIds.add(platform, body["openId"]) else openIds.remove(platform)
    }

    private fun login(user: JsonObject): Any {
        val token = "token-" + userId(user) + "-" + (++lastId)
        tokens[token] = user
        return mapOf("token" to token)
    }

    private fun comment(nickName: String, content: String) = JsonObject().apply {
        addProperty("id", ++lastId)
        addProperty("nickName", nickName)
        addProperty("content", content)
        addProperty("publishTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
    }

    private fun commentsOf(article: JsonObject) = comments.getOrPut(article["id"].asInt) { ArrayList() }

    private fun articlesOf(ids: JsonElement) = ids.asJsonArray.map { id -> item(articles.first { it["id"].asInt == id.asInt }) }

    private fun <T> page(all: List<T>, page: Int, rows: Int) = all.drop((page - 1) * rows).take(rows)

    /** An article as a list item: the counts, without the parts only its detail has. */
    private fun item(article: JsonObject) = article.deepCopy().apply {
        for (key in listOf("textArticleDetail", "imageArticleDetail", "liveSnippets", "liveChats", "subject")) remove(key)
        val id = article["id"].asInt
        for (flag in listOf("isShowPublishTime", "isShowSource", "isShowReadCount", "isShowLikeCount", "isShowCommentCount")) {
            if (!has(flag)) addProperty(flag, true)
        }
        addProperty("readCount", (article["readCount"]?.asInt ?: 0) + (statistics[id to 4] ?: 0))
        addProperty("likeCount", (article["likeCount"]?.asInt ?: 0) + (likes[id]?.size ?: 0))
        addProperty("commentCount", comments[id]?.size ?: 0)
    }

    private fun detail(article: JsonObject, user: JsonObject?) = item(article).apply {
        for (key in listOf("textArticleDetail", "imageArticleDetail")) article[key]?.let { add(key, it) }
        addProperty("articleUrl", "{host}app/articles/" + article["id"].asInt)
        addProperty("author", article["author"]?.asString ?: article["source"].asString)
        addProperty("chargeEditor", "新闻客户端编辑部")
        val id = article["id"].asInt
        addProperty("isPraised", user != null && likes[id]?.contains(userId(user)) == true)
        addProperty("isCollected", user != null && collects[userId(user)]?.contains(id) == true)
        add("comments", gson.toJsonTree(commentsOf(article).asReversed().take(3)))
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
        val path = exchange.requestURI.path.trimStart('/')
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        var code = 200
        var result: Any? = null
        try {
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
                ?: throw HttpError(404, "接口不存在")
            val call = Call(route.pattern.matchEntire(path)!!.groupValues.drop(1), query, exchange.requestBody.readBytes(),
                exchange.requestHeaders.getFirst("Authorization"))
            result = route.handler(call)
        } catch (e: HttpError) {
            code = e.code
            result = mapOf("message" to e.message)
        }
        val bytes = when (result) {
            null, Unit -> ByteArray(0)
            is File -> result.readBytes()
            is ByteArray -> result
            else -> gson.toJson(result).replace("{host}", url).toByteArray()
        }
        val type = when (result) {
            is File -> URLConnection.guessContentTypeFromName(result.name) ?: "application/octet-stream"
            is ByteArray -> "application/octet-stream"
            else -> "application/json"
        }
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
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
