/*
 * Holds one A/B test's flow, name and strategy strings plus its finished and server-test flags as
 * a plain mutable bean with one getter and setter per field. It does no checks, and unset fields
 * stay null or false.
 */
package com.sankuai.meituan.model.datarequest.abtest;

public class ABTest {

    private boolean finished;
    private String flow;
    private String name;
    private boolean isServerTest;
    private String strategy;

    public String getFlow() {
        return this.flow;
    }

    public String getName() {
        return this.name;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Boolean getters use the "is" prefix, so bean tools see the properties finished and
     * serverTest.
     */
    public boolean isServerTest() {
        return this.isServerTest;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerTest(boolean isServerTest) {
        this.isServerTest = isServerTest;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }
}
