/*
 * Callback fired with the user that was selected.
 */
package app.user;

import com.bravitro.good.home.bean.UserBasic;

import org.jetbrains.annotations.NotNull;

/**
 * 选中User的回调
 */
public interface UserSelectListener {

    void onUserSelected(@NotNull UserBasic user);

}
