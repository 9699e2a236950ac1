/*
 * Final generic class with one type parameter, ThirdSDKAdBean, and no members.
 */
package ad.base;

public final class AdBeanHolder <ThirdSDKAdBean> {
}
