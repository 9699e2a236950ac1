/*
 * Wraps a bound value with a view type and a list position; the companion builds single wrappers
 * or wrapped lists that share one type, leaving position at 0 for the adapter to set.
 */
package app.ui.list

class CardItemData<BindData> {
    @JvmField
    var data: BindData? = null
    @JvmField
    var type = 0
    @JvmField
    var position = 0

    companion object {
        fun <BindData> wrap(data: BindData?, type: Int): CardItemData<BindData> {
            return CardItemData<BindData>().apply {
                this.data = data
                this.type = type
            }
        }

        /**
         * A null list gives null, not an empty list.
         */
        fun <BindData> wrapList(list: List<BindData>?, type: Int): MutableList<CardItemData<BindData>>? {
            return list?.let {
                val retList = mutableListOf<CardItemData<BindData>>()
                for (t in it) {
                    retList += CardItemData<BindData>().apply {
                        this.data = t
                        this.type = type
                    }
                }
                retList
            }
        }
    }
}
