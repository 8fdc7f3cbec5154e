/*
 * Abstract type whose subclasses supply the combined token-and-profile response through
 * fetchTokenAndProfile.
 */
package com.zenvetia.diibear.module.home.auth;

import com.zenvetia.diibear.http.NetworkBean;

public abstract class TokenProfileProvider {
    public abstract NetworkBean.PostToGetTokenAndProfileRsp fetchTokenAndProfile();
}
