/*
 * Audits a list of action IDs and shows each result in one of two tabs: actions whose data is
 * complete, and actions whose data is incomplete or not downloaded. The list can also be narrowed
 * by a text match on the action ID. Mode BUILT_IN checks bundled assets, and mode ALL checks the
 * workout data and allows downloads. onCreate reads the mode and IDs, registers providers on
 * WorkoutHolder, wires up the tabs, search box and adapter, then starts runAudit. Each audit
 * replaces the results and the workout, then refreshes the tab titles and the list. Every download
 * ends with a quiet re-audit, and the workout is published to WorkoutHolder before other screens
 * open.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug.action

import app.action3.buildWorkoutVo
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.test.exercisestester.ExerciseDetailActivity
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.core.util.action.extensions.isActionFramesAvailable
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.workout.audit.ActionAuditResult
import app.workout.audit.ActionAuditor
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout
import app.stats.LottieDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import adapter.RecyclerAdapter
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.activities.ExerciseInfoMviActivity
import splits.splitstraining.dothesplits.splitsin30days.databinding.ActivityDebugActionAuditBinding
import splits.splitstraining.dothesplits.splitsin30days.utils.ExerciseTipsCache
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory
import privevio.ExerciseInfoProvider
import privevio.PlayerProvider
import privevio.TestExerciseExtInfoData
import privevio.WorkoutHolder

class DebugActionAuditActivity : AppCompatActivity() {
    private val binding by viewBinding(ActivityDebugActionAuditBinding::bind)

    enum class Mode {
        BUILT_IN,
        ALL,
    }

    /**
     * Set in onCreate from the intent before any other method reads it.
     */
    private lateinit var mode: Mode
    /**
     * Holds IDs that are unique but keep their original order; the workout and the audit both
     * follow this order.
     */
    private lateinit var actionIds: List<Int>
    private var actionAdapter: DebugActionAuditAdapter? = null
    /**
     * Stays null until the first audit finishes, which is why openInWorkout checks it.
     */
    private var workout: WorkoutVo? = null
    /**
     * Tab position that matches TAB_COMPLETE or TAB_INCOMPLETE; setupTabs adds the tabs in that
     * same order.
     */
    private var selectedTab = TAB_COMPLETE
    private val listAdapter = RecyclerAdapter()

    /**
     * Replaced as a whole after each audit; applyFilters and updateTabTitles both derive what they
     * show from this list.
     */
    private var results: List<ActionAuditResult> = emptyList()
    /**
     * Trimmed search text; an empty string turns the ID filter off.
     */
    private var filterText: String = ""

    companion object {
        private const val TAB_COMPLETE = 0
        private const val TAB_INCOMPLETE = 1

        /**
         * Launches the screen; repeated IDs are dropped here and dropped again in onCreate.
         */
        fun start(
            context: Context,
            mode: Mode,
            actionIds: List<Int>,
        ) {
            context.startActivity(
                Intent(context, DebugActionAuditActivity::class.java).apply {
                    putExtra("extra_mode", mode)
                    // For example, IDs [5, 5, 7] are sent as [5, 7]; the extra needs an ArrayList,
                    // so the list is copied.
                    putIntegerArrayListExtra("extra_ids", ArrayList(actionIds.distinct()))
                },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_debug_action_audit)

        // Enum values are Serializable, so the mode travels as it is; a missing or wrong-typed
        // extra falls back to BUILT_IN.
        mode = intent.getSerializableExtra("extra_mode") as? Mode ?: Mode.BUILT_IN
        // IDs are deduplicated again because an intent may reach this screen without going through
        // start().
        actionIds = (intent.getIntegerArrayListExtra("extra_ids") ?: ArrayList()).distinct().toList()

        // Providers must be registered before the audit runs and before any detail screen that
        // reads WorkoutHolder is opened.
        registerProviders()

        binding.emptyText.text =
            if (mode == Mode.BUILT_IN) "Built-in Action Audit" else "All Action Audit"
        binding.backIcon.setOnClickListener { finish() }
        // ALL 模式显示下载按钮
        binding.saveButton.visibility = if (mode == Mode.ALL) View.VISIBLE else View.GONE
        binding.saveButton.setOnClickListener { downloadAllMissing() }
        setupTabs()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // The three callbacks route a row tap, a download tap and a description tap to
        // openActionDetail, downloadSingle and openInWorkout.
        val adapter = DebugActionAuditAdapter(
            mode = mode,
            onItemClick = { openActionDetail(it) },
            onDownloadClick = { downloadSingle(it) },
            onDescClick = { openInWorkout(it) }
        )
        actionAdapter = adapter
        // The shared RecyclerAdapter sends every ActionAuditResult item to this adapter.
        listAdapter.register(ActionAuditResult::class.java, adapter)
        lifecycle.addObserver(adapter)
        binding.recyclerView.adapter = listAdapter

        binding.nameInput.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Runs on every edit, so the list re-filters as the user types; trimming makes "
                // 12 " match the same rows as "12".
                override fun afterTextChanged(s: Editable?) {
                    filterText = s?.toString()?.trim().orEmpty()
                    applyFilters()
                }
            },
        )

        // First audit, with the progress bar shown.
        runAudit()
    }

    private fun registerProviders() {
        val appContext = applicationContext
        WorkoutHolder.player =
            object : PlayerProvider {
                // A getter with no backing field, so each read of player creates a new Lottie
                // player.
                override val player: BaseActionPlayer get() =
                    LottiePlayerFactory.createPlayer(appContext)
            }
        WorkoutHolder.infoProvider =
            object : ExerciseInfoProvider {
                // Returns null when no tips are cached for the ID; otherwise only the mistake and
                // breath tips are carried over.
                override fun getInfo(id: Int): TestExerciseExtInfoData? =
                    ExerciseTipsCache.getTips(appContext, id)?.let { data ->
                        TestExerciseExtInfoData(data.mistakeTips, data.breathTips)
                    }
            }
    }

    private fun setupTabs() {
        // The tabs are rebuilt so that positions 0 and 1 match TAB_COMPLETE and TAB_INCOMPLETE;
        // the counts show 0 until an audit finishes.
        binding.tabLayout.removeAllTabs()
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(completeTabTitle(0)))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(missingTabTitle(0)))
        // The listener is attached after this call, so selecting the first tab here does not run
        // applyFilters before any results exist.
        binding.tabLayout.getTabAt(selectedTab)?.select()
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    selectedTab = tab.position
                    applyFilters()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            },
        )
    }

    private fun missingTabTitle(count: Int): String =
        if (mode == Mode.BUILT_IN) "Incomplete ($count)" else "Missing ($count)"

    private fun completeTabTitle(count: Int): String =
        if (mode == Mode.BUILT_IN) "Complete ($count)" else "Downloaded ($count)"

    private fun buildWorkout(): WorkoutVo? {
        // Each ID becomes one ActionListVo with only actionId set, in actionIds order.
        val actions = actionIds.map { id -> ActionListVo().also { it.actionId = id } }
        return buildWorkoutVo(1L, 0, actions)
    }

    private fun applyFilters() {
        // Any position other than TAB_INCOMPLETE shows the complete results.
        val base = when (selectedTab) {
            TAB_INCOMPLETE -> results.filter { !it.isComplete }
            else -> results.filter { it.isComplete }
        }
        // Matches a substring of the decimal ID, so filter "12" keeps 12, 112 and 1203.
        val filtered = if (filterText.isEmpty()) base
            else base.filter { it.actionId.toString().contains(filterText) }
        // The adapter is given the current workout before the list is redrawn, so rows bind
        // against the latest audit.
        actionAdapter?.workout = workout
        listAdapter.setItems(filtered)
        listAdapter.notifyDataSetChanged()
        // titleText is shown only when nothing passes the tab and text filters.
        binding.titleText.visibility = if (filtered.isNotEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateTabTitles() {
        val total = results.size
        val incompleteCount = results.count { !it.isComplete }
        // For example, 10 results with 3 incomplete give "Complete (7)" and "Incomplete (3)" in
        // BUILT_IN mode.
        val completeCount = total - incompleteCount
        val langTag = ActionAuditor.getLanguageTag()
        binding.subtitleText.text = "Total: $total    lang: $langTag"
        binding.tabLayout.getTabAt(TAB_COMPLETE)?.setText(completeTabTitle(completeCount))
        binding.tabLayout.getTabAt(TAB_INCOMPLETE)?.setText(missingTabTitle(incompleteCount))
    }

    /**
     * Downloads pass showProgress = false because they have already shown the bar; in both cases
     * the bar is hidden when the audit ends.
     */
    private fun runAudit(showProgress: Boolean = true) {
        if (showProgress) {
            binding.loadingBar.visibility = View.VISIBLE
        }
        lifecycleScope.launch {
            val audited =
                withContext(Dispatchers.IO) {
                    // The workout is rebuilt on every audit and stored before the audit uses it.
                    val wo = buildWorkout()
                    workout = wo
                    // BUILT_IN audits bundled assets, which needs a Context; ALL audits from the
                    // IDs and the built workout alone.
                    if (mode == Mode.BUILT_IN) {
                        ActionAuditor.auditFromAssets(this@DebugActionAuditActivity, actionIds, wo)
                    } else {
                        ActionAuditor.auditFromVo(actionIds, wo)
                    }
                }
            // Runs back on the lifecycle scope's main dispatcher, so the results and UI are
            // updated off the IO thread.
            results = audited
            // Published so that screens opened later read the same workout this audit used.
            WorkoutHolder.workoutVo = workout
            updateTabTitles()
            applyFilters()
            binding.loadingBar.visibility = View.GONE
        }
    }

    private fun downloadAllMissing() {
        // The download button is visible only in ALL mode; this guard covers any other path that
        // calls this method.
        if (mode != Mode.ALL) return
        // Uses the results of the last audit, so an action counts as missing only if it was
        // incomplete then.
        val toDownload = results.filter { !it.isComplete }.map { it.actionId }
        if (toDownload.isEmpty()) {
            Toast.makeText(this, "Nothing to download", Toast.LENGTH_SHORT).show()
            return
        }
        binding.loadingBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                // A thrown exception becomes a null result; ok is true only when the call returned
                // a result whose isSuccess is true.
                runCatching {
                    LottieDownloader.downloadLottieIds(toDownload, null)
                }.getOrNull()?.isSuccess == true
            }
            Toast.makeText(
                this@DebugActionAuditActivity,
                if (ok) "Downloaded ${toDownload.size} actions" else "Some downloads failed",
                Toast.LENGTH_SHORT,
            ).show()
            // Re-audits so that the counts and tabs reflect the files just fetched, whatever the
            // outcome.
            runAudit(showProgress = false)
        }
    }

    private fun downloadSingle(result: ActionAuditResult) {
        if (mode != Mode.ALL) return
        binding.loadingBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            val ok = withContext(Dispatchers.IO) {
                // Same success rule as the bulk download: an exception or a non-success result
                // both count as a failure.
                runCatching { LottieDownloader.downloadLottie(result.actionId) }.getOrNull()?.isSuccess == true
            }
            val id = result.actionId
            Toast.makeText(
                this@DebugActionAuditActivity,
                if (ok) "Downloaded $id" else "Download $id failed",
                Toast.LENGTH_SHORT,
            ).show()
            runAudit(showProgress = false)
        }
    }

    /**
     * Explains why a row cannot be opened. The Missing list can be empty, for example when a
     * complete action has no description or unavailable frames, so "(none)" is printed.
     */
    private fun showMissingDialog(result: ActionAuditResult) {
        val title = if (mode == Mode.BUILT_IN) "Built-in resource missing" else "Action not downloaded"
        val langTag = ActionAuditor.getLanguageTag()
        val message = buildString {
            append("Action ID: ").append(result.actionId).append('\n')
            append("Name: ").append(result.actionName ?: "(empty)").append('\n')
            append("Missing: ").append(result.missing.joinToString(", ") { it.label }.ifEmpty { "(none)" }).append('\n')
            append('\n')
            if (mode == Mode.BUILT_IN) {
                append("Cause: bundled assets incomplete for this action.\n")
                append("Detected against (current lang=$langTag):\n")
                append("  assets/workout/actions/${result.actionId}/attrs/<ver>/data/data\n")
                append("  assets/workout/actions/${result.actionId}/text/<ver>/data/$langTag\n")
                append("  assets/workout/actions/${result.actionId}/lottie/women_white/<ver>/data/data\n")
                append("\n(file name may have .g suffix if dynamic-encrypt is off)")
            } else {
                append("Cause: action is not in assets and CDN bundle is not downloaded yet.\n")
                append("Tap Download to fetch attrs + text(all langs) + lottie.\n")
                append("(text detection uses current lang=$langTag)")
            }
        }

        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", null)
        // Download is offered only outside BUILT_IN; it goes through downloadSingle, which
        // re-audits afterwards.
        if (mode != Mode.BUILT_IN) {
            builder.setNegativeButton("Download") { _, _ ->
                downloadSingle(result)
            }
        }
        builder.show()
    }

    private fun openInWorkout(result: ActionAuditResult) {
        val wo = workout
        if (wo == null) {
            Toast.makeText(this, "Workout still loading, try again", Toast.LENGTH_SHORT).show()
            return
        }
        // The index is -1 when dataList is null or has no entry with this action ID.
        val index = wo.dataList?.indexOfFirst { it.actionId == result.actionId } ?: -1
        if (index < 0) {
            Toast.makeText(
                this,
                "Action ${result.actionId} not in workoutVo.dataList",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // Published again so the launched screen reads the same workout whose index is passed.
        WorkoutHolder.workoutVo = wo
        ExerciseInfoMviActivity.start(this, wo, index, 1, false, false, false)
    }

    private fun openActionDetail(result: ActionAuditResult) {
        val exercise = result.exercise
        val frames = result.frames
        // A row opens the detail screen only if the audit marked it complete and its exercise,
        // description and frames are all present and usable; otherwise the missing-data dialog
        // appears.
        val canOpen = result.isComplete &&
            exercise != null &&
            frames != null &&
            exercise.description != null &&
            frames.isActionFramesAvailable(listOf(1))

        if (!canOpen) {
            showMissingDialog(result)
            return
        }

        // The detail screen gets only the action ID, so the workout must be published here first.
        WorkoutHolder.workoutVo = workout

        startActivity(
            Intent(this, ExerciseDetailActivity::class.java).apply {
                putExtra("extra_exercise_id", result.actionId)
            },
        )
    }
}
