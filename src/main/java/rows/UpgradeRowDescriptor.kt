package rows

import com.zj.lib.setting.base.BaseRowDescriptor

/**
 * The Me page's "update to the new version" row (shown by UpgradeSettingRowView).
 */
class UpgradeRowDescriptor(id: Int) : BaseRowDescriptor(id)
