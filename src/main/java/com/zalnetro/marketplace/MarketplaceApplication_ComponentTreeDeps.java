/*
 * An empty final class that declares no members and no behavior.
 */
package com.zalnetro.marketplace;

public final class MarketplaceApplication_ComponentTreeDeps {
}
