package rows

import com.zj.lib.setting.base.BaseRowDescriptor

/**
 * The Me page's "go premium" row (shown by NewPremiumRowView).
 */
class PremiumRowDescriptor(id: Int) : BaseRowDescriptor(id)
