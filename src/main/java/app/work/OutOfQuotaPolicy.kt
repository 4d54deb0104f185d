package app.work

/**
 * The policy to apply to a [WorkRequest] when expedited work is out of quota.
 */
enum class OutOfQuotaPolicy {
    /** Runs the WorkRequest as if it isn't expedited.  */
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,

    /** Drops the WorkRequest and doesn't run it.  */
    DROP_WORK_REQUEST
}
