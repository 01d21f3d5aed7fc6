package com.minovex.business.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.daily.childsday.ChildsDayManager;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ExpireItem;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChildsDayActionActivityTest {

    /** Outside the event days (server time), the Children's Day pack shows only the "expired" row. */
    @Test
    public void afterTheEventDaysThePackShowsItHasExpired() throws Exception {
        StubServer.start();
        // The repository reads pbn.api.base once; another test class may have loaded it first.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        PbnApplicationLike.setStartNormal(); // as the splash does
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildsDayActionActivity.start(host, "5e3fe7f74b6cff4b2c4acb0b", "2020childrensday", false); // as a pack tap does
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChildsDayActionActivity screen = Robolectric.buildActivity(ChildsDayActionActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }

        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        MultiTypeAdapter rows = (MultiTypeAdapter) list.getAdapter();
        assertEquals(1, rows.getItemCount());
        assertEquals(ExpireItem.class, rows.getItems().get(0).getClass());
        // The server time did arrive: the row says the event is over, not that loading failed.
        assertTrue(UserTimestamp.getServerTimeMillis() > 0);
        assertFalse(ChildsDayManager.getInstance().isActivityActive());
        // The row tells so and offers its button; a finger's tap on it closes the screen.
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(0);
        assertEquals(screen.getString(R.string.activity_expired_tip), ((TextView) row.findViewById(R.id.errorTxt)).getText().toString());
        TextView button = (TextView) row.getChildAt(0);
        assertEquals(screen.getString(R.string.activity_expired_back), button.getText().toString());
        ProgramStart.tap(button);
        assertTrue(screen.isFinishing());
    }
}
