/*
 * Turns a server text frame into a DralefenWorkflowTaskMessage by parsing it as a JSON object and
 * reading three fields from it.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.util.Logging;

import org.json.JSONException;
import org.json.JSONObject;

class DralefenWorkflowTaskMessageDeserializer extends BaseResponseDeserializer<DralefenWorkflowTaskMessage> {

    /**** public methods ****/

    @Override
    public DralefenWorkflowTaskMessage deserialize(String message) {

        // Null input and text that is not a JSON object both give null; the parse error is only
        // logged.
        DralefenWorkflowTaskMessage task = null;

        if (message != null) {
            try {
                JSONObject json = new JSONObject(message);
                task = this.deserialize(json);
            } catch (JSONException e) {
                Logging.getInstance().e("Dralefen", "DralefenWorkflowTaskMessageDeserializer.deserialize", e);
            }
        }

        return task;
    }

    @Override
    public DralefenWorkflowTaskMessage deserialize(JSONObject json) {

        DralefenWorkflowTaskMessage task = null;

        if (json != null) {

            task = new DralefenWorkflowTaskMessage();

            // optString gives an empty string for a missing key and optJSONObject gives null, so a
            // message without msg_type has an empty type rather than null.
            task.setJobId(json.optString("job_id"));
            task.setData(json.optJSONObject("data"));
            task.setMsgType(json.optString("msg_type"));
        }

        return task;
    }
}
