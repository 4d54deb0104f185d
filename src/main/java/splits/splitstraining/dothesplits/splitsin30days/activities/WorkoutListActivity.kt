package splits.splitstraining.dothesplits.splitsin30days.activities

import app.analytics.Events
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.cylalor.explore.view.IconView
import com.cylalor.thirtydaylib.utils.StatusBarHelper
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import config.AppConfig
import experiment.Exp1125Flag
import com.bumptech.glide.Glide
import helpers.WorkoutRecords
import java.util.HashSet
import workoutdata.WorkoutData
import workoutdata.DayPlan as WorkoutListData
import app.mvi.BaseActivity
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender
import splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
import splits.splitstraining.dothesplits.splitsin30days.utils.WindowInsetsHelper
import statusbar.StatusBarUtils
import tracker.ErrorTracker
import app.ui.ViewUtils
import extensions.clickWithDebounce

class WorkoutListActivity : BaseActivity() {
    companion object {
        // All open instances; closing one list closes them all
        private val activeActivities = HashSet<WorkoutListActivity>()

        @JvmStatic
        fun start(activity: Activity?, routine: WorkoutListData?): Boolean {
            if (routine == null || activity == null || routine.workouts.isNullOrEmpty()) {
                return false
            }
            val intent = Intent(activity, WorkoutListActivity::class.java)
            intent.putExtra("data", routine)
            activity.startActivity(intent)
            return true
        }

        /**
         * One failing finish does not stop the rest. Instances leave the set in onDestroy, not
         * inside this loop.
         */
        fun finishActivities() {
            for (a in activeActivities) {
                try {
                    a?.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val dataSource by lazy {
        Exp1125Flag.getInstance()
    }

    private var headerImage: ImageView? = null
    private var closeButton: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var recyclerView: RecyclerView? = null

    private var workout: WorkoutListData? = null
    private var adapter: WorkoutItemAdapter? = null
    private var appBar: AppBarLayout? = null
    private var contentLayout: ConstraintLayout? = null
    private var spacerView: View? = null
    private var spacerHeight: Int = 0

    private var titleVisible = false;

    override fun initView() {
        headerImage = this.findViewById(R.id.actionBarLayoutImg)
        closeButton = this.findViewById(R.id.act_workout_close)
        titleView = this.findViewById(R.id.workout_title)
        subtitleView = this.findViewById(R.id.workout_subtitle)
        recyclerView = this.findViewById(R.id.workout_recycler_view)
        appBar = this.findViewById(R.id.appbar)
        contentLayout = this.findViewById(R.id.fab_frame)
        spacerView = this.findViewById(R.id.space)
    }

    override fun createContentView(): View {
        WindowInsetsHelper.setSystemBarStyle(this@WorkoutListActivity, false)
        return layoutInflater.inflate(R.layout.activity_workout_list, null)
    }

    override fun getScreenName() = "WorkoutListActivity"

    override fun initData() {
        // This registers before the null check, so the finishAll below also closes this instance.
        activeActivities.add(this)
        // as? turns a missing or wrongly typed extra into null, which closes every list.
        workout = intent?.getSerializableExtra("data") as? WorkoutListData
        if (workout == null) {
            finishAll()
            return
        }

        ErrorTracker.getInstance().log(this, "WorkoutList:${workout!!.id}")
        WorkoutRecords.recordWorkoutList(this, workout!!.id.toInt())

        // Only these five list ids send a show event. Any other id maps to a blank name and sends
        // nothing.
        val event = when (workout!!.id) {
            335L -> "lowerbody_show"
            334L -> "upperbody_show"
            333L -> "fullbody_show"
            337L -> "short_workout_show"
            338L -> "long_workout_show"
            else -> ""
        }

        if (!event.isNullOrBlank()) {
            AppEventSender.sendTestGroupEvent(dataSource, event)
        }

        spacerHeight = StatusBarUtils.getStatusBarHeight(this)
        // Posted so the status bar height is applied once the view is laid out. showSpacer skips
        // it when there are no layout params.
        spacerView!!.post {
            showSpacer()
        }

        bindHeader()

        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter = WorkoutItemAdapter(this@WorkoutListActivity, workout!!.workoutDataList)
        recyclerView!!.adapter = adapter

        closeButton!!.clickWithDebounce {
            finishAll()
        }
    }

    override fun initListeners() {
        toolbar?.let {
            it.setTitleTextColor(resources.getColor(R.color.white))
            ViewUtils.addStatusBarPadding(it)
        }
        WindowInsetsHelper.applyInsetPadding(findViewById(R.id.root_view), false)

        workout?.let {
            supportActionBar!!.setTitle(it.title)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        try{
            activeActivities.remove(this)
        }catch (e: Exception){
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Back closes every open list, not just this one. Returning true stops the default back
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAll()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes every list too, and super still runs.
        if (item.itemId == android.R.id.home) {
            finishAll()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun finishAll(){
        WorkoutListActivity.finishActivities()
    }


    private fun bindHeader() {
        workout ?: return

        //封面
        if (!TextUtils.isEmpty(workout!!.imageUrl)) {
            try {
                Glide.with(this).load(workout!!.imageUrl)
                    .into(headerImage!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //标题
        if (!TextUtils.isEmpty(workout!!.title)) {
            titleView!!.text = workout!!.title
        }

        if (!TextUtils.isEmpty(workout!!.subtitle)) {
            subtitleView!!.text = workout!!.subtitle
        }

        //滑动
        appBar!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val offset = Math.abs((verticalOffset.toFloat() / appBarLayout.totalScrollRange))
            toolbar!!.alpha = offset
            contentLayout!!.alpha = 1 - offset
            if (offset > 0.5) {
                // titleVisible makes the status bar style change only when 0.5 is crossed, not on
                // every scroll callback.
                if (!titleVisible) {
                    titleVisible = true
                    StatusBarHelper.setLightStatusBar(this, true)
                }
            } else if (titleVisible) {
                titleVisible = false
                StatusBarHelper.setLightStatusBar(this, false)
            }
        })
    }

    private fun showSpacer() {
        val lp = spacerView!!.layoutParams
        if (null != lp) {
            lp.height = spacerHeight
            spacerView!!.layoutParams = lp
            spacerView!!.visibility = View.VISIBLE
        }
    }

    inner class WorkoutItemViewHolder(
        v: View,
        iconSize: Float
    ) :
        RecyclerView.ViewHolder(v) {

        val rowView = v

        val iconView = v.findViewById<IconView>(R.id.workout_item_icon)!!
        val titleView = rowView.findViewById<TextView>(R.id.tv_workout_title)!!
        val subtitleView = rowView.findViewById<TextView>(R.id.tv_subtitle)!!
        val detailView = rowView.findViewById<TextView>(R.id.tv_workout_info)!!

        init {
            // A radius of half the size draws a round icon.
            iconView.radius = iconSize / 2
        }
    }

    inner class WorkoutItemAdapter(private val context: Context, private val items: List<WorkoutData>) :
        RecyclerView.Adapter<WorkoutItemViewHolder>() {
        /**
         * The dimension is truncated to whole pixels before use.
         */
        private val iconSize: Float = context.resources.getDimension(R.dimen.d_90).toInt().toFloat()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return 2
        }

        override fun onBindViewHolder(holder: WorkoutItemViewHolder, i: Int) {
            var item: WorkoutData? = null
            try {
                // An out-of-range index is caught, and the row is left unbound.
                item = items[i]
            }catch (e : Exception){
                e.printStackTrace()
            }
            if (item == null) {
                return
            }
            // Builds that are not release builds prefix the title with the item id.
            holder.titleView.text = if(!AppConfig.isRelease()) "[${item.getId()}]${item.getName()}" else item.getName()

            // Rounds getDuration() to the nearest 60. For example, 89 gives 1 and 90 gives 2. Zero
            // or a negative value shows 0.
            val sec = if (item.getDuration() > 0) {
                (item.getDuration() + 30) / 60
            } else {
                0
            }

            holder.detailView.text = "$sec ${getString(R.string.min)} · ${getString(
                R.string.workout_item_about_calories, WorkoutHelper.getCalories(context,
                    item.getId()).toString())}"
            // INVISIBLE keeps the subtitle's space in the row layout.
            holder.subtitleView.visibility = View.INVISIBLE
            if (item.getGradient() != null) {
                holder.iconView.setGradient(item.getGradient())
            }
            holder.iconView.setImage(item.getImage())
            // This is logged on every bind, so rows scrolled back into view log again.
            Events.logCustomEvent(this@WorkoutListActivity, "explore_workoutlist_workout_show", "${workout!!.id}_${item.getId()}")
            holder.rowView.setOnClickListener {
                try {
                    // Reads the list by the position captured at bind time. Failures in recording
                    // or analytics are caught, so the intro launch below still runs.
                    val level = workout!!.workoutDataList[i].getId()
                    val routine = workout!!.workoutDataList[i]
                    routine.setTag("${workout!!.tag}_${routine.getId()}")
                    WorkoutRecords.recordWorkout(this@WorkoutListActivity, workout!!.id.toInt(), level)
                    val event = when (workout!!.id) {
                        335L -> "lowerbody_click"
                        334L -> "upperbody_click"
                        333L -> "fullbody_click"
                        337L -> "short_workout_click"
                        338L -> "long_workout_click"
                        else -> ""
                    }
                    if (!event.isNullOrBlank()) {
                        AppEventSender.sendTestGroupEvent(dataSource, event, label = level.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                AppUtils.startWorkoutIntro(this@WorkoutListActivity, i, workout!!)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): WorkoutItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_workout_detail, parent, false)
            return WorkoutItemViewHolder(itemView, iconSize)
        }
    }
}
