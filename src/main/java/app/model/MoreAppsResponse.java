/*
 * Gson-mapped body of the more-apps request: a list of entries, each with a name, an icon URL and
 * a link.
 */
package app.model;

import java.util.List;

/**
 * Body of ApiService.getMoreApps.
 */
public class MoreAppsResponse {
    public List<MoreApp> data;

    public static class MoreApp {
        public String name;
        public String iconUrl;
        public String appUrl;
    }
}
