/*
 * Maps the task-list response: a data bean holding two lists, daily tasks and achievements, whose
 * entries each carry a tag, target count, progress, claim status and reward amount.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

public class TaskConfig extends BaseRespBean {

    public TaskConfigBean data;

    public static class TaskConfigBean {

        public List<TaskLis> taskList;
        public List<AchievementList> achievementList;


        public static class TaskLis {
            /**
             * status : 0：未完成  1.已领取  2.已完成未领取
             * amount : 奖励
             */

            public int taskTag;
            public int tagNum;
            public int taskId;
            /**
             * TaskService raises this count toward tagNum and sets status to 2 once it reaches the
             * target; alreadyAllNum plays the same part for achievements.
             */
            public int alreadyNum;
            public int status;
            public String amount;
        }

        public static class AchievementList {
            /**
             * status : 0：未完成  1.已领取  2.已完成未领取
             * amount : 奖励
             */

            public int taskTag;
            public int tagNum;
            public int taskId;
            public int alreadyAllNum;
            public int status;
            public String amount;
        }
    }


}
