package app.imageload

import android.graphics.Bitmap
import app.imageload.size.Scale
import app.imageload.target.ViewTarget
import app.imageload.util.Logger
import app.imageload.util.LoggerFactory
import app.imageload.util.SystemCallbacks
import app.imageload.util.allowInexactSize
import app.imageload.util.isHardware
import app.imageload.util.validConfigs
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size
import kotlinx.coroutines.Job

/**
 * Creates options, error results and request delegates for [ImageRequest]s.
 */
class RequestFactory(
    private val imageLoader: ImageLoader,
    private val systemCallbacks: SystemCallbacks,
    logger: Logger?
) {

    private val hardwareChecker = LoggerFactory.create(logger)

    fun createOptions(request: ImageRequest, size: Size): Options {
        // When either check fails, the config falls back to ARGB_8888, so a hardware config that
        // cannot be honoured never reaches Options.
        val config = if (isSupportedRequest(request) && isConfigAllowed(request, size)) request.j() else
        Bitmap.Config.ARGB_8888
        // Fall back to FIT if either dimension is undefined.
        val precision = if (size.b() != Dimension.Undefined && size.a() != Dimension.Undefined) {
            request.J()
        } else {
            Scale.FIT
        }
        // Determine if RGB_565 is allowed.
        val allowRgb565 = request.i() && request.O().isEmpty() && config != Bitmap.Config.ALPHA_8

        // All arguments are positional, so their order must match the Options constructor; moving
        // two values of the same type would swap them without a compile error.
        return Options(
                request.l(),
                config,
                request.k(),
                size,
                precision,
                allowInexactSize(request),
                allowRgb565,
                request.I(),
                request.r(),
                request.x(),
                request.L(),
                request.E(),
                request.C(),
                request.s(),
                request.D(),
        )
    }

    /** Return 'true' if a hardware config in [options] can be used. */
    private fun isConfigValid(options: Options): Boolean {
        // Non-hardware configs always pass; only hardware configs consult hardwareChecker.
        return !isHardware(options.config) || hardwareChecker.isHardwareAllowed()
    }

    /**
     * Return 'true' if the [ImageRequest]'s optional components are supported with
     * [requestedConfig].
     */
    fun isConfigSupported(request: ImageRequest, requestedConfig: Bitmap.Config): Boolean {
        val target = request.M()
        // Order matters: a non-hardware config returns true before request.h() or the target is
        // looked at.
        return when {
            // If we can't use hardware, no need to check the optional components.
            !isHardware(requestedConfig) -> true
            // [ImageRequest]'s must support hardware bitmaps to use hardware.
            !request.h() -> false
            // An attached view without hardware acceleration can't use hardware.
            target is ViewTarget<*> -> {
                val view = target.view
                // A view not yet attached passes; only an attached view must be hardware
                // accelerated.
                !view.isAttachedToWindow || view.isHardwareAccelerated
            }
            else -> true
        }
    }

    /**
     * Return 'true' if the [ImageRequest]'s config can be used for [size].
     */
    private fun isConfigAllowed(request: ImageRequest, size: Size): Boolean {
        // Short-circuits, so the size check runs only for hardware configs that pass
        // isConfigSupported.
        return !isHardware(request.j()) ||
                (isConfigSupported(request, request.j()) && hardwareChecker.isSizeAllowed(size))
    }

    /** Return 'true' if the [ImageRequest]'s config can be used with its transformations. */
    private fun isSupportedRequest(request: ImageRequest): Boolean {
        // An empty O() accepts any config; otherwise j() must be one of validConfigs().
        return request.O().isEmpty() || validConfigs().contains(request.j())
    }

    fun createErrorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
        return ErrorResult(
                drawable = if (throwable is NullRequestDataException) {
                    // Only for NullRequestDataException is u() preferred, with t() when u() is
                    // null; every other error uses t().
                    request.u() ?: request.t()
                } else {
                    request.t()
                },
                request = request,
                throwable = throwable
        )
    }

    fun createRequestDelegate(
            initialRequest: ImageRequest,
            job: Job
    ): RequestDelegate {
        val lifecycle = initialRequest.z()
        val target = initialRequest.M()
        // Only ViewTarget requests get a delegate that follows the view; other targets only tie
        // the job to the lifecycle.
        return if (target is ViewTarget<*>) {
            ViewTargetRequestDelegate(imageLoader, initialRequest, target, lifecycle, job)
        } else {
            BaseRequestDelegate(lifecycle, job)
        }
    }

    /**
     * Re-evaluated on each call, so a config accepted by createOptions can still drop to ARGB_8888
     * here. The same instance comes back when nothing changes, so callers can compare by identity.
     */
    fun sanitizeOptions(options: Options): Options {
        var safeConfig = options.config
        var safeCachePolicy = options.cachePolicy
        var isChanged = false

        if (!isConfigValid(options)) {
            safeConfig = Bitmap.Config.ARGB_8888
            isChanged = true
        }

        // Only policies with network enabled are touched, and while offline they become DISABLED.
        if (options.cachePolicy.isNetworkEnabled() && !systemCallbacks.isOnline()) {
            safeCachePolicy = CachePolicy.DISABLED
            isChanged = true
        }

        // Return the original options instance if we haven't needed to modify it.
        return if (isChanged) options.copy(config = safeConfig, cachePolicy = safeCachePolicy) else options
    }
}
