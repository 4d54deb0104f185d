/*
 * Short-lived service that uploads pending workout records to Google Fit as sessions carrying a
 * calories data point, then stops itself. onCreate connects only when a network is available;
 * otherwise it logs an event and stops. Once the client connects, syncData runs on a background
 * thread, inserts each eligible record, and saves the newest synced start time in FitPrefs.
 * Outcomes go as message codes to resultHandler: 1 success, 2 failure, 3 nothing to sync, 4
 * connection problem. The handler logs an analytics event, disconnects and stops the service.
 */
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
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

import app.language.LocaleHelper;
import app.util.NetworkUtils;
import splits.splitstraining.dothesplits.splitsin30days.R;

public class GoogleFitService extends Service {

    private GoogleApiClient fitClient = null;

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through LocaleHelper.wrapContext, so strings such as app_name
        // and sync_success are read through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so it offers no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without a network the client is never built and the service ends at once.
        if (NetworkUtils.isNetworkAvailable(this)) {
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

    private void connectClient() {
        // The client asks for the History and Recording APIs plus write scopes for activity and
        // body data; sessions are later inserted through SessionsApi with this client.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.HISTORY_API);
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"));
        builder.addApi(Fitness.RECORDING_API);
        //体重计，体脂计
        builder.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"));
        builder.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int i) {
                // A suspended connection is handled like a failure: code 4 ends the service.
                resultHandler.sendEmptyMessage(4);
            }

            @Override
            public void onConnected(Bundle bundle) {
                //connected
                FitPrefs.setConnected(GoogleFitService.this, true);
                // Syncing starts only from this callback, so the client is connected when syncData
                // begins.
                syncData();
            }
        });

        builder.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // The stored connected flag is cleared only when the failure has a resolution;
                // either way code 4 stops the service.
                if (connectionResult.hasResolution()) {
                    FitPrefs.setConnected(GoogleFitService.this, false);
                }
                resultHandler.sendEmptyMessage(4);
            }
        });
        fitClient = builder.build();
        // connect() returns before the connection is made; the outcome arrives through the
        // callbacks above.
        fitClient.connect();
    }

    private void syncData() {
        // A separate thread is needed because await below blocks for up to a minute per record.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the client is no longer connected, the thread ends without sending any
                    // message.
                    if (fitClient != null && fitClient.isConnected()) {

                        // Records whose start is at or before this saved time count as already
                        // synced.
                        long lastSyncStartTime = FitPrefs.getLastSyncTime(GoogleFitService.this);
                        boolean hasSuccess = true;
                        boolean hasData = false;
                        // A null or empty list sends code 3, like a list where every record is
                        // skipped.
                        List<SyncRecord> list = SyncManager.getPendingRecords();
                        if (list != null && !list.isEmpty()) {
                            //检查有没有需要同步的数据
                            for (SyncRecord syncRecord : list) {
                                // A record is sent only when getStartTime() is after the saved
                                // time and before getEndTime(). Other records are skipped
                                // silently and do not count as data.
                                if (syncRecord.getStartTime() > lastSyncStartTime
                                        && syncRecord.getEndTime() > syncRecord.getStartTime()) {
                                    String title;
                                    // Only a null title falls back to the app name; an empty title
                                    // is kept as is.
                                    if (syncRecord.getTitle() != null) {
                                        title = syncRecord.getTitle();
                                    } else {
                                        title = getString(R.string.app_name);
                                    }
                                    // A null or empty key falls back to "calisthenics" as the
                                    // session activity.
                                    String key = TextUtils.isEmpty(syncRecord.getKey()) ? "calisthenics" : syncRecord.getKey();
                                    Session.Builder builder = new Session.Builder();
                                    builder.setActivity(key);
                                    builder.setName(title);
                                    //设置开始时间和结束时间（单位：毫秒）
                                    builder.setEndTime(syncRecord.getEndTime(), TimeUnit.MILLISECONDS);
                                    builder.setDescription(title);
                                    // The session identifier is the start time in milliseconds as
                                    // text; for example, a start of 1500000000000 gives
                                    // "1500000000000".
                                    builder.setIdentifier(syncRecord.getStartTime() + "");
                                    builder.setStartTime(syncRecord.getStartTime(), TimeUnit.MILLISECONDS);
                                    Session session = builder.build();

                                    //定义数据源
                                    DataSource.Builder dataSourceBuilder = new DataSource.Builder();
                                    // The data source is tied to this app's package and marked
                                    // raw, with the calories-expended type.
                                    dataSourceBuilder.setAppPackageName(getPackageName());
                                    //锻炼类型（步数、热量、距离等）
                                    dataSourceBuilder.setDataType(DataType.TYPE_CALORIES_EXPENDED);
                                    //DataSource.TYPE_RAW表示原始的数据，TYPE_DERIVED表示通过算法得出的数据（步数等）
                                    dataSourceBuilder.setType(DataSource.TYPE_RAW);
                                    DataSource dataSource = dataSourceBuilder.build();
                                    //将数据封装到DataSet中
                                    DataSet dataSet = DataSet.create(dataSource);

                                    //创建DataPoint（数据点）
                                    DataPoint dataPoint = dataSet.createDataPoint();
                                    //设置数据点的开始时间和结束时间（单位：毫秒）
                                    dataPoint.setTimestamp(syncRecord.getStartTime(), TimeUnit.MILLISECONDS);
                                    // The point spans the whole record, and its calories value is
                                    // the record's getCalories() cast to float.
                                    dataPoint.setTimeInterval(syncRecord.getStartTime(), syncRecord.getEndTime(), TimeUnit.MILLISECONDS);
                                    //设置消耗热量（设置热量）
                                    dataPoint.getValue(Field.FIELD_CALORIES).setFloat((float) syncRecord.getCalories());
                                    //将数据点添加到数据集
                                    dataSet.add(dataPoint);

                                    //创建单次锻炼记录的请求
                                    SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder();
                                    requestBuilder.setSession(session);
                                    requestBuilder.addDataSet(dataSet);
                                    SessionInsertRequest insertRequest = requestBuilder.build();

                                    // This blocks up to one minute; a call that times out returns
                                    // a status that is not success and takes the failure branch.
                                    Status insertStatus = Fitness.SessionsApi.insertSession(fitClient, insertRequest).await(1, TimeUnit.MINUTES);
                                    // The first failure breaks the loop, so the remaining records
                                    // stay after the saved time and are tried again on a later
                                    // run.
                                    if (!insertStatus.isSuccess()) {
                                        hasSuccess = false;
                                        Log.d("GoogleFitService", title + " -- 同步失败 -- " + syncRecord);
                                        hasData = true;
                                        break;
                                    } else {
                                        Log.d("GoogleFitService", title + " -- 同步成功 -- " + syncRecord);
                                        // The in-loop time also moves forward, so the list order
                                        // matters: with a saved time of 0 and starts 100, 300,
                                        // 200, records 100 and 300 are sent and 200 is skipped.
                                        lastSyncStartTime = syncRecord.getStartTime();
                                        // The time is saved after each success, so progress is
                                        // kept even if a later record fails.
                                        FitPrefs.setLastSyncTime(GoogleFitService.this, lastSyncStartTime);
                                    }
                                    hasData = true;
                                }
                            }
                            // hasData is true only when at least one record passed the time check
                            // and was sent.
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
                    // Any exception during the sync reports failure, code 2.
                    resultHandler.sendEmptyMessage(2);
                } catch (Error e) {
                    // An Error is only printed; no message is sent, so the handler does not run
                    // for it.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The handler is created on the thread that builds the service, which is the main thread, so
     * the Toast and stopSelf run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //成功
                    AnalyticsHelper.logEvent(GoogleFitService.this, "GoogleFitService", "同步成功");
                    // The success toast appears only when SyncManager.shouldShowToast() allows it;
                    // the analytics event is logged either way.
                    if (SyncManager.shouldShowToast())
                        Toast.makeText(GoogleFitService.this, getString(R.string.sync_success), Toast.LENGTH_LONG).show();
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
            // After any message the client is disconnected if it is still connected and the
            // service stops, so each start makes one sync attempt.
            if (fitClient != null && fitClient.isConnected()) {
                fitClient.disconnect();
            }
            stopSelf();

        }
    };

}
