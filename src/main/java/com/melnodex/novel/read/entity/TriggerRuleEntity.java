/*
 * Read-only holder of the reward rule: ten int amounts and counts, a float reading time and two
 * public QQ group strings. The private fields have getters only, and the group strings are read
 * directly.
 */
package com.melnodex.novel.read.entity;

/**
 * The reward rule (gold/triggerRule2, decrypted): amounts shown to the user, the daily reward
 * counts, the reward probability in percent, and the QQ group shown on the my and make-money tabs.
 */
public class TriggerRuleEntity {

    /**
     * With no setters or constructor, every field stays 0 or null until it is filled.
     */
    private int showSendDDcoinTips;
    private int sendDDiconProbability;
    private int dayClickAdSendTotal;
    private int dayRead;
    private int dayReadSendTotal;
    private int localReadSendDDcoinNum;
    private int apprenticeAward;
    private int inputInvitationCode;
    private int newUserRegister;
    private int share;
    /**
     * Seconds of reading per page that a reading reward takes.
     */
    private float triggerRuleNum;
    public String qqGroupKey;
    public String qqGroupNum;

    public int getShowSendDDcoinTips() {
        return showSendDDcoinTips;
    }

    public int getSendDDiconProbability() {
        return sendDDiconProbability;
    }

    public int getDayClickAdSendTotal() {
        return dayClickAdSendTotal;
    }

    public int getDayRead() {
        return dayRead;
    }

    public int getDayReadSendTotal() {
        return dayReadSendTotal;
    }

    public int getLocalReadSendDDcoinNum() {
        return localReadSendDDcoinNum;
    }

    public int getApprenticeAward() {
        return apprenticeAward;
    }

    public int getInputInvitationCode() {
        return inputInvitationCode;
    }

    public int getNewUserRegister() {
        return newUserRegister;
    }

    public int getShare() {
        return share;
    }

    /**
     * A float, so a page can need a fractional number of seconds, such as 2.5.
     */
    public float getTriggerRuleNum() {
        return triggerRuleNum;
    }
}
