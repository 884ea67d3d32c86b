/*
 * Declares the single method that injects dependencies into a MainActivity instance.
 */
package com.zalnetro.marketplace;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
