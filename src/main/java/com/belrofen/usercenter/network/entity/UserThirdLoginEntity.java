/*
 * Third-party login reply: a message and a code, plus a nested profile whose firstlogin flag marks
 * a user's first sign-in.
 */
package com.belrofen.usercenter.network.entity;

public class UserThirdLoginEntity {

    public String reMsg;
    public String reCode;
    public DataBean data;

    public static class DataBean {

        public String headimg;
        public String nick;
        public String userid;
        public String birthday;
        public String sex;
        public int level;
        public int score;
        public boolean firstlogin;
    }
}
