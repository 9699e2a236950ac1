/*
 * A view contract for sign-in screens: shows the sign list or a sign record, with separate error
 * callbacks for each.
 */
package app.mvp.view;

import com.bravitro.good.task.bean.SignListInfo;
import com.bravitro.good.task.bean.SignRecord;

import app.ui.key.KeyEventHandler;

import org.jetbrains.annotations.NotNull;

public interface SignView2 extends KeyEventHandler {
    void showSignList(@NotNull SignListInfo signList);
    void showSignRecord(@NotNull SignRecord record);
    void showSignListError();
    void showSignError();
}
