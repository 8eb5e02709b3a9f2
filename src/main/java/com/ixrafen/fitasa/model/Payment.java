/*
 * What the payment calls give back: the factor number (FC), the amount to pay after the discount,
 * the bank page's url and whether the purchase went through. ParsePayment and PaymentRepository
 * fill it; the invoice and result screens read it.
 */
package com.ixrafen.fitasa.model;

public class Payment {
    private int FC;
    private int amount;
    private String url;
    private boolean purchase;

    public int getFC() {
        return FC;
    }

    public void setFC(int FC) {
        this.FC = FC;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getPurchase() {
        return purchase;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }
}
