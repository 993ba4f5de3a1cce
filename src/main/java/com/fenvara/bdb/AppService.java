/*
 * A background service that watches the accelerometer and turns a strong shake into a vibration
 * plus a call to MyApplication.onShakeClick. onCreate obtains the SensorManager and registers the
 * listener once, and onDestroy unregisters it. The listener throttles events by wall-clock time
 * and reacts only if AppSetting's isShakeOn is set at the moment of the shake.
 */
package com.fenvara.bdb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.fenvara.bdb.ble.MyApplication;

public class AppService extends Service {
    /**
     * Guards against registering the listener twice; onDestroy resets it.
     */
    private boolean shakeListening = false;
    private SensorManager sensorManager;
    private SensorEventListener sensorEventListener;
    private boolean shaking;
    /**
     * Starts at 0, so the first sensor event always passes the throttle.
     */
    private long lastUpdateTime;
    private static final int INTERVAL_TIME = 800;

    public AppService() {
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                long currentUpdateTime = System.currentTimeMillis();
                long timeInterval = currentUpdateTime - lastUpdateTime;
                // Events within 800 ms of the last accepted one are dropped. If an event is
                // accepted at t = 1000, one at 1700 is ignored and one at 1900 is accepted. The
                // timestamp is updated before the type and threshold checks, so every accepted
                // event restarts the window, shake or not.
                if (timeInterval <= INTERVAL_TIME) {
                    return;
                }
                lastUpdateTime = currentUpdateTime;
                // 获取x y z轴三个方向上加速度
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // A shake is any single axis whose magnitude exceeds 17, in the
                    // accelerometer's m/s² units.
                    if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                        if (!shaking) {
                            shaking = true;
                            Log.e("EEE", "onSensorChanged: 摇动");
                            if(AppSetting.getInstance().isShakeOn){
                                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                                // The vibration lasts 800 ms, the same length as the throttle
                                // window.
                                vibrator.vibrate(800);
                                MyApplication.getInstance().onShakeClick();
                            }
                            shaking = false;
                        }
                    }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("服务开启","开启服务");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("服务开启2","开启服务2");
        // The manager must be assigned before registerSensorIfNeeded, which does nothing while
        // sensorManager is null.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerSensorIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having set sensorManager.
        sensorManager.unregisterListener(sensorEventListener);
        shakeListening = false;
    }
    private void registerSensorIfNeeded() {
        if (!shakeListening && sensorManager != null) {
            shakeListening = true;
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }

    }
}
