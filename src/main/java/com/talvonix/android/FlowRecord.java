package com.talvonix.android;

/**
 * 用户流程实体类。
 */
class FlowRecord {

    /**
     * id
     */
    public int id = 0;

    /**
     * Flow content
     */
    public String content = "";

    /**
     * Time
     */
    public long time = 0;
}
