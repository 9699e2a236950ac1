/*
 * Presenter for the red packet task list. It acts as the callback for its own list load and passes
 * each page or failure to the view. When a packet item is tapped, it asks the view to show the
 * open dialog. Opening goes through receiveCallback, which reports to the view only when the view
 * implements RedpacketReceiveCallback.
 */
package com.bravitro.good.task.presenter

import app.callback.RequestCallback
import app.common.core.task.callback.RedpacketReceiveCallback
import app.nav.bind.ItemViewFactory
import app.task.model.RedpacketResult
import app.task.model.TaskEntry
import app.task2.TaskManager
import app.ui.list.BaseItemAdapter
import app.ui.list.Bindable
import app.ui.list.CardAdapter
import app.ui.list.CardItemData
import app.ui.list.ItemView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bravitro.good.net.RequestResult
import com.bravitro.good.ui.list.common.BaseListViewPresenter

/**
 * 红包列表：加载红包任务，点击未领取的红包弹出拆红包，拆开后上报领取结果。
 */
class RedpacketListPresenter : BaseListViewPresenter<TaskEntry, MutableList<TaskEntry>>(),
    Bindable<TaskEntry>, RequestCallback<List<TaskEntry>> {

    // Held here because the repository keeps its callback weakly.
    private val receiveCallback = object : RequestCallback<RequestResult<RedpacketResult>> {
        override fun onRequestSuccess(result: RequestResult<RedpacketResult>, data: Any?) {
            // The task passed as request data says which packet the result belongs to; other data
            // drops the result. A null body becomes an empty RedpacketResult (amount 0, no title).
            val task = data as? TaskEntry ?: return
            (view as? RedpacketReceiveCallback)?.onRedpacketReceived(task, result.data ?: RedpacketResult())
        }

        override fun onRequestErr(error: String, detail: String?) {
            (view as? RedpacketReceiveCallback)?.onReceiveFailed()
        }
    }

    override fun getItemType(): Int {
        return ItemViewFactory.viewTypeRedPacket
    }

    /**
     * The robot's packets and greeting stand on the left, the user's own lines on the right.
     */
    override fun wrapItems(list: MutableList<TaskEntry>?): List<CardItemData<TaskEntry>>? {
        return super.wrapItems(list)?.onEach {
            // The check is == false, so an item with null data keeps its default type. Only items
            // neither done nor waiting move to the right-side type.
            if (it.data?.isDone == false && it.data?.isWaiting == false) {
                it.type = ItemViewFactory.viewTypeRedPacketRight
            }
        }
    }

    override fun createAdapter(): CardAdapter<TaskEntry, CardItemData<TaskEntry>>? {
        // With no context attached, no adapter is built and null is returned.
        context?.let {
            return CardAdapter(it, LinearLayoutHelper(), ItemViewFactory.instance, this)
        }
        return null
    }

    /**
     * Loading takes no page state, so there is nothing to reset.
     */
    override fun resetPaging() {
    }

    override fun requestLoadData(refresh: Boolean, needOverride: Boolean) {
        // Both flags are ignored; each call reloads the whole list, and the answer arrives in
        // onRequestSuccess or onRequestErr below.
        TaskManager.instance.mRedPacketTask.mDataModel.loadRedPacketList(this)
    }

    override fun onRequestSuccess(result: List<TaskEntry>, data: Any?) {
        // The list is copied into a mutable one because the view's data type is MutableList.
        view?.onDataLoaded(result.toMutableList())
    }

    override fun onRequestErr(error: String, detail: String?) {
        view?.onError()
    }

    fun receiveRedpacket(task: TaskEntry) {
        TaskManager.instance.mRedPacketTask.mDataModel.receiveRedPacket(task, receiveCallback)
    }

    /**
     * A tap on a packet not yet opened offers it to open.
     */
    override fun onBind(item: CardItemData<TaskEntry>, adapter: BaseItemAdapter<TaskEntry, ItemView<TaskEntry>>) {
        val task = item.data ?: return
        // Done but not yet checked means earned and unopened; taps on any other packet do nothing.
        if (task.isDone && !task.checked) {
            (view as? RedpacketReceiveCallback)?.showRedpacketDialog(task)
        }
    }
}
