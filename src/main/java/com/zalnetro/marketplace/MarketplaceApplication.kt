/*
 * Process-wide startup hook that plants a Timber debug tree only in debug builds and then logs a
 * start message, which Timber discards in release builds because no tree is planted.
 */
package com.zalnetro.marketplace

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class MarketplaceApplication : Hilt_MarketplaceApplication() {
    
    override fun onCreate() {
        super.onCreate()
        
        // Initialize logging
        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
        
        initializeLogging()
        
        Timber.d("Agricultural Marketplace Application started successfully")
    }
    
    private fun initializeLogging() {
    }
}
