package com.zalnetro.marketplace.ui.demand

/** Default contentType function for demandRequests items. */
internal object DemandRequestNullContentType : (Any?) -> Any? {
    /**
     * Every item reports null, so items are not told apart by type.
     */
    override fun invoke(item: Any?): Any? = null
}
