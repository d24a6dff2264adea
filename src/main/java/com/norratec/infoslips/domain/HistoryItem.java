package com.norratec.infoslips.domain;

/**
 * One slip as the server lists it. The rundate is the server's date text, which sorts in time
 * order.
 */
public class HistoryItem extends BaseDomain {

    /**
     * Fixed so that serialized items stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private String rundate;
    private String period;
    private String classification;
    private String protection;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getRundate() {
        return rundate;
    }

    public String getPeriod() {
        return period;
    }

    public String getClassification() {
        return classification;
    }

    public String getProtection() {
        return protection;
    }
}
