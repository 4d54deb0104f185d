package pelrotor

import drawscope.CanvasDrawScope
import drawscope.DrawScope
import graphics.BitmapConfig
import graphics.BlendMode
import graphics.Canvas
import graphics.CanvasFactory
import graphics.ColorFilter
import graphics.ColorFns
import graphics.ImageBitmap
import graphics.ImageBitmapFactory
import logging.DrawLog
import unit.Density
import unit.LayoutDirection
import unit.SizeConverter
import unit.SizeFns

/**
 * Keeps one offscreen image across calls and reallocates it only when a larger size or a different
 * config is requested.
 */
internal class CachedDrawing {

    var image: ImageBitmap? = null
        private set
    private var canvas: Canvas? = null
    private var density: Density? = null
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    /**
     * Packed size of the last draw; drawResult uses it as the source size, which can be smaller
     * than the image.
     */
    private var size: Long = SizeFns.unspecified()
    private var config: Int = BitmapConfig.defaultConfig()
    private val drawScope = CanvasDrawScope()

    /**
     * Clear the contents of the [drawScope] by filling in transparency.
     */
    private fun clearDrawScope(drawScope: DrawScope) {
        drawScope.drawRect(
            color = ColorFns.transparent(),
            blendMode = BlendMode.Clear
        )
    }

    /**
     * Draw the receiver [block] into a cached offscreen buffer. If the buffer has been
     * previously allocated and [size] is less than or equal to the previously allocated
     * [size] as well as being equivalent in [config] then the same underlying buffer
     * is re-used for future invocations. Otherwise a new buffer is allocated and used.
     * The buffer is cleared before each drawing, so no contents are kept between
     * invocations of [drawIntoCache].
     *
     * @param size offscreen buffer size
     * @param density [Density] used to populate the draw environment
     * @param layoutDirection [LayoutDirection] used to populate the draw environment
     * @param block lambda intended to perform drawing commands in an offscreen buffer.
     */
    fun drawIntoCache(
        config: Int,
        size: Long,
        density: Density,
        layoutDirection: LayoutDirection,
        block: DrawScope.() -> Unit
    ) {
        this.density = density
        this.layoutDirection = layoutDirection
        var targetImage = image
        var targetCanvas = canvas
        // if canvas and or image are null
        // or size is greater than the previously used buffer
        // or if the configs are not equivalent then re-create
        // (the packed size holds the width in the high 32 bits and the height in the low 32 bits)
        if (targetImage == null || targetCanvas == null ||
            (size shr 32).toInt() > targetImage.width ||
            (size and 0xffffffffL).toInt() > targetImage.height ||
            !BitmapConfig.equal(this.config, config)
        ) {
            // A smaller request keeps the larger image: a 100x100 buffer serves 80x60, while
            // 120x60 allocates a new one.
            targetImage = ImageBitmapFactory.create(
                (size shr 32).toInt(),
                (size and 0xffffffffL).toInt(),
                config
            )
            targetCanvas = CanvasFactory.create(targetImage)
            image = targetImage
            canvas = targetCanvas
            this.config = config
        }
        // Recorded even when the buffer is reused, so drawResult copies only the region drawn this
        // time.
        this.size = size

        val sizeToDraw = SizeConverter.toSize(size)
        val drawParams = drawScope.drawParams
        // The scope's current params are saved here so they can be put back once the block has
        // run.
        val previousDensity = drawParams.density
        val previousLayout = drawParams.layoutDirection
        val previousCanvas = drawParams.canvas
        val previousSize = drawParams.size

        drawParams.density = density
        drawParams.layoutDirection = layoutDirection
        drawParams.canvas = targetCanvas
        drawParams.size = sizeToDraw
        // Saving and restoring around the block undoes any transform or clip it leaves on the
        // reused canvas.
        targetCanvas.save()
        // Clearing first means no pixels from an earlier draw remain, even if the block draws
        // nothing.
        clearDrawScope(drawScope)
        drawScope.block()
        targetCanvas.restore()

        drawParams.density = previousDensity
        drawParams.layoutDirection = previousLayout
        drawParams.canvas = previousCanvas
        drawParams.size = previousSize
    }

    /**
     * Draw the result of the previously rendered offscreen buffer into the
     * given DrawScope.
     * [drawIntoCache] must be previously invoked at least once before this call.
     *
     * @param target DrawScope to draw the result of the drawing commands
     */
    fun drawResult(
        target: DrawScope,
        alpha: Float,
        colorFilter: ColorFilter?,
    ) {
        // The null check only logs; the !! below still throws when drawIntoCache has never run.
        val image = image
        if (image == null) {
            DrawLog.warn("drawCachedImage must be invoked first before attempting to draw the result into another destination")
        }
        target.drawImage(
            image = image!!,
            srcSize = size,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    }
}
