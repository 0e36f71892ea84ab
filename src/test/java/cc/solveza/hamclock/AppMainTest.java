package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    static ActivityController<APP_Main> launch() {
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), APP_Main.class);
        final ActivityController<APP_Main> controller = Robolectric.buildActivity(APP_Main.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startsWithToolbarThreePagersAndTheReminderButton() {
        final APP_Main activity = launch().get();

        assertNotNull(activity.getSupportActionBar());
        final int[] pagers = {R.id.vp_app__main0_lay0, R.id.vp_app__main1, R.id.vp_app__main2};
        final int[] pages = {3, 3, 4};
        final int[] opened = {0, 1, 3};
        for (int i = 0; i < 3; i++) {
            final ViewPager pager = activity.findViewById(pagers[i]);
            assertEquals(pages[i], pager.getAdapter().getCount());
            assertEquals(opened[i], pager.getCurrentItem());
        }
        final ViewGroup reminderPlace = activity.findViewById(R.id.fr_app__main0_lay1);
        assertTrue(reminderPlace.findViewById(R.id.imageBtn1) instanceof ImageButton);
    }
}
