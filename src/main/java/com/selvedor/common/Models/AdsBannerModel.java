/*
 * Empty marker placing an ad banner in IMatchType or IMixedType lists.
 */
package com.selvedor.common.Models;

import com.selvedor.common.interfaces.IMatchType;
import com.selvedor.common.interfaces.IMixedType;

public class AdsBannerModel implements IMatchType, IMixedType {

    public AdsBannerModel() {
    }

}
