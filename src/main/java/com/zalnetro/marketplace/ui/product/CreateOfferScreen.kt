/*
 * Renders a Compose form through which a farmer creates a product offer, answers a customer demand
 * request with one, or edits an existing offer, and saves it through ProductRepository. Form
 * fields live in remembered state seeded once from the offer being edited, else from the demand
 * request, and a LaunchedEffect then fills further defaults for a demand. Submitting checks
 * edit-mode business rules and required fields, builds a CreateOfferRequest, saves it in a
 * coroutine and, only after a successful save, uploads the picked images for the returned offer
 * id. Outcomes appear in success or error dialogs, and only the success dialog's button leads
 * away.
 */
package com.zalnetro.marketplace.ui.product

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.ui.common.components.SmartDateField
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.utils.camera.CameraPermissionDialog
import com.zalnetro.marketplace.utils.camera.ImagePickerDialog
import com.zalnetro.marketplace.utils.camera.ImageUploadHelper
import com.zalnetro.marketplace.utils.camera.rememberImagePickerHelper
import com.zalnetro.marketplace.utils.formatters.DateParser
import kotlinx.coroutines.launch

/**
 * The opt-in is needed for ExposedDropdownMenuBox, used by the unit picker. Both optional sources
 * may be passed at once: the existing offer's values win in the initial field state, but the
 * demand effect below still overwrites several fields afterwards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateOfferScreen(
    apiService: ApiService,
    userPreferences: UserPreferences? = null,
    demandRequest: DemandRequest? = null, // Optional: if creating offer from a demand request
    existingOffer: ProductOffer? = null, // Optional: if editing existing offer
    onOfferCreated: () -> Unit,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // When no preferences are passed, a UserPreferences is built from the current context; it is
    // not remembered, so this happens on every recomposition. It supplies the currency symbol and
    // code and the user id sent with the offer.
    val prefs = userPreferences ?: UserPreferences(context)
    val coroutineScope = rememberCoroutineScope()
    // Remembered without keys, so the repository is built once for this composition and keeps the
    // first apiService even if a different one is passed later.
    val productRepository = remember { ProductRepository(apiService) }

    // Initialize image upload helper
    val imageUploadHelper = remember {
        // Built once with the same context and apiService; it validates each picked image and
        // uploads the whole selection after the offer is saved.
        ImageUploadHelper(context, apiService)
    }

    // Create a safe version of existingOffer to prevent crashes
    val safeExistingOffer = remember(existingOffer) {
        // Keyed on existingOffer, so passing a different offer object rebuilds the copy; the copy
        // is a new ProductOffer with the same field values, and any exception while building it is
        // logged and turned into null, which puts the screen in create mode.
        try {
            existingOffer?.let { offer ->
                ProductOffer(
                    offerId = offer.offerId,
                    farmerId = offer.farmerId,
                    productName = offer.productName,
                    variety = offer.variety,
                    totalQuantity = offer.totalQuantity,
                    availableQuantity = offer.availableQuantity,
                    unit = offer.unit,
                    pricePerUnit = offer.pricePerUnit,
                    priceRangeMin = offer.priceRangeMin,
                    priceRangeMax = offer.priceRangeMax,
                    currency = offer.currency,
                    packagingInfo = offer.packagingInfo,
                    minimumOrder = offer.minimumOrder,
                    availableFrom = offer.availableFrom,
                    availableUntil = offer.availableUntil,
                    deliveryOptions = offer.deliveryOptions,
                    description = offer.description,
                    isActive = offer.isActive,
                    viewsCount = offer.viewsCount,
                    createdAt = offer.createdAt,
                    updatedAt = offer.updatedAt,
                    farmerName = offer.farmerName,
                    farmerVillage = offer.farmerVillage,
                    farmerDistrict = offer.farmerDistrict,
                    images = offer.images,
                    isFavorite = offer.isFavorite
                )
            }
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error creating safe copy of existingOffer: ${e.message}", e)
            null
        }
    }

    // Current values of the offer being edited, used to restrict how they may change
    val currentOfferQuantity = remember(safeExistingOffer) { safeExistingOffer?.totalQuantity }
    // These stored values are captured from the offer itself, not from the fields, so
    // validateBusinessRules always compares the typed text against what the offer held when the
    // screen opened.
    val currentOfferPrice = remember(safeExistingOffer) { safeExistingOffer?.pricePerUnit }
    val currentOfferMinOrder = remember(safeExistingOffer) { safeExistingOffer?.minimumOrder }
    // Used on submit to choose updateOffer over createOffer; if it is null even in edit mode, the
    // save goes through createOffer.
    val currentOfferId = remember(safeExistingOffer) { safeExistingOffer?.offerId }
    // Edit mode depends only on whether the copy exists, so a failed copy gives the create title,
    // no business rules and createOffer on submit.
    val isEditMode = remember(safeExistingOffer) { safeExistingOffer != null }

    // Log entry and initialization
    LaunchedEffect(safeExistingOffer) {
        // Runs once per distinct safeExistingOffer and only logs; it changes no state.
        try {
            Log.d("CreateOfferScreen", "=== CreateOfferScreen Initialized ===")
            if (safeExistingOffer != null) {
                Log.d("CreateOfferScreen", "=== EDITING EXISTING OFFER ===")
                Log.d("CreateOfferScreen", "Offer ID: ${safeExistingOffer.offerId}")
                Log.d("CreateOfferScreen", "Product name: ${safeExistingOffer.productName}")
                Log.d("CreateOfferScreen", "===========================")
            } else {
                Log.d("CreateOfferScreen", "Creating new offer (existingOffer is null)")
            }
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error in LaunchedEffect: ${e.message}", e)
        }
    }

    // Pre-populate form data from demand request or existing offer
    var productName by remember { 
        // Every form field below is remembered without a key, so its initial value is read only on
        // first composition; if existingOffer changes later, the fields keep what they hold.
        // Existing offer values take precedence over demand values, and an empty string is the
        // last fallback.
        mutableStateOf(
            try {
                safeExistingOffer?.productName ?: demandRequest?.productName ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting productName: ${e.message}")
                ""
            }
        )
    }
    var totalQuantity by remember { 
        mutableStateOf(
            try {
                // Numbers become their toString text, so a quantity of 25.0 shows as "25.0";
                // without an offer, the demand's quantityNeeded is used.
                safeExistingOffer?.let { it.totalQuantity.toString() } ?: demandRequest?.let { it.quantityNeeded.toString() } ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting quantity: ${e.message}")
                ""
            }
        )
    }
    var pricePerUnit by remember { 
        mutableStateOf(
            try {
                // From a demand, the customer's maximum price becomes the starting price; when it
                // is null the chain falls through to an empty field, which keeps the submit button
                // disabled until a price is typed.
                safeExistingOffer?.let { it.pricePerUnit.toString() } ?: demandRequest?.let { it.maxPricePerUnit?.toString() } ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting price: ${e.message}")
                ""
            }
        )
    }
    var unit by remember { mutableStateOf(
        try {
            // The unit defaults to kg when neither source gives one; any value, even one not in
            // the units list, is shown as is in the read-only unit field.
            safeExistingOffer?.unit ?: demandRequest?.unit ?: "kg"
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error setting unit: ${e.message}")
            "kg"
        }
    ) }
    var packaging by remember { 
        mutableStateOf(
            try {
                safeExistingOffer?.packagingInfo ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting packaging: ${e.message}")
                ""
            }
        )
    }
    var minimumOrder by remember { mutableStateOf(
        try {
            safeExistingOffer?.minimumOrder?.toString() ?: ""
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error setting minimumOrder: ${e.message}")
            ""
        }
    ) }
    var deliveryOptions by remember { 
        mutableStateOf(
            try {
                safeExistingOffer?.deliveryOptions ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting deliveryOptions: ${e.message}")
                ""
            }
        )
    }
    // The date fields hold free text that DateParser must turn into a date before submit; an
    // edited offer's stored availableFrom and availableUntil become the starting text.
    var startDate by remember { mutableStateOf(
        try {
            safeExistingOffer?.availableFrom ?: ""
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error setting startDate: ${e.message}")
            ""
        }
    ) }
    var endDate by remember { mutableStateOf(
        try {
            safeExistingOffer?.availableUntil ?: ""
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error setting endDate: ${e.message}")
            ""
        }
    ) }
    var location by remember { 
        mutableStateOf(
            try {
                // Location starts from the edited offer's farmer village, else the demand's
                // delivery location. Submit only requires it to be non-blank; its text is not
                // among the values passed to CreateOfferRequest.
                safeExistingOffer?.farmerVillage ?: demandRequest?.deliveryLocation ?: ""
            } catch (e: Exception) {
                Log.e("CreateOfferScreen", "Error setting location: ${e.message}")
                ""
            }
        )
    }
    var description by remember { mutableStateOf(
        try {
            safeExistingOffer?.description ?: ""
        } catch (e: Exception) {
            Log.e("CreateOfferScreen", "Error setting description: ${e.message}")
            ""
        }
    ) }
    // isLoading spans the whole save, from the click until the coroutine's finally block; while it
    // is true both buttons are disabled and the submit button shows a spinner.
    var isLoading by remember { mutableStateOf(false) }
    var showSuccessDialog by remember { mutableStateOf(false) } // Success dialog state
    // Optional extra line shown under the success text; it is cleared whenever the dialog closes.
    var successSyncStatus by remember { mutableStateOf<String?>(null) }
    // A non-null value opens the error dialog; it carries both business-rule messages and save
    // failures.
    var errorMessage by remember { mutableStateOf<String?>(null) } // Error message state
    
    // Image upload state
    var selectedImageUris by remember { mutableStateOf<List<Uri>>(emptyList()) }
    // Validation messages for rejected images, each shown as a dismissible card; they accumulate
    // until the user dismisses them.
    var imageUploadErrors by remember { mutableStateOf<List<String>>(emptyList()) }
    var isUploadingImages by remember { mutableStateOf(false) }

    // When editing, the quantity may only grow and the price and minimum order may only shrink
    fun validateBusinessRules(): String? {
        // Returns the first broken rule, in the order quantity, price, minimum order, or null when
        // all hold. A field whose text does not parse as a number is skipped here and left to the
        // required-field check. Example: stored quantity 100 with typed "80" returns the quantity
        // message, while "100" or "120" passes. In create mode every rule is skipped.
        if (!isEditMode) return null
        val newQuantity = totalQuantity.toDoubleOrNull()
        if (currentOfferQuantity != null && newQuantity != null && newQuantity < currentOfferQuantity) {
            return "Cantitatea poate doar să crească (actual: $currentOfferQuantity)"
        }
        val newPrice = pricePerUnit.toDoubleOrNull()
        // Equal is allowed: with a stored price of 5.0, typed "5.5" fails while "5.0" or "4.5"
        // passes; the minimum order below follows the same comparison.
        if (currentOfferPrice != null && newPrice != null && newPrice > currentOfferPrice) {
            return "Prețul poate doar să scadă (actual: $currentOfferPrice)"
        }
        val newMinOrder = minimumOrder.toDoubleOrNull()
        if (currentOfferMinOrder != null && newMinOrder != null && newMinOrder > currentOfferMinOrder) {
            return "Comanda minimă poate doar să scadă (actual: $currentOfferMinOrder)"
        }
        return null
    }
    
    // Image picker helper
    val imagePickerHelper = rememberImagePickerHelper(
        onImageSelected = { uri ->
            coroutineScope.launch {
                // Each picked image is validated in its own coroutine; a non-null result is an
                // error text that is appended instead of the URI. URIs are appended without a
                // duplicate check, so picking the same image twice lists it twice.
                val validationError = imageUploadHelper.validateImage(uri)
                if (validationError != null) {
                    imageUploadErrors = imageUploadErrors + validationError
                } else {
                    selectedImageUris = selectedImageUris + uri
                }
            }
        }
    )

    // Pre-populate fields from the demand request, or set default dates for a new offer
    LaunchedEffect(demandRequest) {
        // Keyed on demandRequest, so these defaults are applied on first composition and again
        // whenever a different request is passed, overwriting what the user typed in these fields.
        // The demand branch runs even in edit mode, replacing the edited offer's dates, packaging,
        // minimum order, delivery options and description.
        if (demandRequest != null) {
            // These literal texts go into the date fields as is; submit stays disabled unless
            // DateParser.parseDate accepts them or the user enters other dates. A demand without
            // neededByDate falls back to a relative text for the end date.
            startDate = "azi, sau, aug 3"
            endDate = demandRequest.neededByDate ?: "in 30 zile"

            // Packaging is chosen from keywords in the product name, checked in order,
            // case-insensitive, first match winning; "Olive oil" matches oil and gets the bottles
            // text, and a name matching nothing gets the general list. productName is the state
            // value at the moment the effect runs.
            packaging = when {
                productName.contains("liquid", ignoreCase = true) || 
                productName.contains("oil", ignoreCase = true) || 
                productName.contains("wine", ignoreCase = true) ||
                productName.contains("milk", ignoreCase = true) -> "Bottles, Containers"
                productName.contains("grain", ignoreCase = true) ||
                productName.contains("rice", ignoreCase = true) ||
                productName.contains("wheat", ignoreCase = true) -> "Bags, Sacks"
                productName.contains("fruit", ignoreCase = true) ||
                productName.contains("vegetable", ignoreCase = true) -> "Baskets, Crates"
                else -> "Bags, Baskets, Containers"
            }

            val quantityNeeded = demandRequest.quantityNeeded
            // Minimum order scales with the requested quantity and is truncated to an integer: 8
            // gives "1", 50 gives 50 / 10 = "5", 250 gives 250 / 20 = 12.5, stored as "12". Any
            // quantity above 10 yields at least 1.
            minimumOrder = when {
                quantityNeeded <= 10.0 -> "1"
                quantityNeeded <= 100.0 -> (quantityNeeded / 10).toInt().toString()
                else -> (quantityNeeded / 20).toInt().toString()
            }

            // A non-blank delivery location on the demand is named in the delivery text, with farm
            // pickup added; otherwise a generic two-option text is used.
            deliveryOptions = when {
                !demandRequest.deliveryLocation.isNullOrBlank() -> 
                    "Local delivery to ${demandRequest.deliveryLocation}, Farm pickup"
                else -> "Farm pickup, Local delivery"
            }

            // Extract only specific requirements from the request
            val requirements = demandRequest.description?.let { desc ->
                when {
                    // Checks run in order: an explicit "Calitate:" marker wins and yields the text
                    // after it up to the end of that line, trimmed; otherwise the first of the
                    // keywords organic or fresh found is used. A null description, or one with
                    // none of these, gives null and no requirements sentence.
                    desc.contains("Calitate:", ignoreCase = true) ->
                        desc.substringAfter("Calitate:", "").substringBefore("\n").trim()
                    desc.contains("organic", ignoreCase = true) -> "organic"
                    desc.contains("fresh", ignoreCase = true) -> "fresh"
                    else -> null
                }
            }

            // Example: requirements "organic" and product "Tomatoes" give "Responding to customer
            // demand request. Quality requirements: organic. Fresh, high-quality tomatoes
            // available."
            description = buildString {
                append("Responding to customer demand request. ")
                if (requirements != null) {
                    append("Quality requirements: ${requirements}. ")
                }
                append("Fresh, high-quality ${productName.lowercase()} available.")
            }
        } else if (!isEditMode) {
            startDate = "azi, sau, august 3"
            endDate = "in 30 zile"
        }
    }

    // Success Dialog
    if (showSuccessDialog) {
        // Shown after a successful save. Dismissing it by tapping outside only closes it;
        // onOfferCreated runs only from the OK button, so the caller navigates only after the user
        // acknowledges.
        AlertDialog(
            onDismissRequest = { 
                showSuccessDialog = false
                successSyncStatus = null
            },
            confirmButton = {
                Button(
                    onClick = { 
                        showSuccessDialog = false
                        successSyncStatus = null
                        onOfferCreated() // Navigate after user acknowledges
                    }
                ) {
                    Text("OK")
                }
            },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = "Success",
                        modifier = Modifier.size(24.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Title and body depend on whether a demand request is answered, not on edit
                    // mode, so an edit also reports the offer as created.
                    Text(
                        if (demandRequest != null) "Răspuns creat!" else "Ofertă creată!"
                    )
                }
            },
            text = {
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        if (demandRequest != null)
                            "✅ Răspunsul la cererea clientului a fost creat cu succes! Clientul va fi notificat despre oferta ta."
                        else
                            "✅ Oferta ta de produs a fost creată cu succes și este acum disponibilă pentru clienți."
                    )
                    successSyncStatus?.let { status ->
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            status,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        )
    }

    // Error Dialog
    errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = { 
                errorMessage = null
            },
            confirmButton = {
                Button(
                    onClick = { 
                        errorMessage = null
                    }
                ) {
                    // Both ways of closing only clear errorMessage, so the form keeps its contents
                    // for a correction and retry. Every message, including business-rule messages,
                    // is wrapped in the same fixed text about the failed creation and the internet
                    // connection.
                    Text("OK")
                }
            },
            title = { Text("Eroare") },
            text = {
                Text(
                    "❌ Crearea ofertei a eșuat: $message\n\nTe rugăm să verifici conexiunea la internet și să încerci din nou."
                )
            }
        )
    }

    // Unit options for the unit dropdown
    val units = listOf("kg", "bucăți", "litri", "saci", "cutii", "legături")

    // One vertically scrolling column holds the heading, context cards, fields in order and the
    // Cancel and Submit row; the picker dialogs are placed after it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {
        // The heading prefers edit mode over a demand response when both apply.
        Text(
            text = when {
                isEditMode -> "Editează oferta de produs"
                demandRequest != null -> "Răspunde la cerere de ofertă"
                else -> "Creează ofertă de produs"
            },
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineMedium.copy(
                fontWeight = FontWeight.Bold,
                fontSize = 24.sp
            )
        )
        
        // Show context information if responding to a demand request
        if (demandRequest != null) {
            Spacer(modifier = Modifier.height(8.dp))
            // Context card shows what the customer asked for, read straight from demandRequest
            // rather than from the editable fields.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
                )
            ) {
                Column(
                    modifier = Modifier.padding(12.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Default.Reply,
                            contentDescription = "Răspunzi la cerere",
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            "📝 Răspunzi la cererea clientului",
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        "Clientul are nevoie de: ${demandRequest.quantityNeeded} ${demandRequest.unit} de ${demandRequest.productName}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // The budget line appears only when the demand gives a maximum price; the
                    // symbol comes from the user's preferred currency, not from the demand.
                    demandRequest.maxPricePerUnit?.let { maxPrice ->
                        Text(
                            "Buget: Până la ${prefs.preferredCurrency.symbol}$maxPrice per ${demandRequest.unit}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }

        // Editing context indicator
        if (isEditMode) {
            // This card only labels the mode; the edit limits themselves appear as supporting text
            // under the quantity, price and minimum order fields.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) { 
                Text(
                    "Editează oferta existentă",
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Product name
        OutlinedTextField(
            value = productName,
            onValueChange = { productName = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nume produs") },
            leadingIcon = { Icon(Icons.Default.ShoppingCart, contentDescription = null) },
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Total Quantity + Unit
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            OutlinedTextField(
                value = totalQuantity,
                onValueChange = { totalQuantity = it.replace(',', '.') },
                modifier = Modifier.weight(2f),
                label = { Text("Cantitate disponibilă") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                supportingText = if (isEditMode && currentOfferQuantity != null) {
                    { Text("Actual: ${currentOfferQuantity} kg (poate doar să crească)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                } else null,
                singleLine = true
            )
            // Menu open state is remembered inside the Row; tapping the anchor toggles it, and
            // choosing an item sets unit and closes the menu.
            var expanded by remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { expanded = !expanded },
                modifier = Modifier.weight(1f)
            ) {
                // Read-only with a no-op onValueChange, so unit changes only through the menu
                // items; menuAnchor ties the menu's position to this field.
                OutlinedTextField(
                    value = unit,
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    label = { Text("Unitate") },
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                    },
                    colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors()
                )
                ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    units.forEach {
                        DropdownMenuItem(
                            text = { Text(it) },
                            onClick = { unit = it; expanded = false }
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Price per unit
        OutlinedTextField(
            value = pricePerUnit,
            onValueChange = { pricePerUnit = it.replace(',', '.') },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Preț per unitate") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            supportingText = if (isEditMode && currentOfferPrice != null) {
                { Text("Actual: $${currentOfferPrice} (poate doar să scadă)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
            } else null,
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Images section
        Text(
            "Imagini produs",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Medium
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        
        // Show error messages if any
        if (imageUploadErrors.isNotEmpty()) {
            // Each message gets its own card with a close button; the section and its trailing
            // spacer disappear once the list is empty.
            imageUploadErrors.forEach { error ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    Row(
                        modifier = Modifier.padding(12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            error,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // The close lambda is remembered per message text and removes every entry
                        // equal to that text, so repeated copies of one message vanish together.
                        IconButton(onClick = remember(error) { { imageUploadErrors = imageUploadErrors.filter { it != error } } }) {
                            Text("✕")
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        // Add-image button followed by the selected images
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The first item is always the add button, which opens the picker dialog through the
            // helper; the selected images follow it.
            item {
                OutlinedButton(onClick = imagePickerHelper.onShowImagePicker) {
                    Text("+")
                }
            }
            // Items have no key, so they are tracked by position. Each card shows only the URI's
            // last path segment, or nothing when it has none.
            items(selectedImageUris) { uri ->
                Card {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            uri.lastPathSegment ?: "",
                            modifier = Modifier.padding(8.dp),
                            style = MaterialTheme.typography.bodySmall
                        )
                        // List minus an element removes only the first equal URI, so an image
                        // picked twice needs two taps to clear.
                        IconButton(onClick = { selectedImageUris = selectedImageUris - uri }) {
                            Text("✕")
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        
        Text(
            "Adaugă fotografii pentru a arăta calitatea produsului (opțional)",
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall
        )
        
        // Show uploading indicator
        if (isUploadingImages) {
            // isUploadingImages is true only during the upload step that follows a successful
            // save.
            Spacer(modifier = Modifier.height(8.dp))
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                Text(
                    "Se încarcă imaginile...",
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        OutlinedTextField(
            value = packaging,
            onValueChange = { packaging = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Ambalaj") },
            placeholder = { Text("ex: saci, lăzi, cutii") },
            leadingIcon = { Icon(Icons.Default.Info, contentDescription = null) },
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        // In edit mode the supporting text shows the stored minimum; larger values are rejected at
        // submit by validateBusinessRules.
        OutlinedTextField(
            value = minimumOrder,
            onValueChange = { minimumOrder = it.replace(',', '.') },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Comandă minimă") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            supportingText = if (isEditMode && currentOfferMinOrder != null) {
                { Text("Actual: ${currentOfferMinOrder} kg (poate doar să scadă)", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
            } else null,
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        OutlinedTextField(
            value = deliveryOptions,
            onValueChange = { deliveryOptions = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Opțiuni livrare") },
            placeholder = { Text("ex: ridicare de la fermă, livrare locală") },
            leadingIcon = { Icon(Icons.Default.Send, contentDescription = null) },
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        // SmartDateField holds free text; it counts as a date only when DateParser.parseDate
        // returns non-null, and that parsed value is both the submit condition and what is sent.
        SmartDateField(
            value = startDate,
            onValueChange = { startDate = it },
            label = "Disponibil incepând din *",
            placeholder = "ex: astăzi, 28 iunie, în 10 zile, mâine",
            leadingIcon = Icons.Default.DateRange,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))

        SmartDateField(
            value = endDate,
            onValueChange = { endDate = it },
            label = "Disponibil până la *",
            placeholder = "ex: 1 august, în 30 zile, mâine",
            leadingIcon = Icons.Default.Event,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(16.dp))

        OutlinedTextField(
            value = location,
            onValueChange = { location = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Locație") },
            leadingIcon = { Icon(Icons.Default.LocationOn, contentDescription = null) },
            singleLine = true
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Description is the only optional text field; a blank value is sent as null.
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Descriere") },
            leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
            maxLines = 5,
            minLines = 3,
        )
        Spacer(modifier = Modifier.height(16.dp))

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f)
            )
        ) {
            // Description and images are the only inputs submit does not require.
            Text(
                "Sfat: completează toate câmpurile obligatorii.",
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Info text for required fields
        Text(
            "* Câmpuri obligatorii",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Cancel + Submit buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel calls onNavigateBack directly without clearing any state, and is disabled
            // while a save runs.
            OutlinedButton(
                onClick = onNavigateBack,
                modifier = Modifier.weight(1f),
                enabled = !isLoading
            ) {
                Text("Anulează")
            }
            // Submit is enabled only when nothing is busy, every required field is filled, the
            // numeric fields parse and both dates parse; the onClick repeats the same check, so
            // the two conditions must be changed together. Business rules are checked first and
            // reported through the error dialog.
            Button(
                onClick = {
                    val parsedStartDate = DateParser.parseDate(startDate)
                    val parsedEndDate = DateParser.parseDate(endDate)

                    val businessRuleError = validateBusinessRules()
                    if (businessRuleError != null) {
                        // Returning from the onClick lambda leaves isLoading false and sends
                        // nothing; the user fixes the field and submits again.
                        errorMessage = businessRuleError
                        return@Button
                    }

                    if (productName.isNotBlank() &&
                        totalQuantity.toDoubleOrNull() != null &&
                        pricePerUnit.toDoubleOrNull() != null &&
                        packaging.isNotBlank() &&
                        minimumOrder.toDoubleOrNull() != null &&
                        deliveryOptions.isNotBlank() &&
                        parsedStartDate != null &&
                        parsedEndDate != null &&
                        location.isNotBlank()
                    ) {
                        // Set before launching so that on the next recomposition the buttons turn
                        // disabled and the spinner replaces the label.
                        isLoading = true
                        errorMessage = null

                        Log.d("CreateOffer", "=== USER ID DEBUG START ===")
                        Log.d("CreateOffer", "Current prefs.userId: ${prefs.getUserId()}")
                        Log.d("CreateOffer", "Current prefs.userName: ${prefs.userName}")
                        Log.d("CreateOffer", "Current prefs.userEmail: ${prefs.userEmail}")
                        Log.d("CreateOffer", "Current prefs.userRole: ${prefs.userRole}")
                        Log.d("CreateOffer", "=== USER ID DEBUG END ===")

                        // Without a stored user ID none is sent; the server knows the farmer by the
                        // session token
                        val farmerId: Long? = if (prefs.getUserId() != 0L) {
                            prefs.getUserId()
                        } else {
                            Log.d("CreateOffer", "No stored user ID; the server takes it from the token")
                            null
                        }
                        Log.d("CreateOffer", "Final farmer ID: $farmerId")

                        // Arguments are positional, so their order must match the
                        // CreateOfferRequest constructor. The ?: fallbacks on the numbers are not
                        // reached here because the guard has already parsed them. Text fields are
                        // trimmed, the currency code comes from preferences, and demandId is set
                        // only when answering a demand.
                        val offerRequest = CreateOfferRequest(
                            farmerId,
                            productName.trim(),
                            null,
                            totalQuantity.toDoubleOrNull() ?: 0.0,
                            unit,
                            pricePerUnit.toDoubleOrNull() ?: 0.0,
                            null,
                            null,
                            prefs.preferredCurrency.code,
                            packaging.trim(),
                            minimumOrder.toDoubleOrNull() ?: 1.0,
                            parsedStartDate,
                            parsedEndDate,
                            deliveryOptions.trim(),
                            description.takeIf { it.isNotBlank() },
                            null,
                            demandRequest?.demandId
                        )

                        // Upload images and create/update offer
                        coroutineScope.launch {
                            try {
                                // Updates the stored offer only when edit mode also has an id;
                                // otherwise a new offer is created.
                                val result = if (isEditMode && currentOfferId != null) {
                                    productRepository.updateOffer(currentOfferId, offerRequest)
                                } else {
                                    productRepository.createOffer(offerRequest)
                                }

                                when (result) {
                                    is NetworkResult.Success -> {
                                        // The images go to the offer the server returned, as in
                                        // SubmitOfferAction.
                                        if (selectedImageUris.isNotEmpty()) {
                                            // Images go up only after the save succeeds, for the
                                            // id in the result, with 0 passed when that id is
                                            // null. A failed upload is only logged: the offer
                                            // still counts as saved and the success dialog still
                                            // appears.
                                            isUploadingImages = true
                                            val upload = imageUploadHelper.uploadMultipleImages(selectedImageUris, result.data.offerId ?: 0)
                                            isUploadingImages = false
                                            if (upload is NetworkResult.Error) Log.w("CreateOffer", "Images upload failed: ${upload.message}")
                                        }
                                        // Clears the text fields and picked images so the form is
                                        // empty behind the success dialog; unit, both dates and
                                        // image error messages keep their values.
                                        productName = ""
                                        totalQuantity = ""
                                        pricePerUnit = ""
                                        packaging = ""
                                        minimumOrder = ""
                                        deliveryOptions = ""
                                        description = ""
                                        location = ""
                                        selectedImageUris = emptyList()
                                        // The dialog's OK button then calls onOfferCreated.
                                        showSuccessDialog = true
                                    }
                                    is NetworkResult.Error -> {
                                        Log.e("CreateOffer", "Failed to save offer: ${result.message}")
                                        // The server's message goes into the error dialog; the
                                        // form keeps its values for a retry.
                                        errorMessage = result.message
                                    }
                                    is NetworkResult.Loading -> Unit
                                }
                            } catch (e: Exception) {
                                // Any exception thrown by the repository or the upload ends here;
                                // a null message is replaced by a generic text.
                                Log.e("CreateOffer", "Error saving offer", e)
                                errorMessage = e.message ?: "Eroare necunoscută"
                            } finally {
                                // Runs on every outcome, so the buttons are enabled again after
                                // each attempt and the upload flag is cleared even if the upload
                                // threw.
                                isUploadingImages = false
                                isLoading = false
                            }
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                enabled = !isLoading && !isUploadingImages &&
                        productName.isNotBlank() && 
                        totalQuantity.toDoubleOrNull() != null &&
                        pricePerUnit.toDoubleOrNull() != null &&
                        packaging.isNotBlank() && 
                        minimumOrder.toDoubleOrNull() != null &&
                        deliveryOptions.isNotBlank() && 
                        DateParser.parseDate(startDate) != null && 
                        DateParser.parseDate(endDate) != null && 
                        location.isNotBlank()
            ) {
                // While a save or upload runs, the button shows a small spinner instead of its
                // label.
                if (isLoading || isUploadingImages) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(if (isEditMode) "Actualizează ofertă" else "Creează ofertă")
                }
            }
        }
        
        Spacer(modifier = Modifier.height(16.dp))
    }
    
    // Image picker dialogs
    ImagePickerDialog(
        showDialog = imagePickerHelper.showImagePicker,
        onDismiss = imagePickerHelper.onDismissImagePicker,
        onSelectFromGallery = imagePickerHelper.onSelectFromGallery,
        onTakePhoto = imagePickerHelper.onTakePhoto
    )
    
    // Both dialogs sit outside the Column and show themselves from the picker helper's flags; the
    // permission dialog receives onTakePhoto as its third argument.
    CameraPermissionDialog(
        imagePickerHelper.showPermissionDialog,
        imagePickerHelper.onDismissPermissionDialog,
        imagePickerHelper.onTakePhoto
    )
}
