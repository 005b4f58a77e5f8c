/*
 * Serializable record of one organization, filled through setters; only the organization id can be
 * read back through a getter.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;

public class Company implements Serializable {
    private String organizationId;
    private String name;
    private String logo;
    /**
     * Stored as the server's text flag, not a boolean.
     */
    private String isMasterOrganization;

    public String getOrganizationId() { return organizationId; }

    public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

    public void setName(String name) { this.name = name; }

    public void setLogo(String logo) { this.logo = logo; }

    public void setIsMasterOrganization(String isMasterOrganization) { this.isMasterOrganization = isMasterOrganization; }
}
