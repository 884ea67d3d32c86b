package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

/**
 * 将输入的原因文本写回状态更新对话框的 reason 状态。
 */
internal class ReasonUpdateCallback(
    private val reasonDelegate: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // Stores the text unchanged, so empty input clears the reason.
        reasonDelegate.value = value
    }
}
