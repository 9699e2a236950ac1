package app.ui.list

/**
 * In CardAdapter, the two-argument form maps autoNotify=true to index 0 and false to -1.
 */
interface CardListWriter<BindData, D : CardItemData<BindData>> {
    /**
     * 将项目插入到列表
     */
    fun addCardItems(list: List<D>, autoNotify: Boolean = false)

    /**
     * 将项目插入到列表
     * @param list            项
     * @param index           要插入的位置，-1表示列表底部
     * @param autoNotify 插入后是否只刷新插入的项目
     */
    fun addCardItems(list: List<D>, index: Int = -1, autoNotify: Boolean = true)
}
