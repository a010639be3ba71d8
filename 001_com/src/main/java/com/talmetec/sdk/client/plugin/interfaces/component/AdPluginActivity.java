/*
 * Host activity that creates an ActivityInterface object from the plugin class loader and forwards
 * lifecycle, touch and key callbacks to it. The class name comes from an intent extra, and it is
 * loaded only when PluginLoader reports ready. If the loader is not ready, the activity finishes
 * at once. Every forward checks for null, so if loading failed the activity acts as an empty
 * Activity. Most callbacks run super first and then the plugin, so the plugin sees each state
 * after the platform has applied it.
 */
package com.talmetec.sdk.client.plugin.interfaces.component;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talmetec.sdk.client.plugin.PluginLoader;
import com.talmetec.sdk.common.log.ClientLogger;

public class AdPluginActivity extends Activity {

    static final String TAG = "APACTIVITY";
    /**
     * Stays null if the loader is not ready or if loading, casting or constructing the class
     * fails. Every later callback then skips the plugin.
     */
    private ActivityInterface pluginActivityImpl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The name of the class to load comes from this intent extra. If it is absent, the load
        // inside the try fails and the activity continues without a plugin.
        String className = intent.getStringExtra("com.sdk.extra.PLUGIN_ACTIVITY_CLASS_NAME");
        PluginLoader pluginLoader = PluginLoader.getInstance(this);
        boolean ready = pluginLoader.isReady();
        ClientLogger.i(TAG, "plugin className = " + className+" , isReady = "+ready);
        if(ready){
            try {
                ClassLoader runClassLoader = pluginLoader.getClassLoader();
                // The class needs an accessible no-argument constructor and must implement
                // ActivityInterface. A failure in either throws, is caught below and leaves the
                // field null.
                pluginActivityImpl = (ActivityInterface) runClassLoader.loadClass(className).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                ClientLogger.i(TAG, "onCreate exception = " + e.getMessage());
            }
            if(pluginActivityImpl != null) {
                // onPreCreate is called before super.onCreate and onCreate after it, so the plugin
                // gets one hook on each side of the platform's own creation step.
                pluginActivityImpl.onPreCreate(this, intent, savedInstanceState);
            }
            super.onCreate(savedInstanceState);
            if(pluginActivityImpl != null) {
                pluginActivityImpl.onCreate(this, intent, savedInstanceState);
            }
            ClientLogger.i(TAG, " onCreate execute success");
        }else{
            // super.onCreate must still run before finish(), because Android throws if an
            // Activity's onCreate does not call through to super.
            super.onCreate(savedInstanceState);
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onResume(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onPostResume();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and by default finishes the activity, so the plugin is
        // only told afterwards and cannot block the default back behaviour here.
        super.onBackPressed();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(pluginActivityImpl != null) {

            // 2: let the system handle the event, 4: the plugin consumed it
            int dispatchTouchResult = pluginActivityImpl.dispatchActivityTouchEvent(ev);
            // Result 2 hands the event to the normal view dispatch and 4 marks it as consumed. Any
            // other value returns false without calling super. For example, a result of 0 means
            // the activity's views never see the touch.
            if (dispatchTouchResult == 2) {
                return super.dispatchTouchEvent(ev);
            }
            if (dispatchTouchResult == 4) {
                return true;
            }
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(pluginActivityImpl != null) {
            int dispatchKeyResult = pluginActivityImpl.dispatchActivityKeyEvent(event);
            // Key events follow the same rule: 2 goes to super, 4 is consumed, and anything else
            // is dropped with false.
            if (dispatchKeyResult == 2) {
                return super.dispatchKeyEvent(event);
            }
            if (dispatchKeyResult == 4) {
                return true;
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onUserInteraction();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onUserLeaveHint();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(pluginActivityImpl != null) {
            // onPause, onResume and onDestroy pass this activity to the plugin, while the other
            // forwards pass only the callback's own arguments.
            pluginActivityImpl.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pluginActivityImpl != null) {
            pluginActivityImpl.onDestroy(this);
        }
    }

    @Override
    public Resources getResources() {
        // Returns the host's own resources through super, so any plugin resources must be reached
        // another way.
        return super.getResources();
    }
}
