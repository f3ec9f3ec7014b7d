/*
 * Sends a periodic heartbeat and reports invite results. startHeartbeat first stops any running
 * schedule, then uses a java.util.Timer to run a task at once and every 20 seconds on the timer's
 * thread; the static timer and task fields hold the one active pair, and stopHeartbeat cancels and
 * clears both. showInviteSuccessDialog shows the invite count and months in a dialog over the
 * current activity, or in a toast when none is usable.
 */
package com.lm.rolls.gp.utils;

import android.app.Activity;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.dialog.InviteSuccessDialog;
import com.lm.rolls.gp.network.entity.HeartEntity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳定时管理器
 */
public class HeartbeatManager {
    
    // 心跳间隔时间（毫秒）
    private static final int HEARTBEAT_PERIOD = 20 * 1000; // 20秒
    
    // 心跳定时器
    private static Timer heartbeatTimer;
    /**
     * Held beside the timer so stopHeartbeat can cancel it; both are null before the first start
     * and after each stop.
     */
    private static TimerTask heartbeatTask;
    
    /**
     * 显示邀请成功弹窗
     */
    static void showInviteSuccessDialog(HeartEntity response) {
        LogUtils.logError("showInviteSuccessDialog");
            
            // 获取当前Activity引用
            Activity currentActivity = AppState.currentActivity != null ? 
                AppState.currentActivity.get() : null;
            
            // A referenced activity that is already destroyed takes the toast path too.
            if (currentActivity != null && !currentActivity.isDestroyed()) {
                // 有有效Activity，显示弹窗
                InviteSuccessDialog dialog = new InviteSuccessDialog(currentActivity);
                dialog.show();
                dialog.showInviteInfo(response.inviteNum, response.receiveMonth);
            } else {
                // 没有有效Activity，使用Toast显示邀请信息
                String congratulations = MyApp.getContext().getResources().getString(R.string.congratulations_on_your_successful_invitation);
                String nameNewUser = MyApp.getContext().getResources().getString(R.string.name_new_user);
                String get = MyApp.getContext().getResources().getString(R.string.get);
                String useRight = MyApp.getContext().getResources().getString(R.string.advanced_feature_use_permission);

                // For inviteNum 3 and receiveMonth 1 the text is the congratulations string, 3,
                // the new-user string, a line break, then the get string, 1 and the permission
                // string.
                String toastMessage = 
                    congratulations + 
                    response.inviteNum + 
                    nameNewUser + "\n" +
                    get + 
                    response.receiveMonth + 
                    useRight;
                ToastUtils.showToast(toastMessage);
            }
    }
    
    /**
     * 启动心跳定时器
     * 每20秒执行一次心跳（仅在APP前台时）
     */
    public static void startHeartbeat() {
        // 先停止之前的定时器
        stopHeartbeat();
        
        // 创建新的定时器
        heartbeatTimer = new Timer();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // 只在APP前台时发送心跳
                if (!AppState.inBackground) {
                    // Checked on each tick, so the timer keeps running in background and sending
                    // resumes on the next tick after the flag clears.
                    ReportUtils.sendHeartbeat();
                }
            }
        };
        
        // 每20秒执行一次
        heartbeatTimer.schedule(heartbeatTask, 0, HEARTBEAT_PERIOD);
    }
    
    /**
     * 停止心跳定时器
     */
    public static void stopHeartbeat() {
        // Null checks let this run when nothing is scheduled, as happens on the first
        // startHeartbeat call.
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }
}
