package com.zj.lib.setting.base;

/**
 * A row's own click callback: receives the descriptor of the row that was tapped.
 */
public interface RowClickListener {
    void onRowClick(BaseRowDescriptor descriptor);
}
