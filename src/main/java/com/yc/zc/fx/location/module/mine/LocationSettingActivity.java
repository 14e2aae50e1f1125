/*
 * Settings screen with two actions that send the user to system or vendor screens about battery
 * optimization and background running. The whitelist action logs an analytics event with device
 * info and, from API 23, asks the system to exempt the app from battery optimization unless it is
 * already exempt. The background-run action logs a similar event, then uses the lowercased
 * Build.BRAND to pick a vendor settings screen or app to open, with fallbacks for some brands.
 * Brands outside the list get nothing.
 */
package com.yc.zc.fx.location.module.mine;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;

import butterknife.OnClick;

import app.util.AppUtils;

import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;

import java.util.HashMap;
import java.util.Map;

public class LocationSettingActivity extends CommonActivity {
    @Override
    public void loadArguments() {
        setContentView(R.layout.act_location_setting);
    }

    @Override
    public void initViews() {
        setBarTitle("定位权限设置");
        setBackVisible(true);
    }

    @Override
    public void bindEvents() {

    }

    /**
     * @param packageName 包名
     * @param activity    Activity
     */
    public final void startActivityByComponent(@NonNull String packageName, @NonNull String activity) {
        // Opens one named activity of another package; startActivity throws when that component is
        // absent, and the one caller that catches this tries a second component.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Holds the four build fields sent with both click events; a new map is built on each call.
     */
    public final Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("product", Build.PRODUCT);
        return info;
    }

    /**
     * 申请加入白名单
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("BatteryLife")
    public void requestIgnoreBatteryOptimization() {
        try {
            // Opens the system prompt for this package; any exception, such as no activity
            // handling the action, is printed and the screen stays open.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.tv_white_list, R.id.tv_back_run})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_white_list:
                MobclickAgent.onEventObject(this, "fx_setting_white_list", getDeviceInfo());

                // Below API 23 return here, so the whitelist request runs from API 23 up.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                boolean isIgnore = false;
                // isIgnore stays false when the service is missing, so the request prompt opens.
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null)
                    isIgnore = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                // When the app is already exempt, the toast reports success and no prompt opens.
                if (isIgnore) {
                    //已经开启
                    AppUtils.showToast(this, "成功开启");
                    return;
                }
                requestIgnoreBatteryOptimization();
                break;
            case R.id.tv_back_run:
                MobclickAgent.onEventObject(this, "fx_setting_back_run", getDeviceInfo());

                String brand = Build.BRAND;
                // When Build.BRAND is null, the user gets the manual-settings toast instead of a
                // screen.
                if (brand == null) {
                    AppUtils.showToast(this, "请手动到设置里开启APP后台运行权限");
                    return;
                }
                // Matching uses the lowercased brand, so the case labels match whatever letter
                // case Build.BRAND has.
                switch (brand.toLowerCase()) {
                    case "samsung":
                        // If starting the first package's launch intent throws, the catch starts
                        // the second package instead.
                        try {
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm_cn"));
                        } catch (Exception e) {
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.samsung.android.sm"));
                        }
                        break;
                    case "huawei":
                    case "honor":
                        //华为
                        try {
                            // Two component names are tried in order; the second runs only when
                            // starting the first throws.
                            startActivityByComponent("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                        } catch (Exception ignored) {
                            startActivityByComponent("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
                        }
                        break;
                    case "xiaomi":
                        //小米
                        startActivityByComponent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                        break;
                    case "oppo":
                        //oppo
                        try {
                            // Four packages are tried in turn, each only when starting the one
                            // before it throws; if all four fail, the user is told to turn on
                            // background running by hand.
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.coloros.phonemanager"));
                        } catch (Exception e1) {
                            try {
                                startActivity(getPackageManager().getLaunchIntentForPackage("com.oppo.safe"));
                            } catch (Exception e2) {
                                try {
                                    startActivity(getPackageManager().getLaunchIntentForPackage("com.coloros.oppoguardelf"));
                                } catch (Exception e3) {
                                    try {
                                        startActivity(getPackageManager().getLaunchIntentForPackage("com.coloros.safecenter"));
                                    } catch (Exception e4) {
                                        AppUtils.showToast(this, "请手动到设置里开启APP后台运行权限");
                                    }
                                }
                            }
                        }
                        break;
                    case "vivo":
                        // vivo
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.iqoo.secure"));
                        break;
                    case "meizu":
                        //魅族
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.meizu.safe"));
                        break;
                    case "smartisan":
                        ///锤子
                        startActivity(getPackageManager().getLaunchIntentForPackage("com.smartisanos.security"));
                        break;
                    case "letv":
                        //乐视
                        startActivityByComponent("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                        break;
                    // Other brands end here with no screen and no message.
                    default:

                        break;
                }
                break;
        }
    }
}
