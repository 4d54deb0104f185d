/*
 * Lists every exercise of the workout held in WorkoutHolder, sorted by id, in a vertical
 * RecyclerView with dividers, and opens the detail screen for the exercise the user taps. onCreate
 * sets up the list and then calls loadExercises, which reads the workout and builds one
 * ActionPlayAdapter. That adapter is registered both as the lifecycle observer and as the binder
 * for ExerciseVo items. Taps go through ItemClickListener to openExerciseDetail. The coroutine job
 * is created in onCreate and cancelled in onDestroy, so coroutineContext can only be read between
 * those two calls.
 */
package androidx.appcompat.test.exercisestester

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.test.exercisestester.databinding.ActivityAllExerciseBinding
import androidx.core.content.ContextCompat
import androidx.lifecycle.data.vo.WorkoutVo
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import me.drakeet.multitype.MultiTypeAdapter
import app.exercise.ExerciseVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import privevio.ActionPlayAdapter
import privevio.ItemClickListener
import privevio.WorkoutHolder
import kotlin.coroutines.CoroutineContext

class AllExerciseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Copy of WorkoutHolder.workoutVo taken in loadExercises; it stays null when there is no data,
     * and the list then has no items.
     */
    private var workout: WorkoutVo? = null

    private val adapter = MultiTypeAdapter()
    private var observer: ActionPlayAdapter? = null

    private val binding: ActivityAllExerciseBinding by viewBinding(ActivityAllExerciseBinding::bind)
    private lateinit var job: Job

    /**
     * The scope combines the Main dispatcher with job, so the cancel in onDestroy ends every
     * coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        enableEdgeToEdge()
        // The viewBinding delegate binds the content view, so the layout must be set before
        // binding is first read.
        setContentView(R.layout.activity_all_exercise)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "All Exercise"
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter

        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable resource cannot be loaded.
        divider.setDrawable(
            ContextCompat.getDrawable(this, R.drawable.c_divider)!!
        )
        binding.recyclerView.addItemDecoration(divider)

        loadExercises()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    private fun loadExercises() {
        workout = WorkoutHolder.workoutVo
        // With no workout, the toast is shown and the adapter keeps no registered binder and no
        // items.
        if (workout == null) {
            Toast.makeText(this, "No exercise data found", Toast.LENGTH_LONG).show()
            return
        }

        observer = ActionPlayAdapter(workout!!, object : ItemClickListener<ExerciseVo> {
            override fun onItemClick(item: ExerciseVo) {
                openExerciseDetail(item)
            }

        })
        // The same instance serves as the lifecycle observer and as the ExerciseVo binder, so it
        // sees lifecycle events for the rows it binds.
        lifecycle.addObserver(observer!!)
        adapter.register(ExerciseVo::class.java, observer!!)
        // Map order is replaced by id order; for example, ids 5, 2, 9 are shown as 2, 5, 9.
        adapter.items = workout!!.exerciseVoMap.values.sortedWith(ExerciseIdComparator()).toList()
        adapter.notifyDataSetChanged()
    }

    private fun openExerciseDetail(exerciseVo: ExerciseVo) {
        val intent = Intent(this, ExerciseDetailActivity::class.java)
        // ExerciseDetailActivity reads this key and finishes when it gets its default of -1.
        intent.putExtra("extra_exercise_id", exerciseVo.id)
        startActivity(intent)
    }

    /**
     * ExerciseDetailActivity uses the same id ordering, so its Previous/Next order matches the
     * order of this list.
     */
    private class ExerciseIdComparator : Comparator<ExerciseVo> {
        override fun compare(o1: ExerciseVo, o2: ExerciseVo): Int {
            return compareValues(o1.id, o2.id)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Returning true consumes the Up press after it has been handed to back navigation.
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
