package app.bean

/**
 * One scratch card as the scratch screen shows it: the rewards for one, two and three winning
 * digits, the digits under the coating (firstList) and the winning digits (secondList).
 */
class AmountConfig {
    @JvmField var firstAmount: String = ""
    @JvmField var secondAmount: String = ""
    @JvmField var thirdAmount: String = ""
    @JvmField var firstList = ArrayList<String>()
    @JvmField var secondList = ArrayList<String>()
}
