/*
 * A debug settings screen. It inflates one layout and ties each control either to a stored flag or
 * to a one-off test action. Most switches follow the same pattern: the stored value is read from
 * SpUtil or a prefs object first, and the listener that writes changes back is attached
 * afterwards, so showing the initial state does not write anything. A few rows flip a value on
 * click and then set the matching switch, which fires that switch's own listener as well. Other
 * rows run test work: a workout built from the whole exercise library, consuming remove-ads
 * purchases, inserting a synthetic workout record, or opening another debug screen.
 */
package splits.splitstraining.dothesplits.splitsin30days.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.b_2
import androidx.appcompat.test.exercisestester.AllExerciseActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.core.lg.sync.f_2
import androidx.lifecycle.data.vo.ActionListVo
import billing.BillingManager
import com.android.billingclient.api.Purchase
import com.zj.lib.tts.TtsHelper
import com.cylalor.thirtydaylib.utils.SpUtil
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.TimeUtil
import debug.DebugConfig
import dialogs.RetainGuideDialog
import events.WorkoutDataChangedEvent
import exercises.ExerciseLibrary
import ext.setOnSingleClick
import iab.IabManager
import iablistener.ConsumeListener
import iablistener.QueryPurchaseListener
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import newui.NewUiConfig
import newui.NewUiConfigConverter
import org.greenrobot.eventbus.EventBus
import records.WorkoutRecord
import splits.splitstraining.dothesplits.splitsin30days.R
import splits.splitstraining.dothesplits.splitsin30days.utils.ActionPlayerHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.DataRefreshHelper
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.NewUiTestPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.reminder.Reminder
import tester.ActionPlayerProvider
import tester.ExerciseTesterData
import tools.ReminderSwitch
import tools.WorkoutDataHelper
import workout.WorkoutBuilder

/**
 * State lives in views, SpUtil keys and singleton prefs objects. Only the two random-tips views
 * are kept as fields, because updateRandomTipsText reads them outside onCreate.
 */
class DebugActivity : b_2() {

