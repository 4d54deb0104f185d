/*
 * Shows the recent workouts kept in the activity-scoped FavoriteViewModel as a vertical list, or
 * an empty view when there are none. It collects the view model's state flow while the view is
 * started, takes only the recent list, and redraws when that list changes. Taps on a row and on
 * the round button are passed to the host FavoriteActivity. When the host is not a
 * FavoriteActivity, both taps do nothing.
 */
package favorite

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import listener.ActionItemListener
import adapter.RecyclerAdapter
import base.BaseFragment
import app.daylist.SummaryAdapter
import workoutdata.WorkoutData
import extensions.clickWithDebounce
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.databinding.FragmentRecentBinding
import splits.splitstraining.dothesplits.splitsin30days.favourite.FavoriteActivity
import splits.splitstraining.dothesplits.splitsin30days.views.roundview.DJRoundTextView

class RecentFragment : BaseFragment() {

    private val binding : FragmentRecentBinding by viewBinding(FragmentRecentBinding::bind)
    /**
     * The view model belongs to the host activity, so the list is shared with the activity's other
     * screens.
     */
    private val viewModel : FavoriteViewModel by activityViewModels()
    private val adapter = RecyclerAdapter()

    override fun getLayoutId() = R.layout.fragment_recent

    override fun observe() {
        super.observe()
        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so the list is not updated off screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                // Skips collection for this start if the fragment is not started or no longer
                // added.
                if(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || !isAdded){
                    return@repeatOnLifecycle
                }
                // Lists equal to the last one emitted are skipped, so the adapter is not reset for
                // unrelated state changes.
                viewModel.getStateFlow().map { it.recentList }.distinctUntilChanged().collectLatest {
                    updateList(it)
                }
            }
        }
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        binding.recentRecyclerView.layoutManager = getLayoutManager()
        binding.recentRecyclerView.adapter = adapter
        adapter.register(WorkoutData::class.java, SummaryAdapter(requireContext(), object : ActionItemListener<WorkoutData>{
            override fun onItemClick(item: WorkoutData, position: Int) {
                // Activity is read through a getter, so it is checked and then cast explicitly
                // rather than smart-cast.
                if(isAdded && activity != null && activity is FavoriteActivity){
                    (activity as FavoriteActivity).handleItemClick(item)
                }
            }

            override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {
                // Do nothing
            }
        }))
        binding.roundText.clickWithDebounce {
            // Casts the clicked view, so roundText must be a DJRoundTextView.
            onButtonClicked(it as DJRoundTextView)
        }
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    private fun onButtonClicked(view: DJRoundTextView) {
        if (isAdded && activity != null && activity is FavoriteActivity) {
            (activity as FavoriteActivity).startWorkout()
        }
    }

    private fun updateList(list: List<WorkoutData?>) {
        // An empty list hides the RecyclerView and leaves the adapter's items as they were.
        if(list.isEmpty()) {
            binding.emptyViewGroup.visibility = View.VISIBLE
            binding.recentRecyclerView.visibility = View.GONE
        } else{
            binding.emptyViewGroup.visibility = View.GONE
            binding.recentRecyclerView.visibility = View.VISIBLE
            adapter.setItems(list)
            // Redraws every row because the whole item list was replaced.
            adapter.notifyDataSetChanged()
        }
    }
}
