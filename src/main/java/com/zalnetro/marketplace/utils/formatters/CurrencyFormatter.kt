package com.zalnetro.marketplace.utils.formatters

import com.zalnetro.marketplace.utils.Constants

import java.text.NumberFormat
import java.util.Locale

object CurrencyFormatter {

    /**
     * Shared Locale.US instance, so USD output gets the "$" prefix and comma grouping, e.g. 1234.5
     * -> $1,234.50.
     */
    private val usdFormatter = NumberFormat.getCurrencyInstance(Locale.US)

    /**
     * Formats a double amount into a user-friendly USD currency string with symbol.
     * Example: 19.99 -> $19.99, 150.00 -> $150.00
     */
    fun formatUSD(amount: Double): String {
        return try {
            usdFormatter.format(amount)
        } catch (e: Exception) {
            "$${String.format("%.2f", amount)}"
        }
    }

    /**
     * Formats a double amount into a currency string with a custom symbol.
     * The symbol is placed directly before the number.
     */
    fun formatCurrency(amount: Double, symbol: String = "$"): String {
        return try {
            "$symbol${String.format("%.2f", amount)}"
        } catch (e: Exception) {
            "$symbol$amount"
        }
    }

    /**
     * Formats a price per unit with the currency symbol and the unit name.
     * Result: "<symbol><price> per <unit>"
     */
    fun formatPricePerUnit(price: Double, unit: String, currency: Constants.Currency = Constants.Currency.USD): String {
        return "${format(price, currency)} per $unit"
    }

    /**
     * Formats a price per unit with a custom currency code.
     */
    fun formatPricePerUnit(price: Double, unit: String, currencyCode: String): String {
        return "${format(price, currencyCode)} per $unit"
    }

    /**
     * Formats total price with quantity breakdown.
     * Result: "<total> (<quantity> <unit> × <price>)"
     */
    fun formatTotal(price: Double, quantity: Double, unit: String, currency: Constants.Currency = Constants.Currency.USD): String {
        val total = price * quantity
        // The total is computed from the unrounded quantity, which is shown to one decimal, e.g.
        // 2.5 × 3 -> 7.50 with "3.0".
        return "${format(total, currency)} (${String.format("%.1f", quantity)} $unit × ${format(price, currency)})"
    }

    /**
     * Parses a currency string to a Double for calculations.
     * Returns null if parsing fails.
     */
    fun parseCurrency(currencyString: String): Double? {
        return try {
            // Only "$" and "," are stripped, so other symbols or blank input give null.
            currencyString.replace("$", "").replace(",", "").trim().toDoubleOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Formats price range in USD.
     * Example: (10.00, 50.00) -> "$10.00 - $50.00"
     */
    fun formatPriceRange(minPrice: Double, maxPrice: Double): String {
        return "${formatUSD(minPrice)} - ${formatUSD(maxPrice)}"
    }

    /**
     * Formats discount percentage.
     * Example: (100.00, 80.00) -> "20% off"
     */
    fun formatDiscount(originalPrice: Double, discountedPrice: Double): String {
        // An originalPrice of zero divides by zero, so the text shows NaN or Infinity. "%.0f"
        // rounds, e.g. (30, 20) -> 33.33 -> "33% off".
        val discount = ((originalPrice - discountedPrice) / originalPrice * 100)
        return "${String.format("%.0f", discount)}% off"
    }

    /**
     * Formats savings amount in USD.
     * Example: (100.00, 80.00) -> "Save $20.00"
     */
    fun formatSavings(originalPrice: Double, discountedPrice: Double): String {
        // This goes negative when discountedPrice exceeds originalPrice.
        val savings = originalPrice - discountedPrice
        return "Save ${formatUSD(savings)}"
    }

    /**
     * Validates a price input string.
     * Returns true if the price is valid (non-negative number).
     */
    fun isValidPrice(price: String): Boolean {
        val value = parseCurrency(price)
        // Negative values are rejected even though they parse.
        return value != null && value >= 0
    }

    /**
     * Formats currency with shorthand for large amounts (K, M).
     * Example: 1500.00 -> $1.50K, 2500000.00 -> $2.50M
     */
    fun formatCompactCurrency(amount: Double): String {
        return when {
            // The larger threshold is checked first. The scaled value keeps two decimals, e.g.
            // 2,500,000 -> "$2.50M".
            amount >= 1_000_000 -> "${formatUSD(amount / 1_000_000)}M"
            amount >= 1_000 -> "${formatUSD(amount / 1_000)}K"
            else -> formatUSD(amount)
        }
    }

    /**
     * Formats an amount using a specific Currency enum value's symbol.
     */
    fun format(amount: Double, currency: Constants.Currency): String {
        return "${currency.symbol}${String.format("%.2f", amount)}"
    }

    /**
     * Formats an amount using a currency code string.
     * Unknown codes fall back to a "$" prefix.
     */
    fun format(amount: Double, currencyCode: String): String {
        // Codes match case-insensitively. Only "USD" goes through NumberFormat and gets grouping;
        // the other codes and the enum overload print plain "%.2f" digits.
        return when (currencyCode.uppercase()) {
            "EUR" -> "${Constants.Currency.EUR.symbol}${String.format("%.2f", amount)}"
            "USD" -> formatUSD(amount)
            "GBP" -> "${Constants.Currency.GBP.symbol}${String.format("%.2f", amount)}"
            "MDL" -> "${Constants.Currency.MDL.symbol}${String.format("%.2f", amount)}"
            "NGN" -> "${Constants.Currency.NGN.symbol}${String.format("%.2f", amount)}"
            else -> "$${String.format("%.2f", amount)}"
        }
    }
}
