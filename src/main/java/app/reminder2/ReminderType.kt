package app.reminder2

/**
 * 通知类型枚举
 */
enum class ReminderType {
    /** 连续运动通知 - 基于连续运动天数（N天连续运动）*/
    CONTINUOUS_STREAK,

    /** 未运动通知 - 基于距离上次运动的天数（停止运动X天）*/
    NOT_EXERCISE,

    /** 打断连续运动通知 */
    INTERRUPT_STREAK,

    /** 未完成进度通知 - 基于完成的运动进度 */
    UN_COMPLETE,

    /** 正向激励通知 - 激励或长时间未打卡*/
    ENCOURAGE
}
