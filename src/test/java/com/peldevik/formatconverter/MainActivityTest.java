/*
 * Boots the app under Robolectric with a local BackendServer as the HTTP base URL and checks the
 * launcher screen: its three pages and bottom bar, and that the clip folders appear only after
 * storage permission is granted. Each test gets a fresh server, started before it and stopped
 * after it. launch() finds the activity through the manifest's launcher intent, so a change of
 * launcher class is followed as long as it stays a MainActivity.
 */
package com.peldevik.formatconverter;

import static com.peldevik.formatconverter.TestSupport.STORAGE;
import static com.peldevik.formatconverter.TestSupport.findFirst;
import static com.peldevik.formatconverter.TestSupport.grantStorage;
import static com.peldevik.formatconverter.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevik.formatconverter.ui.fragment.FeaturesFragment;
import com.peldevik.formatconverter.ui.fragment.HomeNewFragment;
import com.peldevik.formatconverter.ui.fragment.MineFragment;
import com.peldevik.formatconverter.util.FileOps;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: the Application and the launcher activity as the manifest names them, with the
 * backend stand-in on this machine. Run alone, it prints what the home page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final BackendServer backend = new BackendServer();

    @Before
    public void startBackend() throws Exception {
        // start() returns the address the Retrofit client must use; setting it before any activity
        // is built sends the screens' requests to this server.
        RetrofitClient.setBaseUrl(backend.start());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass below fails with ClassCastException if the launcher class is not a
        // MainActivity.
        Class<?> main = Class.forName(launcher.getComponent().getClassName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(main.asSubclass(MainActivity.class), launcher).setup().get();
        // Runs what setup posted to the main looper before the test inspects any views.
        idle();
        return activity;
    }

    @Test
    public void startsOnTheHomePageAndTheBottomBarSwitchesPages() throws Exception {
        // Granted before launch, so the activity starts with storage access already in place.
        grantStorage();
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeNewFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof FeaturesFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MineFragment);
        assertEquals(0, pager.getCurrentItem());
        System.out.println("Home page: " + texts(pager.getChildAt(0)));

        // shopping_cart_rb, wallet_rb and mall_rb select pages 1, 2 and 0 in that order.
        activity.findViewById(R.id.shopping_cart_rb).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.wallet_rb).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.mall_rb).performClick();
        assertEquals(0, pager.getCurrentItem());
        // shown a second time, the Features page still has its ten tools
        activity.findViewById(R.id.shopping_cart_rb).performClick();
        idle();
        // Read after idle, so the fragment's view and its grid have been created.
        View features = ((FeaturesFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(10, findFirst(features, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void theClipFoldersAreMadeOnlyWhenStorageIsAllowed() throws Exception {
        String[] folders = {FileOps.videoClipDir, FileOps.audioClipDir, FileOps.picClipDir};
        for (String folder : folders) {
            // Cleared first, so folders left by an earlier run cannot look freshly created.
            deleteTree(new File(folder));
        }
        // Launched without grantStorage, so no folder may exist yet.
        MainActivity activity = launch();
        for (String folder : folders) {
            assertFalse(folder, new File(folder).exists());
        }
        // Two results, one for each entry of STORAGE in order; denied answers must leave the
        // folders absent.
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(new File(FileOps.audioClipDir).exists());
        activity.onRequestPermissionsResult(200, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        for (String folder : folders) {
            assertTrue(folder, new File(folder).isDirectory());
        }
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory;
     * listFiles gives null for a plain file or a missing path, which ends the recursion there.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        file.delete();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible TextViews with text are taken, each as "[text] " in depth-first order, so a
        // page with the labels A then B prints "[A] [B] ".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
