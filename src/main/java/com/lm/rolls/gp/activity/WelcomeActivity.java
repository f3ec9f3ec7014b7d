/*
 * Startup screen: it shows the welcome layout, records a launch counter in CameraPrefs, runs app
 * initialization and reports startup. After the INTERVAL delay it opens HomeActivity and finishes
 * itself, so back does not return here.
 */
package com.lm.rolls.gp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lm.rolls.gp.MyApp;
import com.lm.rolls.gp.R;
import com.lm.rolls.gp.base.BaseActivity;
import com.lm.rolls.gp.utils.AppInitializer;
import com.lm.rolls.gp.utils.CameraPrefs;
import com.lm.rolls.gp.utils.ReportUtils;

public class WelcomeActivity extends BaseActivity {

    /**
     * Delay passed to MyApp.postDelay before HomeActivity opens.
     */
    private static final long INTERVAL = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        int clickNum = (int) CameraPrefs.getValue("new_content_dialog_num", 0);
        // A stored 0 becomes 1, and any other value is written back unchanged.
        if (clickNum == 0) {
            clickNum = clickNum + 1;
            CameraPrefs.putValue("new_content_dialog_num", clickNum);
        } else {
            CameraPrefs.putValue("new_content_dialog_num", clickNum);
        }
        AppInitializer.init();
        startHomeActivity();
    }

    private void startHomeActivity() {
        ReportUtils.sendStartup();
        MyApp.postDelay(() -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }, INTERVAL);
    }
}
