/*
 * Holds one TEST row: a numeric id, a string id, an optional subresult id and a metric text, all
 * boxed so any may be null. TestDao fills it through the constructor in column order and writes it
 * back through the getters; Result.getTest loads one by testId.
 */
package gfxc.dao;

/**
 * Entity mapped to table TEST: one test id and subresult of the compare database, with its metric.
 */
public class Test {

    private Long id;
    private String stringId;
    private Long subresultId;
    private String metric;

    public Test(Long id, String stringId, Long subresultId, String metric) {
        this.id = id;
        this.stringId = stringId;
        this.subresultId = subresultId;
        this.metric = metric;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStringId() {
        return stringId;
    }

    public void setStringId(String stringId) {
        this.stringId = stringId;
    }

    public Long getSubresultId() {
        return subresultId;
    }

    public void setSubresultId(Long subresultId) {
        this.subresultId = subresultId;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

}
