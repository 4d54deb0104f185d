package splits.splitstraining.dothesplits.splitsin30days.fragments.guide

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentGuide4Binding

class GuideFragment4 : BaseGuideFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_guide4

    private val binding by viewBinding(FragmentGuide4Binding::bind)

    private val viewModel: GuideViewModel by activityViewModels()
    override fun initView() {
        super.initView()

        bindListeners()

        lifecycleScope.launch {
            var appliedPeriod: Int? = null
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (lifecycle.currentState < Lifecycle.State.STARTED || !isAdded) return@repeatOnLifecycle
                // distinctUntilChanged lets only a change of timePeriod through, and appliedPeriod
                // outlives each restart, so other state updates or returning to the screen never
                // reset the pickers to the suggested time.
                viewModel.getStateFlow().map { it.timePeriod }.distinctUntilChanged().collect {
                    if (it != appliedPeriod) {
                        appliedPeriod = it
                        setTargetTime(it)
                    }
                }
            }
        }
    }

    private fun bindListeners() {
        if (!isAdded) return

        with(binding) {
            // android.widget.NumberPicker draws its wheel with the theme's font: it has no typeface
            // setter, so the pickers keep it.

            // Each listener sends a full hour and minute pair, reading the other picker's current
            // value.
            hourPicker.setOnValueChangedListener { _, _, newVal ->
                if (isAdded) viewModel.onEvent(GuideAction.SetReminderTime(newVal, minutePicker.value))
            }
            minutePicker.setOnValueChangedListener { _, _, newVal ->
                if (isAdded) viewModel.onEvent(GuideAction.SetReminderTime(hourPicker.value, newVal))
            }
        }
    }

    fun setTargetTime(target: Int) {
        if (!isAdded) return
        // Suggested reminder hour for the chosen target
        val hour = when (target) {
            3000, 3002, 3003, 3004 -> 9
            3005 -> 15
            3006 -> 21
            else -> 8
        }
        viewModel.onEvent(GuideAction.SetReminderTime(hour, 0))

        binding.hourPicker.apply {
            // The range is set before any value, so a suggested hour of up to 21 always falls
            // inside 0..23.
            minValue = 0
            maxValue = 23
        }
        binding.minutePicker.apply {
            minValue = 0
            maxValue = 59
            value = 0
        }
        binding.hourPicker.value = hour
    }
}
