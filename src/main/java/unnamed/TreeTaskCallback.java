/*
 * Callback contract that receives a RedpacketResult, a BallTreeCfg and a TreeWateringCfg, each
 * annotated non-null, plus three argument-less events for watering stop, finish and refresh. It
 * also inherits KeyEventHandler.
 */
package unnamed;

import com.bravitro.good.task.bean.BallTreeCfg;
import com.bravitro.good.task.bean.TreeWateringCfg;

import app.task.model.RedpacketResult;
import app.ui.key.KeyEventHandler;

import org.jetbrains.annotations.NotNull;

public interface TreeTaskCallback extends KeyEventHandler {
    void onTaskInfo(@NotNull RedpacketResult treeTasks);

    void onBallTreeCfg(@NotNull BallTreeCfg cfg);

    void onTreeWateringCfg(@NotNull TreeWateringCfg wateringCfg);

    void onWateringStop();
    void onFinish();
    void onRefresh();
}
