package app.work

import androidx.work.ListenableWorker

/**
 * A [WorkRequest] whose worker runs once.
 */
class OneTimeWorkRequest : WorkRequest {
    /**
     * Builds instances of [OneTimeWorkRequest].
     */
    class Builder(workerClass: Class<out ListenableWorker?>) :
        WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {

        /**
         * Throws IllegalArgumentException before any request exists, so a rejected builder never
         * yields a request.
         */
        override fun c(): OneTimeWorkRequest {
            // backoff criteria cannot be combined with an idle-mode constraint
            require(!(d() && h().j.h())) { "Cannot set backoff criteria on an idle mode job" }
            return OneTimeWorkRequest(this)
        }

        /**
         * Returns the same builder so chained calls keep the concrete Builder type.
         */
        override fun g(): Builder {
            return this
        }
    }

    constructor(builder: Builder) : super(
        builder.e(),
        builder.h(),
        builder.f()
    )

    companion object {
        /**
         * Creates a [OneTimeWorkRequest].  Simpler version of using [Builder].
         *
         * @param workerClass The worker class to run work with
         */
        fun a(workerClass: Class<out ListenableWorker?>): OneTimeWorkRequest {
            return Builder(workerClass).b()
        }

        // @JvmStatic lets Java callers reach this on the class without going through Companion.
        @JvmStatic
        fun e(workerClass: Class<out ListenableWorker?>): OneTimeWorkRequest {
            return a(workerClass)
        }

    }
}
