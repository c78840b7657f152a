/*
 * A plain title-and-text pair that code fills through its setters, unlike the answer beans, which
 * have getters only.
 */
package com.midanor.publictransport.bean;

/**
 * One question and answer of a rule page.
 */
public class CarbonRuleInfo {

    private String ruleTitle;
    private String ruleDes;

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public String getRuleDes() {
        return ruleDes;
    }

    public void setRuleDes(String ruleDes) {
        this.ruleDes = ruleDes;
    }
}
