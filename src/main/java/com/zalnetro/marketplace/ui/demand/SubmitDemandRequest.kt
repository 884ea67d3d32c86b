/*
 * Builds a demand request from the form's state values and saves it to the user's preferences
 * under a temporary id. It then sends the request to the server through the view model and writes
 * the outcome into the shared UI state. The save and the sync run in a coroutine launched on the
 * given scope, so this function returns before either finishes. isCreating is never set to true
 * here; it is only reset to false on success, on error or on an exception thrown before the
 * launch. On success the local entry is replaced with the server's copy and marked synced; on
 * error it keeps its temporary id, is marked unsynced and gets a message chosen from the error
 * text.
 */
package com.zalnetro.marketplace.ui.demand

import android.util.Log
import kotlinx.coroutines.launch

/**
 * Submits a new demand request - saves locally first, then attempts server sync
 */
suspend fun submitDemandRequest(
    currencyCode: String,
    parsedNeededBy: String?,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    productName: androidx.compose.runtime.MutableState<String>,
    quantity: androidx.compose.runtime.MutableState<String>,
    unit: androidx.compose.runtime.MutableState<String>,
    budgetMax: androidx.compose.runtime.MutableState<String>,
    location: androidx.compose.runtime.MutableState<String>,
    qualityRequirements: androidx.compose.runtime.MutableState<String>,
    additionalNotes: androidx.compose.runtime.MutableState<String>,
    prefs: com.zalnetro.marketplace.utils.UserPreferences,
    viewModel: CreateDemandRequestViewModel,
    isCreating: androidx.compose.runtime.MutableState<Boolean>,
    showSuccessMessage: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>
) {
    // This catch covers only exceptions thrown while the request is built and the coroutine is
    // launched; anything thrown inside the launched block does not reach it.
    try {
        // Build request object for API
        val pName = productName.value
        // Unparsable or blank quantity falls back to 1.0: "abc" gives 1.0, while "2.5" gives 2.5.
        val qtyDouble = (quantity.value.toDoubleOrNull() ?: 1.0)
        val unitVal = unit.value
        // A blank or non-numeric budget becomes null, so the request carries no maximum price.
        val budget = budgetMax.value.toDoubleOrNull()
        val currencyVal = currencyCode
        // When no date was parsed, the default is seven calendar days after today, formatted
        // yyyy-MM-dd in the device's default locale.
        val neededBy = parsedNeededBy ?: java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(
            java.util.Calendar.getInstance().apply { add(java.util.Calendar.DATE, 7) }.time
        )
        val locationVal = location.value
        val qualityVal = qualityRequirements.value
        val notesVal = additionalNotes.value

        // The description joins the non-blank quality and notes lines with a newline; if both are
        // blank the joined string is empty and takeIf turns it into null.
        val requestObj = com.zalnetro.marketplace.data.models.CreateDemandRequest(
            productName = pName,
            variety = null,
            quantityNeeded = qtyDouble,
            unit = unitVal,
            maxPricePerUnit = budget,
            currency = currencyVal,
            neededByDate = neededBy,
            deliveryLocation = locationVal,
            preferredDistricts = null,
            description = listOfNotNull(
                if (qualityVal.isNotBlank()) "Calitate: $qualityVal" else null,
                if (notesVal.isNotBlank()) "Note: $notesVal" else null
            ).joinToString("\n").takeIf { it.isNotBlank() }
        )

        Log.d("CreateDemandScreen", "📦 Obiect cerere API creat:")
        Log.d("CreateDemandScreen", "- Produs: ${requestObj.productName}")
        Log.d("CreateDemandScreen", "- Cantitate: ${requestObj.quantityNeeded}")
        Log.d("CreateDemandScreen", "- Unitate: ${requestObj.unit}")
        Log.d("CreateDemandScreen", "- Preț Maxim: ${requestObj.maxPricePerUnit}")
        Log.d("CreateDemandScreen", "- Locație: ${requestObj.deliveryLocation}")
        Log.d("CreateDemandScreen", "- Necesar la data de: ${requestObj.neededByDate}")

        // Save local and sync in background
        coroutineScope.launch {
            // Save locally first
            val now = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.getDefault())
                .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date())
            // The 30-day offset is 2,592,000,000 ms, which exceeds Int's maximum of 2,147,483,647,
            // so the Long literal keeps the product from overflowing; both timestamps are
            // formatted in UTC.
            val expires = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.getDefault())
                .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(
                java.util.Date(System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000)
            )
            // toInt keeps only the low 32 bits of the millisecond clock, so this temporary id can
            // be negative. It is the key later passed when updating or marking this entry.
            val localDemand = com.zalnetro.marketplace.data.models.DemandRequest(
                demandId = System.currentTimeMillis().toInt(), // Temporary local ID
                customerId = prefs.userId,
                productName = requestObj.productName,
                variety = requestObj.variety,
                quantityNeeded = requestObj.quantityNeeded,
                unit = requestObj.unit,
                maxPricePerUnit = requestObj.maxPricePerUnit,
                currency = requestObj.currency,
                neededByDate = requestObj.neededByDate,
                deliveryLocation = requestObj.deliveryLocation,
                description = requestObj.description,
                requestStatus = "active",
                createdAt = now,
                updatedAt = null,
                expiresAt = expires
            )
            Log.d("CreateDemandScreen", "💾 Salvând cerere local...")
            // The save happens before the server call, so the request stays on the device whatever
            // the sync outcome.
            prefs.addDemandRequest(localDemand)
            Log.d("CreateDemandScreen", "✅ Cerere salvată local cu ID temporar: ${localDemand.demandId}")

            // Try to sync with server in background
            Log.d("CreateDemandScreen", "🌐 Încercând sincronizare cu server...")
            Log.d("CreateDemandScreen", "🔑 ID utilizator pentru autentificare: ${prefs.userId}")

            val token = prefs.userToken
            // Only the presence of the token is logged, never its value.
            Log.d("CreateDemandScreen", "🔑 Token autentificare prezent: ${token != null}")

            val serverResult = viewModel.createDemand(requestObj)
            // Loading only logs and leaves isCreating unchanged; any other unlisted result is
            // ignored.
            when (serverResult) {
                is com.zalnetro.marketplace.data.api.NetworkResult.Loading -> {
                    Log.d("CreateDemandScreen", "⏳ Apel API încărcare...")
                }
                is com.zalnetro.marketplace.data.api.NetworkResult.Success -> {
                    Log.d("CreateDemandScreen", "✅ SERVER SUCCESS!")
                    // If the server returns no data, the local entry keeps its temporary id, yet
                    // the success message is still shown.
                    serverResult.data?.let { serverDemand ->
                        Log.d("CreateDemandScreen", "📥 Respuns server primit")
                        Log.d("CreateDemandScreen", "- ID cerere server: ${serverDemand.demandId}")
                        Log.d("CreateDemandScreen", "- ID client: ${serverDemand.customerId}")
                        Log.d("CreateDemandScreen", "- Status: ${serverDemand.requestStatus}")

                        prefs.updateDemandWithServerId(localDemand.demandId, serverDemand)
                        // Marking synced uses the server's id rather than the temporary one, after
                        // the entry was updated with the server data.
                        prefs.markDemandAsSynced(serverDemand.demandId)
                        Log.d("CreateDemandScreen", "✅ Cerere locală actualizată cu datele serverului")
                    }
                    isCreating.value = false
                    showSuccessMessage.value = true
                    errorMessage.value = null
                }
                is com.zalnetro.marketplace.data.api.NetworkResult.Error -> {
                    Log.e("CreateDemandScreen", "❌ SINCRONIZARE SERVER FAILED: ${serverResult.message}")
                    // On failure the entry is still looked up by its temporary local id.
                    prefs.markDemandAsUnsynced(localDemand.demandId)
                    isCreating.value = false
                    showSuccessMessage.value = false
                    // The checks run in order, ignore case, and the first match wins. A null
                    // message fails every check and falls to the generic text, which then shows
                    // "null".
                    val errorMsg = when {
                        serverResult.message?.contains("Authentication", ignoreCase = true) == true ->
                            "🔐 Eroare de autentificare\n\nSesiunea ta de login a expirat.\n\nVă rugăm să vă deconectați și să vă logați din nou, apoi încercați să creați cererea de ofertă.\n\nAcest lucru va reîncărca tokenul de autentificare."
                        serverResult.message?.contains("Network error: 500", ignoreCase = true) == true ->
                            "\uFFFD\uFFFD Eroare de server\n\nServerul își îndeplinește sarcinile.\n\nCererea ta a fost salvată local. Vă rugăm să încercați mai târziu să o sincronizați cu serverul."
                        serverResult.message?.contains("timeout", ignoreCase = true) == true ->
                            "⏱️ Timp de conectare timeout\n\nSolicitarea a durat prea mult.\n\nCererea ta a fost salvată local. Vă rugăm să verificați conexiunea la internet și încercați din nou."
                        else ->
                            "⚠️ Sincronizare eșuată\n\n📱 Salvare locală: ✅ Salvat pe dispozitiv\n🌐 Sincronizare cu server: ❌ Alți fermieri nu pot vedea-o încă\n\nEroare: ${serverResult.message}\n\nVă rugăm să verificați conexiunea la internet și încercați din nou."
                    }
                    errorMessage.value = errorMsg
                }
                else -> {}
            }
        }
    } catch (e: Exception) {
        // This path is reached only by failures before the coroutine starts, and it clears the
        // creating flag so the form can be used again.
        Log.e("CreateDemandScreen", "❌ EROARE NESPOTITĂ: ${e.message}", e)
        isCreating.value = false
        errorMessage.value =
            "❌ Eroare neașteptată\n\nCrearea cererii de ofertă a eșuat: ${e.message}\n\nVă rugăm să încercați din nou sau contactați suportul dacă problema persistă."
    }
}