    /**
     * Both lateinit views are assigned in onCreate before updateRandomTipsText or the tips click
     * handler can run. Reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var randomTipsLayout: LinearLayout
    private lateinit var randomTipsText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 替换 onBackPressed 方法
        onBackPressedDispatcher.addCallback {
            // Back navigation just closes the screen, the same as the close button further down.
            finish()
        }

        // Inflated with a null parent, so layout params on the root element of dialog_debug are
        // not resolved against a container.
        val rootView = LayoutInflater.from(this).inflate(R.layout.dialog_debug, null)
        setContentView(rootView)

        // 查找布局中的视图
        val btnNewUITestConfigRG = rootView.findViewById<RadioGroup>(R.id.newUITestConfigRg)
        val btnNewUITestConfigN = rootView.findViewById<RadioButton>(R.id.newUITestConfigN)
        val btnNewUITestConfigY1 = rootView.findViewById<RadioButton>(R.id.newUITestConfigY1)
        val btnNewUITestConfigY2 = rootView.findViewById<RadioButton>(R.id.newUITestConfigY2)
        val btnNewUITestConfigY3 = rootView.findViewById<RadioButton>(R.id.newUITestConfigY3)
        val btnNewUITestConfigY4 = rootView.findViewById<RadioButton>(R.id.newUITestConfigY4)


        val lyDebug = rootView.findViewById<LinearLayout>(R.id.ly_debug)
        val scDebug = rootView.findViewById<SwitchCompat>(R.id.switch_debug)
        val scLocalPro = rootView.findViewById<SwitchCompat>(R.id.switch_iab)
        val scLocalLog = rootView.findViewById<SwitchCompat>(R.id.switch_log)
        val lyExercise = rootView.findViewById<LinearLayout>(R.id.ly_all_exercise)
        val lyTestPlansExercise = rootView.findViewById<LinearLayout>(R.id.ly_do_exercise)
        val lyExerciseMode = rootView.findViewById<LinearLayout>(R.id.exercise_mode)
        val tvExerciseMode = rootView.findViewById<TextView>(R.id.exercise_mode_tv)
        randomTipsLayout = rootView.findViewById(R.id.random_tips_text_ll)
        randomTipsText = rootView.findViewById(R.id.random_tips_text_tv)

        val lyAdSwitch = rootView.findViewById<LinearLayout>(R.id.ly_ad_switch)
        val btnShowRewardDialog = rootView.findViewById<View>(R.id.show_retain_guide_dialog)
        val lyBePro = rootView.findViewById<LinearLayout>(R.id.ly_be_pro)
        val lyBeLog = rootView.findViewById<LinearLayout>(R.id.ly_be_log)
        val btnAbTestA = rootView.findViewById<RadioButton>(R.id.btn_ab_test_a)
        val btnAbTestB = rootView.findViewById<RadioButton>(R.id.btn_ab_test_b)
        val btnAbTestC = rootView.findViewById<RadioButton>(R.id.btn_ab_test_c)
        val btnClose = rootView.findViewById<AppCompatImageView>(R.id.btn_close)
        val scAbtest = rootView.findViewById<SwitchCompat>(R.id.switch_abtest)
        val btnDeleteRemoteData = rootView.findViewById<LinearLayout>(R.id.delete_remote_data)
        val scAdSkipResult = rootView.findViewById<SwitchCompat>(R.id.sc_ad_skip_result)
        val scAdSkipSplash = rootView.findViewById<SwitchCompat>(R.id.sc_ad_skip_splash)
        val scSkipEnterMain = rootView.findViewById<SwitchCompat>(R.id.sc_skip_enter_main)
        val scSkipOpenPage = rootView.findViewById<SwitchCompat>(R.id.sc_skip_open_page)
        val scSkipVideoAd = rootView.findViewById<SwitchCompat>(R.id.sc_skip_video_ad)
        val scAlwaysShowGuide = rootView.findViewById<SwitchCompat>(R.id.sc_always_show_guide)
        val scAlwaysShowNotification =
            rootView.findViewById<SwitchCompat>(R.id.sc_always_show_notification)
        val removePurchaseLayout = rootView.findViewById<LinearLayout>(R.id.remove_purchase)
        val addOneYearDataLayout = rootView.findViewById<LinearLayout>(R.id.add_one_year_data)


        //监听New UI 图标文字配置的RadioButton

        btnNewUITestConfigRG.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each branch re-checks its own button and stores the encoded config for that
                // choice. N carries only an id.
                btnNewUITestConfigN.id -> {
                    btnNewUITestConfigN.isChecked = true
                    NewUiTestPrefs.saveConfig(NewUiConfigConverter.encode(NewUiConfig("N")))
                }

                // Y1 and Y2 pass the id again as the second positional argument, while Y3 and Y4
                // pass it by name as styleIdY4, so the second value lands in different NewUiConfig
                // parameters for the two pairs.
                btnNewUITestConfigY1.id -> {
                    btnNewUITestConfigY1.isChecked = true
                    NewUiTestPrefs.saveConfig(
                        NewUiConfigConverter.encode(
                            NewUiConfig(
                                "Y1",
                                "Y1"
                            )
                        )
                    )
                }

                btnNewUITestConfigY2.id -> {
                    btnNewUITestConfigY2.isChecked = true
                    NewUiTestPrefs.saveConfig(
                        NewUiConfigConverter.encode(
                            NewUiConfig(
                                "Y2",
                                "Y2"
                            )
                        )
                    )
                }

                btnNewUITestConfigY3.id -> {
                    btnNewUITestConfigY3.isChecked = true
                    NewUiTestPrefs.saveConfig(
                        NewUiConfigConverter.encode(
                            NewUiConfig(
                                "Y3",
                                styleIdY4 = "Y3"
                            )
                        )
                    )
                }

                btnNewUITestConfigY4.id -> {
                    btnNewUITestConfigY4.isChecked = true
                    NewUiTestPrefs.saveConfig(
                        NewUiConfigConverter.encode(
                            NewUiConfig(
                                "Y4",
                                styleIdY4 = "Y4"
                            )
                        )
                    )
                }

            }
        }

        //添加New UI 图标文字配置的RadioButton
        val newUITestConfigButton = when (NewUiConfig.current().id) {
            "Y1" -> btnNewUITestConfigY1
            "Y2" -> btnNewUITestConfigY2
            "Y3" -> btnNewUITestConfigY3
            "Y4" -> btnNewUITestConfigY4

            else -> btnNewUITestConfigN
        }
        // The group listener is already attached, so this check can fire it and save the config
        // for NewUiConfig.current() again each time the screen opens. Any id other than Y1 to Y4
        // selects N.
        btnNewUITestConfigRG.check(newUITestConfigButton.id)


        // Opens the retain guide dialog for visual checking only. The purchase result passed to
        // the callback is ignored.
        btnShowRewardDialog.setOnSingleClick {
            val dialog = RetainGuideDialog(
                context = this@DebugActivity,
                callback = { isPurchase -> }
            )
            dialog.show()
        }

        // Each ad and skip switch mirrors one SpUtil boolean key that defaults to false. The value
        // is loaded before the listener is attached, so loading does not write the key back.
        scAdSkipResult.isChecked =
            SpUtil.getBoolean(this, "SKIP_RESULT_AD", false)
        scAdSkipResult.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "SKIP_RESULT_AD", isChecked)
        }
        scAdSkipSplash.isChecked = SpUtil.getBoolean(this, "SKIP_SPLASH_AD", false)
        scAdSkipSplash.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "SKIP_SPLASH_AD", isChecked)
        }
        scSkipEnterMain.isChecked = SpUtil.getBoolean(this, "SKIP_MAIN", false)
        scSkipEnterMain.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "SKIP_MAIN", isChecked)
        }
        scSkipOpenPage.isChecked = SpUtil.getBoolean(this, "SKIP_PAGE", false)
        scSkipOpenPage.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "SKIP_PAGE", isChecked)
        }
        scSkipVideoAd.isChecked = SpUtil.getBoolean(this, "SKIP_VIDEO_AD", false)
        scSkipVideoAd.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "SKIP_VIDEO_AD", isChecked)
        }
        scAlwaysShowNotification.isChecked =
            SpUtil.getBoolean(this, "ALWAYS_SHOW_NOTIFICATION", false)
        scAlwaysShowNotification.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "ALWAYS_SHOW_NOTIFICATION", isChecked)
        }
        scAlwaysShowGuide.isChecked =
            SpUtil.getBoolean(this, "ALWAYS_SHOW_GUIDE", false)
        scAlwaysShowGuide.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "ALWAYS_SHOW_GUIDE", isChecked)
        }
        // Calls f_2.a.b with this activity and reports only the outcome. Callback a shows a
        // success toast, and callback b shows the exception message in a toast.
        btnDeleteRemoteData.setOnClickListener {
             f_2.a.b(this,object :f_2.a_2{
                 override fun onStart() {
                     super.onStart()

                 }
                 override fun a() {
                     Toast.makeText(this@DebugActivity, "delete success", Toast.LENGTH_SHORT).show()

                 }

                 override fun b(error: Exception) {
                     Toast.makeText(this@DebugActivity, "delete error: ${error.message}", Toast.LENGTH_SHORT).show()

                 }
             })


        }


        // Only the stored flag is displayed here. The switch listener that writes ab_test_debug is
        // attached further down.
        scAbtest.isChecked = SpUtil.getBoolean(this, "ab_test_debug", false)

        // The default of -1, or any stored value outside 0 to 2, leaves all three A/B buttons
        // unchecked. Their listeners are attached later, so this restore does not touch the group
        // or plan flags.
        val type = SpUtil.getInt(this, "ab_test_debug_type", -1)
        when (type) {
            0 -> btnAbTestA.isChecked = true
            1 -> btnAbTestB.isChecked = true
            2 -> btnAbTestC.isChecked = true
        }


        // The alarm and job boxes reflect ReminderSwitch. The FCM box always starts unchecked.
        val cbAlarm = rootView.findViewById<CheckBox>(R.id.cb_alarm)
        val cbJob = rootView.findViewById<CheckBox>(R.id.cb_job)
        val cbFcm = rootView.findViewById<CheckBox>(R.id.cb_fcm)
        val settings = ReminderSwitch
        cbAlarm.isChecked = settings.isAlarmEnabled()
        cbJob.isChecked = settings.isJobEnabled()
        cbFcm.isChecked = false

        cbAlarm.setOnCheckedChangeListener { _, isChecked ->
            onAlarmCheckChanged(cbAlarm, isChecked)
        }
        cbJob.setOnCheckedChangeListener { _, isChecked ->
            onJobCheckChanged(cbJob, isChecked)
        }
        cbFcm.setOnCheckedChangeListener { _, isChecked ->
            onFcmCheckChanged(cbFcm, isChecked)
        }

        // test_iab backs both this switch and the lyBePro row, so both stay on one key.
        scLocalPro.isChecked = SpUtil.getBoolean(this, "test_iab", false)

        scDebug.isChecked = DebugConfig.isDebug
        // Flipping the flag here and then assigning scDebug.isChecked fires scDebug's listener
        // whenever the value changes, which also sets the TTS debug flag.
        lyDebug.setOnClickListener {
            DebugConfig.isDebug = !DebugConfig.isDebug
            scDebug.isChecked = DebugConfig.isDebug
            // 调试模式下提醒间隔改为 2 分钟
            if (DebugConfig.isDebug) {
                // 1000 * 60 * 2 = 120,000 ms, that is two minutes. Only the enabling branch
                // changes these intervals.
                Reminder.checkInterval = 1000 * 60 * 2
                Reminder.notifyInterval = 1000 * 60 * 2
            }
        }
        scDebug.setOnCheckedChangeListener { _, isChecked ->
            DebugConfig.isDebug = isChecked
            TtsHelper.getInstance().debug = isChecked
            DebugConfig.isDebug = isChecked
        }
        // Reads, flips and stores test_iab, then updates the switch. The switch listener attached
        // below then stores the same value a second time.
        lyBePro.setOnClickListener {
            var pro = SpUtil.getBoolean(this, "test_iab", false)
            pro = !pro
            SpUtil.setBoolean(this, "test_iab", pro)
            scLocalPro.isChecked = pro
        }

        val log = SpUtil.getBoolean(this, "test_log_gate", false)
        scLocalLog.isChecked = log
        // Same read-flip-store pattern as lyBePro, applied to test_log_gate and scLocalLog.
        lyBeLog.setOnClickListener {
            var logGate = SpUtil.getBoolean(this, "test_log_gate", false)
            logGate = !logGate
            SpUtil.setBoolean(this, "test_log_gate", logGate)
            scLocalLog.isChecked = logGate
        }
        scLocalLog.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "test_log_gate", isChecked)
        }
        scLocalPro.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "test_iab", isChecked)
        }
        btnClose.setOnClickListener {
            finish()
        }
        // Flips the DebugPrefs random-tips flag and rewrites the label to match the new value.
        randomTipsLayout.setOnClickListener {
            val e = DebugPrefs
            if (e.isRandomTipsClick()) {
                e.setRandomTipsClick(false)
                randomTipsText.text = "Random Tips Click :false"
            } else {
                e.setRandomTipsClick(true)
                randomTipsText.text = "Random Tips Click :true"
            }
        }
        // Flips the fast exercise flag. The label is written only here, so it shows the layout
        // text until the first click.
        lyExerciseMode.setOnClickListener {
            val e = DebugPrefs
            if (!e.isFastExercise()) {
                e.setFastExercise(true)
                tvExerciseMode.text = "Fast Exercise :true"
            } else {
                e.setFastExercise(false)
                tvExerciseMode.text = "Fast Exercise :false"
            }
        }
        lyTestPlansExercise.setOnClickListener {
            val actionListVoList = ArrayList<ActionListVo>()
            val actionIdMap = HashMap<Int, Int>()
            // Loads the text named b and pulls every actionId value with a lazy group that stops
            // at the first comma after the key.
            val json = TdTools.loadText(this, "b")
            try {
                val regex = "\"actionId\":(.*?),"
                val pattern = Pattern.compile(regex)
                val m = pattern.matcher(json)
                while (m.find()) {
                    val result = m.group(1)
                    if (result != null) {
                        // Spaces are stripped before parsing. For the text "actionId": 12, the
                        // group is " 12", which yields 12. A non-numeric capture throws
                        // NumberFormatException, which jumps to the catch and ends the scan,
                        // keeping the ids already collected.
                        val id = Integer.parseInt(result.replace(" ", ""))
                        // Each id is keyed by itself, so an id repeated in the text is kept once.
                        // Iterating the HashMap below does not follow file order.
                        actionIdMap[id] = id
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            for (id in actionIdMap.keys) {
                val vo = ActionListVo()
                vo.actionId = id
                // Every collected id gets the same time of 20.
                vo.time = 20
                actionListVoList.add(vo)
            }

        }

        lyAdSwitch.setOnClickListener {
            startActivity(Intent(this, DebugAdActivity::class.java))
        }
        scAbtest.setOnCheckedChangeListener { _, isChecked ->
            SpUtil.setBoolean(this, "ab_test_debug", isChecked)
        }

        btnAbTestA.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (SpUtil.isAbGroupEnabled(this)) {
                    SpUtil.setAbGroupEnabled(this, false)
                }
                if (SpUtil.isAbPlanEnabled(this)) {
                    SpUtil.setAbPlanEnabled(this, false)
                }
                SpUtil.setInt(this, "ab_test_debug_type", 0)
            }
        }

        btnAbTestB.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!SpUtil.isAbGroupEnabled(this)) {
                    SpUtil.setAbGroupEnabled(this, true)
                }
                if (!SpUtil.isAbPlanEnabled(this)) {
                    SpUtil.setAbPlanEnabled(this, true)
                }
                SpUtil.setInt(this, "ab_test_debug_type", 1)
            }
        }

        btnAbTestC.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!SpUtil.isAbGroupEnabled(this)) {
                    SpUtil.setAbGroupEnabled(this, true)
                }
                if (!SpUtil.isAbPlanEnabled(this)) {
                    SpUtil.setAbPlanEnabled(this, true)
                }
                SpUtil.setInt(this, "ab_test_debug_type", 2)
            }
        }

        // Builds a workout from every exercise key in ExerciseLibrary and opens
        // AllExerciseActivity to play it.
        lyExercise.setOnClickListener {
            val context = it.context
            CoroutineScope(Dispatchers.Main).launch {
                // The library read and the build run on the IO dispatcher. The toast and
                // startActivity after this block run back on Main.
                val actionPlaySource = withContext(Dispatchers.IO) {
                    val map = ExerciseLibrary.getInstance(context).exercises
                    val list = ArrayList<ActionListVo>()
                    for (key in map.keys) {
                        val actionVo = ActionListVo()
                        actionVo.actionId = key
                        list.add(actionVo)
                    }
                    // 1f.toLong() evaluates to 1L, which is passed along with the list of all
                    // action ids.
                    WorkoutBuilder.getInstance().build(context, 1f.toLong(), list)
                }
                // A null build result stops here with a long toast, before any ExerciseTesterData
                // state is changed.
                if (actionPlaySource == null) {
                    Toast.makeText(context, "No exercise data found", Toast.LENGTH_LONG).show()
                    return@launch
                }
                // The player provider and the workout are both stored in ExerciseTesterData before
                // AllExerciseActivity is started. Each created player comes from
                // ActionPlayerHelper using the clicked view's context.
                ExerciseTesterData.apply {
                    setPlayerProvider(object : ActionPlayerProvider {
                        override fun createPlayer(): BaseActionPlayer {
                            return ActionPlayerHelper.createPlayer(context)
                        }
                    })
                    setWorkout(actionPlaySource)
                }
                context.startActivity(Intent(context, AllExerciseActivity::class.java))
            }
        }

        // Queries purchases and consumes each one whose d() list starts with the remove-ads
        // product id. Every outcome is only logged.
        removePurchaseLayout.setOnClickListener {
            BillingManager.getInstance().queryPurchases(this, object : QueryPurchaseListener {
                override fun onQueryFailed(s: String) {
                    Log.e("Testids", "query failed: $s")
                }

                override fun onQuerySuccess(list: java.util.ArrayList<Purchase>?) {
                    // A null list skips consumption entirely. Each matching purchase is consumed
                    // separately with its own listener, and the log lines carry its a() value.
                    list?.filter { it.d().get(0) == "splits.splitstraining.dothesplits.splitsin30days.remove_ads" }?.forEach { purchase ->
                        IabManager.getInstance().consume(this@DebugActivity, purchase, object : ConsumeListener {
                            override fun onInitFailed(p0: String?) {
                                Log.e("testconsume", "${purchase.a()} consume init failed: $p0")
                            }

                            override fun onConsumeFailed(s: String) {
                                Log.e("testconsume", "${purchase.a()} consume failed: $s")
                            }

                            override fun onConsumeSuccess() {
                                Log.e("testconsume", "${purchase.a()} consume success")
                            }
                        })
                    }
                }

                override fun onInitFailed(s: String) {
                    Log.e("testconsume", "query init failed: $s")
                }
            })
        }


        // Inserts one synthetic workout record that starts at the beginning of today, then
        // announces the change.
        addOneYearDataLayout.setOnClickListener {
            val currentDayCode = TimeUtil.getDayStart(System.currentTimeMillis())
            // 25 days in milliseconds: 86,400,000 * 25L = 2,160,000,000. The first products stay
            // Int, and 86,400,000 fits in Int. The L on 25 makes the last product Long, so the
            // result does not exceed Int.MAX_VALUE (2,147,483,647).
            val duration = 1000 * 60 * 60 * 24 * 25L
            val dayCode = currentDayCode + duration
            // Only the first three arguments are derived: the start of today, that start plus 25
            // days, and the 25-day span itself. The remaining arguments are fixed values.
            val vo = WorkoutRecord(currentDayCode, dayCode, duration, 0L, 300L, 0, 0, 0, 0, 0, 0, 0, 180000.0, 0.0)
            WorkoutDataHelper.insert(this, vo)
            // Keep the insert before these calls. The event post and DataRefreshHelper.refresh are
            // the only signals here that workout data changed.
            EventBus.getDefault().post(WorkoutDataChangedEvent)
            Toast.makeText(this, "Add data success", Toast.LENGTH_SHORT).show()
            DataRefreshHelper.refresh()
        }

        // Syncs the random-tips label with the stored flag once, after all listeners are attached.
        updateRandomTipsText()
    }


    /**
     * Uses the same label wording as the randomTipsLayout click handler. If the text changes, both
     * places must change together.
     */
    private fun updateRandomTipsText() {
        val e = DebugPrefs
        if (e.isRandomTipsClick()) {
            randomTipsText.text = "Random Tips Click :true"
        } else {
            randomTipsText.text = "Random Tips Click :false"
        }
    }


    /**
     * Passes the new checked state to ReminderSwitch. The button argument is not read.
     */
    private fun onAlarmCheckChanged(cbAlarm: CompoundButton?, isChecked: Boolean) {
        ReminderSwitch.setAlarmEnabled(isChecked)
    }

    /**
     * Same forwarding as the alarm handler, for the job-based reminder flag.
     */
    private fun onJobCheckChanged(cbAlarm: CompoundButton?, isChecked: Boolean) {
        ReminderSwitch.setJobEnabled(isChecked)
    }

    private fun onFcmCheckChanged(cbAlarm: CompoundButton?, isChecked: Boolean) {
    }


}
