/*
 * Shows the favorite workouts in a vertical list. The data comes from a FavoriteViewModel scoped
 * to the host activity. setupRecyclerView registers FavoriteAdapter as the row type for
 * WorkoutData in a RecyclerAdapter. observe then collects the state's favoriteList while the view
 * is started and replaces the adapter's items each time that list changes. Row taps go to the host
 * activity only when it is a FavoriteActivity and the fragment is still attached.
 */
package favorite

import adapter.RecyclerAdapter
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import app.mvi.ActionEffect
import databinding.FragmentFavoriteBinding
import app.ids.ResourceIdsUpper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import listener.ActionItemListener
import workoutdata.WorkoutData
import splits.splitstraining.dothesplits.splitsin30days.favourite.FavoriteActivity
import by.kirich1409.viewbindingdelegate.viewBinding

class FavoriteFragment : BaseFragment() {

    private val binding: FragmentFavoriteBinding by viewBinding(FragmentFavoriteBinding::bind)

    /**
     * Using the activity as owner, extras and factory gives this fragment the activity's ViewModel
     * instance. That shared instance keeps the same state when the fragment is recreated.
     */
    private val viewModel: FavoriteViewModel by viewModels(
        ownerProducer = { requireActivity() },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private val adapter = RecyclerAdapter()

    override fun getLayoutId(): Int = ResourceIdsUpper.fragment_favorite

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // Only WorkoutData items are mapped to a row type here.
        adapter.register(
            WorkoutData::class.java, FavoriteAdapter(
                requireContext(),
                object : ActionItemListener<WorkoutData> {
                    override fun onItemViewClick(item: WorkoutData, position: Int, view: View) {}

                    override fun onItemClick(item: WorkoutData, position: Int) {
                        // Returns early for a tap that arrives after the fragment has been
                        // detached, when activity is already null.
                        if (!isAdded || activity == null) {
                            return
                        }

                        (activity as? FavoriteActivity)?.handleItemClick(item)
                    }
                }
            )
        )
    }

    override fun observe() {
        super.observe()
        lifecycleScope.launch {
            // Collection is tied to the view lifecycle. It is cancelled when the view stops and
            // restarted each time it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                // Only collect while the fragment itself is started and still attached
                if (lifecycle.currentState < Lifecycle.State.STARTED || !isAdded) {
                    return@repeatOnLifecycle
                }

                // distinctUntilChanged drops state updates whose favoriteList equals the last one,
                // so changes to other fields do not redraw the list. collectLatest cancels an
                // unfinished submit when a newer list arrives.
                viewModel.getStateFlow().map { it.favoriteList }.distinctUntilChanged().collectLatest{
                    submitList(it)
                }
            }
        }
    }

    private fun submitList(list: List<WorkoutData?>?) {
        // A null list shows as empty. notifyDataSetChanged then redraws every row, because no diff
        // is computed.
        adapter.items = list ?: emptyList<WorkoutData>()
        adapter.notifyDataSetChanged()
    }
}
