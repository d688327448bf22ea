/*
 * Serializable, so the whole object can be written and read back as one. Only some fields have
 * setters. username, avatar, sex, age, ddcoin and rmb can be changed on the client, while phone,
 * master and token only come from deserialization.
 */
package com.melnodex.novel.read.user.entity;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (encrypted in login, register and refreshUserInfo
 * replies) and as UserInfoModel stores it. A non-empty token means signed in.
 */
public class UserInfoEntity implements Serializable {

    private String username;
    private String phone;
    private String avatar;
    private int sex;
    private int age;
    /**
     * ddcoin is a whole count and rmb a double amount; both stay 0 until set.
     */
    private int ddcoin;
    private double rmb;
    private int master;
    /**
     * Has no setter and stays null until filled from server data.
     */
    private String token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getDdcoin() {
        return ddcoin;
    }

    public void setDdcoin(int ddcoin) {
        this.ddcoin = ddcoin;
    }

    public double getRmb() {
        return rmb;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public int getMaster() {
        return master;
    }

    public String getToken() {
        return token;
    }
}
