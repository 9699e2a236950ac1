/*
 * A view contract for the scratch list: list callbacks for ScratchItemBean pages, plus the
 * remaining count, single items, user info, prompts, the empty state and a list refresh.
 */
package app.mvp.view;

import com.bravitro.good.home.bean.ScratchItemBean;
import com.bravitro.good.home.bean.UserBallnfo;

import app.ui.list.ListCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ScratchListView extends ListCallback<ScratchItemBean, List<ScratchItemBean>> {
	
	void showRemainingCount(int count);
	void showScratchItem(@NotNull ScratchItemBean item);
	void showUserInfo(@NotNull UserBallnfo userInfo);
	void showPrompt(@NotNull String msg);
	void showEmpty();
	void refreshList();

}
