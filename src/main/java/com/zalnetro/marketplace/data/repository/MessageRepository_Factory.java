/*
 * Supplies MessageRepository objects to Dagger. The get method resolves an ApiService and a
 * UserPreferences from their providers and hands both to newInstance, which calls the constructor.
 * The static create wraps providers, and newInstance builds directly from ready values.
 */
package com.zalnetro.marketplace.data.repository;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.utils.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageRepository_Factory implements Factory<MessageRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public MessageRepository_Factory(Provider<ApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public MessageRepository get() {
    // Java evaluates arguments left to right, so ApiService is resolved before UserPreferences,
    // and a failure building the first stops the second from being requested.
    return newInstance(apiServiceProvider.get(), userPreferencesProvider.get());
  }

  public static MessageRepository_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new MessageRepository_Factory(apiServiceProvider, userPreferencesProvider);
  }

  public static MessageRepository newInstance(ApiService apiService,
      UserPreferences userPreferences) {
    return new MessageRepository(apiService, userPreferences);
  }
}
