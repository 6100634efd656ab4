/*
 * Checks from a scheduled job whether LockScreenService is running. onStartJob passes the
 * JobParameters to a Handler and returns true, so the job stays open until the handler calls
 * jobFinished. The handler searches the running services by class name and asks for a reschedule
 * only when the service is not found. onStopJob drops pending messages and declines a reschedule.
 */
package com.valrevik.lockscreen.service;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valrevik.lockscreen.util.LogUtils;

import java.util.List;

/**
 * 功能：用来检测LockScreenService是否存活
 */
public class MyJobService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * 当系统执行我们Job的时候，会执行 onStartJob，这里把JobParameters交给Handler处理。
     * return true 表示我们的job需要异步执行，我们需要手动调用jobFinished来告知系统工作已经完成。
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = params;
        messageHandler.sendMessage(message);
        return true;
    }

    /**
     * onStopJob：系统停止Job时回调，移除尚未处理的消息
     * return false 代表不需要重新调度任务
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // The null token removes every pending message, so handleMessage will not call jobFinished
        // for a stopped job.
        messageHandler.removeCallbacksAndMessages(null);
        return false;
    }

    /**
     * Handler的消息处理
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is built when the service is instantiated on the main thread, so this
            // check runs there.
            if (!isServiceRunning(MyJobService.this, LockScreenService.class.getName())) {
                JobParameters jobParameters = (JobParameters) msg.obj;
                // 服务未运行时结束本次Job并请求重新调度
                jobFinished(jobParameters, true);
            } else {
                LogUtils.log("Service正在运行");
                // 服务正在运行时结束本次Job，不需要重新调度
                jobFinished((JobParameters) msg.obj, false);
            }
            // Returning true marks the message as handled.
            return true;
        }
    });

    /**
     * 判断服务是否是运行状态
     */
    private boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(200);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the fully qualified class name passed in.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
