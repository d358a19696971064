/*
 * Holder for one parsed server message: the job id, the message type that decides how a workflow
 * task handles it, and an optional JSON data object.
 */
package it.dralefen.sdk.internal;

import org.json.JSONObject;

class DralefenWorkflowTaskMessage {

    /**** getters and setters ****/

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    private String jobId;
    private String msgType;
    private JSONObject data;
}
