/*
 * Callback for two user actions: one on a user, one on text.
 */
package app.callback.user;

import com.bravitro.good.home.bean.UserBasic;

import org.jetbrains.annotations.NotNull;

/**
 * user 回调
 */
public interface UserActionListener  {

    void onUserAction(@NotNull UserBasic user);

    void onTextAction(@NotNull String text);

}
