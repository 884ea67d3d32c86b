/*
 * Builds the app's Material 3 theme: it picks a color scheme, colors the status bar, and wraps the
 * content in MaterialTheme with the app's shapes and typography. The scheme is either the
 * platform's dynamic scheme on Android 12 and later, when dynamicColor is set, or one of two fixed
 * schemes made from named color constants. Extension properties on ColorScheme add extra colors
 * for statuses, order states and product categories. Each returns one fixed top-level value and
 * ignores its receiver, so these colors stay the same in light, dark and dynamic schemes.
 */
package com.zalnetro.marketplace.ui.common.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

// Color schemes
private val LightColorScheme = lightColorScheme(
    primary = Primary,
    onPrimary = OnPrimary,
    primaryContainer = Secondary,
    onPrimaryContainer = OnSecondary,
    inversePrimary = DarkPrimary,
    secondary = SecondaryVariant,
    onSecondary = OnSecondary,
    secondaryContainer = Secondary,
    onSecondaryContainer = OnSecondary,
    tertiary = Accent,
    onTertiary = OnWarning,
    tertiaryContainer = AccentVariant,
    onTertiaryContainer = OnWarning,
    background = Background,
    onBackground = OnBackground,
    surface = Surface,
    onSurface = OnSurface,
    surfaceVariant = SurfaceVariant,
    onSurfaceVariant = OnSurfaceVariant,
    inverseSurface = DarkSurface,
    inverseOnSurface = DarkOnSurface,
    error = Error,
    onError = OnError,
    errorContainer = Error,
    onErrorContainer = OnError,
    outline = BorderMedium,
    outlineVariant = BorderLight,
    scrim = OverlayDark,
    surfaceBright = Surface,
    surfaceContainer = Surface,
    surfaceContainerHigh = SurfaceVariant,
    surfaceContainerHighest = Background,
    surfaceContainerLow = SurfaceVariant,
    surfaceContainerLowest = Background,
    surfaceDim = SurfaceVariant
)

/**
 * Mirrors the light scheme: inversePrimary and inverseSurface point back at light-palette colors,
 * so inverse elements stand out against dark surfaces. The tertiary, error, outline and scrim
 * slots share their colors with the light scheme, apart from outlineVariant.
 */
private val DarkColorScheme = darkColorScheme(
    primary = DarkPrimary,
    onPrimary = DarkOnPrimary,
    primaryContainer = DarkPrimaryVariant,
    onPrimaryContainer = DarkOnPrimary,
    inversePrimary = Primary,
    secondary = DarkSecondary,
    onSecondary = DarkOnSecondary,
    secondaryContainer = DarkSecondaryVariant,
    onSecondaryContainer = DarkOnSecondary,
    tertiary = Accent,
    onTertiary = OnWarning,
    tertiaryContainer = AccentVariant,
    onTertiaryContainer = OnWarning,
    background = DarkBackground,
    onBackground = DarkOnBackground,
    surface = DarkSurface,
    onSurface = DarkOnSurface,
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = DarkOnSurfaceVariant,
    inverseSurface = Surface,
    inverseOnSurface = OnSurface,
    error = Error,
    onError = OnError,
    errorContainer = Error,
    onErrorContainer = OnError,
    outline = BorderMedium,
    outlineVariant = BorderDark,
    scrim = OverlayDark,
    surfaceBright = DarkSurface,
    surfaceContainer = DarkSurfaceVariant,
    surfaceContainerHigh = DarkSurface,
    surfaceContainerHighest = DarkSurfaceVariant,
    surfaceContainerLow = DarkSurface,
    surfaceContainerLowest = DarkBackground,
    surfaceDim = DarkBackground
)

// Custom shapes
val AppShapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(12.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(24.dp)
)

// Extension properties for custom colors
val ColorScheme.success: Color
    @Composable get() = Success

val ColorScheme.onSuccess: Color
    @Composable get() = OnSuccess

val ColorScheme.warning: Color
    @Composable get() = Warning

val ColorScheme.onWarning: Color
    @Composable get() = OnWarning

val ColorScheme.info: Color
    @Composable get() = Info

val ColorScheme.onInfo: Color
    @Composable get() = OnInfo

/**
 * Order-state colors work the same way as the status colors above. Screens pick one per order
 * state, and the pick does not change with dark mode.
 */
val ColorScheme.pendingColor: Color
    @Composable get() = PendingColor

val ColorScheme.confirmedColor: Color
    @Composable get() = ConfirmedColor

val ColorScheme.processingColor: Color
    @Composable get() = ProcessingColor

val ColorScheme.shippedColor: Color
    @Composable get() = ShippedColor

val ColorScheme.deliveredColor: Color
    @Composable get() = DeliveredColor

val ColorScheme.cancelledColor: Color
    @Composable get() = CancelledColor

/**
 * Product-category colors are also fixed values, so a category looks the same under every scheme.
 */
val ColorScheme.vegetableColor: Color
    @Composable get() = VegetableColor

val ColorScheme.fruitColor: Color
    @Composable get() = FruitColor

val ColorScheme.grainColor: Color
    @Composable get() = GrainColor

val ColorScheme.dairyColor: Color
    @Composable get() = DairyColor

val ColorScheme.meatColor: Color
    @Composable get() = MeatColor

val ColorScheme.organicColor: Color
    @Composable get() = OrganicColor

/**
 * By default, darkTheme follows the system setting, which is read during composition, so a system
 * theme change recomposes with the other scheme.
 */
@Composable
fun AgriculturalMarketplaceTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes need API 31 (S). For example, with dynamicColor true, SDK 30 and
        // darkTheme true, this branch is skipped and the next one picks DarkColorScheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // The dynamic schemes are built from the context, so they are only created inside this
            // branch.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    val view = LocalView.current
    // isInEditMode is true in the Android Studio preview, where no Activity window exists, so the
    // window changes are skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the status bar keeps up with the
        // current colorScheme and darkTheme.
        SideEffect {
            // Casting the view's context to Activity gives the window that hosts this composition.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }

    // The content reads these values through MaterialTheme.colorScheme, MaterialTheme.shapes and
    // MaterialTheme.typography.
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes,
        typography = AppTypography,
        content = content
    )
}
