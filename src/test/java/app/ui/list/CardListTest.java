/*
 * Builds a CardAdapter with a view factory and an event listener and hosts it in a RecyclerView
 * through DelegateAdapter and VirtualLayoutManager. It checks the views bound for each view type
 * and the event that a click sends. The second test uses the adapter's item list alone, with no
 * RecyclerView attached.
 */
package app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import app.home.taskcard.HistoryBallItemView;
import app.home.taskcard.SevenBallView;
import app.util.AppContext;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bravitro.good.home.R;
import com.bravitro.good.home.bean.HistoryBallItem;
import com.bravitro.good.task.bean.StarSevenBallCfg;
import com.bravitro.good.task.bean.StarSevenBallCfgList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    @Test
    public void cardListBindsTwoViewTypesAndReportsABallClick() {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects every event the adapter's listener receives; the item argument is ignored.
        List<BaseItemAdapter<Object, ItemView<Object>>> events = new ArrayList<>();
        // Type 1 gets a history ball row, and every other type, here 11, gets the seven-ball card.
        AsyncLayoutItemViewFactory factory = (ctx, type) -> type == 1 ? new HistoryBallItemView(ctx) : new SevenBallView(ctx);
        CardAdapter<Object, CardItemData<Object>> adapter = new CardAdapter<>(activity, new LinearLayoutHelper(), factory,
                (item, event) -> events.add(event), true);

        HistoryBallItem ball = new HistoryBallItem();
        ball.tradeName = "步数兑换";
        ball.rewardNum = "5";
        StarSevenBallCfg first = new StarSevenBallCfg("签到", "1", 0, 0, false, false, 0);
        StarSevenBallCfg second = new StarSevenBallCfg("看视频", "2", 0, 0, false, false, 2);
        // Both configs are wrapped together as one item of type 11. They form a single row whose
        // inner layout holds one view per config.
        CardItemData<Object> sevenBalls = CardItemData.Companion.wrap(new StarSevenBallCfgList(Arrays.asList(first, second)), 11);
        adapter.addCardItems(Arrays.asList(CardItemData.Companion.wrap(ball, 1), sevenBalls), -1, true);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        // The card adapter becomes a sub-adapter of the DelegateAdapter, which places it with its
        // LinearLayoutHelper inside the VirtualLayoutManager.
        delegateAdapter.addAdapter(adapter);
        list.setAdapter(delegateAdapter);
        activity.setContentView(list);
        // Idling the main looper runs the layout pass, so the RecyclerView's children exist for
        // the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        HistoryBallItemView ballRow = (HistoryBallItemView) list.getChildAt(0);
        assertEquals("步数兑换", ((TextView) ballRow.findViewById(R.id.infoTxtName)).getText().toString());
        // The amount "5" is expected to be shown with a plus sign, as "+5".
        assertEquals("+5", ((TextView) ballRow.findViewById(R.id.infoTxtAmount)).getText().toString());
        ViewGroup balls = list.getChildAt(1).findViewById(R.id.sevenBallLy);
        assertEquals(2, balls.getChildCount());
        // The second config is expected to show the wait-to-receive string instead of its own
        // name.
        assertEquals(activity.getString(R.string.cw_home_wait_receive),
                ((TextView) balls.getChildAt(1).findViewById(R.id.taskNameTxt)).getText().toString());

        // The click is expected to yield one event with type 1 and the clicked config itself as
        // its data. Its item view is expected to be the whole card row at index 1, not the ball
        // view that was clicked.
        balls.getChildAt(1).performClick();
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).type);
        assertSame(second, events.get(0).getData());
        assertSame(list.getChildAt(1), events.get(0).itemView);
    }

    @Test
    public void removingAnUnboundItemRemovesThatItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncLayoutItemViewFactory factory = (ctx, type) -> new HistoryBallItemView(ctx);
        // No listener is given here, and the items are never bound because no RecyclerView is
        // attached.
        CardAdapter<Object, CardItemData<Object>> adapter = new CardAdapter<>(activity, new LinearLayoutHelper(), factory, null, true);
        CardItemData<Object> first = CardItemData.Companion.wrap("a", 1);
        CardItemData<Object> second = CardItemData.Companion.wrap("b", 1);
        CardItemData<Object> third = CardItemData.Companion.wrap("c", 1);
        adapter.setCardItems(Arrays.asList(first, second, third));

        // Removing the last of three unbound items is expected to leave the other two in their
        // order.
        adapter.removeItem(third);
        assertEquals(Arrays.asList(first, second), adapter.getItems());
    }
}
