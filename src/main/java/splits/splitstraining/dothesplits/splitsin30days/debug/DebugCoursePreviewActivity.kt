/*
 * Shows the courses that ExploreRepository.loadWorkoutMaps(true) returns as one list. First comes
 * a header with a count over all workouts, then each topic with its own header and courses.
 * onCreate shows a loading label and builds the rows with loadCourses on the IO dispatcher. It
 * then hides the label and attaches a CourseRecommendAdapter, whose click handler opens either a
 * workout list or a single workout intro.
 */
package splits.splitstraining.dothesplits.splitsin30days.debug

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIdsUpper
import app.ids.ViewIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.activities.WorkoutListActivity
import splits.splitstraining.dothesplits.splitsin30days.disrecommend.adapter.CourseRecommendAdapter
import splits.splitstraining.dothesplits.splitsin30days.fragments.explore.data.ExploreRepository
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import workout.model.WorkoutListItem

class DebugCoursePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsUpper.activityDebugCoursePreview)
        val rv = findViewById<RecyclerView>(ViewIds.courseRecyclerView)
        val tvLoading = findViewById<TextView>(ViewIds.loadingTextView)
        tvLoading!!.setVisibility(View.VISIBLE)
        lifecycleScope.launch {
            // lifecycleScope resumes on the main thread after this IO call, so the view updates
            // below run there, and the job is cancelled if the activity is destroyed.
            val items = withContext(Dispatchers.IO) { loadCourses() }
            tvLoading!!.setVisibility(View.GONE)
            val adapter = CourseRecommendAdapter(items.toMutableList())
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                if (item is WorkoutListItem.Course) {
                    // When hasWorkoutListData is true the row's workoutListData goes to
                    // WorkoutListActivity, otherwise its workoutData goes to the single workout
                    // intro.
                    if (item.hasWorkoutListData()) {
                        WorkoutListActivity.start(this@DebugCoursePreviewActivity, item.workoutListData)
                    } else {
                        AppUtils.startSingleWorkoutIntro(this@DebugCoursePreviewActivity, item.workoutData)
                    }
                }
            }
            rv!!.setAdapter(adapter)
        }
    }

    /**
     * The workouts and topics of the Explore catalog.
     */
    private suspend fun loadCourses(): List<WorkoutListItem> {
        val result = ArrayList<WorkoutListItem>()

        // Both results are maps: the first is read through size and values, the second through its
        // key and value pairs, with the key shown as the topic id.
        val (workoutData, workoutListData) = ExploreRepository(applicationContext).loadWorkoutMaps(true)

        result.add(WorkoutListItem.SectionTitle("All Courses (${workoutData.size})"))
        // i counts from zero within this section and is passed as the third Course argument, so
        // the third workout gets 2.
        for ((i, wd) in workoutData.values.withIndex()) {
            val totalCal = com.cylalor.thirtydaylib.utils.WorkoutHelper.getCalories(this, wd.getWorkoutId())
            result.add(WorkoutListItem.Course(wd, totalCal, i))
        }

        for ((groupId, wld) in workoutListData) {
            // The header counts workoutDataList and shows 0 when it is null; a null list then
            // skips to the next topic, leaving a header with no courses under it.
            result.add(WorkoutListItem.SectionTitle("Topic: ${wld.name} (id=$groupId, ${wld.workoutDataList?.size ?: 0} courses)"))
            val wdsInGroup = wld.workoutDataList ?: continue
            // wi restarts at zero for each topic, and the topic itself is passed so each course
            // row keeps its group.
            for ((wi, wd) in wdsInGroup.withIndex()) {
                val totalCal = com.cylalor.thirtydaylib.utils.WorkoutHelper.getCalories(this, wd.getWorkoutId())
                result.add(WorkoutListItem.Course(wd, totalCal, wi, wld))
            }
        }

        return result
    }

    companion object {
        fun start(context: android.content.Context) {
            val intent = android.content.Intent(context, DebugCoursePreviewActivity::class.java)
            context.startActivity(intent)
        }
    }

}
