/* Stand-in for the PrefaceIO analytics SDK (not served): the provider of the common parameters
 * that the tracker attaches to each event it records. */
package com.prefaceio.tracker.busparam;

import java.util.Map;

/**
 * Supplies the parameters that go with every tracked event; asked again for each event.
 */
public interface ICommonParamProxy {
    Map<String, String> getCommonParams();
}
