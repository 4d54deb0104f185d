package explore.ui

import ads2.AdConfig

/** Prefixes the target id in brackets when the flag is set, the click type is 2 and the id is not negative. */
fun ExploreItemRef.formatLabel(): String =
    if (AdConfig.showVideoAds == true && clickType == 2 && targetId >= 0) {
        "[${targetId}]${name}"
    } else {
        // A null flag counts as unset, so the plain name is returned.
        name
    }
