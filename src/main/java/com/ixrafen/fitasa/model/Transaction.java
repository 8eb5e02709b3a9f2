/*
 * One wallet payment in the user's transaction list: id, transaction number, amount, type name,
 * the date and time split from the server's "date time" text, and a status. JsonParser fills it
 * from the payment list reply and UserPayManagmentFragment lists it.
 */
package com.ixrafen.fitasa.model;

public class Transaction {

    private int id;
    private String transactionNumber;
    /**
     * The amount as the server sent it, as text.
     */
    private String amount;
    private String typeName;
    private String date;
    private String time;
    private String status;

    public Transaction() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
