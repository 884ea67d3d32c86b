/*
 * Wraps RepositoryModule's MessageRepository provider method as a Dagger Factory taking two
 * inputs. The get method resolves an ApiService and a UserPreferences and passes them to the
 * static provideMessageRepository, which calls RepositoryModule.INSTANCE and null-checks the
 * result. Unlike MessageRepository_Factory, construction here goes through the module method
 * rather than the constructor.
 */
package com.zalnetro.marketplace.di;

import com.zalnetro.marketplace.data.api.ApiService;
import com.zalnetro.marketplace.data.repository.MessageRepository;
import com.zalnetro.marketplace.utils.UserPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public RepositoryModule_ProvideMessageRepositoryFactory(Provider<ApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public MessageRepository get() {
    // ApiService is requested first and UserPreferences second, matching the parameter order of
    // provideMessageRepository.
    return provideMessageRepository(apiServiceProvider.get(), userPreferencesProvider.get());
  }

  public static RepositoryModule_ProvideMessageRepositoryFactory create(
      Provider<ApiService> apiServiceProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new RepositoryModule_ProvideMessageRepositoryFactory(apiServiceProvider, userPreferencesProvider);
  }

  public static MessageRepository provideMessageRepository(ApiService apiService,
      UserPreferences userPreferences) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException at this
    // point.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideMessageRepository(apiService, userPreferences));
  }
}
