/*
 * Checks TaskService against its bundled task list. Recorded progress makes a task finished and
 * raises the red-dot event, and that progress is still there in a new service instance created by
 * SdkTests.newServices.
 */
package com.valrera.android.xsbusi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrera.android.SdkTests;
import com.valrera.android.xsbusi.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
    }

    @Test
    public void tasksFromTheBundledListCountAndRecordProgress() {
        TaskService tasks = ServiceManager.getService(TaskService.class);
        // The bundled list must hold task 103, whose progress the steps below drive.
        assertTrue(tasks.getTaskData().contains("\"taskId\":103"));
        assertEquals(0, tasks.checkTaskStatus());

        // task 103 counts tag 2 up to 3; achievement 202 counts tag 3
        for (int i = 0; i < 4; i++) tasks.storageTaskData(1, 2);
        tasks.storageTaskData(2, 3);
        // One item is now claimable.
        assertEquals(1, tasks.checkTaskStatus());
        assertEquals("{\"isShow\":true}", SdkTests.last("task_redot"));
        // Four tag-2 records leave alreadyNum at 3, not 4, so the count stops at the target.
        assertEquals(3, tasks.config.data.taskList.get(2).alreadyNum);

        // a new instance starts from the saved progress
        SdkTests.newServices();
        TaskService again = ServiceManager.getService(TaskService.class);
        // These values come back from storage in the new instance, not from the bundled list.
        assertEquals(2, again.config.data.taskList.get(2).status);
        assertEquals(1, again.config.data.achievementList.get(1).alreadyAllNum);
        assertEquals(1, again.checkTaskStatus());
    }
}
