package com.cylalor.fit;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.obrobex.firebase_analytics.AnalyticsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DeviceUtils;
import unnamed.FitApis;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

/**
 * A started, unbound service that makes one sync attempt per start. Every result message ends with
 * stopSelf.
 */
public class GoogleFitService extends Service {

    private com.google.android.gms.common.api.f fitClient = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(DeviceUtils.wrapContext(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without a network connection no client is built and the service stops at once.
        if (NetworkUtils.isConnected(this)) {
            connectClient();
        } else {
            AnalyticsHelper.logEvent(this, "GoogleFitService", "结束-没有网络");
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The client requests history and recording APIs plus activity and body write scopes. A
     * successful connect marks Fit as connected and starts syncing; a suspend or a failed connect
     * sends message 4, which stops the service.
     */
    private void connectClient() {
        com.google.android.gms.common.api.f.a builder = new com.google.android.gms.common.api.f.a(this);
        builder.a(FitApis.historyApi);
        builder.a(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.a(FitApis.recordingApi);
        //体重计，体脂计
        builder.a(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        builder.a(new com.google.android.gms.common.api.f.b() {
            @Override
            public void i(int i) {
                resultHandler.sendEmptyMessage(4);
            }

            @Override
            public void l(Bundle bundle) {
                //connected
                FitPrefs.setConnected(GoogleFitService.this, true);
                syncData();
            }
        });

        builder.a(new com.google.android.gms.common.api.f.c() {
            @Override
            public void a(ConnectionResult connectionResult) {
                // The connected flag is cleared only when this check on the result holds. Message
                // 4 is sent either way.
                if (connectionResult.B()) {
                    FitPrefs.setConnected(GoogleFitService.this, false);
                }
                resultHandler.sendEmptyMessage(4);
            }
        });
        fitClient = builder.a();
        fitClient.a();
    }

    /**
     * Runs off the main thread because each insert is waited on for up to one minute before its
     * Status is read.
     */
    private void syncData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fitClient != null && fitClient.d()) {

                        // The saved time advances after each successful insert. Within one run, a
                        // later record must start after the last one inserted.
                        long lastSyncStartTime = FitPrefs.getLastSyncTime(GoogleFitService.this);
                        boolean hasSuccess = true;
                        boolean hasData = false;
                        List<SyncRecord> list = SyncManager.getPendingRecords();
                        if (list != null && !list.isEmpty()) {
                            //检查有没有需要同步的数据
                            for (SyncRecord syncRecord : list) {
                                // A record is sent only when getStartTime() is after the saved
                                // time and also after getEndTime(). Other records are skipped
                                // silently and do not count as data.
                                if (syncRecord.getStartTime() > lastSyncStartTime
                                        && syncRecord.getStartTime() > syncRecord.getEndTime()) {
                                    String title;
                                    if (syncRecord.getTitle() != null) {
                                        title = syncRecord.getTitle();
                                    } else {
                                        title = getString(R.string.app_name);
                                    }
                                    // A null or empty key falls back to "calisthenics". Only a
                                    // null title falls back to the app name; an empty title is
                                    // kept.
                                    String key = TextUtils.isEmpty(syncRecord.getKey()) ? "calisthenics" : syncRecord.getKey();
                                    Session.a builder = new Session.a();
                                    builder.a(key);
                                    builder.b(title);
                                    //设置开始时间和结束时间（单位：毫秒）
                                    builder.b(syncRecord.getEndTime(), TimeUnit.MILLISECONDS);
                                    builder.d(title);
                                    builder.c(syncRecord.getStartTime() + "");
                                    builder.a(syncRecord.getStartTime(), TimeUnit.MILLISECONDS);
                                    Session session = builder.a();

                                    //定义数据源
                                    DataSource.a dataSourceBuilder = new DataSource.a();
                                    dataSourceBuilder.a(getPackageName());
                                    //锻炼类型（步数、热量、距离等）
                                    dataSourceBuilder.a(DataType.o);
                                    //DataSource.TYPE_RAW表示原始的数据，TYPE_DERIVED表示通过算法得出的数据（步数等）
                                    dataSourceBuilder.a(0);
                                    DataSource dataSource = dataSourceBuilder.a();
                                    //将数据封装到DataSet中
                                    DataSet dataSet = DataSet.b(dataSource);

                                    //创建DataPoint（数据点）
                                    DataPoint dataPoint = dataSet.y();
                                    //设置数据点的开始时间和结束时间（单位：毫秒）
                                    dataPoint.a(syncRecord.getStartTime(), TimeUnit.MILLISECONDS);
                                    dataPoint.a(syncRecord.getEndTime(), syncRecord.getStartTime(), TimeUnit.MILLISECONDS);
                                    //设置消耗热量（设置热量）
                                    dataPoint.a(Field.C).a((float) syncRecord.getCalories());
                                    //将数据点添加到数据集
                                    dataSet.a(dataPoint);

                                    //创建单次锻炼记录的请求
                                    SessionInsertRequest.a requestBuilder = new SessionInsertRequest.a();
                                    requestBuilder.a(session);
                                    requestBuilder.a(dataSet);
                                    SessionInsertRequest insertRequest = requestBuilder.a();

                                    // The first failed insert ends the loop. The saved time stays
                                    // at the last success, so the failed record and everything
                                    // after it are tried on the next run.
                                    Status insertStatus = (Status) FitApis.sessionsApi.a(fitClient, insertRequest).a(1, TimeUnit.MINUTES);
                                    if (!insertStatus.C()) {
                                        hasSuccess = false;
                                        Log.d("GoogleFitService", title + " -- 同步失败 -- " + syncRecord);
                                        hasData = true;
                                        break;
                                    } else {
                                        Log.d("GoogleFitService", title + " -- 同步成功 -- " + syncRecord);
                                        lastSyncStartTime = syncRecord.getStartTime();
                                        // Saved per record, so progress made before a later
                                        // failure or exception is kept.
                                        FitPrefs.setLastSyncTime(GoogleFitService.this, lastSyncStartTime);
                                    }
                                    hasData = true;
                                }
                            }
                            // The message codes are: 1 all selected records sent, 2 an insert
                            // failed or an exception occurred, 3 nothing to send, 4 the connection
                            // failed or was suspended.
                            if (!hasData) {
                                //没有数据需要同步
                                resultHandler.sendEmptyMessage(3);
                            } else {
                                if (hasSuccess) {
                                    resultHandler.sendEmptyMessage(1);
                                } else {
                                    resultHandler.sendEmptyMessage(2);
                                }
                            }
                        } else {
                            resultHandler.sendEmptyMessage(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultHandler.sendEmptyMessage(2);
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the service. That is
     * the main thread, so the toast and stopSelf run there even though the worker thread posts the
     * messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Every message is terminal: after logging, the client is disconnected if still
            // connected and the service stops.
            switch (msg.what) {
                case 1:
                    //成功
                    AnalyticsHelper.logEvent(GoogleFitService.this, "GoogleFitService", "同步成功");
                    // The success toast appears only when SyncManager allows it; the success event
                    // is logged regardless.
                    if (SyncManager.shouldShowToast())
                        ToastUtils.show(Toast.makeText(GoogleFitService.this, getString(R.string.sync_success), Toast.LENGTH_LONG));
                    break;
                case 2:
                    //失败
                    AnalyticsHelper.logEvent(GoogleFitService.this, "GoogleFitService", "同步失败");
                    break;
                case 3:
                    AnalyticsHelper.logEvent(GoogleFitService.this, "GoogleFitService", "结束-没有数据需要同步");
                    break;
                case 4:
                    //连接失败
                    AnalyticsHelper.logEvent(GoogleFitService.this, "GoogleFitService", "连接失败");
                    break;
            }
            if (fitClient != null && fitClient.d()) {
                fitClient.b();
            }
            stopSelf();

        }
    };

}
