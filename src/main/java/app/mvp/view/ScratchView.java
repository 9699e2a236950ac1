/*
 * A view contract for a scratch screen that shows reward results, the scratched AmountConfig, and
 * win or error messages, with key handling.
 */
package app.mvp.view;

import com.bravitro.good.home.bean.ScratchRewardResultBean;

import app.bean.AmountConfig;
import app.ui.key.KeyEventHandler;

import org.jetbrains.annotations.NotNull;

public interface ScratchView extends KeyEventHandler {
    void showRewardResult(@NotNull ScratchRewardResultBean rewardResult);
    void showScratchResult(@NotNull AmountConfig amountConfig);
    void showWinMessage(@NotNull String msg);
    void showErrorMessage(@NotNull String msg);
}
