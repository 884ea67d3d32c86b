/*
 * Binds app-wide singletons: UserPreferences over the application context, an ApiService built
 * from it by ApiServiceProvider, and AuthRepository over that ApiService.
 */
package com.zalnetro.marketplace.di

import android.content.Context
import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.utils.UserPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideUserPreferences(@ApplicationContext context: Context): UserPreferences =
        UserPreferences(context)

    /**
     * Hilt keeps this one instance, and ApiServiceProvider's own cache hands the same object to
     * RepositoryProvider while the URL is unchanged.
     */
    @Provides
    @Singleton
    fun provideApiService(userPreferences: UserPreferences): ApiService =
        ApiServiceProvider.createApiService(userPreferences)

    @Provides
    @Singleton
    fun provideAuthRepository(apiService: ApiService): AuthRepository = AuthRepository(apiService)
}
