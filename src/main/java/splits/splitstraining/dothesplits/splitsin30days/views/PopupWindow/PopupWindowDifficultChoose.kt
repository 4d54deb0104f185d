/*
 * Shows a two-choice difficulty popup for one exercise and records a switch to that exercise's
 * paired variant. Tapping the active side runs saveDifficulty. That loads the difficulty map from
 * SPUtil, edits the entry for the current level and saves the map back. It then notifies the
 * listener, rebinds the views and calls e(). exerciseVo must be assigned before bindViews or any
 * click handler runs.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.PopupWindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.action3.ActionManager
import app.exercise.ExerciseVo
import splits.training.explore.ExploreLockHelper
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import com.cylalor.thirtydaylib.utils.TdTools
import razerdp.basepopup.BasePopupWindow
import splits.splitstraining.dothesplits.splitsin30days.utils.SPUtil

class PopupWindowDifficultChoose(context: Context?) : BasePopupWindow(context) {

    companion object {
        /**
         * These flags live in the companion, so every instance shares them; they are private and
         * the shown code never assigns them, so e0 always takes the else branch and passes null
         * instead of the anchor.
         */
        private var alignBottom = false
        private var useAnchor = false  //是否设置anchor
        private var arrowVisible = false
    }

    private var listener: OnDifficultyChangeListener? = null

    private var layoutLeft: ConstraintLayout? = null
    private var layoutRight: ConstraintLayout? = null

    private var iconLeft: ImageView? = null
    private var iconRight: ImageView? = null

    /**
     * Read by bindViews and saveDifficulty; accessing it before assignment throws, because it is
     * lateinit.
     */
    lateinit var exerciseVo: ExerciseVo

    init {
        U(Gravity.NO_GRAVITY)
    }

    /**
     * Does nothing when the exercise has no paired id; for example, exercise 10 paired with 20,
     * related ids [11] and [21], at level 3 with no stored entry saves {"3": {"10": "20", "11":
     * "21"}}.
     */
    private fun saveDifficulty() {
        if (!ExploreLockHelper.hasPairedId(exerciseVo.id)) return
        val pairId: Int = ExploreLockHelper.getPairedId(exerciseVo.id)
                ?: return

        val pairIdStr = pairId.toString()
        val pairExerciseVo = ActionManager.getExerciseVo(pairId)

        val curExerciseIds = exerciseVo.relatedIds
        val pairExerciseIds = pairExerciseVo!!.relatedIds

        val idKey = exerciseVo.id.toString()
        val dayKey = TdTools.getLevelPos(context).toString()

        val result = SPUtil.getDifficultyMap(context).toMutableMap()
        if (result.containsKey(dayKey)) {
            val ret = (result[dayKey]!! as Map<String, Any>).toMutableMap()
            // If the paired id is already a key, its entry and the pair's first related id map to
            // themselves; from exercise 20 paired with 10 whose related ids are [11], the day map
            // gets "10" -> "10" and "11" -> "11".
            if (ret.containsKey(pairIdStr)) {
                ret[pairIdStr] = pairIdStr
                if (!pairExerciseIds.isNullOrEmpty()) {
                    ret[pairExerciseIds[0].toString()] = pairExerciseIds[0].toString()
                }
            } else {
                ret[idKey] = pairIdStr
                if (!curExerciseIds.isNullOrEmpty() && !pairExerciseIds.isNullOrEmpty()) {
                    ret[curExerciseIds[0].toString()] = pairExerciseIds[0].toString()
                }
            }
            result[dayKey] = ret
            SPUtil.saveDifficultyMap(context, result)
        } else {
            val levelMap: MutableMap<String, Any> = hashMapOf()
            levelMap[idKey] = pairIdStr
            if (!curExerciseIds.isNullOrEmpty() && !pairExerciseIds.isNullOrEmpty()) {
                levelMap[curExerciseIds[0].toString()] = pairExerciseIds[0].toString()
            }
            result[dayKey] = levelMap
            SPUtil.saveDifficultyMap(context, result)
        }


        //callback
        listener?.onDifficultyChanged()
        // Rebinding after the save refreshes the icons and click targets from
        // exerciseVo.difficulty.
        bindViews()
    }

    override fun e0(anchorView: View) {
        V(arrowVisible)

        if (alignBottom) {
            a0(true)
            Z(false)
        } else {
            Z(true)
            a0(false)
        }

        p(if (useAnchor) anchorView else null)

        super.e0(anchorView)
    }

    fun setOnDifficultyChangeListener(onDifficultyChangeListener: OnDifficultyChangeListener?) {
        listener = onDifficultyChangeListener
    }

    /**
     * At difficulty 2 the left icon shows and only the right layout responds to taps; at any other
     * value the right icon shows and only the left layout does.
     */
    fun bindViews() {
        layoutLeft = findViewById(ViewIds.layoutLeft) as ConstraintLayout?
        layoutRight = findViewById(ViewIds.layoutRight) as ConstraintLayout?
        iconLeft = findViewById(ViewIds.iconLeft) as ImageView?
        iconRight = findViewById(ViewIds.iconRight) as ImageView?

        if (exerciseVo.difficulty == 2) {
            iconLeft!!.visibility = View.VISIBLE
            iconRight!!.visibility = View.INVISIBLE
            layoutRight?.setOnClickListener(::onRightLayoutClick)
            layoutLeft?.setOnClickListener(null)
        } else {
            iconRight!!.visibility = View.VISIBLE
            iconLeft!!.visibility = View.INVISIBLE
            layoutLeft?.setOnClickListener(::onLeftLayoutClick)
            layoutRight?.setOnClickListener(null)
        }
    }

    override fun onCreateContentView(): View {
        return createPopupById(ResourceIdsUpper.popupDifficultChoose)
    }


    private fun onRightLayoutClick(view: View) {
        saveDifficulty()
        e()
    }

    private fun onLeftLayoutClick(view: View) {
        saveDifficulty()
        e()
    }

    interface OnDifficultyChangeListener {
        fun onDifficultyChanged()
    }
}
