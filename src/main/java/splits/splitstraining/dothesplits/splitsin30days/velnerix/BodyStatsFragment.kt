/*
 * Shows one body part's measurements: a chart, a goal label and a dated history list, with the
 * body part taken from fragment arguments. newInstance stores the part's name, and readArguments
 * restores it (falling back to WAIST) before initView wires the list, chart and goal card. Each
 * refresh re-reads the current value and history from BodyStatsRepository, rebinds the chart and
 * rebuilds the list. A refresh runs on a chart data change or on each distinct unit value. The
 * goal label is redrawn at setup, on unit changes and from the goal picker's callback.
 */
package splits.splitstraining.dothesplits.splitsin30days.velnerix

import me.drakeet.multitype.MultiTypeAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import base.MailAppChecker
import velnerix.BodyPart
import velnerix.BodyStat
import velnerix.BodyStatsRepository
import click.setOnThrottledClick
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentVelneRixBinding
import extensions.round
import extensions.setUnderline
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ids.ResourceIds
import app.ids.ResourceIdsUpper
import kotlinx.coroutines.flow.distinctUntilChanged
import body.stats.ui.BodyStatPickerDialog
import body.stats.ui.BodyStatsHistoryItem

class BodyStatsFragment : MailAppChecker() {

    companion object {
        fun newInstance(bodyType: BodyPart): BodyStatsFragment {
            val fragment = BodyStatsFragment()
            val args = Bundle()
            // The key must match the one readArguments reads, and the enum's name is stored so
            // that valueOf can rebuild the same constant.
            args.putString("body_type", bodyType.name)
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by viewBinding(FragmentVelneRixBinding::bind)

    private var bodyPart: BodyPart = BodyPart.WAIST

    private val adapter = MultiTypeAdapter()

    override fun getLayoutId(): Int {
        return ResourceIdsUpper.fragmentVelneRix
    }

    override fun readArguments() {
        super.readArguments()

        arguments?.let {
            val bodyType = it.getString("body_type")
            // A missing string falls back to WAIST, but a string that names no BodyPart makes
            // valueOf throw IllegalArgumentException.
            bodyPart = BodyPart.valueOf(bodyType ?: BodyPart.WAIST.name)
        }
    }

    override fun initView() {
        super.initView()

        if (!isAdded) return

        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        // The binder is registered before updateHistory sets any BodyStatsHistoryItem, so the
        // adapter can draw those rows.
        adapter.register(BodyStatsHistoryItem::class.java, BodyStatsHistoryItemBinder(requireContext()))

        // Chart-driven changes pass true, so the hosting activity's result becomes RESULT_OK.
        binding.chartLayout.setOnDataChangedListener {
            updateContent(true)
        }

        binding.detailCard.setOnThrottledClick {
            showGoalPicker(bodyPart)
        }

        lifecycleScope.launch {
            // The inner block restarts each time the view reaches STARTED and is cancelled when it
            // stops. distinctUntilChanged skips repeated unit values, and collectLatest drops an
            // unfinished refresh when a newer unit arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // only collect while the fragment itself is at least started
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    BodyStatsRepository.bodyStatsUnitFlow().distinctUntilChanged().collectLatest {
                        updateContent(false)
                        updateGoalText()
                    }
                }
            }
        }

        updateGoalText()
    }

    private fun updateContent(result: Boolean) {
        if (!isAdded || activity == null) return

        // Only chart-driven refreshes set the activity result; refreshes from the unit flow pass
        // false and leave it unchanged.
        if(result){
            activity?.setResult(Activity.RESULT_OK)
        }

        // get body stats data
        val currValue = BodyStatsRepository.getCurrentValue(bodyPart)
        val history = BodyStatsRepository.getHistory(bodyPart)

        // update UI
        binding.chartLayout.bindData(bodyPart, currValue, history)
        updateHistory(history)
    }

    private fun showGoalPicker(bodyType: BodyPart) {
        if (!isAdded) return

        val goalValue = BodyStatsRepository.getGoal(bodyType)
        val dialog =
            BodyStatPickerDialog(requireContext(), bodyType, goalValue) {
                // refresh goal text
                updateGoalText()
            }
        dialog.show()
    }

    private fun updateGoalText() {
        if (!isAdded || activity == null) return

        val goalValue = BodyStatsRepository.getGoal(bodyPart)

        val textView = binding.tvGoalValue
        textView.setUnderline()

        // A null, zero or negative goal shows the placeholder instead of a value.
        if (goalValue == null || goalValue <= 0.0) {
            textView.text = "   --"
        } else {
            val bodyStatsUnit = BodyStatsRepository.getUnit()
            // A unit of 0 gives centimetres and any other value gives inches; the number is passed
            // through round(1) in both cases.
            val goalTextStr =
                if (bodyStatsUnit == 0) {
                    "${goalValue.round(1)} ${getString(ResourceIds.unitCm)}"
                } else {
                    "${goalValue.round(1)} ${getString(ResourceIds.unitInch)}"
                }
            textView.text = goalTextStr
        }
    }

    private fun updateHistory(history: List<BodyStat>) {
        // When the history is empty, the card is hidden and the adapter keeps whatever items it
        // held before.
        if (history.isEmpty()) {
            binding.historyCard.visibility = View.GONE
            return
        } else {
            binding.historyCard.visibility = View.VISIBLE
        }

        val sortedHistory = history.sortedByDescending { it.date }
        // The list is newest first, and only the last, oldest row gets true; for example, three
        // stats give false, false, true.
        val historyItems =
            sortedHistory.mapIndexed { index, stat ->
                BodyStatsHistoryItem(stat, index == sortedHistory.size - 1)
            }

        adapter.setItems(historyItems)
        // The whole item list is replaced, so the adapter is told to redraw everything.
        adapter.notifyDataSetChanged()
    }

}
