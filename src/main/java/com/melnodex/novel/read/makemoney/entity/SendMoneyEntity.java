/*
 * Plain holder pairing money amounts as doubles with coin counts as ints, for both a base and a
 * send value, exposed only through getters and setters with no validation.
 */
package com.melnodex.novel.read.makemoney.entity;

public class SendMoneyEntity {
    private double rmb;
    private int ddcoin;
    private int sendDDcoin;
    private double sendRmb;

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public int getDdcoin() {
        return ddcoin;
    }

    public void setDdcoin(int ddcoin) {
        this.ddcoin = ddcoin;
    }

    public int getSendDDcoin() {
        return sendDDcoin;
    }

    public void setSendDDcoin(int sendDDcoin) {
        this.sendDDcoin = sendDDcoin;
    }

    public double getSendRmb() {
        return sendRmb;
    }

    public void setSendRmb(double sendRmb) {
        this.sendRmb = sendRmb;
    }
}
