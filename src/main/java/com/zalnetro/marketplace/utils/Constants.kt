/*
 * Holds app-wide configuration as compile-time constants: database and preference names, network
 * and cache settings, validation patterns, timings, request codes and feature flags, plus enums
 * for roles, order states, categories and currencies. Nothing here holds mutable state. The only
 * behaviour is getFullImageUrl, which turns stored image paths into absolute URLs. KEY_USER_ID and
 * PREF_USER_ID share the string "user_id", so within one preferences file they read and write the
 * same entry.
 */
package com.zalnetro.marketplace.utils

object Constants {

    // Database Configuration
    const val DATABASE_NAME = "agricultural_marketplace.db"
    const val DATABASE_VERSION = 1

    // Preferences Keys
    const val PREFS_NAME = "AgriMarketplacePrefs"

    // User Preferences
    const val KEY_USER_TOKEN = "user_token"
    const val KEY_USER_ID = "user_id"
    const val KEY_USER_ROLE = "user_role"
    const val KEY_USER_NAME = "user_name"
    const val KEY_USER_EMAIL = "user_email"
    const val KEY_USER_PHONE = "user_phone"
    const val KEY_PREFERRED_LANGUAGE = "preferred_language"
    const val KEY_PREFERRED_CURRENCY = "preferred_currency"

    // API Configuration
    const val BASE_URL = "https://marketplace.example/api/"
    const val API_VERSION = "v1"
    const val CONNECTION_TIMEOUT = 30L
    const val READ_TIMEOUT = 30L
    const val WRITE_TIMEOUT = 30L
    /**
     * Size in bytes: 50 * 1024 * 1024 = 52,428,800, held as a Long.
     */
    const val CACHE_SIZE = 50 * 1024 * 1024L // 50MB
    const val CACHE_MAX_AGE = 60 * 60 * 24 // 1 day
    const val CACHE_MAX_STALE = 60 * 60 * 24 * 7 // 7 days

    // Enums
    enum class UserRole(val displayName: String) {
        FARMER("Farmer"),
        CUSTOMER("Customer")
    }

    enum class UserType(val displayName: String) {
        FARMER("I am a Farmer (I sell products)"),
        CUSTOMER("I am a Customer (I buy products)"),
        BOTH("I am both Farmer and Customer")
    }

    /**
     * These enum states are separate from the lowercase ORDER_STATUS_* strings further down, and
     * nothing in this object maps one to the other.
     */
    enum class OrderStatus(val displayName: String) {
        PENDING("Pending"),
        CONFIRMED("Confirmed"),
        IN_TRANSIT("In Transit"),
        DELIVERED("Delivered"),
        CANCELLED("Cancelled")
    }

    /**
     * Each id is set explicitly. In the current order it equals ordinal + 1 (GRAINS has ordinal 1,
     * id 2), but reordering entries changes the ordinal and not the id, so look entries up by id.
     */
    enum class ProductCategory(val displayName: String, val id: Int) {
        VEGETABLES("Vegetables", 1),
        GRAINS("Grains", 2),
        FRUITS("Fruits", 3),
        TUBERS("Tubers", 4),
        LIVESTOCK("Livestock", 5),
        DAIRY("Dairy", 6),
        SPICES("Spices", 7)
    }

    /**
     * CurrencyUtils.getCurrencySymbol returns symbol, and CurrencyUtils.convertCurrency keys its
     * rate table by this enum, so a new value without a rate there converts at 1.0.
     */
    enum class Currency(val code: String, val displayName: String, val symbol: String) {
        NGN("NGN", "Nigerian Naira", "\u20a6"),
        MDL("MDL", "Moldovan Leu", "L"),
        USD("USD", "US Dollar", "$"),
        EUR("EUR", "Euro", "\u20ac"),
        GBP("GBP", "British Pound", "\u00a3")
    }

    // Product Categories
    val PRODUCT_CATEGORIES = listOf(
        "Vegetables",
        "Fruits",
        "Grains",
        "Dairy",
        "Meat",
        "Herbs & Spices",
        "Organic",
        "Seeds",
        "Equipment",
        "Other"
    )

    // Delivery Options
    val DELIVERY_OPTIONS = listOf(
        "Farm Pickup",
        "Home Delivery",
        "Market Pickup",
        "Bulk Delivery"
    )

    // Order Status Constants
    const val ORDER_STATUS_PENDING = "pending"
    const val ORDER_STATUS_CONFIRMED = "confirmed"
    const val ORDER_STATUS_PROCESSING = "processing"
    const val ORDER_STATUS_SHIPPED = "shipped"
    const val ORDER_STATUS_DELIVERED = "delivered"
    const val ORDER_STATUS_CANCELLED = "cancelled"
    const val ORDER_STATUS_RETURNED = "returned"

    // Utility Functions
    fun getFullImageUrl(imageUrl: String?): String? {
        return if (imageUrl.isNullOrBlank()) {
            null
        } else if (imageUrl.startsWith("http")) {
            // Already a full URL
            imageUrl
        } else {
            // Relative URL, prepend domain
            val cleanPath = imageUrl.trimStart('/')
            "https://marketplace.example/$cleanPath"
        }
    }

    // Security
    const val MIN_PASSWORD_LENGTH = 6
    const val PASSWORD_MIN_LENGTH = 8
    const val MIN_PHONE_LENGTH = 10
    const val EMAIL_PATTERN = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
    /**
     * Matches an optional leading + and then 10 to 15 digits only, so "+12345678901" passes while
     * spaces, dashes or brackets fail.
     */
    const val PHONE_PATTERN = "^[+]?[0-9]{10,15}$"

