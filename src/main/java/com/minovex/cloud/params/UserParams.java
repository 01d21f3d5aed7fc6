/*
 * Groups the colour box, daily task and sign-in snapshots, each built from local state on
 * construction, and saves all three in a fixed order.
 */
package com.minovex.cloud.params;

import com.minovex.net.retrofit.entity.IEntity;

public class UserParams implements IEntity {

    public ColorProgressBoxParams colorProgressBox = new ColorProgressBoxParams();
    public DailyTaskParams dailyTask = new DailyTaskParams();
    public SignInParams signIn = new SignInParams();

    public void saveDataToDisk(){
        colorProgressBox.saveDataToDisk();
        dailyTask.saveDataToDisk();
        signIn.saveDataToDisk();
    }
}
