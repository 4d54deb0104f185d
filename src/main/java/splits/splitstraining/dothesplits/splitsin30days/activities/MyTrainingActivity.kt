/*
 * Shows the user's saved custom training plans as a list, or an empty-state search bar with an add
 * button when there are none. Plans are read from MyTrainingUtils into `trainings`, and that list
 * is handed to the recycler adapter. Reloads run in initData, on every resume and on the
 * REFRESH_HOME event. Tapping an item opens the plan intro screen, and its view click opens a
 * delete/rename popup. Every path to another screen first stores an Intent back to this activity
 * in AppConfigHolder.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import app.daylist.ActionAdapter
import ads.AdsSetup
import app.analytics.Events
import config.AppConfigHolder
import app.ui.binding.MainScreenBinding
import app.exercise.dialog.ConfirmDialog
import app.exercise.dialog.ExercisePopup
import app.exercise.dialog.RenameDialog
import app.language.LocaleHelper
import listener.ActionItemListener
import model.RandomPlanInfo
import app.mvi.BaseActivity
import adapter.RecyclerAdapter
import resources.Drawables
import resources.Layouts
import resources.Strings
import util.DimensionUtils
import stats.StatsSetup
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrobex.customplan.CPAllExerciseActivity
import com.obrobex.customplan.MyTrainingActionIntroActivity
import com.obrobex.customplan.utils.MyTrainingUtils
import org.jetbrains.anko.startActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper

class MyTrainingActivity : BaseActivity() {
    /**
     * Set only by loadTrainings, so it must not be read before the first reloadTrainings. It is
     * the list passed to adapter.setItems, and deleteTraining removes from it by the adapter
     * position it was given.
     */
    private lateinit var trainings: MutableList<RandomPlanInfo>
    private lateinit var binding: MainScreenBinding
    private val adapter = RecyclerAdapter()

    /**
     * Subscribes to REFRESH_HOME, which onEvent answers with a full reload.
     */
    override fun getEvents(): Array<String> {
        return listOf("REFRESH_HOME").toTypedArray()
    }

    override fun initView() {
    }

    /**
     * The binding is created here because every later method reads it.
     */
    override fun createContentView(): View {
        binding = MainScreenBinding.inflate(layoutInflater)
        WindowInsetsHelper.setSystemBarStyle(this, false)
        return binding.root
    }

    /**
     * The adapter must be registered and attached before reloadTrainings hands it the items.
     */
    override fun initData() {
        setupList()
        reloadTrainings()
        AdsSetup.setup(this)
        StatsSetup.setup(this)
    }

    private fun setupList() {
        // The first call registers the item type and attaches the adapter and decoration. Later
        // calls, from setupContent, only refresh, so the decoration is never added twice.
        if (binding.recyclerView.adapter == null) {
            // The RTL or LTR row layout is chosen once, when the item type is registered.
            val layoutId = if (LocaleHelper.isRtlLanguage(this)) {
                Layouts.itemTrainingRtl
            } else Layouts.itemTraining

            adapter.register(
                RandomPlanInfo::class.java,
                ActionAdapter(object : ActionItemListener<RandomPlanInfo> {
                    override fun onItemClick(item: RandomPlanInfo, position: Int) {
                        val cIntent = Intent(this@MyTrainingActivity, MyTrainingActivity::class.java)
                        AppConfigHolder.getInstance().returnIntent = cIntent
                        // The intro screen is fed through its static fields before it starts. It
                        // gets the plan's actions and a fresh RandomPlanInfo that carries only the
                        // key and the name.
                        MyTrainingActionIntroActivity.actionList = MyTrainingUtils.loadPlanActions(this@MyTrainingActivity, item.storageKey)
                        MyTrainingActionIntroActivity.workoutPlan = RandomPlanInfo().apply {
                            storageKey = item.storageKey
                            name = item.name
                        }
                        val i = Intent(this@MyTrainingActivity, MyTrainingActionIntroActivity::class.java)
                        i.putExtra("go_start", 3)
                        startActivity(i)
                        Events.logCustomEvent(this@MyTrainingActivity, "mytraining", "ClickTrainingItem")
                    }

                    override fun onItemViewClick(item: RandomPlanInfo, position: Int, view: View) {
                        showItemMenu(item, position, view)
                    }
                }, layoutId)
            )
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(SpacesItemDecoration(this@MyTrainingActivity))
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    private fun reloadTrainings() {
        loadTrainings()
        // An empty result switches to the empty-state bar, and anything else shows the list
        // screen.
        if (trainings.isEmpty()) {
            showEmptyState()
        } else {
            setupContent()
        }
    }

    private fun loadTrainings() {
        trainings = MyTrainingUtils.getPlanList(this)
        adapter.setItems(trainings)
    }

    private fun showItemMenu(item: RandomPlanInfo, position: Int, view: View) {
        Events.logCustomEvent(this, "mytraining", "ClickMore")
        ExercisePopup.showPopup(this, view, object : ExercisePopup.PopupClickListener {
            override fun onPrimaryClick() {
                deleteTraining(item, position)
            }

            override fun onSecondaryClick() {
                renameTraining(item, position)
            }
        })
    }

    private fun deleteTraining(item: RandomPlanInfo, position: Int) {
        Events.logCustomEvent(this, "mytraining", "Delete")
        ConfirmDialog.showConfirmDialog(this) {
            // Deletion does nothing for a plan with an empty name, because the plan is marked
            // deleted by its name.
            if (TextUtils.isEmpty(item.name)) return@showConfirmDialog
            MyTrainingUtils.markPlanDeleted(this, item.name)
            // Rows are dropped from the in-memory list and redrawn without reloading storage.
            trainings.removeAt(position)
            adapter.notifyDataSetChanged()
            // Deleting the last plan switches straight to the empty state.
            if (trainings.isEmpty()) showEmptyState()
        }
    }

    private fun renameTraining(item: RandomPlanInfo, position: Int) {
        Events.logCustomEvent(this, "mytraining", "Rename")
        RenameDialog.showRename(this, item.name) { newName ->
            if (TextUtils.isEmpty(newName)) return@showRename
            // Renaming needs both a non-empty new name and a storage key. The new name is saved by
            // key, copied onto the shown item, and only that row is redrawn.
            if (TextUtils.isEmpty(item.storageKey)) return@showRename
            MyTrainingUtils.updatePlanRecord(this, newName, item.storageKey)
            item.name = newName
            adapter.notifyItemChanged(position)
        }
    }

    private fun showEmptyState() {
        // The empty state shows the search bar, hides the list coordinator and hides the floating
        // add button. setupContent reverses this.
        binding.searchBar.backButton.setOnClickListener { onBackPressed() }
        binding.searchBar.addButton.setBackgroundResource(Drawables.addButtonBackground)
        binding.searchBar.addButton.setOnClickListener { view ->
            Events.logCustomEvent(this, "mytraining", "ClickAddButton")
            val intent = Intent(this, MyTrainingActivity::class.java)
            AppConfigHolder.getInstance().returnIntent = intent
            startActivity<CPAllExerciseActivity>()
        }
        binding.searchBar.root.visibility = View.VISIBLE
        binding.coordinator.visibility = View.GONE
        binding.fab.hide()
        // The hint is hidden on narrow screens: a 411dp-wide phone hides it, while a 960dp tablet
        // keeps it.
        if (DimensionUtils.screenWidthDp(this) <= 800) binding.searchBar.hintView.visibility = View.GONE
    }

    private fun setupContent() {
        binding.searchBar.root.visibility = View.GONE
        // Here setupList only refreshes, because initData already attached the adapter.
        setupList()
        binding.coordinator.visibility = View.VISIBLE
        binding.toolbar.setTitle(Strings.titleTraining)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A null outline provider removes the app bar's elevation shadow.
        binding.appBar.outlineProvider = null

        binding.fab.show()
        binding.fab.setOnClickListener {
            Events.logCustomEvent(this, "mytraining", "ClickFloatingAddButton")
            // 返回用的intent
            AppConfigHolder.getInstance().returnIntent = Intent(this, MyTrainingActivity::class.java)

            startActivity<CPAllExerciseActivity>()
        }
    }

    override fun initListeners() {
        WindowInsetsHelper.applyInsetPadding(binding.root)
    }

    override fun getScreenName(): String {
        return "我的锻炼计划"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up plans that were added, renamed or deleted on other
        // screens.
        reloadTrainings()
    }

    override fun onEvent(command: String, vararg args: Any) {
        if (command == "REFRESH_HOME") {
            reloadTrainings()
        }
    }
}
