/*
 * Starts the Compose user interface: on creation the activity renders the marketplace theme around
 * a full-screen surface in the theme's background colour, and hands all screen routing to
 * NavGraph.
 */
package com.zalnetro.marketplace

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.zalnetro.marketplace.ui.common.navigation.NavGraph
import com.zalnetro.marketplace.ui.common.theme.AgriculturalMarketplaceTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AgriculturalMarketplaceTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // rememberNavController keeps the same controller across recompositions, so
                    // the navigation back stack is not rebuilt each time this content redraws.
                    NavGraph(
                        navController = rememberNavController()
                    )
                }
            }
        }
    }
}
