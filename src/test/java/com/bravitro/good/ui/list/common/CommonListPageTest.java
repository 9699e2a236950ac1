/*
 * Runs a list fragment against a presenter that answers loads from a queue of prepared pages, with
 * each row a task-title item view, and checks the tips area. A failed first load shows it with a
 * retry button, a retry that succeeds hides it and fills the list, and an empty first page shows
 * the empty tip without the button. Pages are queued before the fragment is committed, since the
 * first load runs while it is being set up.
 */
package com.bravitro.good.ui.list.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.home.taskcard.TaskTitleItemView;
import app.ui.list.AsyncLayoutItemViewFactory;
import app.ui.list.CardAdapter;
import app.ui.list.CardItemData;
import app.ui.list.ListCallback;
import app.util.AppContext;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bravitro.good.common.MainCommonListViewFragmentWithNav;
import com.bravitro.good.ui.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonListPageTest {

    /** Answers each load with the next of its pages; a null page is a failed load. */
    public static class TitlesPresenter extends BaseListViewPresenter<String, List<String>> {
        /**
         * Consumed from the front, one page per load; a null entry makes that load fail.
         */
        final List<List<String>> pages = new ArrayList<>();

        @Override
        public void resetPaging() {}

        @Override
        public void requestLoadData(boolean refresh, boolean needOverride) {
            // A load beyond the queued pages throws, because remove(0) on an empty list is out of
            // bounds.
            List<String> page = pages.remove(0);
            if (page == null) getView().onError(); else getView().onDataLoaded(page);
        }

        @Override
        public CardAdapter<String, CardItemData<String>> createAdapter() {
            // The factory ignores the view type, so every row is a TaskTitleItemView.
            AsyncLayoutItemViewFactory factory = (ctx, type) -> new TaskTitleItemView(ctx);
            return new CardAdapter<>(context, new LinearLayoutHelper(), factory, null, true);
        }

        @Override
        public int getItemType() {
            return 6;
        }
    }

    public static class TitlesPage extends MainCommonListViewFragmentWithNav<String, List<String>> {
        final TitlesPresenter titles = new TitlesPresenter();

        @Override
        public BaseListViewPresenter<String, List<String>> createPresenter(Bundle savedInstanceState) {
            // The same presenter instance is returned, so the pages a test queued on it are the
            // ones loaded.
            return titles;
        }

        @Override
        public ListCallback<String, List<String>> createView() {
            // The page itself receives onDataLoaded and onError from the presenter.
            return this;
        }
    }

    @Before
    public void setUp() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static TitlesPage open(List<String>... pages) {
        TitlesPage page = new TitlesPage();
        page.titles.pages.addAll(Arrays.asList(pages));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // 200 ms of fake time lets the first load's results reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return page;
    }

    private static String tipsText(TitlesPage page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void failedFirstLoadOffersARetryThatShowsTheList() {
        TitlesPage page = open(null, Arrays.asList("七日签到", "每日任务"));
        View tips = page.requireView().findViewById(R.id.simpleListTips);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // The retry takes the next queued page, here the two titles.
        page.requireView().findViewById(R.id.tipsBtnTxt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.getVisibility());
        RecyclerView list = page.requireView().findViewById(R.id.simpleList);
        assertEquals(2, list.getChildCount());
        // The second row shows the second title, so rows follow page order.
        assertEquals("每日任务", ((TextView) list.getChildAt(1).findViewById(R.id.taskItemTitleTxt)).getText().toString());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyTip() {
        TitlesPage page = open(new ArrayList<>());
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.simpleListTips).getVisibility());
        assertEquals(page.getEmptyTip(), tipsText(page, R.id.tipsHintTxt2));
        // The empty case hides the retry button, unlike the failed load.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.tipsBtnTxt).getVisibility());
    }
}
