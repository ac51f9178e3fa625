/*
 * An activity base class that installs a process-wide crash handler each time it is created, wraps
 * its context with ViewPump, and manages a fragment back stack in the container
 * R.id.content_frame2. addFragment pushes a fragment under a name unless that name is already on
 * the stack or in use. popUpFragment and popUpAllFragment remove entries. Each fragment method
 * catches and prints its own exceptions instead of throwing. The public firstTime flag is set to
 * true on stop and whenever addFragment commits a new transaction.
 */
package com.misano.digidental;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misano.digidental.model.PreferenceHandler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BaseActivity extends AppCompatActivity {
    /**
     * Reset to true by onStop and by each new transaction that addFragment commits.
     */
    public boolean firstTime = true;
    // The process's handler from before the app's classes loaded: the system's, which reports the crash.
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler is process-wide and replaces any previous default. It logs, then passes the
        // throwable on to defaultHandler. Each BaseActivity creation installs it again.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The preference read is wrapped so that an exception from it cannot stop the
                // throwable from reaching defaultHandler below.
                try {
                    if (!TextUtils.isEmpty(PreferenceHandler.getPhone())) {
                        Log.e("TextUtils", "Phone is Empty");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // With no earlier default handler, the throwable goes no further than the
                // preference check.
                if (defaultHandler != null)
                    defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        this.firstTime = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void popUpFragment() {
        try {
            // popBackStack only enqueues the pop, which runs later on the main thread, so the
            // stack size has not changed when this method returns.
            getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            if (getSupportFragmentManager() != null) {
                try {
                    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                    if (backStackEntryCount != 0) {
                        getSupportFragmentManager().getFragments().get(backStackEntryCount - 1).getTag();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void popUpAllFragment() {
        try {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            // Enqueues backStackEntryCount + 1 pops, applied later in order; with 2 entries, 3
            // pops are queued and the last finds nothing left to pop.
            for (int i = 0; i <= backStackEntryCount; i++) {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAdd chooses add over replace in content_frame2, and backStateName serves as both the
     * fragment tag and the back-stack entry name.
     */
    public void addFragment(boolean isAdd, Fragment fragment, Bundle arg, boolean needAnimation, int modelAnimation, String backStateName) {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            // popBackStackImmediate(name, 0) pops synchronously down to the entry with this name,
            // leaving it on top, and returns true if anything was popped. In that case, or when a
            // fragment already holds the tag, no transaction is made, so a name already present is
            // brought back instead of being pushed again.
            if (!supportFragmentManager.popBackStackImmediate(backStateName, 0) && supportFragmentManager.findFragmentByTag(backStateName) == null) {
                this.firstTime = true;
                FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                if (needAnimation) {
                    // modelAnimation 1 slides in from the bottom and 2 from the right; any other
                    // value, like needAnimation false, uses no custom animations.
                    if (modelAnimation == 1) {
                        beginTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_back_to_bottom);
                    } else if (modelAnimation == 2) {
                        beginTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_back_to_left);
                    }
                }
                if (isAdd) {
                    beginTransaction.add(R.id.content_frame2, fragment, backStateName);
                } else {
                    beginTransaction.replace(R.id.content_frame2, fragment, backStateName);
                }
                // The entry name equals the tag, which is what the popBackStackImmediate check
                // above matches on the next call with the same name.
                beginTransaction.addToBackStack(backStateName);
                beginTransaction.commit();
                // commit only schedules the transaction, so arguments set here are in place before
                // the fragment is attached; a null arg leaves the fragment's arguments unchanged.
                if (arg != null) {
                    fragment.setArguments(arg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrapping the base context lets ViewPump's interceptors act on every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }
}
