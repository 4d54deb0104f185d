/*
 * Debug-menu actions, each a standalone top-level function. startAllExercise builds a workout
 * holding every known exercise on an IO thread. It stores that workout in WorkoutHolder with a
 * player provider and a tips provider before opening AllExerciseActivity. addTestWaterData fills
 * the water database with random records for the last 31 days while a DebugLoading is shown. The
 * remaining functions do several jobs: they generate step test data, download bundled resources,
 * delete user data and consume remove-ads purchases, reporting results by Toast or log.
 */
package app.codes

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.test.exercisestester.AllExerciseActivity
import androidx.appcompat.widget.actionplayview.BaseActionPlayer
import androidx.core.backup.sync.SyncManager
import androidx.lifecycle.data.vo.ActionListVo
import androidx.lifecycle.LifecycleCoroutineScope
import app.action3.buildWorkoutVo
import app.download.CombinedParam
import app.download.action.combinedDownload
import app.iap.IapManager
import logging.Logger
import app.step.settings.DateUtils
import app.stepcounter.StepUtils
import drinkplan.CupSizes
import billing.BillingManager
import billing.listeners.ProductCallback
import billing.listeners.PurchaseListCallback
import com.android.billingclient.api.Purchase
import com.zaldadex.workout.waterplan.data.WaterRecord
import com.zaldadex.workout.waterplan.data.WaterRecordRepository
import com.cylalor.thirtydaylib.utils.WorkoutHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugLoading
import splits.splitstraining.dothesplits.splitsin30days.utils.ExerciseTipsCache
import splits.splitstraining.dothesplits.splitsin30days.utils.LottiePlayerFactory
import privevio.ExerciseInfoProvider
import privevio.PlayerProvider
import privevio.TestExerciseExtInfoData
import privevio.WorkoutHolder
import java.util.Calendar

/**
 * 启动全部训练调试界面.
 */
fun startAllExercise(context: Context) {
    CoroutineScope(Dispatchers.Main).launch {
        // Reading the exercise map and building the workout run on IO, and only the finished value
        // returns to the main thread for the Toast and startActivity.
        val workoutVo = withContext(Dispatchers.IO) {
            val tempList = WorkoutHelper.getExerciseMap().keys
            val myDatas: MutableList<ActionListVo> = ArrayList()
            for (action in tempList) {
                // Each exercise map key becomes an action id through toInt(), and each
                // ActionListVo carries only that id.
                val actionId = action.toInt()
                val vo = ActionListVo()
                vo.actionId = actionId
                myDatas.add(vo)
            }
            return@withContext buildWorkoutVo(1, 0, myDatas);
        }
        // A null result stops here, so WorkoutHolder keeps whatever it held before and no activity
        // starts.
        if (workoutVo == null) {
            Toast.makeText(context, "No exercise data found", Toast.LENGTH_LONG).show()
            return@launch
        }

        // The providers outlive this call inside WorkoutHolder, so they capture the application
        // context rather than the caller's context.
        val appContext = context.applicationContext
        WorkoutHolder.player = object : PlayerProvider {
            // The getter runs the factory on every read, so each access yields a new player.
            override val player: BaseActionPlayer get() = LottiePlayerFactory.createPlayer(appContext)
        }

        WorkoutHolder.infoProvider = object : ExerciseInfoProvider {
            override fun getInfo(id: Int): TestExerciseExtInfoData? {
                // Exercises with no cached tips yield null instead of empty tip data.
                val tips = ExerciseTipsCache.getTips(appContext, id) ?: return null
                return TestExerciseExtInfoData(tips.mistakeTips, tips.breathTips)
            }
        }

        WorkoutHolder.workoutVo = workoutVo;

        // All three WorkoutHolder fields are assigned above, so the activity can read them as soon
        // as it starts.
        context.startActivity(Intent(context, AllExerciseActivity::class.java))
    }
}

/**
 * 为最近 31 天生成随机的饮水测试记录：每天 5~10 条.
 */
