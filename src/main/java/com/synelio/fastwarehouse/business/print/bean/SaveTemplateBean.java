/*
 * Serializable holder for a single template ID string, which stays null until setFilterTemplateId
 * is called. No serialVersionUID is declared.
 */
package com.synelio.fastwarehouse.business.print.bean;

import java.io.Serializable;

public class SaveTemplateBean implements Serializable{
    private String filterTemplateId;//模板ID

    public String getFilterTemplateId() {
        return filterTemplateId;
    }

    public void setFilterTemplateId(String filterTemplateId) {
        this.filterTemplateId = filterTemplateId;
    }
}
