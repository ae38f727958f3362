// Stand-in for the billing service, which can't be had here: it always answers unpaid.
package com.billing;

public class Billing {
    public static Billing service = new Billing();

    //支付订单, 已支付时为true
    public boolean pay(String orderid) {
        return false;
    }
}
