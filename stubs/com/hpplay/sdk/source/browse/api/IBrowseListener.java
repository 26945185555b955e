// Stands in for the Lelink casting SDK (no registry serves it): browse results from TV receivers.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    /** Called with every receiver found so far, each time the set changes while browsing. */
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
