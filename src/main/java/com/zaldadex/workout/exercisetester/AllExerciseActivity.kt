/*
 * Shows every exercise from GuideTipsData in a vertical list and opens a detail screen when one is
 * tapped. onCreate creates the Job first, because coroutineContext reads it. It then sets up the
 * RecyclerView and calls loadExercises. That coroutine loads the exercises and their action frames
 * on the IO dispatcher. Back on the main thread it stores the result, registers the item binder
 * and fills the adapter. openDetail reads the stored frames, so it depends on that load having
 * finished, and onDestroy cancels the Job so a pending load stops.
 */
package com.zaldadex.workout.exercisetester

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.workout.exercisestester.R
import com.zj.lib.guidetips.ExerciseInfo
import com.zj.lib.guidetips.GuideTipsData
import com.cylalor.workouthelper.WorkoutHelper
import com.cylalor.workouthelper.vo.ActionItem
import com.cylalor.workouthelper.vo.WorkoutVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.coroutines.CoroutineContext

class AllExerciseActivity : AppCompatActivity(), CoroutineScope {

    // 我们自己的协程工作
    private lateinit var job: Job
    /**
     * Built only after the data loads, then registered both as a lifecycle observer and as the
     * adapter's binder for ExerciseInfo.
     */
    private var exerciseItemBinder: ExerciseItemBinder? = null
    private val adapter = MultiTypeAdapter()
    /**
     * Null until loadExercises succeeds; openDetail unwraps it with !!, relying on list items
     * existing only after it is set.
     */
    private var actionFrames: WorkoutVo? = null

    private fun openDetail(item: ExerciseInfo) {
        startActivity(
            Intent(this, ExerciseDetailActivity::class.java).apply {
                putExtra("extra_exercise", item)
                // The frames are looked up by the tapped exercise's id, so the detail screen
                // receives just that exercise's frames.
                putExtra("extra_action_frames", actionFrames!!.actionFramesMap[item.id])
            }
        )
    }

    private fun loadExercises() {
        launch {
            // The loading runs on Dispatchers.IO, and the rest of the launch block resumes on Main
            // because coroutineContext uses Dispatchers.Main.
            val actionFrames = withContext(Dispatchers.IO) {
                //加载数据
                val loadExercises = GuideTipsData.load(this@AllExerciseActivity)
                    .exerciseMap
                // Each exercise key becomes an ActionItem with only its id set; for example, keys
                // 1, 2 and 5 give three items.
                val loadExerciseArray = ArrayList<ActionItem>().apply {
                    loadExercises.keys.forEach {
                        add(
                            ActionItem().apply {
                                id = it
                            }
                        )
                    }
                }

                //加载轨迹
                WorkoutHelper.getInstance()
                    .loadWorkout(
                        this@AllExerciseActivity,
                        1,
                        loadExerciseArray,
                    )
            }
            // A null result ends the coroutine here, leaving the list empty and actionFrames
            // unset.
            if (actionFrames == null) {
                Toast.makeText(this@AllExerciseActivity, "No exercise data found", Toast.LENGTH_LONG).show()
                return@launch
            }

            // Stored before the binder is built, so openDetail can read it for any item the user
            // taps.
            this@AllExerciseActivity.actionFrames = actionFrames

            //加载列表
            exerciseItemBinder = ExerciseItemBinder(actionFrames) {
                openDetail(it)
            }
            lifecycle.addObserver(exerciseItemBinder!!)
            adapter.register(ExerciseInfo::class.java, exerciseItemBinder!!)
            // Sorted by id through ExerciseIdComparator; for example, ids 12, 3 and 7 are shown as
            // 3, 7, 12.
            adapter.setItems(actionFrames.exerciseInfoMap.values.sortedWith(ExerciseIdComparator()).toList())
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Every launch here runs on the main thread as a child of job, so cancelling job stops it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //让当前的协程工作与生命周期绑定
        job = Job()
        setContentView(R.layout.activity_all_exercise)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "All Exercise"
        findViewById<RecyclerView>(R.id.all_exercise_recycler).apply {
            //存放列表项目的纵向排列方式
            this.layoutManager = LinearLayoutManager(this@AllExerciseActivity, RecyclerView.VERTICAL, false)
            this.adapter= this@AllExerciseActivity.adapter
        }
        findViewById<RecyclerView>(R.id.all_exercise_recycler).addItemDecoration(
            DividerItemDecoration(this, RecyclerView.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(this@AllExerciseActivity, R.drawable.item_divider)!!
                )
            }
        )
        loadExercises()
    }


    override fun onDestroy() {
        super.onDestroy()

        // 取消协程工作及其子协程
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is unwrapped with !!; the up button in the action bar simply acts as Back.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> Unit
        }
        return super.onOptionsItemSelected(item)
    }

}
