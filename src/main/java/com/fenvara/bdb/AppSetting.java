/*
 * A process-wide settings holder: one eagerly created instance whose public fields mirror keys in
 * the private SharedPreferences file "save". Until initValue loads them from that file, the fields
 * hold their declared defaults. initValue also passes the stored password to
 * BleAesUtils.setNewKey. Each setter updates its field first and then writes the same key with
 * commit, so memory and storage agree when it returns.
 */
package com.fenvara.bdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvara.bdb.ble.BleAesUtils;
import com.fenvara.bdb.ble.MyApplication;

public class AppSetting {
    /**
     * Created with the class, so getInstance never returns null. Other classes read the public
     * fields directly.
     */
    private static final AppSetting app = new AppSetting();
    public int shakeLevel = 1;
    public boolean isShakeOn = false;
    public String password = "123456";
    public String logoString = "";
    /**
     * initValue replaces this with "BDB_DEFAULT" when no name has been saved.
     */
    public String bindDeviceName = "BDB";
    /**
     * An empty string means no device is bound; BleListActivity shows the unbound label in that
     * case.
     */
    public String bindMac = "";
    public boolean isOpenSound = false;

    public static AppSetting getInstance() {
        return app;
    }

    public void initValue() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save",
                Context.MODE_PRIVATE);
        int shakeLevel = sharedPreferences.getInt("shakeLevel", 1);
        boolean isShakeOn = sharedPreferences.getBoolean("isShakeOn", false);
        boolean isOpenSound = sharedPreferences.getBoolean("isOpenSound", false);
        this.isOpenSound = isOpenSound;
        this.shakeLevel = shakeLevel;
        this.isShakeOn = isShakeOn;
        this.password = sharedPreferences.getString("password", "123456");
        this.logoString = sharedPreferences.getString("logoString", "");
        this.bindMac = sharedPreferences.getString("bindMac", "");
        this.bindDeviceName = sharedPreferences.getString("bindDeviceName", "BDB_DEFAULT");

        Log.e("获取shakeLevel", "" + shakeLevel);
        // The key given to BleAesUtils follows the password that was loaded here.
        BleAesUtils.setNewKey(this.password);
    }

    public void setOpenSound(boolean openSound) {
        this.isOpenSound = openSound;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isOpenSound", this.isOpenSound);

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void setBindDeviceName(String bindDeviceName) {
        this.bindDeviceName = bindDeviceName;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bindDeviceName", this.bindDeviceName);
        editor.commit();
    }

    public void setBindMac(String bindMac) {
        this.bindMac = bindMac;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bindMac", this.bindMac);

        editor.commit();
        Log.e("bindMac", "" + this.bindMac);
    }

    public void setShakeLevel(int shakeLevel, boolean shakeSwitch) {
        // A negative level leaves the in-memory level unchanged, while 0 is accepted in memory.
        if (shakeLevel >= 0) {
            this.shakeLevel = shakeLevel;
        }

        this.isShakeOn = shakeSwitch;

        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only a positive level is persisted. For example, setShakeLevel(0, true) sets the field
        // to 0 and writes isShakeOn, but keeps the old saved level, which comes back at the next
        // initValue.
        if (shakeLevel > 0) {
            editor.putInt("shakeLevel", this.shakeLevel);
        }
        editor.putBoolean("isShakeOn", this.isShakeOn);

        editor.commit();
        // Logs the argument, not the stored field.
        Log.e("设置shakeLevel", "" + shakeLevel);
    }

    public void setPassword(String password) {
        this.password = password;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password", this.password);
        editor.commit();
        Log.e("password", "updated");
    }

    public void setLogoString(String logoString) {
        this.logoString = logoString;
        SharedPreferences sharedPreferences = MyApplication.getInstance().getApplicationContext().getSharedPreferences("save", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logoString", this.logoString);
        editor.commit();
        Log.e("logoString", "" + logoString);
    }
}
