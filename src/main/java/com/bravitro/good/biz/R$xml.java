/*
 * Holds the int resource ID constant for the bb_file_path XML resource.
 */
package com.bravitro.good.biz;

public final class R$xml {
    public static final int bb_file_path = 2131820546;
}
