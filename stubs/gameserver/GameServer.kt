/*
 * Stand-in for the game's server: a small HTTP server on 127.0.0.1 that answers the app's
 * user, friend, task and game-page calls with JSON. It keeps everything in memory (users,
 * their cash, claims, addresses and withdrawals), so a restart starts from empty.
 */
package gameserver

import com.google.gson.Gson
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/** The in-memory game server; [start] binds 127.0.0.1:[port], [stop] shuts it down. */
class GameServer(private val port: Int) {
    private val gson = Gson()
    private val users = HashMap<String, User>()
    private val nextUserId = AtomicInteger(10001)
    private var server: HttpServer? = null

    /** Binds 127.0.0.1:[port] with one context on "/" and starts serving; returns this. */
    fun start(): GameServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = null
        s.start()
        server = s
        return this
    }

    /** Stops the server at once. */
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** A saved delivery address; the app reads these exact field names. */
    private data class Address(
        val name: String = "",
        val phone: String = "",
        val province: String = "",
        val city: String = "",
        val county: String = "",
        val detail: String = ""
    )

    private data class Disciple(val userId: String, val nickName: String, val profit: Double)

    private data class CooperRecord(val title: String, val amount: Double)

    private data class WithdrawRecord(val productId: Int, val cash: Double, val status: String)

    /** One catalogue entry of the activity rewards. */
    private data class ActiveReward(val id: Int, val title: String, val cash: Double)

    /** One user and everything the server remembers about them. */
    private class User(val userId: String, val accessKey: String) {
        val nickName = "用户$userId"
        var cash = 0.0
        var address: Address? = null
        var masterId: String? = null
        var authCode: String? = null
        var pkgNames: List<String> = emptyList()
        var latitude: Double? = null
        var longitude: Double? = null
        var region: Map<String, String> = emptyMap()
        var activeSchedule = 0
        var wheelTimes = 5
        val signClaimed = HashSet<Int>()
        val activeClaimed = HashSet<Int>()
        val withdraws = ArrayList<WithdrawRecord>()
        val disciples = (1..25).map { Disciple("$userId${"%02d".format(it)}", "徒弟$it", (it % 5 + 1) * 0.5) }

        /** Adds [amount] to the cash, kept to two decimals. */
        fun addCash(amount: Double) {
            cash = round2(cash + amount)
        }
    }

    /** One parsed request: merged params, headers, and the caller (null on the open paths). */
    private class Req(val p: Map<String, String>, val headers: Headers, val user: User?) {
        val u: User get() = user!!

        fun int(name: String, default: Int): Int = p[name]?.toIntOrNull() ?: default
    }

    /** A reply: HTTP status and the value to send as JSON. */
    private class Reply(val status: Int, val body: Any)

    private fun ok(value: Any) = Reply(200, mapOf("code" to 0, "message" to "ok", "result" to value))

    private fun fail(code: Int, message: String, status: Int = 200) =
        Reply(status, mapOf("code" to code, "message" to message))

    private fun bare(value: Any) = Reply(200, mapOf("result" to value))

    private fun newUser(): User {
        val u = User(nextUserId.getAndIncrement().toString(), UUID.randomUUID().toString().replace("-", ""))
        users[u.accessKey] = u
        return u
    }

    private fun key(u: User) = mapOf("userId" to u.userId, "accessKey" to u.accessKey)

    /** The [req] task's taskId, or null when it is missing or not a number. */
    private fun taskId(req: Req): Int? = req.p["taskId"]?.toIntOrNull()

    private val routes: Map<String, (Req) -> Reply> = mapOf(
        "bp/user/register" to { _ -> ok(key(newUser())) },
        "bp/user/bindOrLoginByWechat" to { r ->
            val code = r.p["authCode"]
            if (code.isNullOrEmpty()) {
                fail(400, "缺少授权码")
            } else {
                ok(key(users.values.find { it.authCode == code } ?: newUser().also { it.authCode = code }))
            }
        },
        "bp/user/info" to { r -> ok(mapOf("userId" to r.u.userId, "nickName" to r.u.nickName, "cash" to r.u.cash)) },
        "bp/user/uploadInstalledApps" to { r ->
            val names = r.p["pkgNames"]
            if (names.isNullOrEmpty()) {
                bare(false)
            } else {
                r.u.pkgNames = names.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                bare(true)
            }
        },
        "bp/user/uploadLbs/client" to { r ->
            val lat = r.p["latitude"]?.toDoubleOrNull()
            val lon = r.p["longitude"]?.toDoubleOrNull()
            if (lat == null || lon == null) {
                bare(false)
            } else {
                r.u.latitude = lat
                r.u.longitude = lon
                r.u.region = LBS_KEYS.associateWith { r.p[it] ?: "" }
                bare(true)
            }
        },
        "$APP/friend/myPrenticeList" to { r ->
            // status is accepted but the sample disciples carry none, so it does not filter.
            val list = page(r.u.disciples, r.int("pageIndex", 1), r.int("pageSize", 10))
            ok(mapOf("total" to r.u.disciples.size, "list" to list))
        },
        "$APP/friend/bound" to { r ->
            val master = r.p["masterId"]
            when {
                r.headers.getFirst("sign").isNullOrEmpty() -> fail(403, "签名缺失", status = 403)
                master.isNullOrEmpty() -> bare("绑定失败：缺少师傅ID")
                master == r.u.userId -> bare("绑定失败：不能绑定自己")
                else -> {
                    r.u.masterId = master
                    bare("绑定成功：$master")
                }
            }
        },
        "$APP/friend/myDiscipleList" to { r ->
            ok(page(r.u.disciples, r.int("pageIndex", 1), r.int("pageSize", 10)))
        },
        "$APP/cooperation/record" to { r -> ok(page(COOPER_RECORDS, r.int("index", 1), r.int("pageSize", 10))) },
        "$APP/cooperation/data" to { r ->
            val total = round2(r.u.disciples.sumOf { it.profit })
            val today = round2(r.u.disciples.take(5).sumOf { it.profit })
            ok(mapOf("totalProfit" to total, "todayProfit" to today))
        },
        "$APP/task/common/finish" to { r ->
            taskId(r)?.let { id ->
                r.u.addCash(0.05)
                bare("任务${id}完成：${r.p["type"] ?: ""}")
            } ?: bare(TASK_ERROR)
        },
        "$APP/task/common/share" to { r -> taskId(r)?.let { bare("分享任务${it}完成") } ?: bare(TASK_ERROR) },
        "$APP/task/common/adVideo" to { r ->
            taskId(r)?.let { bare("视频任务${it}完成：${r.p["type"] ?: ""}") } ?: bare(TASK_ERROR)
        },
        "$APP/task/business/finish" to { r ->
            taskId(r)?.let { bare("商家任务${it}完成：${r.p["type"] ?: ""}") } ?: bare(TASK_ERROR)
        },
        "$APP/turn/data" to { r -> ok(mapOf("remainTimes" to r.u.wheelTimes, "items" to WHEEL_ITEMS)) },
        "$APP/active/weal/page" to { r ->
            val items = ACTIVE_REWARDS.map {
                val status = if (it.id in r.u.activeClaimed) 1 else 0
                mapOf("id" to it.id, "title" to it.title, "cash" to it.cash, "status" to status)
            }
            ok(mapOf("schedule" to r.u.activeSchedule, "items" to items))
        },
        "$APP/last/cash/detail" to { r -> ok(mapOf("cash" to r.u.cash)) },
        "$APP/add/active/schel" to { r ->
            r.u.activeSchedule++
            ok("活跃进度：${r.u.activeSchedule}")
        },
        "$APP/active/weal/cash" to { r ->
            val reward = ACTIVE_REWARDS.find { it.id == r.p["id"]?.toIntOrNull() }
            when {
                reward == null -> fail(404, "没有这个奖励")
                !r.u.activeClaimed.add(reward.id) -> fail(409, "已经领取过了")
                else -> {
                    r.u.addCash(reward.cash)
                    ok("领取成功：${reward.title} ${reward.cash}元")
                }
            }
        },
        "$APP/get/user/address" to { r -> ok(r.u.address ?: Address()) },
        "$APP/insert/user/address" to { r ->
            val name = r.p["name"]
            val phone = r.p["phone"]
            if (name.isNullOrEmpty() || phone.isNullOrEmpty()) {
                fail(400, "地址信息不完整")
            } else {
                val p = r.p
                r.u.address = Address(
                    name, phone, p["province"] ?: "", p["city"] ?: "", p["county"] ?: "", p["detail"] ?: ""
                )
                ok(true)
            }
        },
        "$APP/reward/paopao" to { r ->
            val paoId = r.p["paoId"]?.toIntOrNull()
            if (paoId == null) {
                fail(400, "缺少气泡ID")
            } else {
                val reward = paoId * 10 + 5
                r.u.addCash(reward / 100.0)
                ok(mapOf("paoId" to paoId, "reward" to reward))
            }
        },
        "$APP/active/page" to { r ->
            val items = SIGN_CASH.map { (id, cash) ->
                mapOf("productId" to id, "cash" to cash, "status" to if (id in r.u.signClaimed) 1 else 0)
            }
            ok(mapOf("signDays" to r.u.signClaimed.size, "items" to items))
        },
        "$APP/active/cash" to { r ->
            val id = r.p["productId"]?.toIntOrNull()
            val cash = SIGN_CASH[id]
            when {
                id == null || cash == null -> fail(404, "没有这个签到奖励")
                !r.u.signClaimed.add(id) -> fail(409, "已经领取过了")
                else -> {
                    r.u.addCash(cash)
                    ok("签到领取成功：${cash}元")
                }
            }
        },
        "$APP/cooperation/cash/record" to { r -> ok(r.u.withdraws) },
        "$APP/cooperation/cash/page" to { r ->
            val products = WITHDRAW_CASH.map { (id, cash) -> mapOf("productId" to id, "cash" to cash) }
            ok(mapOf("balance" to r.u.cash, "products" to products))
        },
        "$APP/cooperation/cash" to { r ->
            val id = r.p["productId"]?.toIntOrNull()
            val cash = WITHDRAW_CASH[id]
            when {
                r.headers.getFirst("sign").isNullOrEmpty() -> fail(403, "签名缺失")
                id == null || cash == null -> fail(404, "没有这个提现档位")
                r.u.cash < cash -> fail(402, "余额不足")
                else -> {
                    r.u.addCash(-cash)
                    r.u.withdraws.add(WithdrawRecord(id, cash, "审核中"))
                    ok("提现申请已提交：${cash}元")
                }
            }
        }
    )

    /** Finds the route and the caller, then runs the route under the server's lock. */
    @Synchronized
    private fun dispatch(ex: HttpExchange): Reply {
        // A "//bp/..." request line parses "bp" as the URI's authority, so read the raw string.
        val path = ex.requestURI.toString().substringBefore('?').trimStart('/')
        val route = routes[path] ?: return fail(404, "no such path: $path", status = 404)
        val params = readParams(ex)
        val user = ex.requestHeaders.getFirst("accessKey")?.let { users[it] }
        if (user == null && path !in OPEN_PATHS) {
            return fail(401, EXPIRED, status = if (path in BARE_PATHS) 401 else 200)
        }
        return route(Req(params, ex.requestHeaders, user))
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            dispatch(ex)
        } catch (e: Exception) {
            fail(500, e.toString(), status = 500)
        }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** Query string plus, for a form POST, the form body, URL-decoded as UTF-8 into one map. */
    private fun readParams(ex: HttpExchange): Map<String, String> {
        val out = HashMap<String, String>()
        decodeInto(ex.requestURI.rawQuery, out)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (ex.requestMethod == "POST" && type.startsWith("application/x-www-form-urlencoded")) {
            decodeInto(String(ex.requestBody.readBytes(), Charsets.UTF_8), out)
        }
        return out
    }

    private fun decodeInto(raw: String?, out: MutableMap<String, String>) {
        if (raw.isNullOrEmpty()) return
        for (pair in raw.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val name = if (eq < 0) pair else pair.substring(0, eq)
            val value = if (eq < 0) "" else pair.substring(eq + 1)
            out[URLDecoder.decode(name, Charsets.UTF_8)] = URLDecoder.decode(value, Charsets.UTF_8)
        }
    }

    private companion object {
        const val APP = "shua-wyxy"
        const val EXPIRED = "登录已失效，请重新登录"
        const val TASK_ERROR = "任务参数错误"

        /** Paths that need no known accessKey. */
        val OPEN_PATHS = setOf("bp/user/register", "bp/user/bindOrLoginByWechat")

        /** Paths whose reply is the bare value, not the code/message/result wrapper. */
        val BARE_PATHS = setOf(
            "bp/user/uploadInstalledApps", "bp/user/uploadLbs/client", "$APP/friend/bound",
            "$APP/task/common/finish", "$APP/task/common/share", "$APP/task/common/adVideo",
            "$APP/task/business/finish"
        )

        val LBS_KEYS = listOf("province", "city", "cityCode", "district", "adcode")
        val ACTIVE_REWARDS = listOf(
            ActiveReward(1, "活跃奖励1", 0.3),
            ActiveReward(2, "活跃奖励2", 0.5),
            ActiveReward(3, "活跃奖励3", 1.0)
        )

        /** Sign-in rewards: productId to cash. */
        val SIGN_CASH = (1..7).associateWith { it / 10.0 }

        /** Withdrawal products: productId to cash. */
        val WITHDRAW_CASH = mapOf(1 to 0.3, 2 to 1.0, 3 to 5.0)
        val WHEEL_ITEMS = listOf("0.1元", "0.5元", "1元", "谢谢参与", "2元", "5元")
        val COOPER_RECORDS = (1..25).map { CooperRecord("合作收益$it", it / 10.0) }

        fun round2(v: Double) = Math.round(v * 100) / 100.0

        /** The [index]th page (1-based) of [size] items; empty past the end. */
        fun <T> page(list: List<T>, index: Int, size: Int): List<T> {
            val from = (index - 1) * size
            if (from < 0 || size <= 0 || from >= list.size) return emptyList()
            return list.subList(from, min(from + size, list.size)).toList()
        }
    }
}
