/*
 * Builds a SessionPersistenceManager for Dagger from a Context that is fetched from the held
 * provider on each get call, so every call constructs a new manager.
 */
package com.zalnetro.marketplace.data.persistence;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionPersistenceManager_Factory implements Factory<SessionPersistenceManager> {
  private final Provider<Context> contextProvider;

  public SessionPersistenceManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionPersistenceManager get() {
    // The Context is resolved here rather than in the constructor, so the factory can exist before
    // any Context is available.
    return newInstance(contextProvider.get());
  }

  public static SessionPersistenceManager_Factory create(Provider<Context> contextProvider) {
    return new SessionPersistenceManager_Factory(contextProvider);
  }

  public static SessionPersistenceManager newInstance(Context context) {
    return new SessionPersistenceManager(context);
  }
}
