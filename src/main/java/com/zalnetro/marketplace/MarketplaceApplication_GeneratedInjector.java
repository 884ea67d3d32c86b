/*
 * Declares the single method that injects dependencies into the MarketplaceApplication instance.
 */
package com.zalnetro.marketplace;

public interface MarketplaceApplication_GeneratedInjector {
  void injectMarketplaceApplication(MarketplaceApplication marketplaceApplication);
}
