/*
 * Draws one vector path leaf. Setters record what changed through pathDirty, trimDirty and
 * strokeDirty and call invalidate(), and draw() rebuilds only the stale parts before filling and
 * stroking. The parsed path data becomes path, and trimmedPath is either path itself or a separate
 * copy cut by the trim start, end and offset. The stroke style is cached between draws.
 */
package pelrotor

import drawscope.DrawScope
import drawscope.StrokeStyle
import graphics.BrushFactory
import graphics.Path
import graphics.PathFactory
import graphics.PathMeasure
import graphics.PathMeasureFactory

internal class VPath : VectorNode() {

    var name = ""
        set(value) {
            field = value
            invalidate()
        }

    var fill: BrushFactory? = null
        set(value) {
            field = value
            invalidate()
        }

    var fillAlpha = 1f
        set(value) {
            field = value
            invalidate()
        }

    var pathData: List<PathNode> = PathDefaults.emptyPathData()
        set(value) {
            field = value
            pathDirty = true
            invalidate()
        }

    var fillRule: Int = PathDefaults.defaultFillRule()
        set(value) {
            field = value
            // While no trim is active, trimmedPath is path, so this also sets the fill type on the
            // untrimmed path.
            trimmedPath.fillType = value
            invalidate()
        }

    var strokeAlpha = 1f
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth = 0f
        set(value) {
            field = value
            strokeDirty = true
            invalidate()
        }

    var stroke: BrushFactory? = null
        set(value) {
            field = value
            invalidate()
        }

    var strokeLineCap = PathDefaults.defaultStrokeCap()
        set(value) {
            field = value
            strokeDirty = true
            invalidate()
        }

    var strokeLineJoin = PathDefaults.defaultStrokeJoin()
        set(value) {
            field = value
            strokeDirty = true
            invalidate()
        }

    var strokeMiterLimit = 4f
        set(value) {
            field = value
            strokeDirty = true
            invalidate()
        }

    var trimPathStart = 0f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    var trimPathEnd = 1f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    var trimPathOffset = 0f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    private var pathDirty = true
    private var strokeDirty = true
    /**
     * Starts false because the initial pathDirty rebuild already computes the trimmed path.
     */
    private var trimDirty = false
    private var strokeStyle: StrokeStyle? = null
    private val path: Path = PathFactory.create()
    private var trimmedPath: Path = path
    /**
     * Created only when a trim is first needed, with no locking, so it must not be first touched
     * from several threads at once.
     */
    private val pathMeasure: PathMeasure by lazy(LazyThreadSafetyMode.NONE, PathMeasureFactory::create)

    override fun draw(scope: DrawScope) {
        if (pathDirty) {
            rebuildPath()
        } else if (trimDirty) {
            updateTrimmedPath()
        }
        // Both flags are cleared after either branch because rebuildPath() also recomputes the
        // trimmed path.
        pathDirty = false
        trimDirty = false

        fill?.also { scope.drawPath(trimmedPath, it, fillAlpha) }
        stroke?.also {
            var style = strokeStyle
            // The style object is reused until a width, cap, join or miter setter marks it dirty.
            if (strokeDirty || style == null) {
                style = StrokeStyle(
                    width = strokeWidth,
                    miter = strokeMiterLimit,
                    cap = strokeLineCap,
                    join = strokeLineJoin
                )
                strokeStyle = style
                strokeDirty = false
            }
            scope.drawPath(
                trimmedPath,
                it,
                strokeAlpha,
                style
            )
        }
    }

    override fun toString(): String {
        return path.toString()
    }

    private fun rebuildPath() {
        PathNodeConverter.toPath(pathData, path)
        updateTrimmedPath()
    }

    private fun updateTrimmedPath() {
        // For the full range, whatever the offset, the untrimmed path is used directly and no
        // measure is created.
        if (trimPathStart == 0f && trimPathEnd == 1f) {
            trimmedPath = path
        } else {
            if (trimmedPath == path) {
                trimmedPath = PathFactory.create()
            } else {
                // The fill type is saved around reset() so the fillRule setting survives the
                // reset.
                val fillType = trimmedPath.fillType
                trimmedPath.reset()
                trimmedPath.fillType = fillType
            }
            pathMeasure.setPath(path, false)

            val len = pathMeasure.length
            val start = ((trimPathStart + trimPathOffset) % 1.0f) * len
            val end = ((trimPathEnd + trimPathOffset) % 1.0f) * len
            // A wrapped range draws in two pieces. With start 0.5, end 1 and offset 0.25, start is
            // 0.75 of the length and end is 0.25, so the segments 0.75..1 and 0..0.25 are
            // appended.
            if (start > end) {
                pathMeasure.getSegment(start, len, trimmedPath, true)
                pathMeasure.getSegment(0f, end, trimmedPath, true)
            } else {
                pathMeasure.getSegment(start, end, trimmedPath, true)
            }
        }
    }
}
