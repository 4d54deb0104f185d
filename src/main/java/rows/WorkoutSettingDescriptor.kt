package rows

import com.zj.lib.setting.base.BaseRowDescriptor

/**
 * The Me page's "workout settings" row (shown by WorkoutSettingRowView).
 */
class WorkoutSettingDescriptor(id: Int) : BaseRowDescriptor(id)
