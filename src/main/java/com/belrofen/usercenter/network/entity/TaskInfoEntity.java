/*
 * Task list reply: a rules URL and the task entries, plus the total points inherited from
 * TaskUserInfoEntity.
 */
package com.belrofen.usercenter.network.entity;

import java.util.List;

public class TaskInfoEntity extends TaskUserInfoEntity {
    public String rule_url;
    public List<DataBean> tasks;

    public static class DataBean {
        public int id;
        public String desc;
        public String title;
        public int score;
        public int count;
        public int threshold;
    }
}
