/*
 * Connects the custom-plan library to this app. initCustomPlan fills one PlanUtils.PlanSettings
 * with providers and callbacks and hands it to PlanUtils.applyPlanSettings; after that, the
 * library calls back into the private classes and functions here. Exercise resources come from
 * WorkoutHelper and players come from LottiePlayerFactory. A selected plan is turned into
 * ActionListVo items and started in ActionActivity. Results and completion are reported through
 * logging and app events, and duration estimates are built from the same kind of action list.
 */
package splits.splitstraining.dothesplits.splitsin30days.utils

import model.TrainingAction
import model.TrainingPlan
import adrequest.CardConfig
import config.AppConfig
import workoutdata.DayPlan
import workoutdata.WorkoutData
import ads2.SplashAdManager
import ads2.AdConfig
import app.action3.buildWorkoutVo
import extensions.totalDuration
import app.language.LanguageManager
import app.reminder2.NewReminderUtils
import app.workout.ExerciseProgress
import experiment.Exp1125Flag
import experiment.Exp1126Flag
import share.ShareHelper
import com.cylalor.thirtydaylib.utils.SplitsFeedBackUtil
import com.cylalor.thirtydaylib.utils.TdTools
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import com.obrobex.customplan.PlanUtils
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.lifecycle.data.vo.ActionFrames
import app.exercise.ExerciseVo
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.data.vo.DayVo
import android.app.Activity
import android.content.Context
import android.content.Intent
import splits.splitstraining.dothesplits.splitsin30days.activities.ActionActivity
import splits.splitstraining.dothesplits.splitsin30days.activities.HomeActivity

object CustomPlanUtils {
    /**
     * 初始化自定义训练计划
     */
    fun initCustomPlan(context: Context) {
        // The settings object is handed to the library only in the final applyPlanSettings call,
        // so every field is set before it.
        val planSettings = PlanUtils.PlanSettings()
        planSettings.frameMapProvider = object : PlanUtils.FrameMapProvider {
            override fun getFrameMap(): Map<Int, ExerciseVo> {
                // 训练id对应的资源文件map
                return WorkoutHelper.getExerciseMap()
            }
        }
        planSettings.framesProvider = object : PlanUtils.FramesProvider {
            override fun getFrames(actionId: Int): ActionFrames? {
                // 训练动作id对应的资源文件
                return WorkoutHelper.getActionFramesById(actionId)
            }
        }
        // Messages from the library are ignored.
        planSettings.stringCallback = object : PlanUtils.MessageCallback {
            override fun onMessage(key: String) {
            }
        }
        planSettings.resultCallback = WorkoutTracker()
        planSettings.showHeader = false
        planSettings.actionPlayerFactory = ActionPlayerFactory()
        planSettings.mode = 6
        planSettings.showFooter = false
        planSettings.showBadge = true
        planSettings.title = "tai/"
        planSettings.subtitle = "sort"
        planSettings.showTimer = true
        planSettings.launchIntent = Intent(context, HomeActivity::class.java)
        planSettings.enableAds = false
        planSettings.useCache = true
        // The day argument is passed on to startPlan, which does not use it.
        planSettings.clickListener = PlanUtils.ActionSelectListener { activity, type, day ->
            //点击自定义计划入口
            // 跳转自己的界面
            startPlan(activity, type, day)
        }
        planSettings.indexProvider = PlanUtils.IndexProvider { list -> estimateTime(context, list) }
        // Selecting an action saves a progress record through startTimedAction, using the context
        // captured at init.
        planSettings.indexCallback = PlanUtils.IndexCallback { actionId -> startTimedAction(context, actionId) }
        // Purchased users get a plain CardConfig; others get one passed through
        // AdConfig.addBannerAds.
        if (PurchaseHelper.isPurchased(context)) {
            planSettings.interstitialConfig = CardConfig()
        } else {
            planSettings.interstitialConfig = AdConfig.addBannerAds(context, CardConfig())
        }
        planSettings.locale = LanguageManager.currentLocale
        // fromCache (the exercise list's debug labels) is on in debuggable builds only, and is set
        // apart from useCache, which is always true here.
        planSettings.fromCache = !AppConfig.isRelease()
        planSettings.activityFilter = RateDialogHandler()

        PlanUtils.applyPlanSettings(planSettings)
    }

    /**
     * Returns true only after showing the splash ad, which needs sharing enabled and a splash
     * ready; otherwise it returns false with no effect. Its callback clears the close listener and
     * ignores the rate result.
     */
    private class RateDialogHandler : PlanUtils.ActivityFilter {
        override fun accept(activity: Activity): Boolean {
            if (ShareHelper.getInstance(activity).isEnabled && SplashAdManager.isSplashReady(activity)) {
                SplashAdManager.show(activity, { onRateResult(it) }, "4")
                return true
            }
            return false
        }

