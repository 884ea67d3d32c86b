/*
 * Every request goes through handle, which runs under a lock on the instance, so the shared
 * in-memory lists and maps change one request at a time. handle reads the path, query string and
 * bearer token, then takes one of four routes: files under /uploads/ come straight from a
 * temporary folder, the root refresh call answers without the envelope, an image upload is read
 * from the raw multipart bytes before any routing, and every other call goes to route, which picks
 * a handler by file name and action once a token marked expired has been turned away with 401. One
 * counter, nextId, numbers users, offers, orders, images, demands, addresses and messages alike,
 * so ids of different kinds never repeat. Any exception raised while handling, such as a missing
 * or mistyped JSON field, comes back as a 500 failure envelope carrying the exception's message.
 */
package stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.buffer
import okio.source
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Stand-in for the marketplace's PHP backend, which can't be had here. It serves, on 127.0.0.1,
 * the endpoints the app calls (`<file>.php?action=...` under /api/, and /auto_token_refresh.php at
 * the root) with the app's JSON envelope {success, message, data, error, timestamp}, and keeps
 * users, tokens, offers, uploaded images, favourites, orders, messages, demands and addresses in
 * memory. Records are kept as maps with the JSON names the app's models read.
 *
 * Run on its own: `mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stub.StubBackendKt -Dexec.args=8080`; tests start it with `StubBackend().start()`.
 */
class StubBackend(port: Int = 0) {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val uploads = File(System.getProperty("java.io.tmpdir"), "stub-uploads-${UUID.randomUUID()}")
    private var nextId = 1

    val users = mutableListOf<MutableMap<String, Any?>>()
    private val passwords = mutableMapOf<Long, String>()
    private val tokens = mutableMapOf<String, Long>()
    private val expiredTokens = mutableSetOf<String>()
    val offers = mutableListOf<MutableMap<String, Any?>>()
    val orders = mutableListOf<MutableMap<String, Any?>>()
    val messages = mutableListOf<MutableMap<String, Any?>>()
    val demands = mutableListOf<MutableMap<String, Any?>>()
    val addresses = mutableListOf<MutableMap<String, Any?>>()
    val favorites = mutableMapOf<Long, MutableSet<Int>>()
    val helpRequests = mutableListOf<Map<String, Any?>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/"
    private val hostUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start(): StubBackend = apply { server.start() }

    fun stop() = server.stop(0)

    /** Makes the server refuse [token] with 401 until it is refreshed, as an expired session. */
    fun expireToken(token: String) = synchronized(this) { expiredTokens += token }

    /** The request as the handlers see it; [user] is the id behind a valid bearer token. */
    private class Call(val action: String?, val query: Map<String, String>, val body: String, val user: Long?)

