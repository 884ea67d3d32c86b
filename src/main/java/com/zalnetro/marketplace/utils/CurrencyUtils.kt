/*
 * Formats money in the currency stored in UserPreferences and converts amounts between Currency
 * values at fixed rates. Each formatting call builds a fresh UserPreferences from the context and
 * reads preferredCurrency, so a changed preference applies on the next call. The amount and
 * currency then go to CurrencyFormatter.
 */
package com.zalnetro.marketplace.utils

import android.content.Context

import com.zalnetro.marketplace.utils.formatters.CurrencyFormatter

object CurrencyUtils {
    
    fun formatAmount(context: Context, amount: Double): String {
        val userPrefs = UserPreferences(context)
        val currency = userPrefs.preferredCurrency
        return CurrencyFormatter.format(amount, currency)
    }
    
    fun formatPricePerUnit(context: Context, price: Double, unit: String): String {
        val userPrefs = UserPreferences(context)
        val currency = userPrefs.preferredCurrency
        return CurrencyFormatter.formatPricePerUnit(price, unit, currency)
    }
    
    fun formatTotal(context: Context, price: Double, quantity: Double, unit: String): String {
        val userPrefs = UserPreferences(context)
        val currency = userPrefs.preferredCurrency
        return CurrencyFormatter.formatTotal(price, quantity, unit, currency)
    }
    
    fun getUserCurrency(context: Context): Constants.Currency {
        val userPrefs = UserPreferences(context)
        return userPrefs.preferredCurrency
    }
    
    fun getCurrencySymbol(context: Context): String {
        val currency = getUserCurrency(context)
        return currency.symbol
    }
    
    fun getCurrencyCode(context: Context): String {
        val currency = getUserCurrency(context)
        return currency.code
    }
    
    fun convertCurrency(
        amount: Double,
        fromCurrency: Constants.Currency,
        toCurrency: Constants.Currency
    ): Double {
        // Fixed conversion rates relative to NGN
        val rates = mapOf(
            Constants.Currency.NGN to 1.0,
            Constants.Currency.MDL to 0.033, // 1 NGN = 0.033 MDL
            Constants.Currency.USD to 0.0012, // 1 NGN = 0.0012 USD
            Constants.Currency.EUR to 0.0011, // 1 NGN = 0.0011 EUR
            Constants.Currency.GBP to 0.00095 // 1 NGN = 0.00095 GBP
        )
        
        // A currency missing from the map is treated at the NGN rate of 1.0.
        val fromRate = rates[fromCurrency] ?: 1.0
        val toRate = rates[toCurrency] ?: 1.0
        
        // Rates are per 1 NGN, so the amount is taken to NGN by dividing by fromRate and then on
        // by multiplying by toRate. For example, 10 USD to NGN is 10 * (1.0 / 0.0012) ≈ 8333.33,
        // and converting to the same currency returns the amount unchanged.
        return amount * (toRate / fromRate)
    }
}
