/* Stand-in for the MSA device identifier SDK (not served): the result of an identifier request. */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Receives whether the device gives identifiers, and the supplier that holds them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
