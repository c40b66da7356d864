package com.talvonix.android;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道统计使用的渠道标记。
 */
public class Referrer {

    /**
     * Traffic source, identify the publisher, search engine, etc.
     */
    public String utmSource = "";

    /**
     * Marketing type, can be organic, cpc, etc.
     */
    public String utmMedium = "";

    /**
     * Search keywords
     */
    public String utmTerm = "";

    /**
     * Used to differentiate ads with the same ad link.
     */
    public String utmContent = "";

    /**
     * Campaign name
     */
    public String utmCampaign = "";

    /**
     * The anid value
     */
    public String anid = "";

    public Referrer() {
        // Empty constructor
    }

    /**
     * Create the referrer with referrer URL string.
     *
     * @param referrerString referrer URL query string
     */
    public Referrer(String referrerString) {
        // A null string leaves every field empty. Only keys present in the parsed map overwrite
        // the empty defaults.
        if(referrerString != null) {
            try {
                Map<String, String> map = AnalyticsClient.parseQueryString(referrerString);
                if(map.get("utm_source") != null) utmSource = map.get("utm_source");
                if(map.get("utm_medium") != null) utmMedium = map.get("utm_medium");
                if(map.get("utm_term") != null) utmTerm = map.get("utm_term");
                if(map.get("utm_content") != null) utmContent = map.get("utm_content");
                if(map.get("utm_campaign") != null) utmCampaign = map.get("utm_campaign");
                if(map.get("anid") != null) anid = map.get("anid");
            } catch (Exception e) {
                Logger.logException("failed to parse referrer", e);
            }
        }
    }

    /**
     * Uses the same utm_ key names that the constructor reads, not the field names, so a
     * serialized value parses back into the same fields.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("utm_source", utmSource);
            json.put("utm_medium", utmMedium);
            json.put("utm_term", utmTerm);
            json.put("utm_content", utmContent);
            json.put("utm_campaign", utmCampaign);
            json.put("anid", anid);
        } catch (JSONException e) {
            Logger.logException("failed to create json", e);
        }
        return json;
    }
}
