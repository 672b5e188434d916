/*
 * Stand-in for the device that hosts the app: Android can't run on this machine, so Robolectric
 * does the host's part. main() starts the movie API stand-in, points Settings at it, starts
 * MainActivity, runs the main looper until the first page has loaded and prints the Movies screen
 * card by card. The tests share its looper and card helpers.
 */
package com.teltevio.yts.stubs;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltevio.yts.R;
import com.teltevio.yts.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Host {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MovieApiServer api = startApi();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.moviesFragment_RecyclerView);
        View message = activity.findViewById(R.id.moviesFragment_MessageLL);
        loop(() -> list.getAdapter() != null || message.isShown());
        System.out.println("Movies (" + activity.getSupportActionBar().getTitle() + ")");
        if (message.isShown()) {
            System.out.println(((TextView) activity.findViewById(R.id.moviesFragment_Message)).getText());
        }
        for (String card : cards(list)) {
            System.out.println(card);
        }
        api.stop();
    }

    /** Starts the stand-in on a free port of this machine and points Settings at it. */
    public static MovieApiServer startApi() throws Exception {
        MovieApiServer api = new MovieApiServer(new InetSocketAddress("localhost", 0));
        api.start();
        System.setProperty("yts.api.url", api.apiUrl());
        System.setProperty("yts.images.url", api.imagesUrl());
        return api;
    }

    /** Runs the main looper, as the device would, until done holds (at most 20 seconds). */
    public static void loop(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Each card of the list, as its adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    public static List<View> cardViews(RecyclerView list) {
        List<View> cards = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            cards.add(holder.itemView);
        }
        return cards;
    }

    /** Each movie card of the list: "title | genres | rating". */
    public static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (View card : cardViews(list)) {
            cards.add(text(card, R.id.movieCard_Title) + " | " + text(card, R.id.movieCard_Genres)
                    + " | " + text(card, R.id.movieCard_Rating));
        }
        return cards;
    }

    public static CharSequence text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText();
    }
}
