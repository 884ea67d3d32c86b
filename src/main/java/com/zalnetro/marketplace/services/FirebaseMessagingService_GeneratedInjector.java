/*
 * Declares the hook through which Hilt injects dependencies into FirebaseMessagingService.
 */
package com.zalnetro.marketplace.services;

public interface FirebaseMessagingService_GeneratedInjector {
  void injectFirebaseMessagingService(FirebaseMessagingService firebaseMessagingService);
}
