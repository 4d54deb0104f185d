package pelrotor

import drawscope.DrawScope
import graphics.BrushFactory
import graphics.ColorFns
import graphics.MatrixFns
import graphics.Path
import graphics.PathFactory
import graphics.SolidColor

/**
 * Applies a shared transform and optional clip to its children and tracks whether all of them
 * share one solid color.
 */
internal class VGroup : VectorNode() {

    private val children = ArrayList<VectorNode>()

    private var matrix: FloatArray? = null

    /**
     * Only ever set to false, so once mixed colors are seen the group stays uncolorable.
     */
    private var colorAllowed = true

    var fillColor: Long = ColorFns.unspecified()
        private set

    /**
     * The [Path] that defines the clip path of the group. It is built when [pathData]
     * is not empty.
     */
    private var clipPath: Path? = null

    /**
     * Flag that keeps track of pathData being invalidated before draw to determine
     * if [clipPath] needs to be rebuilt
     */
    private var clipPathDirty = true

    /**
     * Set by every transform setter; the matrix is rebuilt on the next draw, not on each change.
     */
    private var transformDirty = true

    var rotation = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }
    var pivotX = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }
    var pivotY = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    var scaleX = 1f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }
    var scaleY = 1f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    var translationX = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }
    var translationY = 0f
        set(value) {
            field = value
            transformDirty = true
            invalidate()
        }

    var name = ""
        set(value) {
            field = value
            invalidate()
        }

    var pathData: List<PathNode> = PathDefaults.emptyPathData()
        set(value) {
            field = value
            clipPathDirty = true
            invalidate()
        }

    val childCount: Int
        get() = children.size

    val isColorAllowed: Boolean
        get() = colorAllowed

    /**
     * Draws the group into the given [scope]. The matrix and the clip path are applied
     * through the draw context's transform; the canvas is restored and the previous size
     * set back once drawing ends.
     */
    override fun draw(scope: DrawScope) {
        if (transformDirty) {
            updateMatrix()
            transformDirty = false
        }

        if (clipPathDirty) {
            updateClipPath()
            clipPathDirty = false
        }

        // The canvas state is saved before transforming and clipping so nodes drawn after this
        // group are not affected.
        scope.drawContext.let {
            val previousSize = it.size
            it.canvas.save()
            try {
                // Consume the matrix
                matrix?.let { values -> it.transform.concat(MatrixFns.wrap(values).copy()) }
                val clipPath = clipPath
                // When pathData becomes empty the old clipPath is not cleared, so this check keeps
                // it from being applied.
                if (hasPathData && clipPath != null) {
                    it.transform.clipPath(clipPath)
                }
                children.forEach { child ->
                    child.draw(scope)
                }
            } finally { // This is to make sure the canvas is consistent in case of exceptions.
                it.canvas.restore()
                it.size = previousSize
            }
        }
    }

    override fun toString(): String {
        return buildString {
            append("VGroup: ")
            append(name)
            children.forEach {
                append("\t")
                append(it.toString())
                append("\n")
            }
        }
    }

    /**
     * Insert the [VectorNode] into the [index], the caller should ensure the index is valid.
     * DO NOT call this if [index] is larger than the current index count.
     */
    fun insertChild(index: Int, instance: VectorNode) {
        // An index below childCount replaces the child there instead of shifting; any other index
        // appends.
        if (index < childCount) {
            children[index] = instance
        } else {
            children += instance
        }
        onChildChanged(instance)
        // Changes in the child update this group's color first and are then passed on to this
        // group's own listener.
        instance.invalidateListener = invalidateCallback
        invalidate()
    }

    private val invalidateCallback: (VectorNode) -> Unit = {
        onChildChanged(it)
        invalidateListener?.invoke(it)
    }

    override var invalidateListener: ((VectorNode) -> Unit)? = null

    /**
     * Called each time a child is added to the [children] list of the [VGroup], or when
     * the properties of an existing [VectorNode] change.
     *
     * For a [VPath], its fill and stroke brushes are checked.
     * For a [VGroup], its color is taken over only if both groups still allow a color;
     * otherwise the color of this [VGroup] is invalidated.
     */
    private fun onChildChanged(node: VectorNode) {
        if (node is VPath) {
            updateColorFromBrush(node.fill)
            updateColorFromBrush(node.stroke)
        } else if (node is VGroup) {
            // A child group with mixed colors makes this group mixed too.
            if (node.colorAllowed && colorAllowed) {
                updateFillColor(node.fillColor)
            } else {
                invalidateColor()
            }
        }
    }

    private val hasPathData: Boolean
        get() = pathData.isNotEmpty()

    private fun invalidateColor() {
        colorAllowed = false
        fillColor = ColorFns.unspecified()
    }

    private fun updateColorFromBrush(brush: BrushFactory?) {
        // A null brush leaves the color unchanged; any brush that is not a SolidColor marks the
        // group as multicolored.
        if (!colorAllowed) return
        if (brush != null) {
            if (brush is SolidColor) {
                updateFillColor(brush.color)
            } else {
                invalidateColor()
            }
        }
    }

    /**
     * Updates the color with the given color.
     *
     * The color will only be updated when it has not been invalidated.
     * The first specified color is taken as the group's color; a different color
     * afterwards invalidates the color of the [VGroup].
     */
    private fun updateFillColor(color: Long) {
        if (!colorAllowed) return
        // 16L is the value of an unspecified color
        if (color != 16L) {
            // The first specified color is adopted: red then red keeps red, while red then blue
            // invalidates.
            if (fillColor == 16L) {
                fillColor = color
            } else if (!PathDefaults.colorEquals(fillColor, color)) {
                invalidateColor()
            }
        }
    }

    private fun updateMatrix() {
        // Resets and reuses the existing array, so rebuilding the transform allocates only on the
        // first call.
        val matrix = matrix?.also { MatrixFns.reset(it) } ?: MatrixFns.create().also { matrix = it }
        // Order matters: move by pivot plus translation, rotate, scale, then move back by the
        // pivot, so rotation and scaling happen about the pivot.
        MatrixFns.translate(matrix, pivotX + translationX, pivotY + translationY)
        MatrixFns.rotateZ(matrix, rotation)
        MatrixFns.scale(matrix, scaleX, scaleY, 1f)
        MatrixFns.translate(matrix, -pivotX, -pivotY)
    }

    private fun updateClipPath() {
        if (hasPathData) {
            (clipPath ?: PathFactory.create().also { clipPath = it }).apply {
                PathNodeConverter.toPath(pathData, this)
            }
        }
    }
}
