/*
 * Shows one exercise from the shared workout: its animation plays in actionPlayView, and below it
 * a list holds the exercise, its tips and extra info sections. Previous/Next buttons step through
 * all exercises in id order. onCreate reads the id from the intent and looks up exerciseVo and
 * actionFrames. It then runs setupRecyclerView, which also prepares the player and installs the
 * button listeners, and then loadWorkout, which sorts the exercises, finds currentIndex and hides
 * the button at either end. Each button press moves currentIndex, swaps exerciseVo and
 * actionFrames, and calls updateContent to rebuild the title and the list. The player is paused,
 * resumed and stopped with the activity lifecycle.
 */
package androidx.appcompat.test.exercisestester

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.test.exercisestester.databinding.ActivityExerciseDetailBinding
import androidx.core.content.ContextCompat
import androidx.lifecycle.data.vo.ActionFrames
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import me.drakeet.multitype.MultiTypeAdapter
import app.exercise.ExerciseTip
import app.exercise.ExerciseVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import privevio.ExtInfoDetail
import privevio.ExtInfoDetailAdapter
import privevio.ExtInfoTitle
import privevio.ExtInfoTitleAdapter
import privevio.LinkAdapter
import privevio.VideoAdapter
import privevio.WorkoutHolder
import kotlin.coroutines.CoroutineContext

class ExerciseDetailActivity : AppCompatActivity(), CoroutineScope {

    private lateinit var exerciseVo: ExerciseVo
    private lateinit var actionFrames: ActionFrames
    /**
     * Set by loadWorkout; both button handlers ignore presses while it is still null.
     */
    private var workout: WorkoutVo? = null
    /**
     * Exercises sorted by id; currentIndex is the position of exerciseVo in this list.
     */
    private var exerciseList: List<ExerciseVo>? = null
    private var currentIndex = 0

    private val binding: ActivityExerciseDetailBinding by viewBinding(ActivityExerciseDetailBinding::bind)

