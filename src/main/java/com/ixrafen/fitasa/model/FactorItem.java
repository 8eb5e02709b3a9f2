/*
 * One line of a class purchase invoice: the class name, its weekly times as text, the full price,
 * the class id and the period type (ClassInfo.TYPE_MONTH or TYPE_SESSION), which PaymentRepository
 * sends to the server as period_type.
 */
package com.ixrafen.fitasa.model;

public class FactorItem {
    private String classname;
    private String shift;
    private int price;
    private int clasid;
    private int period_type;

    public FactorItem(String classname, String shift, int price, int clasid, int period_type) {
        this.classname = classname;
        this.shift = shift;
        this.price = price;
        this.clasid = clasid;
        this.period_type = period_type;
    }

    public String getClassname() {
        return classname;
    }

    public String getShift() {
        return shift;
    }

    public int getPrice() {
        return price;
    }

    public int getClasid() {
        return clasid;
    }

    public int getPeriod_type() {
        return period_type;
    }
}
