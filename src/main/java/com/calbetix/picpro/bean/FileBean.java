/*
 * One picture's payment record: its file path, the order number that paid for it, and whether it
 * was paid. FileDao fills it from the file table and writes it back.
 */
package com.calbetix.picpro.bean;

public class FileBean {
    private String orderid;
    private String path;
    private boolean isPay;

    public String getOrderid() { return orderid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean getIsPay() { return isPay; }
    public void setIsPay(boolean isPay) { this.isPay = isPay; }
}