    private lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_exercise_detail)

        job = Job()

        // -1 marks a missing extra, and the screen then closes at once.
        val id = intent.getIntExtra("extra_exercise_id", -1)
        if (id == -1 || WorkoutHolder.workoutVo == null) {
            finish()
            return
        } else {
            // The id must exist in both exerciseVoMap and actionFramesMap, or the !! throws.
            exerciseVo = WorkoutHolder.workoutVo!!.exerciseVoMap[id]!!
            actionFrames = WorkoutHolder.workoutVo!!.actionFramesMap.get(id)!!
        }
        // Must run after both lateinit fields are assigned, because it reads exerciseVo and
        // actionFrames.
        setupRecyclerView()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = exerciseVo.name
        // Runs after the listeners are installed; until it sets workout, button presses do
        // nothing.
        loadWorkout()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.actionPlayView.stop()
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        binding.actionPlayView.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.actionPlayView.resume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupClickListeners() {
        binding.btnNext.setOnClickListener {
            if (workout == null) return@setOnClickListener

            // Example with 4 exercises at index 1: pressing Next goes to 2, and pressing again
            // reaches 3 == size - 1, which hides Next so the index cannot pass the end.
            currentIndex++
            if (currentIndex == exerciseList!!.size - 1) {
                binding.btnNext.visibility = View.GONE
            }
            if (binding.btnPrevious.visibility == View.GONE) {
                binding.btnPrevious.visibility = View.VISIBLE
            }
            exerciseVo = exerciseList!![currentIndex]
            // The next exercise's frames must be present in actionFramesMap, or the !! throws.
            actionFrames = workout!!.actionFramesMap[exerciseVo.id]!!
            updateContent()
        }

        binding.btnPrevious.setOnClickListener {
            if (workout == null) return@setOnClickListener

            // Mirrors Next: reaching index 0 hides Previous, so the index never drops below zero.
            currentIndex--
            if (currentIndex == 0) {
                binding.btnPrevious.visibility = View.GONE
            }
            if (binding.btnNext.visibility == View.GONE) {
                binding.btnNext.visibility = View.VISIBLE
            }
            exerciseVo = exerciseList!![currentIndex]
            actionFrames = workout!!.actionFramesMap[exerciseVo.id]!!
            updateContent()
        }
    }

    private fun setupRecyclerView() {
        // Binds the player and the first frames before the list is built.
        setupPlayer()

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(
            ContextCompat.getDrawable(this, R.drawable.c_divider)!!
        )
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.adapter = adapter

        // MultiTypeAdapter picks a binder by item class, so every class placed in items needs a
        // registration here.
        adapter.register(ExerciseVo::class.java, VideoAdapter())
        adapter.register(ExerciseTip::class.java, LinkAdapter())

        // Title
        adapter.register(ExtInfoTitle::class.java, ExtInfoTitleAdapter())
        adapter.register(ExtInfoDetail::class.java, ExtInfoDetailAdapter())

        // Item order is the exercise row first, then its tips (which must not be null), then the
        // info sections.
        val items = mutableListOf<Any>()
        items.add(exerciseVo)
        items.addAll(exerciseVo.tips!!)
        items.addAll(buildDetailItems())
        adapter.items = items
        adapter.notifyDataSetChanged()

        setupClickListeners()
    }

    private fun loadWorkout() {
        workout = WorkoutHolder.workoutVo!!
        exerciseList = workout!!.exerciseVoMap.values.sortedWith(ExerciseIdComparator())
        // Lookup is by id; for example, sorted ids [3, 7, 12] and current id 7 give index 1, so
        // both buttons stay visible.
        currentIndex = exerciseList!!.map { it.id }.indexOf(exerciseVo.id)
        if (currentIndex == 0) binding.btnPrevious.visibility = View.GONE
        if (currentIndex == exerciseList!!.size - 1) binding.btnNext.visibility = View.GONE
    }

    private fun updateContent() {
        supportActionBar?.title = exerciseVo.name

        // Playback is paused before the frames are replaced, so the old animation does not keep
        // running.
        binding.actionPlayView.pause()
        binding.actionPlayView.setActionFrames(actionFrames)

        val items = mutableListOf<Any>()
        items.add(exerciseVo)
        items.addAll(exerciseVo.tips!!)
        items.addAll(buildDetailItems())
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    private fun buildDetailItems(): List<Any> {
        val detailItems = mutableListOf<Any>()
        // Without a provider, or without info for this id, the result is empty and only the
        // exercise and its tips are shown.
        val provider = WorkoutHolder.infoProvider ?: return detailItems

        provider.getInfo(exerciseVo.id)?.let { info ->
            // Common Mistakes
            if (info.mistakeTips.isNotBlank()) {
                detailItems.add(ExtInfoTitle("Common Mistakes"))
                // Paragraphs are separated by blank lines, and each one is split at its first
                // colon only. For example, "Knees: keep soft: always" gives the title "Knees" and
                // the text "keep soft: always"; a paragraph with no colon gets an empty title.
                for (paragraph in info.mistakeTips.split("\n\n")) {
                    if (paragraph.isBlank()) continue
                    val parts = paragraph.split(":", limit = 2)
                    if (parts.size == 2) {
                        detailItems.add(ExtInfoDetail(parts[0].trim(), parts[1].trim()))
                    } else {
                        detailItems.add(ExtInfoDetail("", paragraph.trim()))
                    }
                }
            }
            // Breathing Tips
            if (info.breathTips.isNotBlank()) {
                detailItems.add(ExtInfoTitle("Breathing Tips"))
                for (paragraph in info.breathTips.split("\n\n")) {
                    if (paragraph.isBlank()) continue
                    // Breathing paragraphs are never split at a colon, so each one becomes an
                    // entry with an empty title.
                    detailItems.add(ExtInfoDetail("", paragraph.trim()))
                }
            }
        }
        return detailItems
    }

    private fun setupPlayer() {
        // The view's player becomes null when WorkoutHolder.player is null.
        binding.actionPlayView.player = WorkoutHolder.player?.player
        binding.actionPlayView.setActionFrames(actionFrames)
    }

    /**
     * Uses the same ordering as AllExerciseActivity, so currentIndex follows the order of the list
     * screen.
     */
    private class ExerciseIdComparator : Comparator<ExerciseVo> {
        override fun compare(o1: ExerciseVo, o2: ExerciseVo): Int {
            return compareValues(o1.id, o2.id)
        }
    }
}