internal fun addTestWaterData(
    context: Context,
    scope: LifecycleCoroutineScope,
    loading: DebugLoading
) {
    scope.launch {
        // LifecycleCoroutineScope dispatches on the main thread, so show and dismiss run there
        // while the inserts run on IO.
        loading.show()
        withContext(Dispatchers.IO) {
            val repo: WaterRecordRepository = WaterRecordRepository.getDatabase(context)
            val dao = repo.getRecordDao()

            // Hour, minute, seconds and milliseconds are cleared, so dayStart is local midnight
            // and every record falls on a whole minute.
            val base = Calendar.getInstance().apply {
                set(Calendar.MILLISECOND, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.HOUR_OF_DAY, 0)
            }

            // The first pass covers today, and each later pass covers one day earlier, for 31 days
            // in all.
            repeat(31) {
                val dayStart = base.timeInMillis
                val dateKey = DateUtils.calendarToDateKey(base)
                // The count is inclusive, so each day gets between 5 and 10 records.
                val count = (5..10).random()
                repeat(count) {
                    // Hour 8..22 and minute 0..59 put records between 08:00 and 22:59. For
                    // example, hour 9 and minute 30 give dayStart + 32,400,000 + 1,800,000 =
                    // dayStart + 34,200,000 ms.
                    val timestampMillis = dayStart + (8..22).random() * 60 * 60 * 1000L +
                            (0..59).random() * 60 * 1000L
                    val record = WaterRecord(
                        timestampMillis,
                        dateKey,
                        0,
                        CupSizes.getMlSizes()[0],
                        0
                    )
                    dao.insertRecord(record)
                }
                // Calendar.add rolls across month and year boundaries, so dateKey stays correct
                // for the earlier days.
                base.add(Calendar.DAY_OF_YEAR, -1)
            }
        }
        // This runs only after withContext returns, that is, after every insert has finished.
        loading.dismiss()
    }
}

@Suppress("unused")
internal fun resetDebugState(
    context: Context,
    loading: DebugLoading
) {
    loading.show()
    // The step data is generated synchronously on the calling thread, and the dismissal is then
    // delayed by a fixed 1500.
    StepUtils.generateTestData(context)
    loading.dismissDelayed(1500)
}

/**
 * 资源打包下载.
 */
@Suppress("unused")
fun downloadAllAction(
    context: Context,
    scope: LifecycleCoroutineScope,
    onProgress: ((Int) -> Unit)?,
    onSuccess: () -> Unit
) {
    scope.launch {
        val result = withContext(Dispatchers.IO) {
            // Only a single CombinedParam is built, from CodeTables.extendedCodes.
            val params = arrayOf(CombinedParam(CodeTables.extendedCodes, listOf(1), false))
            combinedDownload(params, onProgress = onProgress)
        }
        // The result is inspected back on the scope's main thread, so onSuccess and the Toasts run
        // there.
        if (result.isSuccess) {
            onSuccess()
            Toast.makeText(context, "资源下载完成", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "资源下载出现错误", Toast.LENGTH_SHORT).show()
        }
    }
}

fun deleteAllData(context: Context) {
    SyncManager.deleteUserData(context, object : SyncManager.SyncDataListener {
        override fun onSuccess() {
            Toast.makeText(context, "delete success", Toast.LENGTH_SHORT).show()
        }

        override fun onError(e: Exception) {
            Toast.makeText(context, "delete error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    })
}

/**
 * 消耗当前的去广告内购.
 */
fun consumeRemoveAdsPurchases(context: Context) {
    val removeAdsSku = "splits.splitstraining.dothesplits.splitsin30days.remove_ads"
    IapManager.getInstance().queryPurchasesAndSkuDetails(context, object : PurchaseListCallback {
        override fun onSkuError(err: String?) {
            Logger.tag("testconsume").log("query failed: ${err}")
        }

        override fun onPurchasesLoaded(list: ArrayList<Purchase>?) {
            // A purchase matches when its first product id equals removeAdsSku. A null list leaves
            // the result null, and the forEach below is skipped.
            var removeAdsPurchaseList = list?.filter {
                it.products[0] == removeAdsSku
            } as ArrayList<Purchase>?

            removeAdsPurchaseList?.forEach {
                var tag = "testconsume"
                // Each matching purchase gets its own consume call, and every callback logs that
                // purchase's orderId.
                BillingManager.getInstance().consume(context, it, object :
                    ProductCallback {
                    override fun onDone() {
                        Logger.tag(tag).log("${it.orderId} consume success")
                    }

                    override fun onWarning(warning: String?) {
                        Logger.tag(tag).log("${it.orderId} consume failed: $warning")
                    }

                    override fun onError(err: String?) {
                        Logger.tag(tag).log("${it.orderId} consume init failed: $err")
                    }
                })
            }
        }

        // A query that fails to start is logged with a different prefix from onSkuError, so the
        // two failures can be told apart.
        override fun onError(err: String?) {
            Logger.tag("testconsume").log("query init failed: ${err}")
        }
    })
}
