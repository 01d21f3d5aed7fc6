/*
 * Drives the My Works screen end to end under Robolectric, with the stub server started once for
 * the class and stopped after it. The long test stores two works and starts the program. It
 * switches to the My Works tab, finds the two child list fragments and counts their item images.
 * It then taps the finished work, builds the preview from the intent that tap started, and
 * confirms the delete dialog. Finally it polls until the store no longer holds that work. The
 * second test builds the follow grid by hand in a bare activity and reads its first cell's title.
 */
package com.minovex.business.mywork.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.mywork.fragment.alltab.CompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.InCompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.followalbum.adapter.FollowAlbumAdapter;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The My Works tab lists the saved works: an unfinished one under "in progress", a finished one
 * under "complete"; a tap on the finished one opens its preview, whose Delete removes the work.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void savedWorksAreListedByStateAndAFinishedOneIsDeletedFromItsPreview() throws Exception {
        // The works are inserted before the program starts, so both are already in the store when
        // the My Works lists load.
        LocalDataModel.INSTANCE.insert(work("work-open", 1));
        LocalDataModel.INSTANCE.insert(work("work-done", 2));
        // The activity in front after start-up is taken as the main screen; the cast throws
        // ClassCastException if another screen is in front.
        MainActivity main = (MainActivity) new ProgramStart(new File("target/screens/mywork")).run().current;
        // The four tab item ids are indexed by AbVariants.myWorkTab, so the tap hits whichever
        // slot holds My Works in the current variant; an index outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        int[] items = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        main.findViewById(items[AbVariants.myWorkTab]).findViewById(R.id.rippleContainer).performClick();
        // Two seconds of main-looper time let the tab switch and the lists' loading run before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Stays null if no MyWorkFragment is attached, and then the child-fragment lookup below
        // throws NullPointerException; if several are attached, the last one found is used.
        MyWorkFragment myWork = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWorkFragment) {
                myWork = (MyWorkFragment) f;
            }
        }
        // -1 marks a list fragment that was never found, so the assertions below fail rather than
        // pass on a count that was never taken.
        int open = -1;
        int done = -1;
        View complete = null;
        View incomplete = null;
        for (Fragment f : myWork.getChildFragmentManager().getFragments()) {
            if (f instanceof InCompleteMyWorkFragment) {
                // Counts every ivImage view in the fragment's tree; with one work stored per
                // state, exactly one item image is expected in each list.
                open = count(f.getView(), R.id.ivImage);
                incomplete = f.getView();
            } else if (f instanceof CompleteMyWorkFragment) {
                done = count(f.getView(), R.id.ivImage);
                complete = f.getView();
            }
        }
        assertEquals(1, open);
        assertEquals(1, done);
        // Each list has its work, so neither shows the empty text.
        assertFalse(incomplete.findViewById(R.id.empty_content_rt).isShown());
        assertFalse(complete.findViewById(R.id.empty_content_rt).isShown());

        // findViewById returns the first cardView in the complete list, which here is the single
        // finished work.
        complete.findViewById(R.id.cardView).performClick();
        Intent opened = null;
        // Polls up to 100 times, 20 ms apart (about 2 s of wall clock); each pass drains the main
        // looper and then asks the application for the next started activity.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(main.getApplication()).getNextStartedActivity();
        }
        assertEquals(PreviewActivity.class.getName(), opened.getComponent().getClassName());
        // The preview is built from the very intent the card started, so it receives the extras
        // the app sent.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> delete = new ArrayList<>();
        // Delete is found by its visible text, and the click goes to the text view's parent, the
        // container that takes the tap.
        preview.getWindow().getDecorView().findViewsWithText(delete,
                preview.getString(R.string.pbn_common_btn_delete), View.FIND_VIEWS_WITH_TEXT);
        ((View) delete.get(0).getParent()).performClick();
        // Clicks tv_btn in the most recent dialog, the confirmation that the Delete click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        // Polls up to 100 × 20 ms until the finished work's lookup comes back empty, draining the
        // main looper on each pass.
        for (int i = 0; i < 100 && !LocalDataModel.INSTANCE.getById("work-done").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(LocalDataModel.INSTANCE.getById("work-done").isEmpty());
        // The preview finishes itself after the delete; the unfinished work is not checked here.
        assertTrue(preview.isFinishing());
    }

    /** The follow tab's grid, built as FollowMyWorkFragment builds it, shows a followed collection. */
    @Test
    public void followedCollectionIsShownInTheFollowGrid() {
        // A plain Activity hosts the grid, so neither the main screen nor the server is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCollectionEntity followed = new HomeCollectionEntity();
        followed.setTitle("Garden");
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        // The adapter gets a mutable ArrayList holding the one followed collection, since
        // Collections.singletonList on its own cannot be changed.
        grid.setAdapter(new FollowAlbumAdapter(host, R.layout.item_mywork_follow_album, new ArrayList<>(Collections.singletonList(followed))));
        host.setContentView(grid);
        // Idling the main looper lets the RecyclerView lay out, so child 0 exists before its title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Garden", ((TextView) grid.getChildAt(0).findViewById(R.id.title_rt)).getText().toString());
    }

    /**
     * Builds a work where state 2 is the finished one, with progress 100, and any other state gets
     * progress 40. Every work gets size type 1 and the current time as its last change.
     */
    private static MyWorkEntity work(String id, int state) {
        MyWorkEntity work = new MyWorkEntity();
        work.setId(id);
        work.setState(state);
        work.setProgress(state == 2 ? 100 : 40);
        work.setSizeType(1);
        work.setLastModified(System.currentTimeMillis());
        return work;
    }

    /**
     * Depth-first count of the views whose id equals id, the given view included. A leaf gives 0
     * or 1, and a group adds up its children's counts: a group without that id holding two
     * matching cells yields 2.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }
}
