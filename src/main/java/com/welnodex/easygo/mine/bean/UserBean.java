/*
 * Plain holder for one user's profile strings plus the token and secretKey of a session. Each
 * field is a String that is read and written only through its getter and setter, and it stays null
 * until it is set.
 */
package com.welnodex.easygo.mine.bean;

public class UserBean {
    private String account;
    private String nickName;
    private String avator;
    private String sex;
    /**
     * Age is kept as a String, so any numeric use has to parse it first.
     */
    private String age;
    private String token;
    private String secretKey;

    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvator() { return avator; }
    public void setAvator(String avator) { this.avator = avator; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
}