    // Location Configuration
    const val LOCATION_UPDATE_INTERVAL = 10000L // 10 seconds
    const val LOCATION_FASTEST_INTERVAL = 5000L // 5 seconds
    const val LOCATION_ACCURACY_THRESHOLD = 100.0f // meters

    // Notification Configuration
    const val NOTIFICATION_CHANNEL_ORDERS = "orders"
    const val NOTIFICATION_CHANNEL_MESSAGES = "messages"
    const val NOTIFICATION_CHANNEL_SYSTEM = "system"
    const val NOTIFICATION_CHANNEL_PROMOTIONS = "promotions"

    // Cache Configuration
    const val IMAGE_CACHE_DIR = "images"
    const val LOG_DIR = "logs"
    const val BACKUP_DIR = "backup"

    // Pagination
    const val DEFAULT_PAGE_SIZE = 20
    const val MAX_PAGE_SIZE = 100
    const val INITIAL_PAGE = 1
    const val FIRST_PAGE = 1

    // Performance Thresholds
    const val IMAGE_COMPRESSION_QUALITY = 80

    // Error Codes
    const val ERROR_NETWORK = "NETWORK_ERROR"
    const val ERROR_UNAUTHORIZED = "UNAUTHORIZED"
    const val ERROR_VALIDATION = "VALIDATION_ERROR"
    const val ERROR_SERVER = "SERVER_ERROR"
    const val ERROR_FORBIDDEN = "FORBIDDEN"
    const val ERROR_NOT_FOUND = "NOT_FOUND"
    const val ERROR_UNKNOWN = "UNKNOWN_ERROR"

    // SharedPreferences Keys
    const val PREF_AUTH_TOKEN = "auth_token"
    const val PREF_REFRESH_TOKEN = "refresh_token"
    const val PREF_USER_ID = "user_id"
    const val PREF_USER_TYPE = "user_type"
    const val PREF_LANGUAGE = "language"
    const val PREF_THEME = "theme_mode"
    const val PREF_NOTIFICATIONS_ENABLED = "notifications_enabled"
    const val PREF_LOCATION_PERMISSION = "location_permission"

    // Payment Methods
    const val PAYMENT_CASH = "cash"
    const val PAYMENT_CARD = "card"
    const val PAYMENT_MOBILE_MONEY = "mobile_money"
    const val PAYMENT_BANK_TRANSFER = "bank_transfer"

    // Notification Preferences Keys
    const val KEY_ORDER_STATUS_UPDATES = "order_status_updates"
    const val KEY_ORDER_MESSAGES = "order_messages"
    const val KEY_FAVORITE_OFFERS = "favorite_offers"
    const val KEY_SAVED_OFFERS = "saved_offers"
    const val KEY_SAVED_ORDERS = "saved_orders"
    const val KEY_SAVED_DEMANDS = "saved_demands"

    // User Types
    const val USER_TYPE_CUSTOMER = "customer"
    const val USER_TYPE_FARMER = "farmer"
    const val USER_TYPE_ADMIN = "admin"
    const val RETRY_DELAY_MS = 1000L

    // App Behavior
    const val DEBOUNCE_DELAY = 300L // milliseconds
    const val THUMBNAIL_SIZE = 120 // pixels
    const val FULL_IMAGE_SIZE = 800 // pixels

    /**
     * If a delay starts at RETRY_DELAY_MS and is multiplied by BACKOFF_MULTIPLIER for each retry,
     * three attempts wait 1000, 2000 and 4000 ms.
     */
    const val MAX_RETRY_ATTEMPTS = 3
    // Feature Flags
    const val FEATURE_LOCATION_TRACKING = true
    const val FEATURE_PUSH_NOTIFICATIONS = true
    const val FEATURE_OFFLINE_MODE = true
    const val FEATURE_ANALYTICS = true
    const val FEATURE_CRASH_REPORTING = true

    // Request Codes
    const val REQUEST_CAMERA_PERMISSION = 1001
    const val REQUEST_STORAGE_PERMISSION = 1002
    const val REQUEST_LOCATION_PERMISSION = 1003
    const val REQUEST_NOTIFICATION_PERMISSION = 1004
    const val REQUEST_IMAGE_PICK = 2001
    const val REQUEST_IMAGE_CAPTURE = 2002

    // Work Manager Tags
    const val WORK_SYNC_DATA = "sync_data"
    const val WORK_CLEANUP_CACHE = "cleanup_cache"
    const val WORK_BACKUP_DATA = "backup_data"

    // Data Validation
    const val MAX_IMAGES_PER_PRODUCT = 5
    const val MAX_IMAGE_SIZE_MB = 5

    // Deep Link Patterns
    const val DEEP_LINK_HOST = "agricultural.marketplace"
    const val DEEP_LINK_ORDER = "/order"
    const val DEEP_LINK_PRODUCT = "/product"
    const val DEEP_LINK_PROFILE = "/profile"

    // Session Management
    const val MAX_LOGIN_ATTEMPTS = 5

    // Timeout
    const val SPLASH_DELAY = 2000L // 2 seconds
    /**
     * Values are in milliseconds: 30 * 60 * 1000 = 1,800,000, and 5 * 60 * 1000 = 300,000 for the
     * token threshold.
     */
    const val AUTO_LOGOUT_DELAY = 1800000L // 30 minutes
    const val TOKEN_REFRESH_THRESHOLD = 300000L // 5 minutes

    const val BACKOFF_MULTIPLIER = 2.0
    const val ACCOUNT_LOCKOUT_DURATION = 300000L // 5 minutes

}
