/*
 * Callback carrying the clicked view, its position and that item's data, which may be null.
 */
package app.callback.item;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * item 点击回调
 */
public interface OnItemClickListener<Data> {

    void onItemClick(@NotNull View view, int position, @Nullable Data data);

}