        private fun onRateResult(isRate: Boolean) {
            SplashAdManager.setCloseListener(null)
        }
    }

    private class WorkoutTracker : PlanUtils.ResultCallback {
        override fun onResult(progress: Int, key: String) {
            // Wrapped so that a logging failure is printed instead of thrown back into the plan
            // library.
            try {
                SplitsFeedBackUtil.logActionShown(progress, key)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        /**
         * Sends one plain event and, for each of the two experiment flags, two test-group events.
         */
        override fun onFinish() {
            AppEventSender.sendEvent("workout_show", "custom")
            AppEventSender.sendTestGroupEvent(Exp1125Flag.obtain(), "workout_show", extraValue = "cus")
            AppEventSender.sendTestGroupEvent(Exp1125Flag.obtain(), "workout_show2")
            AppEventSender.sendTestGroupEvent(Exp1126Flag.obtain(), "workout_show", extraValue = "cus")
            AppEventSender.sendTestGroupEvent(Exp1126Flag.obtain(), "workout_show2")
        }
    }

    private class ActionPlayerFactory : com.obrobex.customplan.ActionPlayerFactory {
        /**
         * The library gets a new LottiePlayer from each call.
         */
        override fun createActionPlayer(context: Context): BaseActionPlayer {
            return LottiePlayerFactory.createPlayer(context)
        }
    }

    /**
     * 将训练计划转换成对应的动作vo列表
     *
     * @param items 包含的数据类
     */
    fun toDayActionList(items: TrainingPlan?): ArrayList<ActionListVo> {
        // A null plan gives an empty list and null entries are skipped; each kept item gets a
        // fixed rest of 20. Example: entries [A, null, B] give two items, both with rest 20.
        val list = ArrayList<ActionListVo>()
        if (items != null) {
            for (item in items.exerciseParams) {
                if (item != null) {
                    val actionListVo = ActionListVo()
                    actionListVo.actionId = item.actionId
                    actionListVo.time = item.time
                    actionListVo.unit = item.unit
                    actionListVo.rest = 20
                    list.add(actionListVo)
                }
            }
        }
        return list
    }

    /**
     * 根据训练计划id启动训练
     *
     * @param actionId 训练计划id
     */
    private fun startPlan(activity: Activity, actionId: Int, position: Int) {
        // The position is dropped; only the action id selects the plan.
        launchActionActivity(activity, actionId)
    }

    private fun launchActionActivity(activity: Activity, actionId: Int) {
        // The progress record reuses the action id as size and rank, with length 3 and timestamp
        // -1, and carries a one-workout DayPlan titled from PlanUtils.
        val progress = ExerciseProgress()
        progress.size = actionId
        progress.length = 3
        progress.rank = actionId
        progress.timestamp = -1
        val data = WorkoutData()
        data.title = PlanUtils.getActionTitle(activity, actionId)
        data.type = actionId
        data.time = -1
        val day = DayPlan()
        day.workouts.add(data)
        progress.session = day
        val item = PlanUtils.getTrainingItem(activity, actionId)
        // Progress is built before this check, but with no training item the method returns before
        // the reminder is cancelled or any screen opens.
        if (item == null) {
            return
        }
        val dayVo = DayVo()
        dayVo.dayList = toDayActionList(item)
        // 取消提醒
        NewReminderUtils.cancelTodayReminder(activity, true)
        // 开始action动作
        val workDetail = buildWorkoutVo(-1, 0, dayVo.dayList)
        // Today's reminder is already cancelled at this point, even if no workout is built and
        // nothing starts.
        if (workDetail != null) {
            ActionActivity.start(
                activity,
                workDetail,
                progress
            )
        }
    }

    private fun estimateTime(context: Context, list: ArrayList<TrainingAction>?): Int {
        // A null list becomes an empty list before totalDuration sees it.
        return totalDuration(toActionListVos(list), context)
    }

    /**
     * Copies id, time and unit only; rest keeps its default, unlike toDayActionList, which sets
     * 20.
     */
    private fun toActionListVos(actionList: ArrayList<TrainingAction>?): ArrayList<ActionListVo> {
        val list = ArrayList<ActionListVo>()
        if (actionList != null) {
            for (i in actionList.indices) {
                val action = actionList[i]
                val actionListVo = ActionListVo()
                actionListVo.actionId = action.actionId
                actionListVo.time = action.time
                actionListVo.unit = action.unit
                list.add(actionListVo)
            }
        }
        return list
    }

    private fun startTimedAction(context: Context, actionId: Int) {
        TdTools.saveExerciseProgress(context, -1, actionId, 1000, 0)
    }
}
