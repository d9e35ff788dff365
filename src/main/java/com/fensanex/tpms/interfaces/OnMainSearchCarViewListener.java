/*
 * Callback with a single method, setCode, that takes no arguments and returns nothing.
 */
package com.fensanex.tpms.interfaces;

public interface OnMainSearchCarViewListener {

    void setCode();
}
