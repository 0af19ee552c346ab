package com.weltetia.cloud.msg;

interface Task {

    /**
     * Executes the task.
     */
    void execute();

}
