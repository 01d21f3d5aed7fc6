/*
 * Builds a SignInView in a bare AppCompatActivity and idles the main looper so the view lays out.
 * It then reads the day list: seven items, with the cell at position 2 showing day 3 and 20 coins.
 */
package com.minovex.business.signin.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in view that the sign-in dialogs show: laying it out binds one cell per day of the
 * coin list, each with its day and coins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInViewTest {

    @Test
    public void dayCellsAreBoundWhenTheListLaysOut() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SignInView view = new SignInView(host);
        host.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = view.findViewById(R.id.rl);
        // Seven cells, one per day in the view's coin list.
        assertEquals(7, list.getAdapter().getItemCount());
        // Adapter position 2 is the third day, so its title is formatted with 3;
        // findViewHolderForAdapterPosition returns null if that cell was not laid out.
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        assertEquals(host.getString(R.string.sign_in_day_title, 3),
                ((TextView) third.itemView.findViewById(R.id.day_rt)).getText().toString());
        assertEquals(host.getString(R.string.sign_in_coins_count, 20),
                ((TextView) third.itemView.findViewById(R.id.coins_count_rt)).getText().toString());
    }
}
