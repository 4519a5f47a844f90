package org.telnotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The application in tests (robolectric.properties): after each test it destroys the activities the
 * test left running, so that their loaders close their cursors. Left open, the cursors would be
 * closed later by the finalizer, and a cursor closed there can read another one whose native window
 * the finalizer has already freed, which crashes the test JVM.
 */
public class TestTelnoTiaApp extends TelnoTiaApp implements TestLifecycleApplication,
    Application.ActivityLifecycleCallbacks {
  /**
   * Activities created and not yet destroyed.
   */
  private final List<Activity> running = new ArrayList<Activity>();

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(this);
  }

  @Override
  public void afterTest(Method method) {
    // Loops over a copy, since each destroy calls onActivityDestroyed, which removes that activity
    // from running.
    for (Activity activity : new ArrayList<Activity>(running)) {
      ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
    }
    // Runs the work the destroys posted before the next test starts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    running.add(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    running.remove(activity);
  }

  /**
   * The remaining hooks are required by the two interfaces and have nothing to do here.
   */
  @Override
  public void beforeTest(Method method) {
  }

  @Override
  public void prepareTest(Object test) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }
}
