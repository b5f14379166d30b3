/*
 * Base for the app's Robolectric tests, giving each test a fresh install and helpers that drive
 * screens as a user would. newInstall runs before every test: it mounts storage, makes the store
 * answer unpaid and closes the old database. It then puts new PMDataManager, PMDropboxManager and
 * MTSystemManager objects into their static shared fields by reflection. launch and open both go
 * through start, which builds the activity named in an intent; open is clickFor followed by start.
 * seconds and idle advance the main looper so timers and queued tasks run.
 */
package com.taldavel.mtag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.manager.PMDataManager;
import com.obdavel.manager.PMDropboxManager;
import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.service.BillingHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts each test on a new install: the app's singletons are made again for this test's
 * application, the storage card is mounted and the store answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MTTestBase {

    @Before
    public void newInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BillingHelper.answerPaidForTest(false);
        // The old database is closed before PMDataManager is replaced, because instance() returns
        // the new object afterwards and the old connection could no longer be reached.
        PMDataManager.instance().getDaoMaster().getDatabase().close();
        // The constructor is not called directly, so it is reached by reflection with access
        // checks turned off.
        Constructor<PMDataManager> data = PMDataManager.class.getDeclaredConstructor();
        data.setAccessible(true);
        setShared(PMDataManager.class, data.newInstance());
        setShared(PMDropboxManager.class, new PMDropboxManager());
        setShared(MTSystemManager.class, new MTSystemManager());
    }

    /**
     * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes the static field named shared; null works as the instance only because that field is
     * static. Every singleton replaced this way must keep its instance in a field of exactly this
     * name.
     */
    private static void setShared(Class<?> type, Object value) throws Exception {
        Field field = type.getDeclaredField("shared");
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Each call opens a new DaoSession with its own identity cache, so rows are read back as
     * stored rather than as earlier loaded objects.
     */
    static DaoSession session() {
        return PMDataManager.instance().getDaoMaster().newSession();
    }

    /** The launcher activity of the manifest, started as the phone's home screen does. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity start(Intent intent) {
        try {
            // The class named in the intent is loaded by name; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the returned activity
            // is on screen.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception every
            // caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /** Clicks the view and starts the activity that the click asked for. */
    static Activity open(Activity from, int id) {
        return start(clickFor(from, id));
    }

    /** Clicks the view and gives the intent of the activity that the click asked for. */
    static Intent clickFor(Activity from, int id) {
        // getNextStartedActivity pops the oldest intent not yet read, so an earlier unread start
        // would be returned instead. It gives null when nothing was started.
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    static void clickRow(ListView list, int position) {
        // The row view is built from the adapter, since a list with no layout pass may have no
        // child views; position also serves as the row id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void turnToLandscape(Activity activity) {
        // A copy is changed and written back with setTo, so the resources already report landscape
        // when onConfigurationChanged runs. The activity is not recreated, so only that callback
        // is exercised.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.getResources().getConfiguration().setTo(config);
        activity.onConfigurationChanged(config);
    }

    static String row(ListView list, int position) {
        // A row's text is its item's toString, for example "4 - Risk" in the tag lists.
        return list.getAdapter().getItem(position).toString();
    }

    static void seconds(int count) {
        // The main looper clock advances one second per step, so a one-second repeating tick runs
        // once per step; seconds(3) gives three ticks.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
