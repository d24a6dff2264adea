package com.norratec.infoslips.domain;

/**
 * One tab of a slip: the name shown in the action bar list and the page it opens.
 */
public class HistoryItemTab extends BaseDomain {

    /**
     * Fixed so that serialized tabs stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String tabUrl;

    public String getName() {
        return name;
    }

    public String getTabUrl() {
        return tabUrl;
    }
}
