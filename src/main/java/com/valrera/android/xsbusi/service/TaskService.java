/*
 * Keeps the day's task and achievement lists, counts progress toward each entry's target, claims
 * rewards from the server, and reports the results and the red-dot state through the bridge
 * callback. The config is requested from xigua/task/list and counts as stale once its timestamp
 * falls on another day. If the config lacks either list, the bundled task_list.json asset takes
 * its place. Achievement progress is saved to DataCenter under achievement_task and laid over each
 * freshly fetched config.
 */
package com.valrera.android.xsbusi.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valrera.android.sdk.ValreRaApplication;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.module.TaskConfig;
import com.valrera.android.xsbusi.module.TaskRewardBean;
import com.valrera.android.xsbusi.module.TaskRewardResult;
import com.valrera.android.xsbusi.utils.AssetUtil;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskService extends BaseService<TaskConfig> {

    /**
     * This DataCenter key holds the achievement list as a JSON array.
     */
    private final String ACHIEVEMENT_TASK = "achievement_task";

    @Override
    protected boolean isExpired() {

        // The config is stale when nothing is loaded or its timestamp is not on the same day as
        // the current SDK time.
        return config == null || config.data == null || !Utils.isSameDay(XSSdk.getCurrentTime(), config.timeStamp);
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        String achievementTask = DataCenter.getString(ACHIEVEMENT_TASK, null);
        if (!TextUtils.isEmpty(achievementTask)) {
            // The saved list replaces the server's list only when the server sent one; the
            // server's entries, targets and amounts included, give way to the saved copy.
            if (config != null && config.data != null && config.data.achievementList != null) {
                config.data.achievementList = JSON.parseArray(achievementTask, TaskConfig.TaskConfigBean.AchievementList.class);
                restoreConfig();
            }
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        super.onUpdateConfigFailOver();
    }

    /**
     * 获取任务数据
     */
    public String getTaskData() {
        // Both lists must be present and non-empty; otherwise config is replaced by the asset
        // copy, even when the server supplied one of the lists.
        if (config != null && config.data != null && config.data.taskList != null && config.data.taskList.size() > 0
                && config.data.achievementList != null && config.data.achievementList.size() > 0) {
            return JSON.toJSONString(this.config);
        } else if (initTaskList() != null) {
            // This second call parses the asset again, and that result becomes config.
            config = initTaskList();
            restoreConfig();
            return JSON.toJSONString(this.config);
        }
        // Returns null when the application is unset or the asset yields no object; callers test
        // for empty text before they touch config.
        return null;
    }

    /*
      统计已完成未领取的任务数
       0：未完成  1.已领取  2.未领取
     */
    public int checkTaskStatus() {
        int count = 0;  //未领取
        // getTaskData is called so that config is filled from the asset when needed before the
        // lists are read.
        if (!TextUtils.isEmpty(getTaskData())) {
            for (int i = 0; i < config.data.taskList.size(); i++) {
                // Status 2 means done but not yet claimed, as the field notes say.
                if (config.data.taskList.get(i).status == 2) {
                    count++;
                }
            }
            for (int i = 0; i < config.data.achievementList.size(); i++) {
                if (config.data.achievementList.get(i).status == 2) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected String getRequestAction() {
        return "xigua/task/list";
    }

    /**
     * 存储不同类型的任务数据
     */

    public void storageTaskData(int taskType, int taskTag) {
        if (!TextUtils.isEmpty(getTaskData())) {
            // Type 1 updates taskList and type 2 updates achievementList; other values change
            // nothing.
            if (taskType == 1) {//新手任务

                List<TaskConfig.TaskConfigBean.TaskLis> taskLists = config.data.taskList;
                for (int i = 0; i < taskLists.size(); i++) {
                    // Every entry with this tag that is still below its target advances by one; an
                    // entry already at tagNum is skipped.
                    if (taskLists.get(i).taskTag == taskTag && taskLists.get(i).tagNum > taskLists.get(i).alreadyNum) {
                        taskLists.get(i).alreadyNum++;
                        // Example: tagNum 3 and alreadyNum 2 becomes 3, so status turns to 2 and
                        // the red dot is shown; an entry already claimed (status 1) keeps its
                        // status.
                        if(taskLists.get(i).alreadyNum >= taskLists.get(i).tagNum && taskLists.get(i).status != 1) {
                            taskLists.get(i).status = 2;
                            sendTaskRewardStatus(true);
                        }
                        config.data.taskList = taskLists;
                        restoreConfig();
                    }
                }

            } else if (taskType == 2) {//进阶任务

                List<TaskConfig.TaskConfigBean.AchievementList> achievementList = config.data.achievementList;
                for (int i = 0; i < achievementList.size(); i++) {
                    if (achievementList.get(i).taskTag == taskTag && achievementList.get(i).tagNum > achievementList.get(i).alreadyAllNum) {
                        achievementList.get(i).alreadyAllNum++;
                        if(achievementList.get(i).alreadyAllNum >= achievementList.get(i).tagNum && achievementList.get(i).status != 1) {
                            achievementList.get(i).status = 2;
                            sendTaskRewardStatus(true);
                        }
                        config.data.achievementList = achievementList;
                        restoreConfig();
                        // Saving the achievement list lets onUpdateConfigSuccess restore this
                        // progress after the next fetch.
                        DataCenter.putString(ACHIEVEMENT_TASK, JSON.toJSONString(achievementList));
                    }
                }

            }
        }
    }

    /*领奖*/
    public void getTaskReward(int taskType, int taskId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskType", taskType);
        map.put("taskId", taskId);
        // The server call confirms the claim, but the amount reported to the caller is read from
        // the local entry.
        postRequest("xigua/task/draw", map, new RequestHandler<TaskRewardBean>() {
            @Override
            public void onPostRequestSuccess(String url, TaskRewardBean resp, String originalData) {
                String amount = "0";
                if (taskType == 1) {//今日任务
                    for (int i = 0; i < config.data.taskList.size(); i++) {
                        if (config.data.taskList.get(i).taskId == taskId) {
                            amount = config.data.taskList.get(i).amount;
                            // Status 1 marks the entry as claimed, so checkTaskStatus stops
                            // counting it.
                            config.data.taskList.get(i).status = 1;
                            restoreConfig();
                        }
                    }
                } else if (taskType == 2) {   //进阶任务
                    for (int i = 0; i < config.data.achievementList.size(); i++) {
                        if (config.data.achievementList.get(i).taskId == taskId) {
                            amount = config.data.achievementList.get(i).amount;
                            config.data.achievementList.get(i).status = 1;
                            restoreConfig();
                            DataCenter.putString(ACHIEVEMENT_TASK, JSON.toJSONString(config.data.achievementList));
                        }
                    }
                }
                // A null amount or balance in the response is passed on as an empty string.
                ServiceManager.getService(GameDataService.class).onReward(0,
                        resp.data.getAmount() != null ? resp.data.getAmount() : ""
                        , resp.data.getBalance() != null ? resp.data.getBalance() : "");
                XSBusiSdk.refreshAccount();
                // Code "0" reports success with the local amount, which stays "0" when no entry
                // matched taskId.
                sendTaskRewardResult(new TaskRewardResult("0", "领取成功", amount));
                // Unclaimed entries are counted again, so the red dot turns off once nothing is
                // left to claim.
                sendTaskRewardStatus(checkTaskStatus() > 0);
            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
                // Failures use code "-1", with a fixed message here and the server's own message
                // below.
                sendTaskRewardResult(new TaskRewardResult("-1", "领取奖励失败", ""));
            }

            @Override
            public void onPostRequestServerError(String url, String code, String msg) {
                sendTaskRewardResult(new TaskRewardResult("-1", msg, ""));
            }
        });
    }

    public void sendTaskRewardResult(TaskRewardResult bean) {
        // The bean is sent as JSON on the "task_reward" channel.
        BridgeHelper.getBridge().XSSdkCallback("task_reward", JSON.toJSONString(bean));
    }

    public void sendTaskRewardStatus(boolean isShow) {
        Map<String, Boolean> map = new HashMap<>();
        // The payload is {"isShow":true} or {"isShow":false} on the "task_redot" channel.
        map.put("isShow", isShow);
        BridgeHelper.getBridge().XSSdkCallback("task_redot", JSON.toJSONString(map));
    }

    private TaskConfig initTaskList() {
        TaskConfig taskConfig = null;
        // Without an application context there is nothing to read the asset from, so null is
        // returned.
        if (ValreRaApplication.mApplication != null) {
            String string = AssetUtil.getStringFormAsset(ValreRaApplication.mApplication, "task_list.json");
            taskConfig = JSON.parseObject(string, TaskConfig.class);
        }
        return taskConfig;
    }

}
