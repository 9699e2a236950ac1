/*
 * A view contract for user screens: shows detailed or basic user data, an error or a login prompt,
 * and hides user loading.
 */
package app.mvp.view;

import com.bravitro.good.home.bean.UserBallnfo;
import com.bravitro.good.home.bean.UserBasic;

import app.ui.key.KeyEventHandler;

import org.jetbrains.annotations.NotNull;

public interface UserView extends KeyEventHandler {
    void showUserDetail(@NotNull UserBallnfo user);
    void showUserError(@NotNull String msg);
    void showLoginPrompt();
    void hideUserLoading();
    void showUserBasic(@NotNull UserBasic userBasic);
}
