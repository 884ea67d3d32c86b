package com.zalnetro.marketplace.ui.common.theme

import androidx.compose.ui.graphics.Color

// Brand: field green with a wheat accent
val Primary = Color(0xFF2E7D32)
val OnPrimary = Color(0xFFFFFFFF)
val Secondary = Color(0xFFC8E6C9)
val OnSecondary = Color(0xFF1B3A1D)
val SecondaryVariant = Color(0xFF558B2F)
val Accent = Color(0xFFF9A825)
val AccentVariant = Color(0xFFFFE082)
val Warning = Color(0xFFEF6C00)
val OnWarning = Color(0xFF3E2600)

// Dark brand
val DarkPrimary = Color(0xFF81C784)
val DarkOnPrimary = Color(0xFF0B3A10)
val DarkPrimaryVariant = Color(0xFF1B5E20)
val DarkSecondary = Color(0xFFA5D6A7)
val DarkOnSecondary = Color(0xFF10301A)
val DarkSecondaryVariant = Color(0xFF33691E)

// Light surfaces
val Background = Color(0xFFF7FAF5)
val OnBackground = Color(0xFF1A1C19)
val Surface = Color(0xFFFFFFFF)
val OnSurface = Color(0xFF1A1C19)
val SurfaceVariant = Color(0xFFE7EFE3)
val OnSurfaceVariant = Color(0xFF424940)

// Dark surfaces
val DarkBackground = Color(0xFF121412)
val DarkOnBackground = Color(0xFFE2E3DD)
val DarkSurface = Color(0xFF1C1F1B)
val DarkOnSurface = Color(0xFFE2E3DD)
val DarkSurfaceVariant = Color(0xFF2C322A)
val DarkOnSurfaceVariant = Color(0xFFC2C9BD)

// States
val Error = Color(0xFFC62828)
val OnError = Color(0xFFFFFFFF)
val Success = Color(0xFF388E3C)
val OnSuccess = Color(0xFFFFFFFF)
val Info = Color(0xFF1565C0)
val OnInfo = Color(0xFFFFFFFF)

// Borders and overlays
val BorderLight = Color(0xFFD5DDD0)
val BorderMedium = Color(0xFF9AA596)
val BorderDark = Color(0xFF5E665A)
val OverlayDark = Color(0x99000000)

// Order statuses
val PendingColor = Color(0xFFF9A825)
val ConfirmedColor = Color(0xFF1E88E5)
val ProcessingColor = Color(0xFF8E24AA)
val ShippedColor = Color(0xFF00897B)
val DeliveredColor = Color(0xFF43A047)
val CancelledColor = Color(0xFFE53935)

// Product categories
val VegetableColor = Color(0xFF66BB6A)
val FruitColor = Color(0xFFEF5350)
val GrainColor = Color(0xFFD4A017)
val DairyColor = Color(0xFF90CAF9)
val MeatColor = Color(0xFFA1887F)
val OrganicColor = Color(0xFF7CB342)
