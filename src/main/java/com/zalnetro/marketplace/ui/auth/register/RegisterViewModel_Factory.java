/*
 * Builds RegisterViewModel instances for Dagger. The get method resolves an AuthRepository and a
 * UserPreferences from their providers and passes them to newInstance, which calls the
 * constructor. The static create wraps providers, and newInstance builds from values already in
 * hand, so callers can use either path.
 */
package com.zalnetro.marketplace.ui.auth.register;

import com.zalnetro.marketplace.data.repository.AuthRepository;
import com.zalnetro.marketplace.utils.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public RegisterViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public RegisterViewModel get() {
    // A new RegisterViewModel is built on every call, and both dependencies are requested afresh
    // from their providers, AuthRepository first.
    return newInstance(authRepositoryProvider.get(), userPreferencesProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new RegisterViewModel_Factory(authRepositoryProvider, userPreferencesProvider);
  }

  public static RegisterViewModel newInstance(AuthRepository authRepository,
      UserPreferences userPreferences) {
    return new RegisterViewModel(authRepository, userPreferences);
  }
}
