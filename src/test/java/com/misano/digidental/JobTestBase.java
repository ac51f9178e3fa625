package com.misano.digidental;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.misano.digidental.fragments.LoginFragment_;
import com.misano.digidental.fragments.StartFragment_;
import com.misano.digidental.model.PreferenceHandler;
import com.misano.digidental.webservice.ServiceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import shopserver.ShopServer;

/**
 * Runs the app as a user does: MainActivity_ under Robolectric against the shop server stand-in.
 * The main looper is paused, so waits idle it in short steps until the expected state arrives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";
    protected static ShopServer server;
    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    /** Before ServiceHelper loads, so its endpoint is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.shared();
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** A spinner tells its listener once a choice is laid out, as on a phone (Robolectric would
     * also call it at once, so a form would load its cities twice). */
    protected static void realSpinners() {
        System.setProperty(REAL_SPINNERS, "true");
    }

    /** EventBus and ServiceHelper's client outlive a test: the app is closed as the user leaves it,
     * once its calls are back, so no screen of this test gets the next one's events or answers. */
    @After
    public void closeApp() throws Exception {
        System.clearProperty(REAL_SPINNERS);
        Dispatcher calls = calls();
        idleUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        if (activity != null && !activity.isDestroyed()) {
            activity.finish();
            controller.pause().stop().destroy();
        }
        if (activity != null && EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /** The app's calls to the server (ServiceHelper's client). */
    protected static Dispatcher calls() throws Exception {
        Field adapter = ServiceHelper.class.getDeclaredField("restAdapter");
        adapter.setAccessible(true);
        return ((OkHttpClient) ((Retrofit) adapter.get(null)).callFactory()).dispatcher();
    }

    protected MainActivity_ launch() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Advances the main looper in 100 ms steps until the condition holds, for at most 15 s. */
    protected void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception ignored) {
                // not there yet
            }
        }
        throw new AssertionError("timed out waiting");
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the list up half a screen at a time, as a finger does, until its end shows. */
    protected void scrollToEnd(View list) {
        idleUntil(() -> {
            if (list instanceof ListView) ((ListView) list).scrollListBy(list.getHeight() / 2);
            else list.scrollBy(0, list.getHeight() / 2);
            return !list.canScrollVertically(1);
        });
    }

    /** The fragment shown under this back-stack tag, once it is resumed. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shown(String tag) {
        idleUntil(() -> {
            Fragment f = find(tag);
            return f != null && f.isResumed() && f.getView() != null;
        });
        return (T) find(tag);
    }

    private Fragment find(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null) {
            for (Fragment parent : activity.getSupportFragmentManager().getFragments()) {
                if (parent.isAdded() && parent.getChildFragmentManager().findFragmentByTag(tag) != null) {
                    return parent.getChildFragmentManager().findFragmentByTag(tag);
                }
            }
        }
        return f;
    }

    /** A bottom-bar page (or any fragment on the activity) by its class. */
    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    protected String tag(int stringRes) {
        return activity.getString(stringRes);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** A later start (the intro seen), waiting for the start screen's buttons. */
    protected StartFragment_ startScreen() {
        PreferenceHandler.setIntro(true);
        launch();
        StartFragment_ start = shown(tag(R.string.start_fragment));
        idleUntil(() -> visible(start.getView().findViewById(R.id.parentBtm)));
        return start;
    }

    /** A signed-in start as a user gets there: start screen, sign-in, the SMS code, home. */
    protected void signIn(String mobile) {
        startScreen().getView().findViewById(R.id.login).performClick();
        LoginFragment_ login = shown(tag(R.string.fragment_login));
        ((EditText) login.getView().findViewById(R.id.mobile)).setText(mobile);
        login.getView().findViewById(R.id.sendMobile).performClick();
        idleUntil(() -> visible(login.getView().findViewById(R.id.parentCode)));
        ((EditText) login.getView().findViewById(R.id.code)).setText(server.activationCode(mobile));
        login.getView().findViewById(R.id.sendCode).performClick();
        idleUntil(() -> PreferenceHandler.isLogin() && visible(activity.findViewById(R.id.bottom_bar)));
    }
}
