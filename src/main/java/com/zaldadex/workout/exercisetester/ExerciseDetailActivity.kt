/*
 * Shows one exercise's animation and its guide tips, and lets the user step through all loaded
 * exercises in sorted order. onCreate reads the exercise and its frames from the intent extras,
 * sets up the player, list and buttons, and then starts a background load of every id in the guide
 * tip map. Until that load finishes, workoutData stays null and both buttons do nothing. Next and
 * previous move currentIndex, swap in that exercise and its frames from the loaded workout, and
 * call refreshViews to redraw the title, player and list.
 */
package com.zaldadex.workout.exercisetester

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaldadex.workout.exercisestester.ExerciseTester
import com.zaldadex.workout.exercisestester.R
import app.exercise.ExerciseVo
import com.zj.lib.guidetips.GuideTip
import com.zj.lib.guidetips.GuideTipsManager
import com.cylalor.workouthelper.WorkoutHelper
import com.cylalor.workouthelper.vo.ActionFrames
import com.cylalor.workouthelper.vo.ActionListVo
import com.cylalor.workouthelper.vo.WorkoutVo
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.activity_exercise_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.DisplayUtils

class ExerciseDetailActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Coroutines launched here run on the main thread, and all of them stop when job is cancelled
     * in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var exerciseVo: ExerciseVo
    private lateinit var actionFrames: ActionFrames

    private lateinit var job: Job

    /**
     * Position of exerciseVo in exerciseList, set once loading ends. It becomes -1 if the current
     * id is not in the list; then previous does nothing, and the first next moves to index 0.
     */
    private var currentIndex: Int = 0

    private var workoutData: WorkoutVo? = null
    private var exerciseList: List<ExerciseVo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_detail)
        // job must be created before loadExercises calls launch, because coroutineContext reads
        // it.
        job = Job()

        // If the extra is missing or has the wrong type, the activity finishes and returns before
        // any view is set up.
        exerciseVo = intent.getSerializableExtra("extra_exercise") as? ExerciseVo ?: run {
            finish()
            return
        }
        actionFrames =
            intent.getSerializableExtra("extra_action_frames") as? ActionFrames ?: run {
                finish()
                return
            }
        // setupRecycler also starts the player and wires the buttons, so both extras must already
        // be assigned.
        setupRecycler()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = exerciseVo.name

        loadExercises()
    }

    // Loads all exercises in the background so the next/previous buttons can page through them by id
    private fun loadExercises() = launch {
        withContext(Dispatchers.IO) {
            // The map keys serve as the id list. Each id becomes an ActionListVo with only
            // actionId set.
            val idList = GuideTipsManager.getInstance(this@ExerciseDetailActivity).exerciseMap
            val trainDayList = ArrayList<ActionListVo>()
            for (id in idList.keys) {
                val trainDay = ActionListVo()
                trainDay.actionId = id
                trainDayList.add(trainDay)
            }
            val workoutVo = WorkoutHelper.getInstance().getWorkoutVo(
                this@ExerciseDetailActivity,
                1, trainDayList
            )
            workoutVo
        }?.also {
            workoutData = it
            // The list is sorted with ExerciseIdComparator, so the buttons page in that
            // comparator's order.
            exerciseList = it!!.exerciseVoMap.values.sortedWith(ExerciseIdComparator())
            currentIndex =
                exerciseList!!.map { it.id }.indexOf(exerciseVo.id)

        }
    }

    private fun setupPlayer() {
        DisplayUtils.dpToPx(this, 100f)
        actionPlayView.setPlayer(ExerciseTester.config?.player)
        actionPlayView.play(actionFrames)
    }

    private val adapter = MultiTypeAdapter()

    private fun setupRecycler() {
        setupPlayer()

        content_recycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val decoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.item_divider
            )!!
        )
        content_recycler.addItemDecoration(decoration)
        content_recycler.adapter = adapter

        adapter.register(ExerciseVo::class.java, ExerciseBinder())
        adapter.register(GuideTip::class.java, GuideTipBinder())

        // The first item is the exercise itself, followed by its guide tips. The adapter picks a
        // binder by each item's class, as registered above.
        val manager = GuideTipsManager.getInstance(this)
        val guideTipList = manager.getGuideList(exerciseVo.id)
        val itemList = ArrayList<Any>()
        itemList.add(exerciseVo)
        itemList.addAll(guideTipList)
        adapter.setItems(itemList)
        adapter.notifyDataSetChanged()

        setupButtons()
    }

    private fun setupButtons() {
        nextButton.setOnClickListener {
            // The null check covers clicks before loading ends. Once workoutData is set,
            // exerciseList is set too, so the !! holds. With size 5 and index 3, a click moves to
            // 4 and hides next.
            if (workoutData == null || currentIndex >= exerciseList!!.size - 1) {
                return@setOnClickListener
            }
            currentIndex++
            if (currentIndex == exerciseList!!.size - 1) {
                nextButton.visibility = View.GONE
            }
            if (previousButton.visibility == View.GONE) {
                previousButton.visibility = View.VISIBLE
            }
            this.exerciseVo = exerciseList!![currentIndex]
            this.actionFrames =
                workoutData!!.actionFramesMap[exerciseVo.id]!!
            refreshViews()
        }
        previousButton.setOnClickListener {
            if (workoutData == null || currentIndex <= 0) {
                return@setOnClickListener
            }
            currentIndex--
            if (currentIndex == 0) {
                previousButton.visibility = View.GONE
            }
            if (nextButton.visibility == View.GONE) {
                nextButton.visibility = View.VISIBLE
            }
            this.exerciseVo = exerciseList!![currentIndex]
            this.actionFrames =
                workoutData!!.actionFramesMap[exerciseVo.id]!!
            refreshViews()
        }
    }

    private fun refreshViews() {
        supportActionBar?.title = exerciseVo.name
        // Playback is paused before the new frames start playing.
        actionPlayView.pause()
        actionPlayView.play(actionFrames)
        val manager = GuideTipsManager.getInstance(this)
        val guideTipList = manager.getGuideList(exerciseVo.id)
        val itemList = ArrayList<Any>()
        itemList.add(exerciseVo)
        itemList.addAll(guideTipList)
        adapter.setItems(itemList)
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling job stops a load that is still running, so its result is not applied after
        // the activity is destroyed.
        actionPlayView.destroy()
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // The home item still falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The animation pauses and resumes with the activity's visibility.
        actionPlayView.pause()
    }

    override fun onResume() {
        super.onResume()
        actionPlayView.resume()
    }
}