    private class Reply(val status: Int, val json: Any?)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path
            val query = parseQuery(exchange.requestURI.rawQuery)
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            if (path.startsWith("/uploads/")) return serveFile(exchange, File(uploads, path.removePrefix("/uploads/")))
            if (path == "/auto_token_refresh.php") {
                autoRefresh(token)
            } else {
                val body = exchange.requestBody.readBytes()
                val file = path.removePrefix("/api/")
                if (file == "products.php" && query["action"] == "upload_images") {
                    uploadImages(query, body, exchange.requestHeaders.getFirst("Content-Type"), token)
                } else {
                    val user = token?.takeIf { it !in expiredTokens }?.let { tokens[it] }
                    if (token != null && token in expiredTokens) {
                        fail(401, "Token expired")
                    } else {
                        route(file, Call(query["action"], query, String(body), user))
                    }
                }
            }
        } catch (e: Exception) {
            fail(500, "Server error: ${e.message}")
        }
        val bytes = gson.toJson(reply.json).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(file: String, call: Call): Reply = when (file) {
        "login.php" -> login(call)
        "auth.php" -> auth(call)
        "user.php" -> authed(call) { user(call, it) }
        "products.php" -> authed(call) { products(call, it) }
        "orders.php" -> authed(call) { orders(call, it) }
        "favorites.php" -> authed(call) { favorites(call, it) }
        "demands.php" -> authed(call) { demands(call, it) }
        "address.php" -> authed(call) { address(call, it) }
        "messages.php" -> authed(call) { messages(call, it) }
        else -> fail(404, "Unknown endpoint $file")
    }

    private fun authed(call: Call, handler: (Long) -> Reply): Reply =
        call.user?.let(handler) ?: fail(401, "Authentication required")

    // ---- auth ----

    private fun login(call: Call): Reply {
        val body = json(call.body)
        val user = users.find {
            (body["email"] != null && it["email"] == body["email"]) ||
                (body["phone_number"] != null && it["phone_number"] == body["phone_number"])
        }
        if (user == null || passwords[id(user["user_id"])] != body["password"]) {
            return fail(200, "Invalid email or password")
        }
        return ok(session(id(user["user_id"])), "Login successful")
    }

    private fun auth(call: Call): Reply = when (call.action) {
        "register" -> {
            val body = json(call.body)
            val email = body["email"] as String?
            val phone = body["phone_number"] as String?
            when {
                email.isNullOrBlank() && phone.isNullOrBlank() -> fail(200, "Email or phone number is required")
                (body["password"] as String?).isNullOrEmpty() -> fail(200, "Password is required")
                users.any { email != null && it["email"] == email } -> fail(200, "Email already registered")
                users.any { phone != null && it["phone_number"] == phone } -> fail(200, "Phone number already registered")
                else -> {
                    val userId = (nextId++).toLong()
                    users += mutableMapOf(
                        "user_id" to userId, "phone_number" to phone, "email" to email,
                        "first_name" to body["first_name"], "last_name" to body["last_name"],
                        "username" to (email ?: phone), "user_type" to (body["user_type"] ?: "customer"),
                        "village" to body["village"], "district" to body["district"],
                        "profile_image_url" to null, "is_active" to true, "phone_verified" to false,
                        "created_at" to now()
                    )
                    passwords[userId] = body["password"] as String
                    ok(session(userId), "Registration successful")
                }
            }
        }
        "refresh" -> {
            val userId = tokens[json(call.body)["refresh_token"]]
            if (userId == null) fail(401, "Invalid refresh token") else ok(session(userId), "Token refreshed")
        }
        "logout" -> {
            tokens.entries.removeIf { it.value == call.user }
            ok(null, "Logged out")
        }
        else -> fail(400, "Unknown action ${call.action}")
    }

    /** New access and refresh tokens for [userId] with the user record. */
    private fun session(userId: Long): Map<String, Any?> {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[access] = userId
        tokens[refresh] = userId
        return mapOf(
            "access_token" to access, "refresh_token" to refresh, "token_type" to "Bearer",
            "expires_in" to 3600, "user" to userById(userId)
        )
    }

    /** Answers at the host root without the envelope, as the app's AuthInterceptor reads it. */
    private fun autoRefresh(token: String?): Reply {
        val userId = token?.let { tokens[it] }
            ?: return Reply(200, mapOf("success" to false, "error" to "Unknown token"))
        if (token !in expiredTokens) return Reply(200, mapOf("success" to true, "token_status" to "valid"))
        tokens.remove(token)
        expiredTokens.remove(token)
        val newToken = UUID.randomUUID().toString()
        tokens[newToken] = userId
        return Reply(200, mapOf("success" to true, "token_status" to "refreshed", "new_token" to newToken))
    }

    // ---- user ----

    private fun user(call: Call, userId: Long): Reply {
        val user = userById(userId)
        return when (call.action) {
            "profile" -> ok(user)
            "update_profile" -> {
                val body = json(call.body)
                for (key in listOf("first_name", "last_name", "email", "phone_number", "village", "district")) {
                    if (body.containsKey(key)) user[key] = body[key]
                }
                ok(user, "Profile updated")
            }
            "help_support" -> {
                helpRequests += json(call.body) + ("user_id" to userId)
                ok(null, "Help request received")
            }
            "dashboard_stats" -> {
                val mine = orders.filter { id(it["farmer_id"]) == userId }
                val weekAgo = now(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L)
                val myOffers = offers.filter { id(it["farmer_id"]) == userId }
                ok(
                    mapOf(
                        "business_overview" to mapOf(
                            "total_orders" to mine.size,
                            "delivered_orders" to mine.count { it["order_status"] == "delivered" },
                            "pending_orders" to mine.count { it["order_status"] == "pending" },
                            "preparing_orders" to mine.count { it["order_status"] == "preparing" },
                            "this_week_orders" to mine.count { (it["created_at"] as String) >= weekAgo },
                            "total_revenue" to mine.filter { it["order_status"] == "delivered" }
                                .sumOf { it["total_amount"] as Double },
                            "currency" to (myOffers.firstOrNull()?.get("currency") ?: "MDL")
                        ),
                        "inventory_overview" to mapOf(
                            "total_offers" to myOffers.size,
                            "active_offers" to myOffers.count { it["is_active"] == true }
                        ),
                        "activity_stats" to mapOf(
                            "total_offers" to myOffers.size,
                            "total_requests" to demands.size,
                            "unread_messages" to unread(userId),
                            "pending_orders" to mine.count { it["order_status"] == "pending" }
                        )
                    )
                )
            }
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    // ---- products ----

    private fun products(call: Call, userId: Long): Reply {
        val q = call.query
        return when (call.action) {
            "search" -> {
                val text = q["q"].orEmpty().lowercase()
                val found = offers.filter { offer ->
                    offer["is_active"] == true &&
                        (text.isEmpty() || listOf("product_name", "variety", "description")
                            .any { (offer[it] as String?)?.lowercase()?.contains(text) == true }) &&
                        (q["village"] == null || offer["farmer_village"] == q["village"]) &&
                        (q["district"] == null || offer["farmer_district"] == q["district"]) &&
                        (q["min_price"] == null || (offer["price_per_unit"] as Double) >= q["min_price"]!!.toDouble()) &&
                        (q["max_price"] == null || (offer["price_per_unit"] as Double) <= q["max_price"]!!.toDouble())
                }
                ok(page(found.map { withFavorite(it, userId) }, q))
            }
            "get" -> offer(q)?.let { ok(withFavorite(it, userId)) } ?: fail(404, "Offer not found")
            "my_offers" -> ok(offers.filter { id(it["farmer_id"]) == q["farmer_id"]?.toLong() })
            "create" -> {
                val offer = offerFrom(json(call.body), userId)
                offer["offer_id"] = nextId++
                offer["created_at"] = now()
                offers += offer
                ok(offer, "Offer created")
            }
            "update" -> owned(q, userId) { offer ->
                val changed = offerFrom(json(call.body), userId)
                for (key in changed.keys - setOf("offer_id", "created_at", "views_count", "images", "is_active")) {
                    offer[key] = changed[key]
                }
                offer["updated_at"] = now()
                ok(offer, "Offer updated")
            }
            "update_status" -> owned(q, userId) { offer ->
                offer["is_active"] = json(call.body)["is_active"] as Boolean
                offer["updated_at"] = now()
                ok(offer, "Offer status updated")
            }
            "update_availability" -> owned(q, userId) { offer ->
                val body = json(call.body)
                val change = body["quantity_change"] as Double
                val sign = if (body["transaction_type"] == "release") 1 else -1
                offer["available_quantity"] = offer["available_quantity"] as Double + sign * change
                ok(offer, "Availability updated")
            }
            "delete" -> owned(q, userId) { offer ->
                offers.remove(offer)
                ok(null, "Offer deleted")
            }
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    private fun offer(q: Map<String, String>) = offers.find { it["offer_id"] == q["id"]?.toInt() }

    private fun owned(q: Map<String, String>, userId: Long, change: (MutableMap<String, Any?>) -> Reply): Reply {
        val offer = offer(q) ?: return fail(404, "Offer not found")
        return if (id(offer["farmer_id"]) != userId) fail(403, "Not your offer") else change(offer)
    }

    /** An offer record from a CreateOfferRequest body; the farmer is the signed-in user. */
    private fun offerFrom(body: Map<String, Any?>, userId: Long): MutableMap<String, Any?> {
        val farmer = userById(userId)
        return mutableMapOf(
            "farmer_id" to userId, "product_name" to body["product_name"], "variety" to body["variety"],
            "total_quantity" to body["total_quantity"], "available_quantity" to body["total_quantity"],
            "unit" to body["unit"], "price_per_unit" to body["price_per_unit"],
            "price_range_min" to body["price_range_min"], "price_range_max" to body["price_range_max"],
            "currency" to body["currency"], "packaging_info" to body["packaging_info"],
            "minimum_order" to body["minimum_order"], "available_from" to body["available_from"],
            "available_until" to body["available_until"], "delivery_options" to body["delivery_options"],
            "description" to body["description"], "is_active" to true, "views_count" to 0,
            "updated_at" to null, "farmer_name" to name(farmer), "farmer_village" to farmer["village"],
            "farmer_district" to farmer["district"],
            "images" to (body["image_urls"] as List<*>?).orEmpty().mapIndexed { i, url -> image(url as String, i) },
            "demand_request_id" to (body["demand_request_id"] as Double?)?.toInt()
        )
    }

    private fun withFavorite(offer: Map<String, Any?>, userId: Long) =
        offer + ("is_favorite" to (favorites[userId]?.contains(offer["offer_id"]) == true))

    private fun image(url: String, order: Int) = mapOf(
        "image_id" to (nextId++).toString(), "image_url" to url, "image_order" to order.toString(),
        "is_primary" to (order == 0)
    )

    /** Stores the `images[]` parts of a multipart body and adds them to the offer. */
    private fun uploadImages(q: Map<String, String>, body: ByteArray, contentType: String?, token: String?): Reply {
        val userId = token?.takeIf { it !in expiredTokens }?.let { tokens[it] } ?: return fail(401, "Authentication required")
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return fail(400, "Multipart body expected")
        return owned(q, userId) { offer ->
            @Suppress("UNCHECKED_CAST")
            val images = (offer["images"] as List<Map<String, Any?>>).toMutableList()
            val added = mutableListOf<Map<String, Any?>>()
            MultipartReader(body.inputStream().source().buffer(), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    if (!disposition.contains("name=\"images[]\"")) continue
                    val name = "${offer["offer_id"]}_${nextId}_" +
                        disposition.substringAfter("filename=\"", "image.jpg").substringBefore('"')
                    File(uploads, name).apply { parentFile.mkdirs() }.writeBytes(part.body.readByteArray())
                    added += image(hostUrl + "uploads/" + name, images.size + added.size)
                }
            }
            if (added.isEmpty()) return@owned fail(400, "No images uploaded")
            offer["images"] = images + added
            ok(added, "Images uploaded")
        }
    }

    private fun serveFile(exchange: HttpExchange, file: File) {
        val bytes = if (file.isFile) file.readBytes() else null
        exchange.sendResponseHeaders(if (bytes != null) 200 else 404, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { out -> bytes?.let { out.write(it) } }
    }

    // ---- orders ----

    private fun orders(call: Call, userId: Long): Reply {
        val q = call.query
        return when (call.action) {
            "create" -> {
                val body = json(call.body)
                val offer = offers.find { it["offer_id"] == (body["offer_id"] as Double).toInt() }
                    ?: return fail(404, "Offer not found")
                val quantity = body["quantity_ordered"] as Double
                if (quantity <= 0) return fail(200, "Quantity must be greater than 0")
                if (quantity < ((offer["minimum_order"] as Double?) ?: 0.0)) return fail(200, "Quantity below the minimum order")
                if (quantity > offer["available_quantity"] as Double) return fail(200, "Not enough quantity available")
                offer["available_quantity"] = offer["available_quantity"] as Double - quantity
                val customer = userById(userId)
                val order = mutableMapOf<String, Any?>(
                    "order_id" to nextId++, "customer_id" to userId, "farmer_id" to offer["farmer_id"],
                    "offer_id" to offer["offer_id"], "quantity_ordered" to quantity,
                    "unit_price_at_order" to offer["price_per_unit"],
                    "total_amount" to quantity * (offer["price_per_unit"] as Double),
                    "delivery_address" to body["custom_delivery_address"], "order_status" to "pending",
                    "payment_status" to "pending", "expected_delivery_date" to body["delivery_date"],
                    "notes" to body["notes"], "created_at" to now(), "updated_at" to null, "delivered_at" to null,
                    "product_name" to offer["product_name"], "farmer_name" to offer["farmer_name"],
                    "customer_name" to name(customer), "unit" to offer["unit"],
                    "delivery_address_id" to (body["delivery_address_id"] as Double?)?.toInt(),
                    "custom_delivery_address" to body["custom_delivery_address"], "delivery_date" to body["delivery_date"]
                )
                orders += order
                ok(order, "Order created")
            }
            "update_status" -> {
                val order = orders.find { it["order_id"] == q["id"]?.toInt() } ?: return fail(404, "Order not found")
                if (userId != id(order["farmer_id"]) && userId != id(order["customer_id"])) return fail(403, "Not your order")
                val status = json(call.body)["status"] as String? ?: return fail(400, "Status is required")
                if (status !in ORDER_STATUSES) return fail(200, "Unknown status $status")
                order["order_status"] = status
                order["updated_at"] = now()
                if (status == "delivered") order["delivered_at"] = order["updated_at"]
                ok(order, "Order status updated")
            }
            "my_orders" -> ok(page(orders.filter { id(it["customer_id"]) == q["customer_id"]?.toLong() }.reversed(), q))
            "farmer_orders" -> ok(page(orders.filter { id(it["farmer_id"]) == q["farmer_id"]?.toLong() }.reversed(), q))
            "orders_for_offer" -> ok(page(orders.filter { it["offer_id"] == q["offer_id"]?.toInt() }, q))
            "get" -> orders.find { it["order_id"] == q["id"]?.toInt() }?.let { ok(it) } ?: fail(404, "Order not found")
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    // ---- favourites ----

    private fun favorites(call: Call, userId: Long): Reply {
        val mine = favorites.getOrPut(userId) { mutableSetOf() }
        val offerId = call.query["offer_id"]?.toInt()
        return when (call.action) {
            "toggle" -> {
                if (offerId == null || !mine.remove(offerId)) offerId?.let { mine += it }
                ok(mapOf("offer_id" to offerId, "is_favorite" to (offerId in mine)))
            }
            "add" -> ok(mapOf("offer_id" to offerId, "is_favorite" to (offerId?.let { mine.add(it); true } ?: false)))
            "remove" -> ok(mapOf("offer_id" to offerId, "is_favorite" to (offerId?.let { mine.remove(it); false } ?: false)))
            "check" -> ok(mapOf("is_favorite" to (offerId in mine)))
            "bulk_check" -> {
                val ids = (json(call.body)["offer_ids"] as List<*>?).orEmpty().map { (it as Double).toInt() }
                ok(mapOf("favorites" to ids.associate { it.toString() to (it in mine) }))
            }
            "list" -> ok(page(offers.filter { it["offer_id"] in mine }.map { withFavorite(it, userId) }, call.query))
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    // ---- demands ----

    private fun demands(call: Call, userId: Long): Reply {
        val q = call.query
        return when (call.action) {
            "create" -> {
                val body = json(call.body)
                val demand = demandFrom(body)
                demand += mapOf(
                    "demand_id" to nextId++, "customer_id" to userId, "customer_name" to name(userById(userId)),
                    "request_status" to "active", "created_at" to now(), "updated_at" to null,
                    "expires_at" to body["needed_by_date"]
                )
                demands += demand
                ok(demand, "Demand created")
            }
            "browse" -> ok(page(demands.filter { demand ->
                demand["request_status"] == "active" &&
                    (q["product_name"] == null ||
                        (demand["product_name"] as String).contains(q["product_name"]!!, ignoreCase = true)) &&
                    (q["district"] == null || (demand["preferred_districts"] as List<*>?)?.contains(q["district"]) == true)
            }.reversed(), q))
            "my_demands" -> ok(page(demands.filter { id(it["customer_id"]) == userId }.reversed(), q))
            "update", "delete" -> {
                val demand = demands.find { it["demand_id"] == q["id"]?.toInt() } ?: return fail(404, "Demand not found")
                if (id(demand["customer_id"]) != userId) return fail(403, "Not your demand")
                if (call.action == "delete") {
                    demands.remove(demand)
                    ok(null, "Demand deleted")
                } else {
                    demand += demandFrom(json(call.body))
                    demand["updated_at"] = now()
                    ok(demand, "Demand updated")
                }
            }
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    private fun demandFrom(body: Map<String, Any?>): MutableMap<String, Any?> = listOf(
        "product_name", "variety", "quantity_needed", "unit", "max_price_per_unit", "currency",
        "needed_by_date", "delivery_location", "preferred_districts", "description"
    ).associateWith { body[it] }.toMutableMap()

    // ---- delivery addresses ----

    private fun address(call: Call, userId: Long): Reply {
        val q = call.query
        if (q["user_id"]?.toLong() != userId) return fail(403, "Not your addresses")
        val mine = addresses.filter { id(it["user_id"]) == userId }
        return when (call.action) {
            "get_addresses" -> ok(mine)
            "create_address", "update_address" -> {
                val body = json(call.body)
                val address = if (call.action == "create_address") {
                    mutableMapOf<String, Any?>("address_id" to nextId++, "user_id" to userId).also { addresses += it }
                } else {
                    mine.find { it["address_id"] == q["id"]?.toInt() } ?: return fail(404, "Address not found")
                }
                for (key in listOf("address_name", "village", "district", "detailed_address", "phone_number", "is_default")) {
                    address[key] = body[key]
                }
                if (address["is_default"] == true) mine.filter { it !== address }.forEach { it["is_default"] = false }
                ok(address, "Address saved")
            }
            "delete_address" -> {
                val address = mine.find { it["address_id"] == q["id"]?.toInt() } ?: return fail(404, "Address not found")
                addresses.remove(address)
                ok(null, "Address deleted")
            }
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    // ---- messages ----

    private fun messages(call: Call, userId: Long): Reply {
        val q = call.query
        val orderId = q["order_id"]?.toInt() ?: (json(call.body)["order_id"] as Double?)?.toInt()
        val order = orders.find { it["order_id"] == orderId }
        if (call.action != "unread_count" &&
            (order == null || (userId != id(order["farmer_id"]) && userId != id(order["customer_id"])))
        ) {
            return fail(404, "Order not found")
        }
        return when (call.action) {
            "get" -> ok(messages.filter { it["order_id"] == orderId })
            "send" -> {
                val body = json(call.body)
                val text = (body["message_text"] as String?).orEmpty()
                if (text.isBlank()) return fail(200, "Message cannot be empty")
                val message = mutableMapOf<String, Any?>(
                    "message_id" to nextId++, "order_id" to orderId, "sender_id" to userId,
                    "sender_name" to name(userById(userId)),
                    "sender_type" to if (userId == id(order!!["farmer_id"])) "farmer" else "customer",
                    "message_text" to text, "message_type" to (body["message_type"] ?: "text"),
                    "created_at" to now(), "is_read" to false
                )
                messages += message
                ok(message, "Message sent")
            }
            "mark_read" -> {
                messages.filter { it["order_id"] == orderId && id(it["sender_id"]) != userId }.forEach { it["is_read"] = true }
                ok(null, "Messages marked as read")
            }
            "unread_count" -> ok(mapOf("unread_count" to unread(userId)))
            else -> fail(400, "Unknown action ${call.action}")
        }
    }

    /** Unread messages that others sent in the orders [userId] takes part in. */
    private fun unread(userId: Long) = messages.count { message ->
        val order = orders.find { it["order_id"] == message["order_id"] }
        order != null && id(message["sender_id"]) != userId && message["is_read"] == false &&
            (id(order["farmer_id"]) == userId || id(order["customer_id"]) == userId)
    }

    // ---- helpers ----

    private fun userById(userId: Long) = users.first { id(it["user_id"]) == userId }

    private fun name(user: Map<String, Any?>) =
        listOfNotNull(user["first_name"], user["last_name"]).joinToString(" ")

    private fun page(items: List<Any?>, q: Map<String, String>): Map<String, Any?> {
        val page = q["page"]?.toInt() ?: 1
        val perPage = q["per_page"]?.toInt() ?: 20
        val pages = (items.size + perPage - 1) / perPage
        return mapOf(
            "items" to items.drop((page - 1) * perPage).take(perPage),
            "pagination" to mapOf(
                "page" to page, "per_page" to perPage, "total" to items.size, "pages" to pages,
                "has_next" to (page < pages), "has_prev" to (page > 1)
            )
        )
    }

    private fun ok(data: Any?, message: String = "OK") = Reply(
        200, mapOf("success" to true, "message" to message, "data" to data, "error" to null, "timestamp" to now())
    )

    private fun fail(status: Int, message: String) = Reply(
        status, mapOf("success" to false, "message" to message, "data" to null, "error" to message, "timestamp" to now())
    )

    @Suppress("UNCHECKED_CAST")
    private fun json(body: String): Map<String, Any?> =
        if (body.isBlank()) emptyMap() else gson.fromJson(body, Map::class.java) as Map<String, Any?>

    private fun id(value: Any?): Long = (value as Number).toLong()

    private fun now(millis: Long = System.currentTimeMillis()) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(millis))

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { part ->
            val (key, value) = (part.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        val ORDER_STATUSES = setOf("pending", "confirmed", "preparing", "ready", "in_transit", "delivered", "cancelled")
    }
}

fun main(args: Array<String>) {
    val stub = StubBackend(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stub backend serving ${stub.baseUrl}")
}
