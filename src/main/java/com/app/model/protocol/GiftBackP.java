package com.app.model.protocol;

/** The answer to giving a gift; with too few coins, where to pay. */
public class GiftBackP extends BaseProtocol {
    private String pay_url;

    public String getPay_url() {
        return pay_url;
    }
}
