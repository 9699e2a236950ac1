/*
 * Holds one int identifier, 2131820546, under the name bb_file_path.
 */
package com.bravitro.good.ui;

public final class R$xml {
    public static final int bb_file_path = 2131820546;
}
