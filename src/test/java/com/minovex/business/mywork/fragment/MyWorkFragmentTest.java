package com.minovex.business.mywork.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.mywork.fragment.alltab.CompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.InCompleteMyWorkFragment;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The My Works tab lists the saved works: an unfinished one under "in progress", a finished one under "complete". */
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
    public void savedWorksAreListedByState() throws Exception {
        LocalDataModel.INSTANCE.insert(work("work-open", 1));
        LocalDataModel.INSTANCE.insert(work("work-done", 2));
        MainActivity main = (MainActivity) new ProgramStart(new File("target/screens/mywork")).run().current;
        int[] items = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        main.findViewById(items[AbVariants.variantThree]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MyWorkFragment myWork = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWorkFragment) {
                myWork = (MyWorkFragment) f;
            }
        }
        int open = -1;
        int done = -1;
        for (Fragment f : myWork.getChildFragmentManager().getFragments()) {
            if (f instanceof InCompleteMyWorkFragment) {
                open = count(f.getView(), R.id.ivImage);
            } else if (f instanceof CompleteMyWorkFragment) {
                done = count(f.getView(), R.id.ivImage);
            }
        }
        assertEquals(1, open);
        assertEquals(1, done);
    }

    private static MyWorkEntity work(String id, int state) {
        MyWorkEntity work = new MyWorkEntity();
        work.setId(id);
        work.setState(state);
        work.setProgress(state == 2 ? 100 : 40);
        work.setLastModified(System.currentTimeMillis());
        return work;
    }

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
